/*
 * Shows a paged list of members for a host activity that implements MemberSelectListener. Each
 * time its activity is created, the fragment asks the host either to show a unit header or to load
 * members. The host then drives the screen through showLoading, showMembers and appendMembers.
 * When the user scrolls to the end and hasMore is set, the fragment requests the next page, using
 * the number of members already held as the offset. Clicking a member adds it to selectedMembers,
 * which comes from newInstance and is saved in the instance state, and then reports the new count
 * and the member to the host.
 */
package core.pelviria.skillsUserPerformance.selectMember;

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
import core.pelviria.RatingType;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link MemberSelectListener} interface.
 */
public class MemberSelectFragment extends Fragment implements MemberListAdapter.OnMemberClickListener {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private MemberSelectListener listener;
    /**
     * Set directly by newInstance rather than through the arguments Bundle. After recreation only
     * the value restored in onCreate from the saved state is present.
     */
    private ArrayList<TrainingRecord> selectedMembers;
    /**
     * This is the same list object the adapter displays, so appendMembers can grow it in place.
     */
    private ArrayList<TrainingRecord> members;
    private LoadMoreListView listView;
    private MemberListAdapter adapter;
    private ProgressBar loadingBar;
    private Button noMembersButton;
    private RelativeLayout headerLayout;
    /**
     * Set by showMembers and appendMembers. It decides whether reaching the end of the list asks
     * the host for another page.
     */
    private boolean hasMore;

    private RatingType displayMode;
    private ImageView decorImage;
    private TextView titleText;
    private ImageButton backButton;

    public MemberSelectFragment() {
    }

