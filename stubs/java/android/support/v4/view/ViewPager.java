// Stand-in for the support library's ViewPager: a FrameLayout that holds the current page's
// fragment only; changing the page destroys the old page and instantiates the new one.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private FragmentStatePagerAdapter adapter;
    private int currentItem;
    private Object currentPage;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        // The pages' fragments go into this view, found by its id.
        if (getId() == View.NO_ID)
            setId(View.generateViewId());
        currentPage = adapter.instantiateItem(this, currentItem);
    }

    public FragmentStatePagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike the support ViewPager, out-of-range items are not clamped.
     */
    public void setCurrentItem(int item) {
        if (item == currentItem)
            return;
        adapter.destroyItem(this, currentItem, currentPage);
        currentItem = item;
        currentPage = adapter.instantiateItem(this, item);
    }
}
