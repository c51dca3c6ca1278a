// Stand-in for the design library's TabLayout: a row of buttons, one per page, each showing its
// page title; tapping one shows that page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TabLayout extends LinearLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built once; the library's tabs also follow adapter and page changes.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        FragmentStatePagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            Button tab = new Button(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
