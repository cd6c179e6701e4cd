/*
 * Shows three tabbed pages of training members: an employee list page, a units tab and a jobs tab.
 * It also sits between those pages and the shared loader view model. Child pages ask it, through
 * the callback interface, to load all, unit, job or further members, and it turns each request
 * into a loadMembers or loadUnits call with the academy and job-training ids. Results come back
 * through two static LiveData streams observed here. Member results go to the page carried in the
 * result, and unit and job lists go into the tabs.
 */
package core.pelviria.job_training_new;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.job_training.TrainingUnit;

import java.util.ArrayList;
import java.util.List;

import static core.pelviria.utils.PelviriaUtils.logMessage;
import static core.pelviria.utils.PelviriaUtils.translateText;

public class JobTrainingMembersFragment extends Fragment implements ViewPager.OnPageChangeListener, MemberListFragment.TabFragmentListener, ShareMembersFragment.ShareMembersCallback
{
    /**
     * Wall-clock time in milliseconds of the latest search keystroke. The delayed search runnables
     * read it to tell whether typing has continued since they were posted.
     */
    public double lastKeystrokeTime;
    private View rootView;
    private ViewPager pager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    /**
     * Reference to this fragment that the pager adapter hands to new child pages as their
     * callback.
     */
    private JobTrainingMembersFragment self;

    /**
     * Current search text. It is set to an empty string at the end of onCreateView and replaced
     * only when the debounced search fires.
     */
    private String searchText;
    private EditText searchBox;

    /**
     * The employee list page comes from tab 0. The unit and job member pages open over the tabs;
     * onFragmentAttached records them and touching the search box clears them.
     */
    private ShareMembersFragment employeesPage;
    private ShareMembersFragment jobsPage;
    private ShareMembersFragment unitsPage;

    /**
     * Set when the adapter creates the tabs and again when they report themselves through
     * onTabCreated, so fresh unit and job lists can reach them.
     */
    private MemberListFragment unitsTab;
    private MemberListFragment jobsTab;
    private List<Member> members;
    private ArrayList<TrainingUnit> jobs = new ArrayList<>();
    private ArrayList<TrainingUnit> units = new ArrayList<>();
    private List<Member> employees = new ArrayList<>();

    /**
     * Receives chosen members. newInstance sets it, and onAttach replaces it when the activity
     * implements the interface.
     */
    private MemberSelectionListener hostListener;
    private int academyId;
    private int jobTrainingId;
    private boolean searchActive;
    /**
     * True when the last member load returned a non-empty multiple of 10 results, meaning another
     * page may exist.
     */
    private boolean hasMore;

    private MemberLoaderViewModel viewModel;

    /**
     * The starting tab name and both ids go into the arguments so they survive re-creation. The
     * listener is kept only in the field, which onAttach may overwrite.
     */
    public static JobTrainingMembersFragment newInstance( String selectedTab, int acadId, int jobTrainingId, MemberSelectionListener listener )
    {
        Bundle args = new Bundle();
        JobTrainingMembersFragment fragment = new JobTrainingMembersFragment();
        args.putString( "selectedTab", selectedTab );
        args.putInt( "acadId", acadId );
        args.putInt( "jtId", jobTrainingId );
        fragment.setArguments( args );
        fragment.hostListener = listener;
        return fragment;
    }

    @Override
    public void onTabCreated( MemberListFragment sender, int tabType )
    {
        // Tab type 2 is the jobs tab and any other value is treated as the units tab. The tab gets
        // whatever lists have been loaded so far, with search marked inactive.
        if ( tabType == 2 )
        {
            jobsTab = sender;
            jobsTab.setItems( jobs, members, false );
        }
        else
        {
            unitsTab = sender;
            unitsTab.setItems( units, members, false );
        }
    }

