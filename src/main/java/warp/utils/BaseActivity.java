/*
 * Gives activities helpers to show and dismiss a progress dialog, show a long toast, and enable or
 * disable every Button found under root_layout. The dialog, toast and enable calls are posted
 * through runOnUiThread, so worker threads can call them. The dialog field keeps only the latest
 * dialog, because each show replaces the reference. A subclass must assign root_layout before the
 * first enable or disable call, because the button list is filled from it on first use.
 */
package warp.utils;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity
{
    private ProgressDialog dialog = null;
    private ArrayList<Button> buttons = new ArrayList<>();
    public LinearLayout root_layout;

    /**
     * The cache is filled on first use only. If root_layout has no buttons at that point, the scan
     * runs again on every call.
     */
    private void set_buttons_state(boolean state)
    {
        if (buttons.size() == 0)
            fill_buttons_array();

        for (Button button : buttons)
            button.setEnabled(state);
    }

    private void fill_buttons_array()
    {
        // Only the touchable views that are Buttons are kept. Buttons added to the layout after
        // the first successful scan are never picked up.
        ArrayList<View> touchables = root_layout.getTouchables();
        for (View touchable : touchables)
        {
            if (touchable instanceof Button)
            {
                Button button = (Button) touchable;
                buttons.add(button);
            }
        }
    }

    /**
     * Returns the activity itself, so the anonymous Runnables below can pass it as a Context.
     */
    public BaseActivity getThis ()
    {
        return this;
    }
    public void show_dialog(String title, String message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new ProgressDialog(getThis());
                dialog.setTitle(title);
                dialog.setMessage(message);
                dialog.show();
            }
        });
    }
    public void dismiss_dialog()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This guard makes a second dismiss, or a dismiss before any show, do nothing.
                if (dialog != null)
                {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
    public void enable_buttons()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                set_buttons_state(true);
            }
        });
    }
    /**
     * Unlike enable_buttons, this changes the buttons on the caller's thread, so Android requires
     * it to be called on the UI thread.
     */
    public void disable_buttons()
    {
        set_buttons_state(false);
    }
    public void show_toast(String message)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getThis(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
