/*
 * Supplies the quick tour pager with a fixed number of pages. Each page is a new TourPageFragment
 * whose arguments hold its position under "index".
 */
package core.pelviria.quick_tour;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The five pages of the quick tour, each a TourPageFragment given its "index".
 */
public class TourPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count. Positions 0 to 4 are passed to the pages, so changing this changes both the
     * count and the index range.
     */
    private static final int PAGES = 5;

    public TourPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. FragmentStatePagerAdapter calls this only for
        // pages it has no saved state for.
        TourPageFragment fragment = new TourPageFragment();
        Bundle args = new Bundle();
        // This key must match the one the page fragment reads.
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGES;
    }
}