    @Override
    public void loadUnitMembers( ShareMembersFragment sender, TrainingUnit unit, int type )
    {
        // Returns early on a null sender, because member results are delivered to the page carried
        // in the result.
        if ( sender == null )
        {
            return;
        }

        int unitId, jobId;
        // Type 2 loads by job id with unit id 0, and any other type loads by unit id with job id
        // 0. These loads start at offset 0 and ignore the current search text.
        if ( type == 2 )
        {// job
            unitId = 0;
            jobId = unit.getId();
        }
        else
        {
            unitId = unit.getId();
            jobId = 0;
        }
        viewModel.loadMembers( sender, academyId, jobTrainingId, unitId, jobId, 0, "", true );
    }

    @Override
    public void loadAllMembers( ShareMembersFragment sender )
    {
        if ( sender == null )
        {
            return;
        }
        // Reloads the employee page from offset 0 with the current search text, then refreshes the
        // unit and job lists. Those lists reach the tabs through the unitResults observer.
        viewModel.loadMembers( sender, academyId, jobTrainingId, 0, 0, 0, searchText, true );
        boolean getJobCount = false;

        viewModel.loadUnits( academyId, "ojt_assessment", 3, getJobCount );
    }

    @Override
    public void loadMoreMembers( ShareMembersFragment sender, TrainingUnit unit, int type, int limitStart )
    {
        if ( sender == null )
        {
            logMessage( "fragment is null" );
        }
        int unitId = 0, jobId = 0;

        // Type 2 pages by job and type 1 by unit. Any other type, such as the employee page's -1,
        // pages through all members with both ids left at 0. limitStart is the count already
        // shown, so a page showing 10 members asks for the next page from offset 10.
        if ( type == 2 )
        {
            jobId = unit.getId();
        }
        else if ( type == 1 )
        {
            unitId = unit.getId();
        }

        viewModel.loadMembers( sender, academyId, jobTrainingId, unitId, jobId, limitStart, searchText, true );
    }

    @Override
    public void closeFragment( ShareMembersFragment sender, int type )
    {
        // Type 2 closes a job page and tells the jobs tab; other types close a unit page and tell
        // the units tab. The matching tab must already exist, since onMembersPageClosed is called
        // on it directly.
        if ( type == 2 )
        {
            int backStackCount = sender.getChildFragmentManager().getBackStackEntryCount();
            if ( backStackCount > 0 )
            {
                logMessage( "has" );
            }
            else
            {
                logMessage( "has not" );
            }

            sender.removeSelf();

            jobsTab.onMembersPageClosed();
        }
        else
        {
            int backStackCount = sender.getChildFragmentManager().getBackStackEntryCount();
            if ( backStackCount > 0 )
            {
                logMessage( "has" );
            }
            else
            {
                logMessage( "has not" );
            }
            sender.removeSelf();
            unitsTab.onMembersPageClosed();
        }
    }

    @Override
    public void onMemberSelected( Member member )
    {
        // Forwards to the host listener, which must have been set by newInstance or onAttach.
        hostListener.onMemberSelected( member );
    }

