/*
 * Shows a scrollable list of event members for one training unit or job, or for everyone, and
 * leaves the actual loading to an EmployeeSelectionListener, normally the parent fragment. The
 * fragment asks for data in onActivityCreated, and the listener answers by calling showLoading,
 * then setResults for a first page or appendResults for later pages. Scrolling to the end of the
 * list asks the listener for the next page, using the number of members already held as the
 * offset. Taps on the header or back button go back to the listener through onHeaderClicked, which
 * may close this fragment through removeFromParent.
 */
package core.pelviria.dashboard.employees.event;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Member taps from EventMembersAdapter arrive through onEmployeeSelected and are passed straight
 * to the listener.
 */
public class EmployeesFragment extends Fragment implements EventMembersAdapter.OnEmployeePressedListener {

    private Button emptyView;
    private ProgressBar loadingBar;
    /**
     * Null until the first non-empty result arrives; setResults stores the caller's list object
     * itself, appendResults adds to it, and its size is the offset for the next page.
     */
    private List<EventMember> employees;
    /**
     * Set by each setResults or appendResults call; when false, the load-more callback only ends
     * the footer spinner and requests nothing.
     */
    private boolean hasMore;

	private EventMembersAdapter adapter;

	private Context context;

    /**
     * The selection and listener go into plain fields, not the arguments bundle, so they are lost
     * when the system recreates the fragment; onAttach takes the listener back from a parent
     * fragment that implements the interface, and onCreate reads the selection back from saved
     * state.
     */
    public static EmployeesFragment newInstance(int columnCount, boolean showHeader, TrainingUnit unit, int type, List<EventMember> selected, boolean singleSelection, EmployeeSelectionListener listener) {
    	EmployeesFragment fragment = new EmployeesFragment();
    	fragment.selectedEmployees = selected;
    	fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EmployeesFragment() {
    }

    /**
     * Replaces whatever was shown: a non-empty list gets a new adapter, and an empty one hides the
     * list and shows the empty-view button with a message.
     */
    public void setResults(List<EventMember> members, boolean hasMore, boolean showSelect){
    	PelviriaUtils.logMessage("setResults");
    	loadingBar.setVisibility(View.GONE);
    	this.hasMore = hasMore;
    	if(!members.isEmpty()){
    		employees = members;
      		// The list is stored even when no view exists yet, so onCreateView can build the
      		// adapter from employees once the view is made.
      		if(listView != null){
    			EventMembersAdapter adapter = this.adapter = new EventMembersAdapter(context, employees, this);
    	    	// Set the adapter
    	    	listView.setAdapter(adapter);
    	    	listView.setVisibility(View.VISIBLE);
    		}
    		emptyView.setVisibility(View.GONE);
    	}else {
    		listView.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    		// showSelect picks the hint telling the user to choose a unit or search, instead of
    		// the plain "no employees found" text.
    		if(!showSelect){
        		String unitsText = PelviriaUtils.translateText(getActivity(), "No")+" "+PelviriaUtils.translateText(getActivity(), "employees")+" "+PelviriaUtils.translateText(getActivity(), "found");
        		emptyView.setText(unitsText);
    		}else {
    			emptyView.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
    		}
    	}
    }
    
    /**
     * Hides both the list and the empty view so that only the progress bar is visible until
     * setResults or appendResults runs.
     */
    public void showLoading(){
  		listView.setVisibility(View.GONE);
  		emptyView.setVisibility(View.GONE);
  		loadingBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Refreshes the list every time the visibility hint is read; if the cast fails because the
     * list wraps its adapter, the exception is only logged.
     */
    @Override
    public boolean getUserVisibleHint() {
		try {
			if(listView != null && listView.getAdapter() != null){
				((EventMembersAdapter)listView.getAdapter()).notifyDataSetChanged();
			}
		} catch (Exception e) {
			PelviriaUtils.logException(e);
		}
    	return super.getUserVisibleHint();
    }

	private EmployeeSelectionListener listener;
	private LoadMoreListView listView;
	private RelativeLayout headerLayout;
	private ImageButton backButton;
	private TextView nameView;
	private ImageView decorView;
	private List<EventMember> selectedEmployees;

    @Override
    public void onEmployeeSelected(EventMember member) {
    	listener.onMemberSelected(member);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is requested on a fresh start, or after a restore when no employees are held.
        if(savedInstanceState == null || (employees == null && listener != null)){
        	// With a header the fragment belongs to one unit or job, so it asks for that unit's
        	// members using the unit and type from its arguments; without a header it asks for the
        	// full member list.
        	if(getArguments().getBoolean("showHeader")){
        		listener.onUnitLoadRequested(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
        	}else {
        		listener.onLoadAllRequested(this);
        	}
        }
        
    }
    
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
    	PelviriaUtils.logMessage("onAttach");
		this.context = context;
	    // Takes a parent fragment that implements the interface over the listener passed to
	    // newInstance, which is how the listener comes back after recreation.
	    if (getParentFragment() instanceof EmployeeSelectionListener) {
	       listener = (EmployeeSelectionListener) getParentFragment();
	   }
	}
	
	@SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	PelviriaUtils.logMessage("onCreate");

        // Uses the "selected" key written by onSaveInstanceState.
        if (savedInstanceState != null) {
        	selectedEmployees = (ArrayList<EventMember>) savedInstanceState.getSerializable("selected");
        }

        if (getArguments() != null) {
            final int mColumnCount = getArguments().getInt("column-count");
            final boolean mSingleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	PelviriaUtils.logMessage("onCreateView");
        View view = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);

        headerLayout = (RelativeLayout) view.findViewById(R.id.header);
        // The back button, name and decor views are looked up only in this branch, so they stay
        // null when there is no header, and onStart checks for that.
        if(getArguments().getBoolean("showHeader")){
	        headerLayout.setVisibility(View.VISIBLE);
	        backButton = (ImageButton) view.findViewById(R.id.back_button);
		    nameView = (TextView) view.findViewById(R.id.name);
		    nameView.setTypeface(PelviriaUtils.typeface);
		    nameView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
		    decorView = (ImageView) view.findViewById(R.id.decor);
		    // Type 2 is the value the tabs fragment uses for jobs, so jobs get the job indicator
		    // and every other type gets the unit indicator.
		    if(getArguments().getInt("type") == 2){
		    	decorView.setImageResource(R.drawable.job_indicator_phone);
		    }else {
		    	decorView.setImageResource(R.drawable.unit_indicator_phone);
		    }
        }else {
        	headerLayout.setVisibility(View.GONE);
        }
        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
   	 	emptyView = (Button) view.findViewById(R.id.no_members);
	   	 emptyView.setTypeface(PelviriaUtils.typeface);
	   	 emptyView.setVisibility(View.GONE);
	   	 // Starts in the loading state; the block below changes it only if employees is already
	   	 // set.
	   	 loadingBar.setVisibility(View.VISIBLE);
	   	 listView = (LoadMoreListView) view.findViewById(R.id.list);
	   	 listView.setVisibility(View.GONE);
	   	 listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// Offset example: after two pages of 10, employees.size() is 20, so the next
				// request starts at 20; a missing "type" argument is passed as -1.
				if(hasMore){
					listener.onLoadMoreRequested(EmployeesFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), employees.size());
				}else {
					listView.onLoadMoreComplete();
				}
			}
		});
	   	 
	   	 	// When the view is rebuilt while the fragment still holds data, the list or the empty
	   	 	// view is shown at once without a new request; with employees still null, the progress
	   	 	// bar stays up.
	   	 	if(employees != null && !employees.isEmpty()){
    			EventMembersAdapter adapter = this.adapter = new EventMembersAdapter(context, employees, this);
    			listView.setAdapter(adapter);
	   			listView.setVisibility(View.VISIBLE);
		    	loadingBar.setVisibility(View.GONE);
		    	emptyView.setVisibility(View.GONE);
	   	 	}else if(employees != null && employees.isEmpty()){
	   	 		loadingBar.setVisibility(View.GONE);
	   	 		emptyView.setVisibility(View.VISIBLE);
	   	 		listView.setVisibility(View.GONE);
	   	 	}
        	
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped here so the detached fragment holds no reference to its old parent; onAttach
        // sets it again.
        listener = null;
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Written under the same key that onCreate reads back.
    	outState.putSerializable("selected", (Serializable)selectedEmployees);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	    // headerLayout is set in every onCreateView, but backButton only when the header is shown,
	    // so both need the null checks; the header and the back button send the same
	    // onHeaderClicked call.
	    if(headerLayout != null){
		    headerLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PelviriaUtils.logMessage("pressed");
					listener.onHeaderClicked(EmployeesFragment.this, getArguments().getInt("type"));
				}
			});
	    }
    	
	    if(backButton != null){
	    	backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PelviriaUtils.logMessage("pressed");
					listener.onHeaderClicked(EmployeesFragment.this, getArguments().getInt("type"));
				}
			});
	    }
		
	}

    /**
     * Every load goes through this interface, so the fragment never fetches data itself; the
     * offset passed to onLoadMoreRequested is the number of members already loaded.
     */
    public interface EmployeeSelectionListener extends Serializable {
        public void onMemberSelected(EventMember member);
        public void onHeaderClicked(EmployeesFragment fragment, int type);
        public void onUnitLoadRequested(EmployeesFragment employeesFragment, TrainingUnit trainingUnit, int type);
        public void onLoadAllRequested(EmployeesFragment employeesFragment);
        public void onLoadMoreRequested(EmployeesFragment employeesFragment, TrainingUnit trainingUnit, int type, int offset);
    }

	/**
	 * Tries the adapter directly first; when a ListView has header or footer views it returns a
	 * HeaderViewListAdapter, so the catch branch unwraps it and notifies the inner adapter.
	 */
	public void refreshAdapter() {
		if(listView != null && listView.getAdapter() != null){
			try {
				((EventMembersAdapter)listView.getAdapter()).notifyDataSetChanged();
			} catch (Exception e) {
				((EventMembersAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
		}
	}

	/**
	 * Removes the fragment through its own fragment manager; a failed commit, such as one made
	 * after the state was saved, is logged instead of thrown.
	 */
	public void removeFromParent() {
		try {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.remove(this);
			transaction.commit();
		} catch (Exception e) {
			PelviriaUtils.logException(e);
		}
	}
	
	/**
	 * Shows the list and hides the other views before appending, because a later page can arrive
	 * while another state is visible.
	 */
	public void appendResults(List<EventMember> members, boolean hasMore){
		listView.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
	  	this.hasMore = hasMore;
		// Adds to the list the adapter already holds, so notifyDataSetChanged is enough and no new
		// adapter is needed.
		employees.addAll(members);
		if(listView != null){
			// Ends the footer load state so that LoadMoreListView can trigger onLoadMore again.
			listView.onLoadMoreComplete();
		}
		try {
			((EventMembersAdapter)listView.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			((EventMembersAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
	}
}
