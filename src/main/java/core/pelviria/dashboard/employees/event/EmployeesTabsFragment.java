/*
 * Hosts three ViewPager tabs: all employees, units and jobs. It acts as the listener for the child
 * EmployeesFragment and UnitListFragment instances, and turns every load request into a
 * loadDetails call on EventDetailsViewModel. The view model sends results back through two
 * LiveData streams: detailsResult switches the target screens to loading, and memberListResult
 * delivers the first page or a later page to the fragment named in the result. The members list is
 * reloaded 2 seconds after the user stops typing in the search box.
 */
package core.pelviria.dashboard.employees.event;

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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import core.pelviria.R;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EmployeesTabsFragment extends Fragment implements ViewPager.OnPageChangeListener, UnitListFragment.UnitListener, EmployeesFragment.EmployeeSelectionListener{

	private ViewPager pager;
	private TabLayout tabStrip;
	private View rootView;
    private EmployeesTabsFragment host;
    private EditText searchEditText;
    private String searchQuery;
	private ArrayList<TrainingUnit> units = new ArrayList<TrainingUnit>();
	private ArrayList<TrainingUnit> jobs = new ArrayList<TrainingUnit>();
	/**
	 * System.currentTimeMillis() of the latest keystroke, read by the delayed search runnables to
	 * tell whether typing has paused.
	 */
	public double lastSearchTime;
	private UnitListFragment jobsFragment;
	private UnitListFragment unitsFragment;
	private EmployeesFragment membersFragment;
	/**
	 * These are restored from saved state or taken from arguments in onActivityCreated, and passed
	 * on every loadDetails call.
	 */
	private int academyId;
	private int eventId;
	private int eventType;
	private int jobId;
	private int unitId;
	/**
	 * A new list is made on each onCreateView and shared by reference with all child fragments,
	 * both for loads and for the unit lists.
	 */
	private List<EventMember> selectedList;
	/**
	 * The member lists opened from the jobs and units tabs, recorded by showEventList and cleared
	 * by onHeaderClicked.
	 */
	private EmployeesFragment jobsListFragment;
	private EmployeesFragment unitsListFragment;
	/**
	 * Recomputed from the size of each member result delivered by memberListResult.
	 */
	private boolean hasMore;
	private EventDetailsViewModel viewModel;
	private ImageView searchToggle;

    public static EmployeesTabsFragment newInstance(String selectedTab, int academyId, int eventId, int eventType) {
        final EmployeesTabsFragment f = new EmployeesTabsFragment();
        final Bundle args = new Bundle();
        args.putString("selectedTab", selectedTab);
        args.putInt("academyId", academyId);
        args.putInt("eventId", eventId);
        args.putInt("eventType", eventType);
        f.setArguments(args);

        return f;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EmployeesTabsFragment() {
    }
    
    /**
     * Type 2 registers the jobs tab and any other type the units tab; the list it receives is
     * filled at once with whatever units or jobs are cached.
     */
    @Override
    public void registerUnitList(UnitListFragment fragment, int type) {
    	if(type == 2){
    		jobsFragment = fragment;
    		jobsFragment.showUnits(jobs, selectedList, false);
    	}else {
    		unitsFragment = fragment;
    		unitsFragment.showUnits(units, selectedList, false);
    	}
    }

	/**
	 * Loads from offset 0 with no unit or job filter and the current search text; this is the only
	 * call that passes true as the last argument.
	 */
	@Override
	public void onLoadAllRequested(EmployeesFragment fragment) {
		if(fragment == null) return;
		viewModel.loadDetails(fragment, academyId, 0, 0, 0, searchQuery, 1, "name", 1, eventId, eventType, 3, true);
	}

	/**
	 * The members tab passes a null unit and type -1, so neither branch reads the unit and both
	 * ids stay 0; type 2 filters by job and type 1 by unit.
	 */
	@Override
	public void onLoadMoreRequested(EmployeesFragment fragment, TrainingUnit unit, int type, int size) {
		if(fragment == null) PelviriaUtils.logMessage("fragment is null");
		unitId = 0;
		jobId = 0;
		if(type == 2){
			jobId = unit.getId();
		} else  if(type == 1){
			unitId = unit.getId();
		}
		viewModel.loadDetails(fragment, this.academyId, unitId, jobId, size, searchQuery, 1, "name", 1, eventId, eventType, 3, false);
	}

	/**
	 * Records the member list opened for a unit (type 1) or a job (type 2), so page changes and
	 * search touches can reach it.
	 */
	@Override
	public void showEventList(TrainingUnit unit, int type, EmployeesFragment employeesFragment) {
		if(type == 2){
			jobsListFragment = employeesFragment;
		}else {
			unitsListFragment = employeesFragment;
		}
	}

    /**
     * Both branches close the opened member list, restore the header of the matching unit list and
     * forget the list; this needs jobsFragment or unitsFragment to have been registered.
     */
    @Override
    public void onHeaderClicked(EmployeesFragment fragment, int type) {
    	if(type == 2){
			if(fragment.getChildFragmentManager().getBackStackEntryCount() > 0){
				PelviriaUtils.logMessage("has");
			}else {
				PelviriaUtils.logMessage("has not");
			}
			fragment.removeFromParent();
    		jobsFragment.dismissHeader();
    		jobsListFragment = null;
    	}else {
			if(fragment.getChildFragmentManager().getBackStackEntryCount() > 0){
				PelviriaUtils.logMessage("has");
			}else {
				PelviriaUtils.logMessage("has not");
			}
			fragment.removeFromParent();
    		unitsFragment.dismissHeader();
    		unitsListFragment = null;
    	}
    }

	/**
	 * Any type other than 2 is treated as a unit; the load starts at offset 0 and filters by one
	 * id, leaving the other at 0.
	 */
	@Override
	public void onUnitLoadRequested(EmployeesFragment fragment, TrainingUnit unit, int type) {
		if(fragment == null) return;
	    unitId = 0;
	    jobId = 0;
		if(type == 2){
			jobId = unit.getId();
		}else {
			unitId = unit.getId();
		}
		viewModel.loadDetails(fragment, academyId, unitId, jobId, 0, searchQuery, 1, "name", 1, eventId, eventType, 3, false);	
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

    /**
     * Refreshes the adapter of whichever list belongs to the new page: 1 is the units tab, 2 the
     * jobs tab, and anything else the members tab.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onPageSelected(int position) {
    	PelviriaUtils.logMessage("onPageSelected");
        if(position == 1){
        	if(unitsListFragment != null){
        		unitsListFragment.refreshAdapter();
        	}
        }else if(position == 2){
        	if(jobsListFragment != null){
        		jobsListFragment.refreshAdapter();
        	}
        }else {
        	if(membersFragment != null){
        		membersFragment.refreshAdapter();
        	}
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize the ViewPager and set an adapter
        final TabsAdapter mPagerAdapter = new TabsAdapter(getChildFragmentManager());
        // With three pages and a limit of 3, every tab stays created, so the fragment references
        // held here stay valid while the user switches tabs.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(mPagerAdapter);
        tabStrip.setupWithViewPager(pager);

        if (savedInstanceState != null) {
            // Select the last selected tab from a previous state (e.g. on
            // screen orientation changes)
            final int selectedTab = savedInstanceState.getInt("selected");
            // 0 is both the default for a missing key and the pager's first page, so in that case
            // no change is needed.
            if (selectedTab != 0) {
                pager.setCurrentItem(selectedTab);
            }
            academyId = savedInstanceState.getInt("academyId", 0);
            eventId = savedInstanceState.getInt("eventId", 0);
            eventType = savedInstanceState.getInt("eventType", 0);
        }else if (getArguments() != null) {
            academyId = getArguments().getInt("academyId", 0);
            eventId = getArguments().getInt("eventId", 0);
            eventType = getArguments().getInt("eventType", 0);
            // Maps the selectedTab argument "members", "units" or "jobs" to pages 0, 1 or 2; any
            // other value leaves the pager on its first page.
            if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("members")) {
                pager.setCurrentItem(0);
            }else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("units")) {
                pager.setCurrentItem(1);
            }else if (getArguments().getString("selectedTab") != null && getArguments().getString("selectedTab").equals("jobs")) {
                pager.setCurrentItem(2);	
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_dashboard_members, container, false);
        // Scoped to this fragment, so requests from every child share one view model and one pair
        // of result streams.
        viewModel = ViewModelProviders.of(this).get(EventDetailsViewModel.class);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);

        tabStrip = (TabLayout) rootView.findViewById(R.id.tab_strip);
        // Starts disabled and hidden; the member-result observer enables it once data arrives.
        searchToggle = (ImageView)rootView.findViewById(R.id.search_toggle);
        searchToggle.setOnClickListener(emptyClickListener);
        searchToggle.setEnabled(false);
        searchToggle.setVisibility(View.INVISIBLE);
        
        // Passed to the children as their listener when the pager creates them.
        host = this;
        selectedList = new ArrayList<EventMember>();
        
        searchEditText = (EditText) rootView.findViewById(R.id.search);
        resetFilters();
        searchEditText.setHint(PelviriaUtils.translateText(getActivity(), "Search"));
        searchEditText.clearFocus();
 		   // Touching the search box closes any open unit or job member list; returning false lets
 		   // the EditText still get focus and the touch.
 		   searchEditText.setOnTouchListener(new View.OnTouchListener() {
 			
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				if(jobsListFragment != null){
 					onHeaderClicked(jobsListFragment, 2);
 				}
 				if(unitsListFragment != null){
 					onHeaderClicked(unitsListFragment, 1);
 				}
 				return false;
 			}
 		});
       searchEditText.addTextChangedListener(new TextWatcher() {
    	   
    	   @Override
    	   public void onTextChanged(final CharSequence text, int start, int before, int count) {
    		   // Each change stamps the time and schedules a check in 2000 ms; only the check that
    		   // finds no newer keystroke runs the search.
    		   lastSearchTime = System.currentTimeMillis();
             new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
         		  // Example: keys at t=0 and t=500. The first check runs near t=2000, sees 500 > 0
         		  // and quits. The second runs near t=2500, sees 500 is not greater than 500, and
         		  // loads.
         		  if(lastSearchTime > System.currentTimeMillis() - 2000){
         			  return;
         		  }
         		  searchQuery = text.toString();
         		  onLoadAllRequested(membersFragment);
				}
			}, 2000);
    	   }
    	   @Override
    	   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    		   
    	   }
    	   @Override
    	   public void afterTextChanged(Editable s) {
    		   
    	   }
       });

       // A result with an offset above 0 is a next page, and is skipped so the visible list is not
       // swapped for the loading state.
       viewModel.detailsResult.observe(this, new Observer<EventDetail>() {
           @Override
           public void onChanged(EventDetail resultObject) {
               if(resultObject.getOffset() > 0) {
                   return;
               }
               if(jobsFragment != null && resultObject.isRefreshUnits()) {
                   jobsFragment.showLoading();
               }
               if(unitsFragment != null && resultObject.isRefreshUnits()) {
                   unitsFragment.showLoading();
               }
               if(resultObject.getFragment() != null) {
                   resultObject.getFragment().showLoading();
               }
           }
       });

        viewModel.memberListResult.observe(this, new Observer<EventDetail>() {
            @Override
            public void onChanged(EventDetail resultObject) {
                // Keeps the parsed page in the members field.
                members = EventMember.parseMemberList(resultObject.getResponse());
                boolean showMessage = false;
                try {
                    JSONObject jsonObject = new JSONObject(resultObject.getResponse());
                    // Stays false when the response has no boolean "showMessage" or does not parse
                    // as JSON.
                    showMessage = jsonObject.getBoolean("showMessage");
                } catch (Exception e) {}
                searchToggle.setEnabled(true);
                // A page whose size is a multiple of 10 counts as full: 10 gives true and 7 gives
                // false, and an empty page (0) also gives true.
                hasMore = members.size() % 10 == 0;
                // Offset 0 replaces the target fragment's contents; a non-zero offset appends to
                // them.
                if(resultObject.getOffset() == 0) {
                    resultObject.getFragment().setResults(members, hasMore, showMessage);
                    if(resultObject.isRefreshUnits()) {
                        jobs = PelviriaUtils.getRatingHelper(getActivity()).parseJobList(resultObject.getResponse());
                        units = PelviriaUtils.getRatingHelper(getActivity()).parseUnits(resultObject.getResponse());
                        // With an active search, the unit and job tabs are narrowed by the query;
                        // otherwise they show the full parsed lists.
                        if(searchQuery.length() > 0) {
                            if(unitsFragment != null) unitsFragment.filterUnits(units, selectedList, searchQuery, showMessage);
                            if(jobsFragment != null) jobsFragment.filterUnits(jobs, selectedList, searchQuery, showMessage);
                        }else {
                            if(unitsFragment != null) unitsFragment.showUnits(units, selectedList, showMessage);
                            if(jobsFragment != null) jobsFragment.showUnits(jobs, selectedList, showMessage);
                        }
                    }
                }else {
                    // Parses the same response again and appends that list to the requesting
                    // fragment.
                    members = EventMember.parseMemberList(resultObject.getResponse());
                    resultObject.getFragment().appendResults(members, hasMore);
                }
            }
        });
        // Set before any load can run, so loadDetails calls and the length check in the member
        // observer see an empty query rather than null.
        searchQuery = "";
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current tab and the ids saved here are read back in onActivityCreated.
        super.onSaveInstanceState(outState);

        // Save currently selected tab
        outState.putInt("selected", pager.getCurrentItem());
        outState.putInt("academyId", academyId);
        outState.putInt("eventId", eventId);
        outState.putInt("eventType", eventType);
    }
    
    private void resetFilters()
    {
        new ArrayList<>();
    }

    // Pager adapter for the employees, units and jobs tabs
    private class TabsAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

		/**
		 * Gives the translated tab titles in the same 0/1/2 order as getItem.
		 */
		@Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return PelviriaUtils.translateText(getActivity(), "Employees");
                case 1:
                    return PelviriaUtils.translateText(getActivity(), "Units");
                case 2:
                    return PelviriaUtils.translateText(getActivity(), "Jobs");
                default:
                    return "";
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The members tab has no header, no unit, type -1, and shares this fragment's
                    // selection list.
                    membersFragment = EmployeesFragment.newInstance(1, false, null, -1, selectedList, false, host);
                	return membersFragment;
				case 1:
                    // The second argument is the type that registerUnitList and the loads branch
                    // on: 1 for units, 2 for jobs.
                    unitsFragment = UnitListFragment.newInstance(1, 1, false, host, host);
					return unitsFragment;
				case 2:
                    jobsFragment = UnitListFragment.newInstance(1, 2, false, host, host);
					return jobsFragment;
				default:
					return null;
            }
        }

        /**
         * When the state adapter restores a saved page, it can return the fragment without calling
         * getItem, so membersFragment is captured again here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0)
                membersFragment = (EmployeesFragment) fragment;
            return fragment;
        }
    }

	@Override
	public void onMemberSelected(EventMember member) {
		
	}

	private View.OnClickListener emptyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};

	/**
	 * Holds the member page parsed most recently by the memberListResult observer.
	 */
	private List<EventMember> members = new ArrayList<EventMember>();
}
