/*
 * Shows a paged, selectable list of trainees, optionally under a header naming a training unit,
 * and hands all loading and selection work to an EmployeeSelectionListener. The listener is asked
 * to load the first page when the activity is created or when a local "update-member-status"
 * broadcast arrives, and it answers by calling showLoading, showEmployees or appendEmployees on
 * this fragment. Scrolling to the end asks for the next page, with the count of rows already held
 * as the offset, but only while hasMorePages is true. The employees list is shared with the
 * adapter, so appended pages change it in place and then notify the adapter. The header and the
 * back button both report a header click with the list type.
 */
package core.pelviria.dashboard.employees.job_training;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeSelectionFragment extends Fragment implements MemberListAdapter.MemberSelectionListener {
    /**
     * Starts as the value given to newInstance. onAttach replaces it with the parent fragment when
     * the parent implements the interface, and onDetach clears it.
     */
    private EmployeeSelectionListener listener;
    private Context context;
    /**
     * selectedEmployees survives recreation through the "selected" saved-state key. employees is
     * the list the adapter displays and stays null until the first showEmployees call.
     */
    private List<Trainee> selectedEmployees, employees;
    private TextView titleView;
    private ImageButton backButton;
    private ProgressBar loadingBar;
    private Button noMembersButton;
    private LoadMoreListView listView;
    private MemberListAdapter adapter;
    private RelativeLayout headerLayout;
    /**
     * Set by every showEmployees and appendEmployees call, and checked in onLoadMore before
     * another page is requested.
     */
    private boolean hasMorePages;
    private ImageView decorImage;
    /**
     * Reloads the current content in the same way as onActivityCreated, so a status change
     * elsewhere refreshes this list.
     */
    private BroadcastReceiver memberStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PelviriaUtils.logMessage("updateMemberStatusReceiver");

            // A null listener, for example after onDetach, is looked up again from the parent
            // fragment, and the broadcast is ignored if the parent is not a listener.
            if (listener == null) {
                if (getParentFragment() instanceof EmployeeSelectionListener) {
                    listener = (EmployeeSelectionListener) getParentFragment();
                } else {
                    return;
                }
            }

            // Header mode means the list belongs to one unit, so the unit is reloaded with its
            // type. Otherwise the general employee list is requested.
            if (getArguments().getBoolean("showHeader")) {
                listener.onUnitSelected(EmployeeSelectionFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
            } else {
                listener.onLoadEmployees(EmployeeSelectionFragment.this);
            }
        }
    };

    /**
     * The listener and selectedEmployees are kept in plain fields rather than in the arguments
     * bundle. After recreation, the listener comes only from the parent lookup in onAttach and the
     * selection only from saved state.
     */
    public static EmployeeSelectionFragment newInstance(int columnCount, boolean showHeader, TrainingUnit trainingUnit, int type, List<Trainee> selectedEmployees,
                                                        boolean singleSelection, EmployeeSelectionListener listener) {
        EmployeeSelectionFragment fragment = new EmployeeSelectionFragment();
        fragment.selectedEmployees = selectedEmployees;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", trainingUnit);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Failures such as a missing fragment manager are logged rather than thrown.
     */
    public void removeFromManager() {
        try {
            FragmentTransaction pageTransaction = getFragmentManager().beginTransaction();
            pageTransaction.remove(this);
            pageTransaction.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Needs showEmployees to have run first, because the page is added to the list it set.
     * Example: 20 rows held plus a page of 20 gives 40, and the next onLoadMore passes 40 as the
     * offset.
     */
    public void appendEmployees(List<Trainee> employees, boolean hasMorePages) {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        this.hasMorePages = hasMorePages;

        this.employees.addAll(employees);
        if (listView != null) {
            // Clears the list's loading state so that a later scroll to the end can trigger
            // onLoadMore again.
            listView.onLoadMoreComplete();
        }
        // The adapter is wrapped when the list has header or footer views
        try {
            MemberListAdapter adapter = (MemberListAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MemberListAdapter adapter = (MemberListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list reference wholesale. noFilters only decides which message an empty result
     * shows.
     */
    public void showEmployees(List<Trainee> employees, boolean hasMorePages, boolean noFilters) {
        PelviriaUtils.logMessage("setResults");
        loadingBar.setVisibility(View.GONE);
        this.hasMorePages = hasMorePages;

        // An empty result leaves the previous adapter in place and only hides the list
        // behind the message button.
        this.employees = employees;
        if (!employees.isEmpty()) {
            if (listView != null) {
                adapter = new MemberListAdapter(context, this.employees, this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
            noMembersButton.setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            // Example: an empty result with noFilters false shows the three translated words "No",
            // "employees" and "found". With noFilters true it shows the prompt to pick a unit or
            // search.
            if (!noFilters) {
                String noEmployeesText = PelviriaUtils.translateText(getActivity(), "No") + " " + PelviriaUtils.translateText(getActivity(), "employees") + " " + PelviriaUtils.translateText(getActivity(), "found");
                noMembersButton.setText(noEmployeesText);
            } else {
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
            }
        }
    }

    /**
     * Shows only the progress bar while the listener fetches.
     */
    public void showLoading() {
        listView.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter's row selection is passed straight on, unchanged, to the listener.
     */
    @Override
    public void onMemberSelected(Trainee member) {
        listener.onEmployeeSelected(member);
    }

    /**
     * Every query of the visibility hint also redraws the rows, and then returns the superclass
     * value unchanged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (listView != null) {
                if (listView.getAdapter() != null) {
                    ((MemberListAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load runs on a fresh creation; after a state restore a load request is sent
        // from here only when no rows are held and a listener is available.
        if (savedInstanceState == null || (employees == null && listener != null)) {
            // The same header-or-general choice as the broadcast receiver.
            if (getArguments().getBoolean("showHeader")) {
                listener.onUnitSelected(EmployeeSelectionFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
            } else {
                listener.onLoadEmployees(EmployeeSelectionFragment.this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // The stored context is used later to build adapters.
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
        this.context = context;
        if (getParentFragment() instanceof EmployeeSelectionListener) {
            listener = (EmployeeSelectionListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");
        // Restores the selection written by onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedEmployees = (ArrayList) savedInstanceState.getSerializable("selected");
        }
        if (getArguments() != null) {
            getArguments().getInt("column-count");
            getArguments().getBoolean("singleSelection", false);
        }

        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // fragment lifetime, including while no view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(memberStatusReceiver, new IntentFilter("update-member-status"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        View view = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);

        headerLayout = view.findViewById(ViewIds.header);
        if (getArguments().getBoolean("showHeader")) {
            headerLayout.setVisibility(View.VISIBLE);
            backButton = view.findViewById(ViewIds.back_button);
            titleView = view.findViewById(ViewIds.name);
            titleView.setTypeface(PelviriaUtils.typeface);
            titleView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            decorImage = view.findViewById(ViewIds.decor);
            // A type of 2 gets the job indicator drawable, and any other type gets the unit
            // indicator.
            if (getArguments().getInt("type") == 2) {
                decorImage.setImageResource(R.drawable.job_indicator_phone);
            } else {
                decorImage.setImageResource(R.drawable.unit_indicator_phone);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        loadingBar = view.findViewById(ViewIds.loading_bar);
        noMembersButton = view.findViewById(ViewIds.no_members);
        noMembersButton.setTypeface(PelviriaUtils.typeface);
        noMembersButton.setVisibility(View.GONE);
        // The view starts out showing only the loading bar until results are delivered.
        loadingBar.setVisibility(View.VISIBLE);
        listView = view.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Without more pages, the loading state is ended at once so that the footer does
                // not stay pending.
                if (hasMorePages) {
                    // The type defaults to -1 if it is absent, although newInstance always stores
                    // it.
                    listener.onLoadMore(EmployeeSelectionFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), employees.size());
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });

        // When the view is rebuilt while rows are already held, the adapter is recreated from the
        // existing list and no reload is requested here. An empty held list brings back the
        // message button instead.
        if (employees != null && !employees.isEmpty()) {
            adapter = new MemberListAdapter(context, employees, this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.GONE);
        } else if (employees != null && employees.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(memberStatusReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment does not call into a detached parent.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is cast to Serializable here and read back as an ArrayList in onCreate.
        outState.putSerializable("selected", (Serializable) selectedEmployees);
    }

    @Override
    public void onStart() {
        super.onStart();
        // headerLayout exists once the view is created, but backButton is found only in header
        // mode, hence the separate null checks. Both listeners report the same header click.
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(EmployeeSelectionFragment.this, getArguments().getInt("type"));
                }
            });
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(EmployeeSelectionFragment.this, getArguments().getInt("type"));
                }
            });
        }
    }

    /**
     * Uses the same plain-or-wrapped adapter lookup as appendEmployees, and does nothing before a
     * view or adapter exists.
     */
    public void refreshAdapter() {
        if (listView != null) {
            if (listView.getAdapter() != null) {
                try {
                    MemberListAdapter adapter = (MemberListAdapter) listView.getAdapter();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    MemberListAdapter adapter = (MemberListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Extends Serializable, so an implementation can be stored as serializable data.
     */
    public interface EmployeeSelectionListener extends Serializable {

        void onEmployeeSelected(Trainee employee);

        /**
         * Called for loads in header mode, with the unit and type from the arguments.
         */
        void onUnitSelected(EmployeeSelectionFragment fragment, TrainingUnit unit, int type);

        void onLoadEmployees(EmployeeSelectionFragment fragment);

        void onHeaderClicked(EmployeeSelectionFragment fragment, int type);

        /**
         * size is the number of rows already held, used as the offset for the next page.
         */
        void onLoadMore(EmployeeSelectionFragment fragment, TrainingUnit unit, int type, int size);
    }

}