    @Override
    public void onPageSelected( int position )
    {
        logMessage( "onPageSelected" );
        // Refreshes a page's list adapter when its tab is selected. Position 1 refreshes the open
        // unit page, 2 the open job page, and any other position the employee page.
        if ( position == 1 )
        {
            if ( unitsPage != null )
            {
                unitsPage.refreshList();
            }
        }
        else if ( position == 2 )
        {
            if ( jobsPage != null )
            {
                jobsPage.refreshList();
            }
        }
        else
        {
            if ( employeesPage != null )
            {
                employeesPage.refreshList();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged( int state )
    {

    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {

    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );

        // Built here because the pager only exists after onCreateView. The child fragment manager
        // makes this fragment the parent of each page, which is how ShareMembersFragment finds its
        // callback. An offscreen limit of 3 keeps all three pages alive.
        pagerAdapter = new TabPagerAdapter( getChildFragmentManager() );
        pager.setOffscreenPageLimit( 3 );
        pager.setAdapter( pagerAdapter );
        tabLayout.setupWithViewPager( pager );
        // Saved state takes priority over the arguments. Position 0 is the pager's default, so
        // only a non-zero saved position needs setting.
        if ( savedInstanceState != null )
        {
            int pos = savedInstanceState.getInt( "selected" );
            if ( pos != 0 )
            {
                pager.setCurrentItem( pos );
            }
            academyId = savedInstanceState.getInt( "acadId", 0 );
            jobTrainingId = savedInstanceState.getInt( "jtId", 0 );

        }
        else if ( getArguments() != null )
        {
            academyId = getArguments().getInt( "acadId", 0 );
            jobTrainingId = getArguments().getInt( "jtId", 0 );

            // Maps the selectedTab argument: members to 0, units to 1, jobs to 2. A null or any
            // other value leaves the pager on its default page.
            if ( getArguments().getString( "selectedTab" ) != null && getArguments().getString( "selectedTab" ).equals( "members" ) )
            {
                pager.setCurrentItem( 0 );
            }
            else if ( getArguments().getString( "selectedTab" ) != null && getArguments().getString( "selectedTab" ).equals( "units" ) )
            {
                pager.setCurrentItem( 1 );
            }
            else if ( getArguments().getString( "selectedTab" ) != null && getArguments().getString( "selectedTab" ).equals( "jobs" ) )
            {
                pager.setCurrentItem( 2 );
            }

        }
    }

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );
        logMessage( "onAttach" );

        if ( getActivity() instanceof MemberSelectionListener )
        {
            hostListener = ( MemberSelectionListener ) getActivity();
        }

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        rootView = inflater.inflate( R.layout.fragment_job_training_members, container, false );
        // The view model is scoped to this fragment, but the LiveData it posts to are static
        // fields, so every instance shares them.
        viewModel = ViewModelProviders.of( this ).get( MemberLoaderViewModel.class );

        pager = ( ViewPager ) rootView.findViewById( R.id.pager );
        pager.addOnPageChangeListener( this );
        tabLayout = ( TabLayout ) rootView.findViewById( R.id.tab_strip );
        self = this;

        members = new ArrayList<>();

        searchBox = ( EditText ) rootView.findViewById( R.id.search );
        ImageView searchToggle = ( ImageView ) rootView.findViewById( R.id.search_toggle );
        searchBox.setHint( translateText( getActivity(), "Search" ) );
        searchBox.clearFocus();
        // Touching the search box closes any open unit or job member page. Returning false leaves
        // the touch unconsumed, so the box still handles it normally.
        searchBox.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View view, MotionEvent motionEvent )
            {
                if ( jobsPage != null )
                {
                    closeFragment( jobsPage, 2 );
                    jobsPage = null;
                }
                if ( unitsPage != null )
                {
                    closeFragment( unitsPage, 1 );
                    unitsPage = null;
                }
                return false;
            }
        } );
        searchBox.addTextChangedListener( new TextWatcher()
        {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int start, int count, int after )
            {

            }

            @Override
            public void onTextChanged( final CharSequence s, int start, int before, int count )
            {
                // Each keystroke records its time and posts a check for 2000 ms later, and only a
                // check that finds no newer keystroke runs the search. With keys at 0 and 500 ms,
                // the check at 2000 sees 500 > 0 and quits; the one at 2500 finds 500 > 500 false
                // and searches.
                lastKeystrokeTime = System.currentTimeMillis();
                Handler h = new Handler();
                h.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // search only once typing has paused for two seconds
                        if ( lastKeystrokeTime > ( System.currentTimeMillis() - 2000 ) ) return;

                        searchText = s.toString();
                        // The search reloads the employee page. loadAllMembers ignores the call
                        // while that page is null.
                        loadAllMembers( employeesPage );

                    }
                }, 2000 );

            }

            @Override
            public void afterTextChanged( Editable editable )
            {

            }
        } );
        // The unit and job lists replace the stored ones and then go to whichever tabs exist.
        // Non-empty search text sends them through setFilteredItems with that text; otherwise they
        // go through plain setItems.
        MemberLoaderViewModel.unitResults.observe( getViewLifecycleOwner(), new Observer<DropdownResult>()
        {
            @Override
            public void onChanged( DropdownResult result )
            {
                jobs = result.getJobs();
                units = result.getUnits();

                if ( searchText.length() > 0 )
                {
                    if ( unitsTab != null )
                    {
                        unitsTab.setFilteredItems( units, members, searchText, searchActive );
                    }
                    if ( jobsTab != null )
                    {
                        jobsTab.setFilteredItems( jobs, members, searchText, searchActive );
                    }
                }
                else
                {
                    if ( unitsTab != null )
                    {
                        unitsTab.setItems( units, members, searchActive );
                    }
                    if ( jobsTab != null )
                    {
                        jobsTab.setItems( jobs, members, searchActive );
                    }
                }
            }
        } );
        // Observed for the view's lifetime. Offset 0 means a fresh load, so the page replaces its
        // list; any other offset appends a further page.
        MemberLoaderViewModel.memberResults.observe( getViewLifecycleOwner(), new Observer<JobTrainingUsersResult>()
        {
            @Override
            public void onChanged( JobTrainingUsersResult result )
            {
                employees = result.getUsers();
                searchActive = result.isSearchActive();

                // a full page of 10 means more may follow
                hasMore = employees.size() > 0 && employees.size() % 10 == 0;

                if ( result.getOffset() == 0 )
                {
                    result.getFragment().showResults( employees, hasMore, searchActive );
                }
                else
                {
                    result.getFragment().appendMembers( employees, hasMore );
                }
            }
        } );

        searchText = "";
        return rootView;
    }


    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // Read back in onActivityCreated, where it takes priority over the arguments.
        outState.putInt( "selected", pager.getCurrentItem() );
        outState.putInt( "acadId", academyId );
        outState.putInt( "jtId", jobTrainingId );
    }

    @Override
    public void onFragmentAttached( TrainingUnit unit, int tabType, ShareMembersFragment shareMembersFragment )
    {
        if ( tabType == 2 )
        {
            // Tab type 2 records a job page and any other value a unit page. Only the latest page
            // of each kind is kept.
            jobsPage = shareMembersFragment;
        }
        else
        {
            unitsPage = shareMembersFragment;
        }
    }

    public interface MemberSelectionListener
    {
        void onMemberSelected( Member member );
    }

    /**
     * Builds the three pages in a fixed order: employee list, units tab, jobs tab. Each page
     * created by getItem gets this fragment as its callback.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter
    {

        public TabPagerAdapter( FragmentManager fm )
        {
            super( fm );
        }

        @Override
        public Fragment getItem( int position )
        {
            switch ( position )
            {
                case 0:
                    employeesPage = ShareMembersFragment.newInstance( 1, false, null, -1, members, false, self );
                    return employeesPage;
                case 1:
                    unitsTab = MemberListFragment.newInstance( 1, 1, false, self, JobTrainingMembersFragment.this.self );
                    return unitsTab;
                case 2:
                    jobsTab = MemberListFragment.newInstance( 1, 2, false, self, JobTrainingMembersFragment.this.self );
                    return jobsTab;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position )
        {
            // The base class may return a page it restored from saved state without calling
            // getItem, so the employee page field is refreshed from the returned item. The unit
            // and job tabs are re-linked through onTabCreated instead.
            Object item = super.instantiateItem( container, position );
            if ( position == 0 )
            {
                employeesPage = ( ShareMembersFragment ) item;
            }
            return item;
        }

        @Override
        public int getCount()
        {
            return 3;
        }

        @Override
        public CharSequence getPageTitle( int position )
        {
            switch ( position )
            {
                case 0:
                    return translateText( getActivity(), "Employees" );
                case 1:
                    return translateText( getActivity(), "Units" );
                case 2:
                    return translateText( getActivity(), "Jobs" );
                default:
                    return "";
            }
        }


    }

}
