// Stand-in for the AdColony SDK's AdColonyV4VCListener.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {

    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
