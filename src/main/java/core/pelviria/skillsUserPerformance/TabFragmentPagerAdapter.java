/*
 * Extends FragmentPagerAdapter so the screen can call methods on a tab's fragment. It remembers
 * each fragment the pager places, keyed by position, and forgets it when the pager destroys it. A
 * page that was never placed or was already destroyed gives null, so callers check before use.
 */
package core.pelviria.skillsUserPerformance;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A tab pager that keeps the fragments it has placed, so the screen can reach the page at a
 * position.
 */
public abstract class TabFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final SparseArray<T> fragments = new SparseArray<>();

    public TabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class returns the fragment the manager already holds for this position, if any.
        // That way a fragment restored after a configuration change is recorded too.
        T fragment = (T) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Forgotten before the base class detaches it, so getFragmentAt never hands out a
        // destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page at the position, or null when it is not placed.
     */
    public T getFragmentAt(int position) {
        return fragments.get(position);
    }
}
