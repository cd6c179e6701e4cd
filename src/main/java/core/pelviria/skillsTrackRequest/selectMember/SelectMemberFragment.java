/*
 * Shows a paged list of members for one training unit and records which ones the user taps. The
 * host activity must implement OnMemberInteractionListener and drives the fragment: newInstance
 * supplies the unit, the type and a shared selection list, and showLoading, setMembers and
 * appendMembers push data in. The LoadMoreListView callback asks the host for the next page,
 * starting at the current member count. Taps reported by MemberAdapter are added to
 * selectedMembers and passed on to the host, and the selection is kept across recreation through
 * the saved-state bundle.
 */
package core.pelviria.skillsTrackRequest.selectMember;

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

import java.util.ArrayList;

/**
 * A fragment showing a list of members.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnMemberInteractionListener}
 * interface.
 */
public class SelectMemberFragment extends Fragment implements MemberAdapter.OnMemberClickListener {
    /**
     * The same list object the caller passes to newInstance, so additions here are visible to that
     * caller. It is not in the arguments, so after recreation it comes back only from the
     * saved-state bundle in onCreate.
     */
    private ArrayList<MemberItem> selectedMembers;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private OnMemberInteractionListener listener;
    private LoadMoreListView listView;
    /**
     * Backing list of the adapter. setMembers replaces it and appendMembers adds to it, so its
     * size is the offset sent with the next load-more request.
     */
    private ArrayList<MemberItem> members;
    private Button noMembersView;
    private ProgressBar loadingBar;
    private RelativeLayout header;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView decorView;
    /**
     * Set by the host with each page. When false, the load-more callback closes the pending load
     * instead of requesting another page.
     */
    private boolean hasMore;
    private MemberAdapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SelectMemberFragment() {
    }

