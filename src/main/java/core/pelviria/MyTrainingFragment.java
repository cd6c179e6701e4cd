/*
 * Shows up to four training lists as pages of a pager. onCreate builds the tab key list from the
 * Academy's enabled flags and moves the requested tab to the front. onCreateView then wires a
 * TrainingPagerAdapter over that same list, and the adapter builds each page fragment from its
 * key. Menu title, menu-button state and selection changes are forwarded to the page at
 * currentPage. Scrolling copies that page's category block and library category into this fragment
 * before the menu is refreshed.
 */
package core.pelviria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.pelviria.content_library.LibraryBlock;
import core.pelviria.content_library.Category;
import core.pelviria.courselisting.CourseListFragment;
import core.pelviria.curricula2.CurriculumListFragment;
import core.pelviria.eventlist.EventListFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.NonSwipeViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class MyTrainingFragment extends LibraryBaseFragment {

    private Academy academy;
    /**
     * Shared by reference with the adapter as tabKeys. It must be complete in onCreate, before
     * onCreateView builds the adapter.
     */
    private List<String> tabs;
    private NonSwipeViewPager pager;
    private TrainingPagerAdapter adapter;
    /**
     * Updated only by onPageSelected. It starts at 0, the first tab.
     */
    private int currentPage;
    /**
     * The value -1 means no pending jump. Any other value is the index applied in onCreateView
     * once the adapter exists.
     */
    private int pendingPosition = 0;

    public static MyTrainingFragment newInstance(Academy academy, String selectedTab) {
        MyTrainingFragment fragment = new MyTrainingFragment();

        Bundle args = new Bundle();
        args.putSerializable("academy", academy);
        args.putString("visibleFeature", selectedTab);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * While the pager or its adapter is not ready, the index is stored for onCreateView; otherwise
     * the pager jumps without animation. An unknown tab gives -1. Before the view exists, this
     * clears any pending jump. After the view exists, ViewPager clamps -1 to page 0.
     */
    public void selectTab(String tab) {

        if ( pager == null ||
            adapter == null ||
            adapter.tabKeys == null ||
            adapter.tabKeys.isEmpty() ) {
            pendingPosition = tabs.indexOf(tab);
        } else {
            pager.setCurrentItem(tabs.indexOf(tab), false);
            pendingPosition = -1;
        }
    }

    @Override
    public void onSelectionChanged(LibraryBlock contentBlock, Category contentCategory, int pendingSelectedItems) {
        super.onSelectionChanged(contentBlock, contentCategory, pendingSelectedItems);

        // For a page that is already attached, instantiateItem returns the existing fragment, so
        // the call reaches the current page. The view must exist, because pager is dereferenced.
        LibraryBaseFragment fragment = (LibraryBaseFragment) pager.getAdapter().instantiateItem(pager, currentPage);
        fragment.onSelectionChanged(contentBlock, contentCategory, pendingSelectedItems);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance. The academy must be non-null, since its flags
        // are read next.
        academy = (Academy) getArguments().getSerializable("academy");
        String selectedTab = getArguments().getString("visibleFeature");

        tabs = new ArrayList<>();

        // The order of these checks gives the default tab order before the swap below.
        if (academy.isMyCoursesEnabled()) {
            tabs.add("myCourses");
        }

        if (academy.isMyCurriculaEnabled()) {
            tabs.add("myCurricula");
        }

        if (academy.isMyEventsEnabled()) {
            tabs.add("myEvents");
        }

        if (academy.isMyExternalCoursesEnabled()) {
            tabs.add("myExternalCourses");
        }

        // Moves the requested tab to the front, so the first page is the selected feature. If
        // selectedTab is not among the enabled tabs (indexOf gives -1), or if no tab is enabled,
        // the order is kept.
        int selectedIndex = tabs.indexOf(selectedTab);
        // This is a swap, not a move. For example, [myCourses, myCurricula, myEvents] with
        // "myEvents" selected becomes [myEvents, myCurricula, myCourses].
        if (selectedIndex > -1) {
            Collections.swap(tabs, 0, selectedIndex);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_training, null);

        pager = (NonSwipeViewPager) v.findViewById(R.id.pager);
        pager.setSwipeDisabled(true);

        // A limit of 3 on each side covers all four possible tabs. Every page is created up front
        // and none is destroyed, so fragmentCache holds a fragment for any position the listener
        // reads.
        pager.setOffscreenPageLimit(3);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reads fragmentCache by the key at this position, relying on instantiateItem
                // having already run for that page. The listener can fire many times during one
                // scroll, and each call refreshes the menu.
                LibraryBaseFragment fragment = adapter.fragmentCache.get(adapter.tabKeys.get(position));
                setCategoryBlock(fragment.getCategoryBlock());
                setLibraryCategory(fragment.getLibraryCategory());
                refreshMenu();
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The child fragment manager makes the pages belong to this fragment. The adapter receives
        // the same tabs list built in onCreate.
        adapter = new TrainingPagerAdapter(getChildFragmentManager(), tabs);
        pager.setAdapter(adapter);

        // Applies a selectTab call made before the view existed. With the initial value 0 this
        // selects the first tab.
        if ( pendingPosition > -1 )
            pager.setCurrentItem(pendingPosition);

        return v;
    }

    @Override
    public String getMenuTitle() {
        // Same lookup as in onSelectionChanged: the current page supplies the title.
        LibraryBaseFragment fragment = (LibraryBaseFragment) pager.getAdapter().instantiateItem(pager, currentPage);
        return fragment.getMenuTitle();
    }

    @Override
    public boolean shouldShowMenuButton() {
        LibraryBaseFragment fragment = (LibraryBaseFragment) pager.getAdapter().instantiateItem(pager, currentPage);
        return fragment.shouldShowMenuButton();
    }

    /**
     * FragmentStatePagerAdapter creates pages through getItem. The instantiateItem override
     * records each fragment it returns under its tab key, so the host can read pages by position.
     */
    public static class TrainingPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by tab key. An entry is overwritten each time its page is instantiated again and
         * is never removed here.
         */
        private LinkedHashMap<String, LibraryBaseFragment> fragmentCache;

        private final List<String> tabKeys;

        public TrainingPagerAdapter(FragmentManager supportFragmentManager, List<String> tabKeys) {
            super(supportFragmentManager);
            this.tabKeys = tabKeys;
            fragmentCache = new LinkedHashMap<>();
        }

        @Override
        public int getCount() {
            return tabKeys.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(tabKeys.get(position), (LibraryBaseFragment) fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {

            // Academy and user id come from the application singleton here, not from the host
            // fragment's arguments.
            Academy academy = Application_Pelviria.getInstance().getCurrentAcademy();
            final long userId = Application_Pelviria.getInstance().getUserId();
            // Maps the key to a case number. An unknown key keeps -1 and reaches the default
            // branch.
            int f = -1;

            if (tabKeys.get(position).equals("myCourses")) {
                f = 0;
            } else if (tabKeys.get(position).equals("myCurricula")) {
                f = 1;
            } else if (tabKeys.get(position).equals("myEvents")) {
                f = 2;
            } else if (tabKeys.get(position).equals("myExternalCourses")) {
                f = 3;
            }

            switch (f) {
                case 0: {
                    // Both course pages use CourseListFragment and differ only in the third
                    // argument: 2 here for myCourses, 4 for myExternalCourses below.
                    CourseListFragment fragment = CourseListFragment.newInstance(new CourseListFragment.CourseListState(academy, userId, 2));
                    return fragment;
                }
                case 1: {
                    CurriculumListFragment fragment = CurriculumListFragment.newInstance(new CurriculumListFragment.CurriculumListState(academy, userId, 2));
                    return fragment;
                }
                case 2: {
                    EventListFragment fragment = EventListFragment.newInstance(new EventListFragment.ListState(academy, userId, 2));
                    return fragment;
                }
                case 3: {
                    CourseListFragment fragment = CourseListFragment.newInstance(new CourseListFragment.CourseListState(academy, userId, 4));
                    return fragment;
                }

                // Not reached for the tabs built in onCreate, because each of the four keys added
                // there has a case above.
                default: {
                    return null;
                }
            }
        }
    }
}
