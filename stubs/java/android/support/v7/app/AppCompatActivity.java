// Stand-in for the support library's AppCompatActivity: a plain Activity whose support fragment
// manager wraps the framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * A new wrapper per call, unlike the library's one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
