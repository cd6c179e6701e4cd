/*
 * Shows a paged list of employees that a host fills in. Once the activity is created, it asks the
 * listener to load either one unit's members or all members, and the host answers through
 * showResults, appendResults or showLoading. Paging comes from the load-more list view, which asks
 * the listener for the next page at an offset equal to the current list size while hasMore is
 * true. The selectedEmployees list is shared with each adapter and saved across recreation. Taps
 * on rows, the header and the back button are forwarded to the listener, which comes from
 * newInstance or a parent fragment and is cleared on detach.
 */
package core.pelviria.dashboard.employees.member;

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
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A fragment that shows a list of a unit's or all members and allows selecting a member.
 *
 */
public class MemberListFragment extends Fragment implements EmployeeMembersAdapter.EmployeeMembersListener{


	/**
	 * The adapter for the listview.
	 */
	private EmployeeMembersAdapter adapter;
	
	/**
	 * The employees list.
	 */
	private List<EmployeeItem> employees;
	
	/**
	 * The Activity's context.
	 */
	private Context context;

	/**
	 * The listener.
	 */
	private MemberListListener listener;
	
	/**
	 * The header's layout.
	 */
	private RelativeLayout headerLayout;
	
	/**
	 * The back button.
	 */
	private ImageButton backButton;

	/**
	 * The name text view.
	 */
	private TextView nameText;
	
	/**
	 * The loading progress bar.
	 */
	private ProgressBar progressBar;
	
	/**
	 * 
	 * The members listview.
	 */
	private LoadMoreListView listView;
	
	/**
	 * The empty text.
	 */
	private Button emptyText;
	
	/**
	 * The decorative image.
	 */
	private ImageView decorImage;
	
	/**
	 * The employees selected by the user.
	 */
	private List<EmployeeItem> selectedEmployees;
	
	/**
	 * True if more are to be loaded.
	 */
	private boolean hasMore;

	/**
	 * Read from the arguments in onCreate and passed to every adapter this fragment creates.
	 */
	private boolean complianceDashboard;
	
