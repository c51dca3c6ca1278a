/*
 * Blocks the calling thread for the given number of seconds, logging an interruption instead of
 * throwing it.
 */
package warp.utils;

import warp.constants.GeneralConstants;

public class ThreadUtil
{
    public static void sleep(int seconds)
    {
        try
        {
            Thread.sleep(seconds * 1000);
        }
        catch(Exception e)
        {
            GeneralConstants.log("utils :: thread :: sleep", e.getMessage());
        }
    }
}