    /**
     * The selection list is set directly on the instance, while unit, type, header flag and
     * singleSelection go into the arguments Bundle, which the lifecycle methods read back later.
     */
    public static SelectMemberFragment newInstance(int columnCount, boolean showHeader, TrainingUnit unit, int unitType, ArrayList<MemberItem> selectedMembers, boolean singleSelection) {
        SelectMemberFragment fragment = new SelectMemberFragment();
        fragment.selectedMembers = selectedMembers;
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putInt("type", unitType);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any exception raised while getting the manager or committing the removal is logged and not
     * propagated.
     */
    public void removeSelf() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Adds a further page after the rows already loaded. It uses the views and the members list
     * directly, so onCreateView and a non-empty setMembers must have run first.
     */
    public void appendMembers(ArrayList<MemberItem> members, boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        noMembersView.setVisibility(View.GONE);
        this.hasMore = hasMore;
        this.members.addAll(members);
        if (listView != null) {
            listView.onLoadMoreComplete();
        }
        // Once a ListView has header or footer views it wraps its adapter in a
        // HeaderViewListAdapter, so the direct cast can fail; the fallback unwraps it before
        // notifying.
        try {
            ((MemberAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            ((MemberAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list with a first page. A non-empty page is stored and, if the view
     * exists, gets a new MemberAdapter. An empty page hides the list and shows the message button
     * reading "No members found", or the prompt to select a unit or search when unitNotSelected is
     * true. A non-empty page that arrives before the view exists is kept, and onCreateView shows
     * it later.
     */
    public void setMembers(ArrayList<MemberItem> members, boolean hasMore, boolean unitNotSelected) {
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
        this.hasMore = hasMore;
        if (members.size() > 0) {

            this.members = members;
            if (listView != null) {
                this.adapter = new MemberAdapter(getContext(), this.members, this);
                listView.setAdapter(this.adapter);
                listView.setVisibility(View.VISIBLE);
                noMembersView.setVisibility(View.GONE);
            }
        } else if (listView != null) {
            listView.setVisibility(View.GONE);
            noMembersView.setVisibility(View.VISIBLE);
            if (!unitNotSelected)
                noMembersView.setText(PelviriaUtils.translateText(getActivity(), "No members found"));
            else
                noMembersView.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find members"));
        }
    }

    /**
     * Hides the list and the message and shows the progress bar; like appendMembers, it needs the
     * views to exist.
     */
    public void showLoading() {
        listView.setVisibility(View.GONE);
        noMembersView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Called by MemberAdapter on a tap. The member is appended to the shared selection, then the
     * host gets the new count before the member itself. No duplicate check is made here.
     */
    @Override
    public void onMemberSelected(MemberItem member) {
        selectedMembers.add(member);
        listener.onSelectedCountChanged(selectedMembers.size());
        listener.onMemberSelected(member);
    }

    /**
     * Overridden to redraw the rows from current data whenever the framework asks for the
     * visibility hint; a failed cast, e.g. on a wrapped adapter, is only logged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (listView != null && listView.getAdapter() != null)
                ((MemberAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof SelectMemberFragment.OnMemberInteractionListener) {
            listener = (SelectMemberFragment.OnMemberInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the selection after recreation, because newInstance only sets the field and it
        // is not kept as an argument.
        if (savedInstanceState != null) {
            selectedMembers = (ArrayList<MemberItem>) savedInstanceState.getSerializable("selected");
        }

        if (getArguments() != null) {
            getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_performance_with_header, container, false);

        header = (RelativeLayout) view.findViewById(R.id.header);

        // The header strip shows the unit name taken from the arguments; type 2 uses the job
        // indicator drawable, any other type the unit indicator.
        if (getArguments().getBoolean("showHeader")) {
            header.setVisibility(View.VISIBLE);
            backButton = (ImageButton) view.findViewById(R.id.back_button);
            titleView = (TextView) view.findViewById(R.id.name);
            titleView.setTypeface(PelviriaUtils.typeface);
            titleView.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            decorView = (ImageView) view.findViewById(R.id.decor);
            if (getArguments().getInt("type") == 2) {
                decorView.setImageResource(R.drawable.job_indicator_phone);
            } else {
                decorView.setImageResource(R.drawable.unit_indicator_phone);
            }
        } else {
            header.setVisibility(View.GONE);
        }


        loadingBar = (ProgressBar) view.findViewById(R.id.loading_bar);
        noMembersView = (Button) view.findViewById(R.id.no_members);

        noMembersView.setTypeface(PelviriaUtils.typeface);

        // Starts in the loading state, with the spinner shown and the list and message hidden
        // until data arrives.
        noMembersView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        listView = (LoadMoreListView) view.findViewById(R.id.list);
        listView.setVisibility(View.GONE);
        // At the end of the list, asks the host for the next page with the member count as the
        // offset, e.g. after 20 rows the request starts at 20; a missing type argument is sent as
        // -1.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    listener.onLoadMore(SelectMemberFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), members.size());
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });
        // Shows members stored by setMembers before the view existed, in place of the spinner; an
        // empty stored list shows the message button instead.
        if (members != null && members.size() > 0) {
            this.adapter = new MemberAdapter(getContext(), members, this);
            listView.setAdapter(this.adapter);
            listView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            noMembersView.setVisibility(View.GONE);
        } else if (members != null && members.size() == 0) {
            loadingBar.setVisibility(View.GONE);
            noMembersView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so it is not held after detach.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume tells the host which mode is on screen, with the unit and type when the
        // header is shown.
        if (getArguments().getBoolean("showHeader")) {
            listener.onHeaderResumed(SelectMemberFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
        } else {
            listener.onResumeWithoutHeader(SelectMemberFragment.this);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selection so onCreate can restore it; this depends on MemberItem being
        // Serializable.
        outState.putSerializable("selected", selectedMembers);
    }

    @Override
    public void onStart() {
        // Click handlers are set here, after onCreateView has found the views. The back button
        // exists only when the header is shown, and both it and the header report a header click
        // with the unit type.
        super.onStart();
        if (header != null) {
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(SelectMemberFragment.this, getArguments().getInt("type"));
                }
            });
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onHeaderClicked(SelectMemberFragment.this, getArguments().getInt("type"));
                }
            });
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnMemberInteractionListener {
        void onMemberSelected(MemberItem member);

        void onHeaderClicked(SelectMemberFragment selectMemberFragment, int type);

        void onSelectedCountChanged(int size);

        /**
         * after is the number of members already loaded, used as the paging offset.
         */
        void onLoadMore(SelectMemberFragment temp, TrainingUnit unit, int type, int after);

        void onHeaderResumed(SelectMemberFragment selectMemberFragment, TrainingUnit unit, int type);

        void onResumeWithoutHeader(SelectMemberFragment selectMemberFragment);
    }

    /**
     * Empties the shared selection and the adapter's rows. The adapter exists only after a
     * non-empty list has been shown.
     */
    public void clearSelection() {
        selectedMembers.clear();
        adapter.clear();

    }


    /**
     * Uses the same unwrap fallback as appendMembers, for when the list has wrapped the adapter
     * with header or footer views.
     */
    public void refreshAdapter() {
        if (listView != null && listView.getAdapter() != null) {
            try {
                ((MemberAdapter) listView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                ((MemberAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }

        }
    }
}
