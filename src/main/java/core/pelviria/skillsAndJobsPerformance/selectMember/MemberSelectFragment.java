/*
 * Shows a pageable list of members to pick from and reports each pick to the host activity through
 * MemberSelectListener. In onActivityCreated the fragment asks the activity for data: for one unit
 * or job when the header is shown, otherwise for all members. The activity answers with
 * showMembers, then with appendMembers for each further page. Picks go into a list handed in by
 * newInstance and shared with the caller, which is also saved across recreation. showLoading,
 * showMembers and appendMembers switch between the progress bar, the list and the empty-state
 * button.
 */
package core.pelviria.skillsAndJobsPerformance.selectMember;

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

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.RatingType;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;

import java.util.ArrayList;

public class MemberSelectFragment extends LibraryBaseFragment implements MemberPerformanceAdapter.MemberClickListener {
    private static final String ARG_COLUMN_COUNT = "column-count";
    private MemberSelectListener listener;
    private ArrayList<Member> members;
    private LoadMoreListView list;
    private MemberPerformanceAdapter adapter;
    private ProgressBar loadingBar;
    private Button noMembersButton;
    private RelativeLayout header;
    private ImageButton backButton;
    private TextView nameView;
    private ImageView decorView;
    private boolean hasMore;
    /**
     * This is the same list object passed to newInstance, so adds and clears made here are seen by
     * the caller. It is kept in saved state, not in the arguments.
     */
    private ArrayList<Member> selectedMembers;
    private RatingType filter;


    public MemberSelectFragment() {

    }


    /**
     * addBack is stored as "showHeader". That flag both shows the unit header and makes
     * onActivityCreated request that unit's members. Type 2 picks the job icon over the unit icon.
     */
    public static MemberSelectFragment newInstance(int columnCount, boolean addBack, TrainingUnit u, int type, ArrayList<Member> selectedList, boolean singleSelection) {
        MemberSelectFragment fragment = new MemberSelectFragment();
        fragment.selectedMembers = selectedList;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", addBack);
        args.putSerializable("unit", u);
        args.putBoolean("singleSelection",singleSelection);
        fragment.setArguments(args);
        return fragment;
    }


