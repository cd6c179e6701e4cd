/*
 * Shows a selectable, paged list of members, optionally under a header naming a training unit or
 * job, and edits a selection list shared by reference with whoever created it. The host activity
 * must implement MemberActionListener, and onActivityCreated asks it to load either the unit's
 * members or all members. setMembers installs the first page, addMembers appends later ones, and
 * showLoading switches to the spinner in between. Scrolling to the end requests the next page at
 * an offset equal to the rows already held. Selection changes coming from EmployeeSelectAdapter
 * update selectedMembers and report the new count.
 */
package core.pelviria.content_library;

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

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.LoadMoreListView;

import java.util.ArrayList;

public class ShareMembersFragment extends Fragment implements EmployeeSelectAdapter.EmployeeSelectionListener {
    private MemberActionListener listener;
    private RelativeLayout headerLayout;
    private ImageView decorImage;
    private TextView nameText;
    private ImageButton backButton;
    private LoadMoreListView membersList;
    private ArrayList<TrainingRecord> members;
    private EmployeeSelectAdapter adapter;
    private boolean hasMoreMembers;
    private boolean singleSelection;
    private ProgressBar loadingBar;
    private Button noMembersButton;
    private ArrayList<TrainingRecord> selectedMembers;

    /**
     * The selection list is stored by reference rather than in the arguments, so additions and
     * removals here show up in the caller's list. Type 2 gives a job header and any other value a
     * unit header.
     */
    public static ShareMembersFragment newInstance(int columnCount, boolean showHeader, TrainingUnit unit, int type, ArrayList<TrainingRecord> selectedMembers,
                                                   boolean singleSelection) {
        ShareMembersFragment fragment = new ShareMembersFragment();
        fragment.selectedMembers = selectedMembers;
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    public ArrayList<TrainingRecord> getSelectedMembers() {
        return selectedMembers;
    }

    /**
     * Appends to the same list object the adapter was built with, so notifying the adapter is
     * enough to show the new rows. hasMoreMembers decides whether the next scroll to the end
     * fetches again.
     */
    public void addMembers(ArrayList<TrainingRecord> m, boolean hasMoreMembers) {
        membersList.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        this.hasMoreMembers = hasMoreMembers;
        members.addAll(m);
        if (membersList != null) {
            membersList.onLoadMoreComplete();
        }
        // The list may return a HeaderViewListAdapter wrapping the real adapter, so when the
        // direct cast fails the wrapped adapter is notified instead.
        try {
            ((EmployeeSelectAdapter) membersList.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            ((EmployeeSelectAdapter) ((HeaderViewListAdapter) membersList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * A page with rows replaces the list and gets a fresh adapter. An empty page keeps the
     * previous members and shows the notice button. Its text is a prompt to pick a unit or search
     * when selected is true, and a plain no-result message otherwise.
     */
    public void setMembers(ArrayList<TrainingRecord> m, boolean hasMoreMembers, boolean selected) {
        loadingBar.setVisibility(View.GONE);
        this.hasMoreMembers = hasMoreMembers;
        if (m.size() > 0) {
            members = m;
            if (membersList != null) {
                adapter = new EmployeeSelectAdapter(getContext(), members, selectedMembers, this, singleSelection);
                membersList.setAdapter(adapter);
                membersList.setVisibility(View.VISIBLE);
            }

            noMembersButton.setVisibility(View.GONE);
        } else {
            membersList.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            if (!selected) {
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "No members found"));
            } else {
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            }
        }
    }

    /**
     * Only the progress bar stays visible until the next setMembers or addMembers call.
     */
    public void showLoading() {
        membersList.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * The add path. Records flagged isAlready are not appended
     * again, but the listener is still told, so its count matches the list.
     */
    @Override
    public void onEmployeeSelected(TrainingRecord employee) {
        if (!employee.isAlready()) {
            selectedMembers.add(employee);
        }
        listener.onSelectedCountChanged(selectedMembers.size());
        listener.onMemberAdded(employee);
    }

    /**
     * Removes only the first selected record with the same id, comparing ids rather than object
     * identity, and reports the new count. An employee not in the list changes nothing and
     * triggers no callback. Unlike selection, no per-member callback follows.
     */
    @Override
    public void onEmployeeDeselected(TrainingRecord employee) {
        for (int i = 0; i < selectedMembers.size(); i++) {
            if (selectedMembers.get(i).getId() == employee.getId()) {
                selectedMembers.remove(i);
                listener.onSelectedCountChanged(selectedMembers.size());
                break;
            }
        }
    }

    /**
     * Refreshes the adapter each time the visibility hint is read, so rows are redrawn from the
     * shared selection list. Failures are logged rather than thrown.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (membersList != null && membersList.getAdapter() != null) {
                ((EmployeeSelectAdapter) membersList.getAdapter()).notifyDataSetChanged();
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }

    /**
     * showHeader chooses the load request: a unit-scoped load using the unit and type from the
     * arguments, or the general member load.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (getArguments().getBoolean("showHeader")) {
            listener.loadUnitMembers(ShareMembersFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
        } else {
            listener.loadMembers(ShareMembersFragment.this);

        }
    }

    /**
     * The host activity itself must implement MemberActionListener; any other context fails at
     * once with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MemberActionListener) {
            listener = (MemberActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored selection replaces the newInstance reference, which does not exist on an
        // instance the framework recreates.
        if (savedInstanceState != null) {
            selectedMembers = (ArrayList<TrainingRecord>) savedInstanceState.getSerializable("selected");
        }


        if (getArguments() != null) {
            getArguments().getInt("column-count");
            singleSelection = getArguments().getBoolean("singleSelection", false);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_with_header, container, false);

        headerLayout = view.findViewById(ViewIds.header);
        if (getArguments().getBoolean("showHeader")) {
            headerLayout.setVisibility(View.VISIBLE);
            backButton = view.findViewById(ViewIds.back_button);
            nameText = view.findViewById(ViewIds.name);
            nameText.setTypeface(PelviriaUtils.typeface);
            nameText.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            decorImage = view.findViewById(ViewIds.decor);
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
        // The view starts in the loading state, with the list and notice hidden until members
        // arrive.
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        membersList = view.findViewById(ViewIds.list);
        membersList.setVisibility(View.GONE);
        membersList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is members.size(), so after two pages of 20 rows the next request
                // starts at 40. With no more members, the load-more state is completed at once.
                if (hasMoreMembers)
                    listener.onLoadMoreMembers(ShareMembersFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), members.size());
                else
                    membersList.onLoadMoreComplete();
            }
        });

        ViewCompat.setNestedScrollingEnabled(membersList, true);
        // When the view is recreated after members were set, the existing list and selection are
        // rebound without a new load. An empty list goes straight to the notice, and a null list
        // leaves the spinner showing.
        if (members != null && members.size() > 0) {
            adapter = new EmployeeSelectAdapter(getContext(), members, selectedMembers, ShareMembersFragment.this, singleSelection);
            membersList.setAdapter(adapter);
            membersList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.GONE);
        } else {
            if (members != null && members.size() == 0) {
                loadingBar.setVisibility(View.GONE);
                noMembersButton.setVisibility(View.VISIBLE);
                membersList.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selection for onCreate to restore, so each record must be Serializable.
        outState.putSerializable("selected", selectedMembers);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps on the header row and on the back button both send the same onHeaderClicked request
        // with the type argument.
        if (headerLayout != null) {

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");

                    listener.onHeaderClicked(ShareMembersFragment.this, getArguments().getInt("type"));
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");

                    listener.onHeaderClicked(ShareMembersFragment.this, getArguments().getInt("type"));

                }
            });
        }
    }


    /**
     * Callbacks the host activity supplies; each request passes this fragment as the target. In
     * onLoadMoreMembers, offset is the number of rows already loaded.
     */
    public interface MemberActionListener {

        public void loadMembers(ShareMembersFragment fragment);

        public void onHeaderClicked(ShareMembersFragment fragment, int type);

        void loadUnitMembers(ShareMembersFragment shareMembersFragment, TrainingUnit trainingUnit, int type);

        void onLoadMoreMembers(ShareMembersFragment shareMembersFragment, TrainingUnit trainingUnit, int type, int offset);

        void onSelectedCountChanged(int size);

        void onMemberAdded(TrainingRecord employee);
    }

    /**
     * Uses the same wrapped-adapter fallback as addMembers, and is skipped while the view or its
     * adapter does not exist.
     */
    public void refreshList() {
        if (membersList != null && membersList.getAdapter() != null) {
            try {
                ((EmployeeSelectAdapter) membersList.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                ((EmployeeSelectAdapter) ((HeaderViewListAdapter) membersList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes itself through its own fragment manager. Any failure, such as committing after state
     * was saved or having no manager, is logged instead of thrown.
     */
    public void closeFragment() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

}
