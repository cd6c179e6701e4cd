/*
 * Shows a paged list of the members enrolled in one curriculum, with an optional header naming a
 * training unit. The fragment never fetches data itself: it asks a CurriculumMembersCallbacks
 * listener to load members, and the listener pushes results back through showLoading, setResults
 * and appendMembers. setResults installs a fresh list and adapter, and appendMembers adds pages to
 * that same list as the LoadMoreListView scrolls. Tapping a member opens the curriculum steps
 * screen. Tapping tools opens an edit screen, and a result code of 200 from it triggers a reload.
 * The view shows either the loading bar, the list or the empty button.
 */
package core.pelviria.dashboard.employees.curricula;

import android.content.Context;
import android.content.Intent;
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.dashboard.employees.Activity_DashboardCurriculumTools;
import core.pelviria.dashboard.employees.course.CourseMember;
import core.pelviria.dashboard.employees.curricula_steps.Activity_CurriculaSteps;
import core.pelviria.dashboard.employees.member.curriculum.CurriculumDetailViewModel;
import core.pelviria.dashboard.employees.member.curriculum.Curriculum;
import core.pelviria.dashboard.employees.member.curriculum.CurriculumResponse;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's action listener, so row taps and tool taps from MembersAdapter
 * arrive at onMemberClicked and onToolsClicked.
 */
public class CurriculumMembersFragment extends Fragment implements MembersAdapter.MemberActionListener {

    private int curriculumId;
    private String curriculumName;
    private CurriculumDetailViewModel viewModel;
    private RelativeLayout header;
    private TextView unitNameView;
    private ImageView decorImage;
    private ImageButton backButton;
    private LoadMoreListView memberList;
    private MembersAdapter adapter;
    private ProgressBar loadingBar;
    private Context context;
    private Button emptyView;
    /**
     * Holds the hasMore flag from the latest setResults or appendMembers call, and decides whether
     * a scroll to the bottom requests another page.
     */
    private boolean hasMoreMembers;
    /**
     * Stays null until the first setResults, and is then the same list instance the adapter reads.
     * Its size serves as the offset for the next page.
     */
    private List<CourseMember> members;
    /**
     * Handed in by newInstance and carried across recreation under the "selected" key in
     * onSaveInstanceState and onCreate.
     */
    private List<CourseMember> selectedMembers;

    /**
     * Set either by newInstance or from a parent fragment in onAttach, and cleared in onDetach.
     * Every load request goes through it.
     */
    private CurriculumMembersCallbacks listener;