	/**
	*  Creates a new instance of this fragment.
	*/
	public static MemberListFragment newInstance(int columnCount, boolean showHeader, TrainingUnit mUnit, int selectionType, List<EmployeeItem> selectedEmps, boolean singleSelection, boolean complianceDashboard, MemberListListener listener) {
		MemberListFragment fragment = new MemberListFragment();
		fragment.selectedEmployees = selectedEmps;
		fragment.listener = listener;
		// The selection list and listener are held only in fields; these values go in the
		// arguments bundle so they survive recreation, and the selection is restored from saved
		// state in onCreate.
		Bundle args = new Bundle();
		args.putInt("column-count", columnCount);
		args.putInt("type", selectionType);
		args.putBoolean("showHeader", showHeader);
		args.putSerializable("unit", mUnit);
		args.putBoolean("singleSelection", singleSelection);
		args.putBoolean("complianceDashboard", complianceDashboard);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Appends more results in the listView.
	 */
	public void appendResults(List<EmployeeItem> moreEmployees, boolean more) {
		
		// Must be called after onCreateView and after showResults has set employees, because these
		// lines use the views and the list without null checks.
		listView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);
		
		// Decides whether the next load-more event asks the listener for data or just ends the
		// list's load-more state.
		hasMore = more;
		
		// The new items go into the same list the adapter holds, so notifying the adapter is
		// enough to show them; e.g. 20 shown plus 20 appended gives 40, and the next offset passed
		// to loadMoreMembers is 40.
		employees.addAll(moreEmployees);
		
		if(listView != null) {
			listView.onLoadMoreComplete();
		}
		
		// The plain cast is tried first; any exception it throws falls through to the unwrapping
		// path.
		try {
			((EmployeeMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
		} catch(Exception ex) {
			// the adapter may be wrapped when the list has header or footer views
			((EmployeeMembersAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Used to show results in the listview.
	 */
	public void showResults(List<EmployeeItem> newEmployees, boolean more, boolean noSelection) {
		// noSelection picks the empty message: false means a load returned nothing, true means
		// nothing has been chosen yet, so the user is prompted to pick a unit or search.
		PelviriaUtils.logMessage("setResults");
		progressBar.setVisibility(View.GONE);
		
		hasMore = more;
		
		// An empty first page keeps the previous adapter but hides the list.
		// The list is shared with the adapter, so appendResults adding to it feeds the adapter
		// directly.
		this.employees = newEmployees;
		// A non-empty page gets a new adapter built over the new list and the current
		// selectedEmployees.
		if(!newEmployees.isEmpty()) {

			
			// Without a list view yet, only the list is kept; onCreateView later builds the
			// adapter from the employees it finds.
			if(listView != null) {
				adapter = new EmployeeMembersAdapter(context, employees, selectedEmployees, complianceDashboard, this);
				
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
			}
			
			emptyText.setVisibility(View.GONE);
		} else {

			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			if(!noSelection) {
				// The message is built from three separately translated words joined by single
				// spaces.
				String noEmployeesText = PelviriaUtils.translateText(getActivity(), "No")+ " "+ PelviriaUtils.translateText(getActivity(), "employees")+ " "+ PelviriaUtils.translateText(getActivity(), "found");		
				emptyText.setText(noEmployeesText);
			} else {
				emptyText.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
			}
		}
	}

	/**
	 * Leaves only the progress bar visible; a later showResults or appendResults hides it again.
	 */
	public void showLoading() {
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.GONE);		
		progressBar.setVisibility(View.VISIBLE);
	}



	/**
	 * Each query of the visibility hint also refreshes the adapter so rows are redrawn; if the
	 * adapter is wrapped, the cast throws and the exception is only logged.
	 */
	@Override
	public boolean getUserVisibleHint() {
		try {
			if(listView != null && listView.getAdapter() != null) {
				((EmployeeMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		} catch(Exception ex) {
			PelviriaUtils.logException(ex);
		}
		return super.getUserVisibleHint();
	}

	/**
	 * Forwards the tapped row to the listener, which must be set by newInstance or onAttach.
	 */
	@Override
	public void onEmployeeClicked(EmployeeItem item) {
		listener.onEmployeeSelected(item);
	}

	/**
	 * The first load starts here, after the views exist, so the host's reply through showResults
	 * can reach them; showHeader also chooses between loading one unit's members and loading all
	 * members.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// load the members
		super.onActivityCreated(savedInstanceState);
		if (getArguments().getBoolean("showHeader")) {
			listener.loadUnitMembers(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
		} else {
			listener.loadAllMembers(this);
		}
	}

	/**
	 * A parent fragment that implements the listener replaces the one passed to newInstance, and
	 * it also supplies a listener after recreation, when the field starts out null.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		PelviriaUtils.logMessage("onAttach");
		this.context = context;

		if(getParentFragment() instanceof MemberListListener) {
			listener = (MemberListListener)getParentFragment();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PelviriaUtils.logMessage("onCreate");
		if (savedInstanceState != null) {
			selectedEmployees = (ArrayList)savedInstanceState.getSerializable("selected");
		}
		
		if (getArguments() != null) {
			int mColumnCount = getArguments().getInt("column-count");
			boolean singleSelection = getArguments().getBoolean("singleSelection", false);
			// Must be set here, before onCreateView, because both places that create an adapter
			// pass this flag.
			complianceDashboard = getArguments().getBoolean("complianceDashboard");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PelviriaUtils.logMessage("onCreateView");

		View view = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);
		
		headerLayout = (RelativeLayout)view.findViewById(ViewIds.header);

		// The header with the unit's name and a decorative image is shown only for a unit's
		// members; otherwise backButton stays null, which onStart checks before wiring it.
		if (getArguments().getBoolean("showHeader")) {
			headerLayout.setVisibility(View.VISIBLE);
			backButton = (ImageButton)view.findViewById(ViewIds.back_button);
			nameText = (TextView)view.findViewById(ViewIds.name);
			nameText.setTypeface(PelviriaUtils.typeface);
			nameText.setText(((TrainingUnit)getArguments().getSerializable("unit")).getName());
			decorImage = (ImageView)view.findViewById(ViewIds.decor);
			
			// Selection type 2 shows the job indicator image, and any other type shows the unit
			// indicator.
			if(getArguments().getInt("type") == 2) {
				decorImage.setImageResource(R.drawable.job_indicator_phone);
			} else {
				decorImage.setImageResource(R.drawable.unit_indicator_phone);
			}
		} else {
			headerLayout.setVisibility(View.GONE);
		}

		progressBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);		
		emptyText = (Button) view.findViewById(ViewIds.no_members);
		emptyText.setTypeface(PelviriaUtils.typeface);
		
		// The view starts in the loading state, with only the progress bar visible until results
		// arrive.
		emptyText.setVisibility(View.GONE);		
		progressBar.setVisibility(View.VISIBLE);
		
		listView = (LoadMoreListView)view.findViewById(ViewIds.list);
		listView.setVisibility(View.GONE);
		// The next page's offset is the number of employees already held; when there are no more
		// pages, the load-more state is ended at once. The type falls back to -1 if the argument
		// is absent.
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if(hasMore) {
					listener.loadMoreMembers(MemberListFragment.this, (TrainingUnit)getArguments().getSerializable("unit"), getArguments().getInt("type", -1), employees.size());
				} else {
					listView.onLoadMoreComplete();
				}
			}
		});
		
		// When the view is recreated while employees are already held, the list or the empty state
		// is restored from them; with null employees the loading state stays.
		if(employees != null && employees.size() > 0) {
			adapter = new EmployeeMembersAdapter(context, employees, selectedEmployees, complianceDashboard, this);
			
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		} else if(employees != null && employees.size() == 0) {
			progressBar.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// After detach the listener is null, so the forwarding callbacks need a fresh attach or a
		// new listener before they run again.
		listener = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The selection list is cast to Serializable, so it must be a serializable list such as
		// ArrayList for both this save and the ArrayList cast in onCreate to work.
		outState.putSerializable("selected", (Serializable)selectedEmployees);
	}

	@Override
	public void onStart() {
		// register the click listeners
		super.onStart();
		
	       
		// The header and the back button both send onHeaderClicked with the selection type; the
		// header always exists after onCreateView, the back button only when showHeader was set.
		if(headerLayout != null) {
			headerLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PelviriaUtils.logMessage("pressed");
					listener.onHeaderClicked(MemberListFragment.this, getArguments().getInt("type"));
				}
			});
		}
		
		if(backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PelviriaUtils.logMessage("pressed");
					listener.onHeaderClicked(MemberListFragment.this, getArguments().getInt("type"));
				}
			});
		}
	}
	
	/**
	 * Uses the same notify-or-unwrap logic as appendResults, for hosts that change
	 * selectedEmployees; it does nothing before an adapter is set.
	 */
	public void refreshAdapter() {
		if(listView != null && listView.getAdapter() != null) {
			try {
				((EmployeeMembersAdapter) listView.getAdapter()).notifyDataSetChanged();
			} catch(Exception ex) {
				// the adapter may be wrapped when the list has header or footer views
				((EmployeeMembersAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Removes this fragment in its own transaction; failures, such as committing after the state
	 * has been saved, are logged rather than thrown.
	 */
	public void closeFragment() {
		try {
			FragmentTransaction trans  = getFragmentManager().beginTransaction();
			trans.remove(this);
			trans.commit();
		} catch(Exception ex) {
			PelviriaUtils.logException(ex);
		}
	}

	/**
	 * Callbacks the host implements; each load method receives this fragment so the host can
	 * answer through showResults, appendResults or showLoading.
	 */
	public interface MemberListListener extends Serializable {

		public void onEmployeeSelected(EmployeeItem employee);

		public void onHeaderClicked(MemberListFragment fragment, int selectionType);

		public void loadAllMembers(MemberListFragment fragment);

		public void loadUnitMembers(MemberListFragment fragment, TrainingUnit unit, int selectionType);

		public void loadMoreMembers(MemberListFragment fragment, TrainingUnit unit, int selectionType, int offset);
		
	}

}