    public void refreshList() {
        if (list != null && list.getAdapter() != null) {
            // The list may wrap the adapter in a HeaderViewListAdapter, so a failed direct cast
            // falls back to unwrapping it.
            try {
                ((MemberPerformanceAdapter) list.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                ((MemberPerformanceAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }
        }
    }


    /**
     * Only this fragment is removed. Any exception from the manager or the transaction is logged,
     * not thrown.
     */
    public void close() {
        try {
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.remove(this);
            t.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }


    /**
     * The filter is only passed to adapters built afterwards, so it must be set before showMembers
     * or onCreateView to take effect.
     */
    public void setFilter(RatingType filter) {
        this.filter = filter;
    }


    /**
     * Adds a further page to the same list the current adapter holds, so members must first be set
     * by showMembers. hasMore decides whether the next load-more event calls listener.onLoadMore
     * or just completes.
     */
    public void appendMembers(ArrayList<Member> m, boolean more) {
        list.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        hasMore = more;

        members.addAll(m);

        if (list != null) {
            list.onLoadMoreComplete();
        }

        try {
            ((MemberPerformanceAdapter) list.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            ((MemberPerformanceAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }


    /**
     * A non-empty result replaces the list object and builds a new adapter. An empty one keeps the
     * old members and shows the button: the search hint when viewOnHint is true, "No members
     * found" otherwise.
     */
    public void showMembers(ArrayList<Member> m, boolean more, boolean viewOnHint) {
        loadingBar.setVisibility(View.GONE);
        hasMore = more;

        if (m.size() > 0) {
            members = m;
            if (list != null) {
                adapter = new MemberPerformanceAdapter(this.getContext(), members, this, filter);
                list.setAdapter(adapter);
                list.setVisibility(View.VISIBLE);
            }
            noMembersButton.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);

            if (!viewOnHint) {
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "No members found"));
            } else {
                noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
            }
        }
    }


    @Override
    public void onMemberClick(Member item) {
        // Outside single selection, nothing here stops the same member being added twice.
        if (getArguments() != null && getArguments().getBoolean("singleSelection")) {
            // In single selection the previous pick is dropped first, so the list then holds
            // exactly one member.
            selectedMembers.clear();
        }
        selectedMembers.add(item);
        listener.onSelectedCountChanged(selectedMembers.size());
        listener.onMemberAdded(item);
    }


    public void showLoading() {
        list.setVisibility(View.GONE);
        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }


    /**
     * Reading the hint also refreshes the list. If the adapter is header-wrapped the cast fails
     * and the exception is only logged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (list != null && list.getAdapter() != null) {
                ((MemberPerformanceAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the arguments set by newInstance and on the listener bound in onAttach, which
        // runs earlier.
        if (getArguments().getBoolean("showHeader"))
            listener.onUnitMembersRequested(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
        else {
            listener.onMembersRequested(this);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MemberSelectListener, otherwise attaching throws at
        // once.
        if (context instanceof MemberSelectListener) {
            listener = (MemberSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated fragment gets its selection back from saved state, because the field set in
        // newInstance is not part of the arguments.
        if (savedInstanceState != null) {
            selectedMembers = (ArrayList<Member>) savedInstanceState.getSerializable("selected");
        }

        if (getArguments() != null) {
            getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_performance_with_header, container, false);

        header = (RelativeLayout) view.findViewById(ViewIds.header);

        if (getArguments().getBoolean("showHeader")) {
            header.setVisibility(View.VISIBLE);
            backButton = (ImageButton) view.findViewById(ViewIds.back_button);
            nameView = (TextView) view.findViewById(ViewIds.name);
            nameView.setTypeface(PelviriaUtils.typeface);

            nameView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());

            decorView = (ImageView) view.findViewById(ViewIds.decor);
            if (getArguments().getInt("type") == 2) {
                decorView.setImageResource(R.drawable.job_indicator_phone);
            } else {
                decorView.setImageResource(R.drawable.unit_indicator_phone);
            }
        } else {
            header.setVisibility(View.GONE);
        }

        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        noMembersButton = (Button) view.findViewById(ViewIds.no_members);
        noMembersButton.setTypeface(PelviriaUtils.typeface);

        noMembersButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        list = (LoadMoreListView) view.findViewById(ViewIds.list);
        list.setVisibility(View.GONE);

        list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The paging offset is the number of members already loaded: with 40 loaded, 40 is
                // passed. Type defaults to -1 when absent.
                if (hasMore) {
                    listener.onLoadMore(MemberSelectFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), members.size());
                } else {
                    list.onLoadMoreComplete();
                }
            }
        });

        // The view starts in the loading state. If members were already set, for example when the
        // view is rebuilt after showMembers, the list or the empty button is shown at once
        // instead.
        if (members != null && members.size() > 0) {
            adapter = new MemberPerformanceAdapter(this.getContext(), members, this, filter);
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.GONE);
        } else if (members != null && members.size() == 0) {
            loadingBar.setVisibility(View.GONE);
            noMembersButton.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the old activity after detach.
        listener = null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared selection so that onCreate can restore it.
        outState.putSerializable("selected", selectedMembers);
    }


    @Override
    public void onStart() {
        super.onStart();

        // The header and the back button both report back with this fragment's type. backButton is
        // only looked up when the header is shown, so it may be null here.
        if (header != null)
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBackPressed(MemberSelectFragment.this, getArguments().getInt("type"));
                }
            });

        if (backButton != null)
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBackPressed(MemberSelectFragment.this, getArguments().getInt("type"));
                }
            });
    }


    /**
     * Callbacks to the host activity. onLoadMore receives the unit, the type and the number of
     * members already loaded as the offset.
     */
    public interface MemberSelectListener {
        void onMembersRequested(MemberSelectFragment fragment);

        void onUnitMembersRequested(MemberSelectFragment fragment, TrainingUnit u, int type);

        void onMemberAdded(Member m);

        void onSelectedCountChanged(int size);

        void onLoadMore(MemberSelectFragment fragment, TrainingUnit unit, int type, int offset);

        void onBackPressed(MemberSelectFragment fragment, int type);
    }
}