    /**
     * In header mode it loads members for the unit and type stored in the arguments. Otherwise it
     * asks the listener to reload whatever member set it already manages.
     */
    private void loadInitialMembers() {
        if (getArguments().getBoolean("showHeader")) {
            listener.loadMembersForUnit(CurriculumMembersFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
        } else {
            listener.reloadMembers(this);
        }
    }

    public CurriculumMembersFragment() {
    }

    /**
     * The selection list and the listener are assigned as plain fields rather than bundled, so a
     * framework recreation through the empty constructor loses them. The listener is then
     * recovered from the parent fragment in onAttach, and the selection from saved state.
     * Everything else travels in the arguments bundle.
     */
    public static CurriculumMembersFragment newInstance(int columnCount, boolean showHeader, TrainingUnit unit, int type, List<CourseMember> selectedContent, boolean singleSelection, CurriculumMembersCallbacks listener, int curriculumId, String curriculumName, boolean tabletMode, int acadId) {
        CurriculumMembersFragment fragment = new CurriculumMembersFragment();
        fragment.selectedMembers = selectedContent;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        args.putInt("curriculumId", curriculumId);
        args.putString("curriculumName", curriculumName);
        args.putBoolean("tabletMode", tabletMode);
        args.putInt("acadId", acadId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A failed direct cast is caught and retried by unwrapping the HeaderViewListAdapter. The null
     * checks make the call do nothing before onCreateView or before any adapter has been set.
     */
    public void refreshAdapter() {
        if (memberList != null && memberList.getAdapter() != null) {
            // The adapter may be wrapped when the list has header or footer views
            try {
                MembersAdapter membersAdapter = (MembersAdapter) memberList.getAdapter();
                membersAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                MembersAdapter membersAdapter = (MembersAdapter) ((HeaderViewListAdapter) memberList.getAdapter()).getWrappedAdapter();
                membersAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes this fragment through its fragment manager. Any exception, such as a commit after
     * state has been saved or a missing manager, is logged rather than rethrown.
     */
    public void dismissFragment() {
        try {
            androidx.fragment.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Shows the list and hides the loading bar and the empty view before adding the page. For
     * example, with 20 members held and 20 appended, the list has 40 rows and the next load-more
     * passes an offset of 40.
     */
    public void appendMembers(List<CourseMember> members, boolean hasMore) {
        memberList.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        this.hasMoreMembers = hasMore;
        // members stays null until setResults supplies a list, so appending before that first
        // result throws here.
        this.members.addAll(members);
        if (memberList != null) {
            // Tells the list that the pending load has finished so it can trigger the next page on
            // a later scroll.
            memberList.onLoadMoreComplete();
        }

        // Uses the same fallback as refreshAdapter: a direct cast first, then unwrapping the
        // header adapter if that cast fails.
        try {
            MembersAdapter adapter = (MembersAdapter) memberList.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            MembersAdapter adapter = (MembersAdapter) ((HeaderViewListAdapter) memberList.getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    public void setResults(List<CourseMember> members, boolean hasMore, boolean showSelectHint) {
        PelviriaUtils.logMessage("setResults");
        loadingBar.setVisibility(View.GONE);
        hasMoreMembers = hasMore;
        // An empty result leaves the previous adapter in place and only hides the list.
        // The caller's list is kept by reference and shared with the new adapter, so later
        // appendMembers calls add to the same list the adapter reads.
        this.members = members;
        // A non-empty result builds a new adapter over the shared list each time, and does so only
        // when the list view exists.
        if (!members.isEmpty()) {
            if (memberList != null) {
                adapter = new MembersAdapter(context, this.members, this);
                adapter.notifyDataSetChanged();
                memberList.setAdapter(adapter);
                memberList.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            memberList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The flag picks the empty message. When it is true the message prompts the user to
            // pick a unit or search. When it is false, three separately translated words are
            // joined with spaces into a not-found message.
            if (!showSelectHint)
                emptyView.setText(PelviriaUtils.translateText(getActivity(), "No") + " " + PelviriaUtils.translateText(getActivity(), "employees") + " " + PelviriaUtils.translateText(getActivity(), "found"));
            else
                emptyView.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));
        }
    }

    /**
     * Called by the listener before a fetch, and needs onCreateView to have run because it touches
     * views without null checks.
     */
    public void showLoading() {
        memberList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a Curriculum from this fragment's curriculum id and name plus the member's
     * per-curriculum progress. A completion date of "N/A" (in any case) and a due date that is the
     * text "null" both become empty strings. Request code 100 is matched in onActivityResult.
     */
    @Override
    public void onToolsClicked(final CourseMember item, int position) {
        Curriculum selectedItem = new Curriculum();
        selectedItem.setId(String.valueOf(curriculumId));
        selectedItem.setName(curriculumName);
        selectedItem.setProgress(item.getProgress());
        selectedItem.setDateCompleted(item.getDateCompleted().equalsIgnoreCase("N/A") ? "" : item.getDateCompleted());
        selectedItem.setCompleteByAdmin(item.isCompleteByAdmin());
        selectedItem.setDateEnrollment(item.getEnrolmentDate());
        selectedItem.setDateDue(!item.getDueDate().equalsIgnoreCase("null") ? item.getDueDate() : "");
        selectedItem.setTimeProgress(item.getTime());
        selectedItem.setExpirationDate(item.getExpirationDate());
        selectedItem.setCompletionsCount(item.getCompletionsCount());
        Intent openEditOptions = new Intent(getActivity(), Activity_DashboardCurriculumTools.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("curriculum", selectedItem);
        // Long.parseLong throws NumberFormatException if the member id is not a plain number.
        bundle.putLong("memberId", Long.parseLong(item.getId()));
        bundle.putString("memberName", item.getName());
        bundle.putString("memberSurname", item.getSurname());
        openEditOptions.putExtras(bundle);
        startActivityForResult(openEditOptions, 100);
    }

    /**
     * Refreshes the adapter as a side effect each time the hint is read, logs any failure, and
     * returns the superclass value unchanged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (memberList != null && memberList.getAdapter() != null) {
                MembersAdapter adapter = (MembersAdapter) memberList.getAdapter();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }

    /**
     * Opens the steps screen for this member within the current curriculum. The past, fromMember,
     * memberType and onlyUserRegisteredEvents extras are fixed values regardless of the member.
     */
    @Override
    public void onMemberClicked(CourseMember item, int position) {
        PelviriaUtils.logMessage("onEmployeeSelected");
        Intent in = new Intent(getActivity(), Activity_CurriculaSteps.class);
        Bundle extras = new Bundle();
        extras.putLong("memberId", Long.parseLong(item.getId()));
        extras.putString("memberName", item.getName());
        extras.putString("memberLastName", item.getSurname());
        extras.putString("memberPhoto", item.getPhoto());
        extras.putBoolean("past", false);
        extras.putBoolean("fromMember", false);
        extras.putInt("memberType", 3);
        extras.putInt("onlyUserRegisteredEvents", 2);
        extras.putInt("curriculumId", curriculumId);
        extras.putString("curriculumTitle", curriculumName);
        in.putExtras(extras);
        startActivity(in);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads on a fresh start, or after a restore when no members are held.
        if (savedInstanceState == null || (members == null && listener != null)) {
            loadInitialMembers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tools screen's request code 100, together with result code 200, causes a
        // reload. Every other result is ignored.
        if (requestCode == 100 && resultCode == 200) {
            listener.reloadMembers(this);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
        // The stored context is what the adapters are later built with.
        this.context = context;
        // A parent fragment implementing the callbacks replaces any listener passed to
        // newInstance. This is how the listener comes back after recreation.
        if (getParentFragment() instanceof CurriculumMembersFragment.CurriculumMembersCallbacks)
            this.listener = (CurriculumMembersFragment.CurriculumMembersCallbacks) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");
        if (savedInstanceState != null)
            this.selectedMembers = (ArrayList<CourseMember>) savedInstanceState.getSerializable("selected");
        if (getArguments() != null) {
            int mColumnCount = getArguments().getInt("column-count");
            // Missing arguments default to an id of 0 and an empty name. These are the values
            // onToolsClicked and onMemberClicked forward.
            curriculumId = getArguments().getInt("curriculumId", 0);
            curriculumName = getArguments().getString("curriculumName", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        View view = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);
        // The ViewModel is scoped to this fragment, so the observers below only see statuses
        // posted for it.
        viewModel = ViewModelProviders.of(this).get(CurriculumDetailViewModel.class);
        header = (RelativeLayout) view.findViewById(R.id.header);
        // The back button, name and decor are bound only in header mode, which is why onStart
        // null-checks backButton. A type of 2 selects the job indicator; any other type selects
        // the unit indicator.
        if (getArguments().getBoolean("showHeader")) {
            header.setVisibility(View.VISIBLE);
            backButton = (ImageButton) view.findViewById(R.id.back_button);
            unitNameView = (TextView) view.findViewById(R.id.name);
            unitNameView.setTypeface(PelviriaUtils.typeface);
            unitNameView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            decorImage = (ImageView) view.findViewById(R.id.decor);
            if (getArguments().getInt("type") == 2)
                decorImage.setImageResource(R.drawable.job_indicator_phone);
            else
                decorImage.setImageResource(R.drawable.unit_indicator_phone);
        } else {
            header.setVisibility(View.GONE);
        }

        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        emptyView = (Button) view.findViewById(R.id.no_members);
        emptyView.setTypeface(PelviriaUtils.typeface);
        emptyView.setVisibility(View.GONE);
        // The view starts in the loading state until the listener delivers results.
        loadingBar.setVisibility(View.VISIBLE);
        memberList = (LoadMoreListView) view.findViewById(R.id.list);
        memberList.setVisibility(View.GONE);
        // When no more pages exist, it completes the load-more right away so the list clears its
        // loading footer without a request.
        memberList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMoreMembers) {
                    // The offset is the number of members already held, so each page continues
                    // where the last one ended.
                    listener.loadMoreMembers(CurriculumMembersFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), CurriculumMembersFragment.this.members.size());
                } else
                    memberList.onLoadMoreComplete();
            }
        });
        // If this instance still holds members when its view is recreated, the list is rebuilt
        // from them without a new load. A null list leaves the loading state in place.
        if (members != null && !members.isEmpty()) {
            adapter = new MembersAdapter(context, members, this);
            memberList.setAdapter(adapter);
            memberList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else if (members != null && members.isEmpty()) {
            loadingBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            memberList.setVisibility(View.GONE);
        }

        // Any value posted to resultCode shows the network error; the integer itself is not
        // inspected.
        viewModel.resultCode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });
        viewModel.status.observe(this, new Observer<CurriculumResponse>() {
            @Override
            public void onChanged(CurriculumResponse curriculumResponse) {
                // A reload happens only when an adapter exists and the status is 0 or 1. Any other
                // status, or a status that arrives before the first non-empty result, shows the
                // network error.
                if (adapter != null && (curriculumResponse.getStatus() == 0 || curriculumResponse.getStatus() == 1))
                    loadInitialMembers();
                else
                    PelviriaUtils.showNetworkError(getActivity());
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the options bottom sheet, looked up by tag in the activity's fragment manager,
        // so it does not stay open after this fragment pauses.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardCurriculumOptions") != null) {
            BottomSheetDialogFragment dialog = (BottomSheetDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardCurriculumOptions");
            dialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection is cast to Serializable so the list can be stored in the bundle.
        outState.putSerializable("selected", (Serializable) selectedMembers);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header and the back button both report onUnitClicked with the argument type. The
        // click listeners are reassigned on every start.
        if (header != null)
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onUnitClicked(CurriculumMembersFragment.this, getArguments().getInt("type"));
                }
            });
        if (backButton != null)
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onUnitClicked(CurriculumMembersFragment.this, getArguments().getInt("type"));
                }
            });
    }


    /**
     * Extends Serializable so an implementation can be passed around with the fragment. Each
     * method receives the fragment so results can be pushed back to it.
     */
    public interface CurriculumMembersCallbacks extends Serializable {
        void reloadMembers(CurriculumMembersFragment fragment);

        void onUnitClicked(CurriculumMembersFragment fragment, int type);

        /**
         * The offset is the current size of the member list held by the fragment.
         */
        void loadMoreMembers(CurriculumMembersFragment fragment, TrainingUnit unit, int type, int offset);

        void loadMembersForUnit(CurriculumMembersFragment fragment, TrainingUnit unit, int type);
    }

}