    /**
     * Besides the column count, the arguments carry the keys "type", "showHeader", "unit" and
     * "singleSelection", which the rest of the fragment reads back.
     */
    public static MemberSelectFragment newInstance(int i, boolean showHeader, TrainingUnit trainingUnit, int type, ArrayList<TrainingRecord> selectedMembers, boolean singleSelection) {

        MemberSelectFragment fragment = new MemberSelectFragment();

        fragment.selectedMembers = selectedMembers;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, i);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", trainingUnit);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The mode is handed to an adapter only when that adapter is built. It must be set before
     * showMembers, or before the view is created, to take effect.
     */
    public void setDisplayMode(RatingType displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Requires the view to exist and members to be non-null, since the new records are added to
     * the existing list in place.
     */
    public void appendMembers(ArrayList<TrainingRecord> members, boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);

        this.hasMore = hasMore;
        this.members.addAll(members);

        // Signals the list view that the requested page has arrived.
        if (listView != null)
            listView.onLoadMoreComplete();

        // the list view may wrap the adapter when it shows a header or footer
        try {
            MemberListAdapter adapter = ((MemberListAdapter) listView.getAdapter());
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // A direct cast of a wrapped adapter throws, and the catch unwraps it before
            // notifying.
            MemberListAdapter adapter = ((MemberListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-empty result replaces the list and builds a new adapter. An empty result shows the
     * button instead, with text that depends on isSearching.
     */
    public void showMembers(ArrayList<TrainingRecord> members, boolean hasMore, boolean isSearching) {

        loadingBar.setVisibility(View.GONE);

        this.hasMore = hasMore;

        // An empty result leaves this.members as it was, so the next load-more offset still counts
        // the old records.
        if (members.size() > 0) {
            this.members = members;

            if (listView != null) {
                adapter = new MemberListAdapter(getContext(), this.members, this, displayMode);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
            noMembersButton.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            if (!isSearching)
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "No members found"));
            else
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        }

    }


    public void showLoading() {

        listView.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }


    /**
     * There is no duplicate check. Clicking the same member twice adds it twice and the count
     * rises by two.
     */
    @Override
    public void onMemberClick(TrainingRecord member) {
        selectedMembers.add(member);
        listener.onMemberCountChanged(selectedMembers.size());
        listener.onMemberSelected(member);
    }

    /**
     * Refreshes the list each time the hint is queried. Failures are logged, including the cast
     * failing on a wrapped adapter.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (listView != null && listView.getAdapter() != null)
                ((MemberListAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener was set in onAttach, so it is available here.
        if (getArguments().getBoolean("showHeader")) {
            listener.onUnitHeaderRequested(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
        } else {
            listener.onLoadMembers(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to any context that does not implement the listener throws, so the host must
        // implement MemberSelectListener.
        if (context instanceof MemberSelectListener) {
            listener = (MemberSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    public interface MemberSelectListener {
        void onLoadMembers(MemberSelectFragment fragment);

        void onMemberSelected(TrainingRecord member);

        void onMemberCountChanged(int list);

        void onTypeClicked(MemberSelectFragment memberSelectFragment, int type);

        void onUnitHeaderRequested(MemberSelectFragment memberSelectFragment, TrainingUnit trainingUnit, int type);

        /**
         * The offset is the number of members already held. For example, 20 shown rows request
         * offset 20.
         */
        void onLoadMore(MemberSelectFragment memberSelectFragment, TrainingUnit trainingUnit, int type, int offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This restores the selection saved in onSaveInstanceState, which replaces any list
            // given to newInstance.
            selectedMembers = (ArrayList<TrainingRecord>) savedInstanceState.getSerializable("selected");
        }
        if (getArguments() != null) {
            int mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_performance_with_header, container, false);

        headerLayout = (RelativeLayout) view.findViewById(ViewIds.header);

        if (getArguments().getBoolean("showHeader")) {
            headerLayout.setVisibility(View.VISIBLE);

            backButton = (ImageButton) view.findViewById(ViewIds.back_button);
            titleText = (TextView) view.findViewById(ViewIds.name);

            titleText.setTypeface(PelviriaUtils.typeface);
            titleText.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());

            decorImage = (ImageView) view.findViewById(ViewIds.decor);

            // Type 2 shows the job indicator, and every other type shows the unit indicator.
            if (getArguments().getInt("type") == 2)
                decorImage.setImageResource(R.drawable.job_indicator_phone);
            else
                decorImage.setImageResource(R.drawable.unit_indicator_phone);

        } else {
            headerLayout.setVisibility(View.GONE);
        }

        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        noMembersButton = (Button) view.findViewById(ViewIds.no_members);
        noMembersButton.setTypeface(PelviriaUtils.typeface);
        noMembersButton.setVisibility(View.GONE);
        // The view starts in the loading state until the host delivers members.
        loadingBar.setVisibility(View.VISIBLE);
        listView = view.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // request the next page, offset by the members already shown
                if (hasMore) {
                    // If the "type" argument is absent, -1 is sent.
                    listener.onLoadMore(MemberSelectFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), members.size());
                } else
                    listView.onLoadMoreComplete();
            }
        });

        // This rebinds data that arrived before the view was created. A null list keeps the
        // loading bar, and an empty list shows the button.
        if (members == null || members.size() > 0) {

            if (members != null) {
                adapter = new MemberListAdapter(getContext(), this.members, this, displayMode);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                noMembersButton.setVisibility(View.GONE);
            }

        } else if (members.size() == 0) {
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener drops the reference to the activity after detach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected", selectedMembers);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The header and the back button both report onTypeClicked with the same type. The back
        // button exists only when the header was shown.
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onTypeClicked(MemberSelectFragment.this, getArguments().getInt("type"));
                }
            });
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onTypeClicked(MemberSelectFragment.this, getArguments().getInt("type"));
                }
            });
        }
    }

    /**
     * Uses the same unwrapping as appendMembers for a list view that wraps its adapter.
     */
    public void refreshAdapter() {
        if (listView != null && listView.getAdapter() != null) {
            try {
                ((MemberListAdapter) listView.getAdapter()).notifyDataSetChanged();
            } catch (Exception ex) {
                ((MemberListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }


    /**
     * Any exception, such as when no fragment manager is available, is logged instead of thrown.
     */
    public void removeFragment() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
    }
}
