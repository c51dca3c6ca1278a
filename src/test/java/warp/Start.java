package warp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Await;
import warp.activity.MainActivity;

/**
 * The README's start command: starts both stand-in servers, opens the launcher as a phone would and
 * prints what the screen it leads to shows. Not one of the tests (its name has no Test).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Await.servers();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity may start another screen at once, for example when no one is signed in.
        // When it starts none, main itself is printed.
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity shown = next == null ? main : Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " \"" + shown.getTitle() + "\"");
        print(shown.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class named in the intent's component is built directly. The cast is unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabHost) {
            // Robolectric keeps a TabHost's tabs in its shadow: each tab's label, then its content
            TabHost tabs = (TabHost) view;
            // The number of tabs is not read up front. The loop ends when selecting a tab throws
            // or yields no spec.
            for (int i = 0; ; i++) {
                TabHost.TabSpec spec;
                try {
                    tabs.setCurrentTab(i);
                    spec = shadowOf(tabs).getCurrentTabSpec();
                } catch (IndexOutOfBoundsException past) {
                    break;
                }
                if (spec == null) {
                    break;
                }
                System.out.println("  Tab " + (i + 1) + ": " + shadowOf(spec).getIndicatorLabel());
                // The tab's content is found by its id within the host and printed like any other
                // view.
                print(tabs.findViewById(shadowOf(spec).getContentViewId()));
            }
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets; "[null]" is printed when there is no
            // hint. Other empty text views print nothing.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        // Children are printed in layout order, depth first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
