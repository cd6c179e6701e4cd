/*
 * Shows a paged list of onboarding members in a LoadMoreListView, optionally under a header that
 * names a training unit, and leaves all loading to an EmployeeListCallbacks listener. Once the
 * activity is created, it asks the listener for either the unit's first page (header shown) or a
 * plain list. The listener answers through setMembers for a first page and appendMembers for later
 * pages, with the current list size as the next offset. Members passed in up front are shown at
 * once in onCreateView without waiting for a reply. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, updates single rows when a member's status changes.
 */
package core.pelviria.dashboard.onboarding.employee;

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
import core.pelviria.dashboard.onboarding.model.OnboardingMember;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeListFragment extends Fragment implements EmployeeAdapter.EmployeeClickListener{

    /**
     * Members already chosen; newInstance sets this only as a field, so it is saved under
     * "selected" in onSaveInstanceState and read back in onCreate.
     */
    private List<OnboardingMember> selectedMembers;
    private Context context;
    /**
     * Set by the factory methods, replaced in onAttach when the parent fragment implements the
     * callbacks, and set to null in onDetach, so it is null between onDetach and the next
     * onAttach.
     */
    private EmployeeListCallbacks listener;
    private RelativeLayout headerView;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView decorImage;
    /**
     * Backing list for the adapter; setMembers replaces it, appendMembers adds to it, and its size
     * is the offset of the next page request.
     */
    private List<OnboardingMember> members;
    private LoadMoreListView listView;
    private Button emptyText;
    private ProgressBar progressBar;
    private EmployeeAdapter adapter;
    /**
     * Whether the last reply said more pages exist; onLoadMore asks for another page only while
     * this is true.
     */
    private boolean hasMore;
    /**
     * Passed to every EmployeeAdapter built here; kept both as a field and in the arguments so
     * that onCreate can restore it after recreation.
     */
    private int selectionMode;

    /**
     * Listens for "update-member-status" broadcasts and updates the matching row in place instead
     * of reloading the list; a missing memberId reads as 0 and a missing isCompleted as false.
     */
    private BroadcastReceiver updateReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PelviriaUtils.logMessage("updateMemberStatusReceiver");
            boolean selected=intent.getBooleanExtra("isCompleted", false);
            long memberid=intent.getLongExtra("memberId", 0);
            String message = intent.getStringExtra("date");

            // Broadcasts that arrive before the first adapter is built are dropped.
            if(adapter!=null)
                adapter.refreshRow(memberid, selected, message);

        }
    };

    /**
     * The selection list and listener live in plain fields rather than the arguments bundle, so
     * after the system recreates the fragment they are null until onCreate and onAttach restore
     * what they can.
     */
    public static EmployeeListFragment newInstance(int columnCount, boolean shouldHaveHeader, TrainingUnit unit,
                                                   int type, List<OnboardingMember> selectedList, boolean singleSelection, int selectionMode, EmployeeListCallbacks listener) {
        EmployeeListFragment fragment = new EmployeeListFragment();
        fragment.selectedMembers = selectedList;
        fragment.listener = listener;
        fragment.selectionMode = selectionMode;

        // Values that must survive recreation go into the arguments bundle, which the system keeps
        // when it rebuilds the fragment.
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", shouldHaveHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        args.putInt("selectionMode", selectionMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, but it also hands over a first page of members and its hasMore flag, so
     * onCreateView can show the list without asking the listener to load.
     */
    public static EmployeeListFragment newInstanceWithSelection(int columnCount, boolean shouldHaveHeader, TrainingUnit unit,
                                                                int type, List<OnboardingMember> selectedList, boolean singleSelection, EmployeeListFragment fragment,
                                                                List<OnboardingMember> members, boolean hasMore, boolean isMonthly, int selectionMode, EmployeeListCallbacks listener) {
        EmployeeListFragment newFragment = new EmployeeListFragment();
        newFragment.selectedMembers = selectedList;
        newFragment.members = members;
        newFragment.hasMore = hasMore;
        newFragment.selectionMode = selectionMode;

        newFragment.listener = listener;

        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", shouldHaveHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        args.putInt("selectionMode", selectionMode);
        newFragment.setArguments(args);
        return newFragment;
    }

    /**
     * Redraws the rows without reloading; the tabs container calls this when this page's tab is
     * selected.
     */
    public void refreshAdapter(){
        if (listView != null && listView.getAdapter() != null) {
            try {
                ((EmployeeAdapter) listView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                // the list may wrap the adapter in a HeaderViewListAdapter
                ((EmployeeAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes this fragment from the manager that holds it without touching the back stack; any
     * failure is logged rather than thrown.
     */
    public void popFragment(){
        try {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Adds a later page to the current list. For example, 20 rows plus 20 appended gives 40, and
     * the next onLoadMore asks with offset 40. The new rows go into this.members, the list handed
     * to the adapter when it was built, and the adapter is only notified.
     */
    public void appendMembers(List<OnboardingMember> members, boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        this.hasMore=hasMore;
        this.members.addAll(members);

        if (listView != null) {
            // Ends the list's load-more state so that scrolling to the bottom can trigger the next
            // page.
            listView.onLoadMoreComplete();
        }

        // Same unwrap-on-failure as refreshAdapter, for a list whose adapter is wrapped with
        // headers.
        try {
            ((EmployeeAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            ((EmployeeAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list with a first page. An empty result keeps the previous adapter and
     * only switches to the empty message. appendMode only picks which message is shown.
     */
    public void setMembers(List<OnboardingMember> members, boolean hasMore, boolean appendMode) {
        PelviriaUtils.logMessage("setResults");
        progressBar.setVisibility(View.GONE);
        this.hasMore=hasMore;

        this.members = members;
        if (!members.isEmpty()) {
            if (listView != null) {
                // A new adapter over the new list replaces the old one, so rows from an earlier
                // result are not kept.
                adapter = new EmployeeAdapter(context, this.members, selectionMode, this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }

            emptyText.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            // appendMode false gives the "No employees found" text; true gives the prompt to pick
            // a unit or search.
            if (!appendMode) {
                String text = PelviriaUtils.translateText(getActivity(), "No")+" "+PelviriaUtils.translateText(getActivity(), "employees")+" "+PelviriaUtils.translateText(getActivity(), "found");
                emptyText.setText(text);
            } else {
                String text = PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees");
                emptyText.setText(text);
            }
        }
    }

    /**
     * Redraws the rows every time the visibility hint is read, then returns the usual value; a
     * wrapped adapter fails the cast and the error is only logged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try{
            if(this.listView != null && listView.getAdapter() != null)
                ((EmployeeAdapter) listView.getAdapter()).notifyDataSetChanged();
        }catch (Exception e){
            PelviriaUtils.logException(e);
        }

        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // showHeader marks a list opened for one unit or job, which loads that unit's members;
        // otherwise the listener is only told that the plain list is ready.
        if (this.getArguments().getBoolean("showHeader")) {
            listener.loadUnitMembers(this, (TrainingUnit) this.getArguments().getSerializable("unit"), this.getArguments().getInt("type"));
        } else {
            listener.onPlainListReady(EmployeeListFragment.this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
        this.context = context;
        // After the system recreates the fragment, the listener from the factory is gone; taking
        // the parent fragment restores it when the parent implements the callbacks.
        if (this.getParentFragment() instanceof EmployeeListCallbacks) {
            this.listener = (EmployeeListCallbacks) this.getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");
        // Restores the selection written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.selectedMembers = (ArrayList) savedInstanceState.getSerializable("selected");
        }

        if (this.getArguments() != null) {
            this.getArguments().getInt("column-count");
            this.getArguments().getBoolean("singleSelection", false);
            // Falls back to the field value when the argument is missing.
            this.selectionMode = this.getArguments().getInt("selectionMode", this.selectionMode);
        }

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // fragment instance rather than just its view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter("update-member-status"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        View root = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);
        this.headerView = root.findViewById(ViewIds.header);
        // With a header, the title shows the unit's name; type 2 gets the job indicator and any
        // other type gets the unit indicator.
        if (this.getArguments().getBoolean("showHeader")) {
            this.headerView.setVisibility(View.VISIBLE);
            this.backButton = root.findViewById(ViewIds.back_button);
            this.titleView = root.findViewById(ViewIds.name);
            this.titleView.setTypeface(PelviriaUtils.typeface);
            this.titleView.setText(((TrainingUnit)this.getArguments().getSerializable("unit")).getName());
            this.decorImage = root.findViewById(ViewIds.decor);
            if (this.getArguments().getInt("type") == 2) {
                this.decorImage.setImageResource(R.drawable.job_indicator_phone);
            } else {
                this.decorImage.setImageResource(R.drawable.unit_indicator_phone);
            }
        } else {
            this.headerView.setVisibility(View.GONE);
        }

        this.progressBar = root.findViewById(ViewIds.loading_bar);
        this.emptyText = root.findViewById(ViewIds.no_members);
        this.emptyText.setTypeface(PelviriaUtils.typeface);
        this.emptyText.setVisibility(View.GONE);
        // Starts in the loading state, with the spinner shown and the list and empty message
        // hidden until setMembers, appendMembers or the preloaded members below change them.
        this.progressBar.setVisibility(View.VISIBLE);
        this.listView = root.findViewById(ViewIds.list);
        this.listView.setVisibility(View.GONE);
        this.listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts at the current list size, for example offset 40 after two
                // pages of 20, and type falls back to -1 when absent. Without more pages,
                // load-more is ended at once so the footer does not keep waiting.
                if (EmployeeListFragment.this.hasMore) {
                    EmployeeListFragment.this.listener.loadMembers(EmployeeListFragment.this, (TrainingUnit) EmployeeListFragment.this.getArguments().getSerializable("unit"),
                            EmployeeListFragment.this.getArguments().getInt("type", -1), EmployeeListFragment.this.members.size());
                } else {
                    EmployeeListFragment.this.listView.onLoadMoreComplete();
                }

            }
        });

        // Members given through newInstanceWithSelection are shown at once. An empty list shows
        // the not-found text, and null leaves the spinner up until the listener replies.
        if (this.members != null && this.members.size() > 0) {
            adapter=new EmployeeAdapter(context, members, selectionMode, this);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        } else if (this.members != null && this.members.size() == 0) {
            this.progressBar.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            String text = PelviriaUtils.translateText(getActivity(), "No")+" "+PelviriaUtils.translateText(getActivity(), "employees")+" "+PelviriaUtils.translateText(getActivity(), "found");
            this.emptyText.setText(text);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as Serializable so that onCreate can read the selection back after the fragment
        // is recreated.
        outState.putSerializable("selected", (Serializable)this.selectedMembers);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.headerView != null) {
            // Tapping the header and tapping the back button both ask the listener to close this
            // nested list, passing its type.
            this.headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    EmployeeListFragment.this.listener.handleChildBack(EmployeeListFragment.this, EmployeeListFragment.this.getArguments().getInt("type"));
                }
            });
        }

        if (this.backButton != null) {
            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    EmployeeListFragment.this.listener.handleChildBack(EmployeeListFragment.this, EmployeeListFragment.this.getArguments().getInt("type"));
                }
            });
        }

    }

    @Override
    public void onEmployeeClick(OnboardingMember member) {
        // Forwards the adapter's row click to the listener unchanged.
        listener.onEmployeeClick(member);
    }

    /**
     * Hooks on the owner's side: this fragment only reports lifecycle points, page requests and
     * clicks, and never loads data itself.
     */
    public interface EmployeeListCallbacks extends Serializable {

        void onPlainListReady(EmployeeListFragment fragment);

        /**
         * offset is the number of members already shown, used to fetch the next page.
         */
        void loadMembers(EmployeeListFragment fragment, TrainingUnit unit, int type, int offset);

        /**
         * Asks for the first page of one unit's or job's members.
         */
        void loadUnitMembers(EmployeeListFragment fragment, TrainingUnit unit, int type);

        void onEmployeeClick(OnboardingMember member);

        /**
         * Called from the header or the back button to close this nested list.
         */
        void handleChildBack(EmployeeListFragment employeeListFragment, int type);
    }
}
