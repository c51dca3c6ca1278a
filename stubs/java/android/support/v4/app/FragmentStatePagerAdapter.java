// Stand-in for the support library's FragmentStatePagerAdapter: a page is its fragment, added to
// the pager when the page is instantiated and removed when it is destroyed.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    /**
     * Unlike the library, no fragment state is saved.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }
}
