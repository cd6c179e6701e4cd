/*
 * Shows a paged list of members with pending enrollment requests, optionally under a header naming
 * a training unit, and reports clicks, back presses and load-more requests to the host activity
 * through EnrollRequestsListener. The host creates it with newInstance and feeds data through
 * showLoading, setRequests for the first page and addMoreRequests for later pages. The list's
 * load-more callback asks the host for the next page, using the current list size as offset.
 * Clicked members are appended to a selection list that is handed in at creation and saved across
 * recreation.
 */
package core.pelviria.course_card.enrollRequests;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * A fragment representing a list of pending enrollment requests.
 * <p/>
 * Activities containing this fragment MUST implement the {@link
 * EnrollRequestsListener} interface.
 */
public class EnrollRequestsFragment extends LibraryBaseFragment implements EnrollRequestAdapter.OnRequestClickListener {

    /**
     * Members currently listed and the list the adapter reads from; stays null until setRequests
     * receives a non-empty page.
     */
    private ArrayList<Member> pendingRequests;
    private EnrollRequestsListener listener;
    private LoadMoreListView listView;
    private EnrollRequestAdapter adapter;
    private RelativeLayout header;
    private ImageButton backButton;
    private TextView nameView;
    private ImageView decorImage;


    private ProgressBar loadingBar;
    private Button emptyButton;

    /**
     * Whether the host reported more pages; the load-more callback asks the host for another page
     * only while this is true.
     */
    private boolean hasMore;

    /**
     * Members the user clicked, in click order; the same list object passed to newInstance, or
     * restored from saved state, so its holder sees every addition.
     */
    private ArrayList<Member> selectedRequests;

    public EnrollRequestsFragment() {
    }

    /**
     * Puts the settings in the argument bundle so they survive recreation, while selected goes
     * straight into the field and is persisted later by onSaveInstanceState. A type of 2 selects
     * the job decor in the header; any other value selects the unit decor.
     */
    public static EnrollRequestsFragment newInstance(int columnCount, boolean showHeader, TrainingUnit unit, int type, ArrayList<Member> selected, boolean singleSelection) {
        EnrollRequestsFragment fragment = new EnrollRequestsFragment();
        fragment.selectedRequests = selected;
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
     * Redraws rows after pendingRequests changed in place and switches between the list and the
     * empty-state button; does nothing before onCreateView or before an adapter is set.
     */
    public void refreshList() {
        if (listView != null) {
            if (listView.getAdapter() != null) {
                // When the list has header or footer views, getAdapter returns a
                // HeaderViewListAdapter wrapper, so this cast throws and the wrapped adapter is
                // notified instead.
                try {
                    ((EnrollRequestAdapter) listView.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    ((EnrollRequestAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                }
                emptyButton.setVisibility(pendingRequests.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                listView.setVisibility(pendingRequests.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                emptyButton.setText(PelviriaUtils.translateText(getActivity(), "No Pending Enrollment Requests"));
            }
        }
    }


    public void removeFragment() {
        try {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Drops the member with the given id and refreshes. If several members share the id, only the
     * last one found is removed; an unknown id leaves the list unchanged but still refreshes the
     * views.
     */
    public void removeRequest(long id) {
        Member selected = null;
        for (Member member : pendingRequests) {
            if (member.id == id) {
                selected = member;
            }
        }
        if (selected != null) {
            pendingRequests.remove(selected);
        }
        refreshList();
    }


    /**
     * Appends the next page to pendingRequests and only notifies the adapter, because the adapter
     * reads that same list. Needs setRequests to have created pendingRequests first.
     */
    public void addMoreRequests(ArrayList<Member> requests, boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);

        this.hasMore = hasMore;
        pendingRequests.addAll(requests);

        if (listView != null) {
            listView.onLoadMoreComplete();
        }
        try {
            ((EnrollRequestAdapter) listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            ((EnrollRequestAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }


    /**
     * A non-empty page becomes pendingRequests itself and gets a fresh adapter, so later
     * addMoreRequests calls append to it. An empty page only shows the empty-state button and
     * leaves pendingRequests as it was; noFiltersMobile picks the hint to choose a unit or search
     * instead of the plain no-requests text.
     */
    public void setRequests(ArrayList<Member> requests, boolean hasMore, boolean noFiltersMobile) {
        loadingBar.setVisibility(View.GONE);
        this.hasMore = hasMore;
        if (requests.size() > 0) {
            pendingRequests = requests;
            if (listView != null) {
                adapter = new EnrollRequestAdapter(getContext(), pendingRequests, this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
            }
            emptyButton.setVisibility(View.GONE);

        } else {
            listView.setVisibility(View.GONE);
            emptyButton.setVisibility(View.VISIBLE);
            if (!noFiltersMobile) {
                emptyButton.setText(PelviriaUtils.translateText(getActivity(), "No Pending Enrollment Requests"));

            } else {
                emptyButton.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees"));

            }
        }
    }

    /**
     * The next setRequests or addMoreRequests call hides the progress bar again.
     */
    public void showLoading() {
        listView.setVisibility(View.GONE);
        emptyButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }


    /**
     * Reports the new selection size before the member itself; clicking the same member twice adds
     * it twice, so the count includes duplicates.
     */
    @Override
    public void onRequestClick(Member member) {
        selectedRequests.add(member);
        listener.updatePendingCount(selectedRequests.size());
        listener.onRequestSelected(member);

    }

    /**
     * Also notifies the adapter each time the hint is read; if the adapter is wrapped, the cast
     * fails and the exception is only logged.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (listView != null) {
                if (listView.getAdapter() != null) {
                    ((EnrollRequestAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return super.getUserVisibleHint();
    }

    /**
     * With a header, the host gets the unit and type from the arguments; otherwise it is only told
     * the list is ready.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getArguments().getBoolean("showHeader")) {
            listener.showUnitHeader(this, (TrainingUnit) this.getArguments().getSerializable("unit"), this.getArguments().getInt("type"));
        } else {

            listener.onListReady(this);
        }
    }

    /**
     * A host that does not implement EnrollRequestsListener fails fast with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EnrollRequestsListener) {
            listener = (EnrollRequestsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the field set by newInstance is gone, so the selection comes back
            // from the bundle written in onSaveInstanceState.
            selectedRequests = (ArrayList<Member>) savedInstanceState.getSerializable("selected");
        }
        if (getArguments() != null) {
            getArguments().getInt("column-count");
        }
    }

    /**
     * Starts in the loading state, with the progress bar shown and the list and empty button
     * hidden. The header views are looked up only when showHeader is set, so backButton stays null
     * otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_performance_with_header, container, false);
        header = (RelativeLayout) view.findViewById(ViewIds.header);
        if (this.getArguments().getBoolean("showHeader")) {
            header.setVisibility(View.VISIBLE);
            backButton = (ImageButton) view.findViewById(ViewIds.back_button);
            nameView = (TextView) view.findViewById(ViewIds.name);
            nameView.setTypeface(PelviriaUtils.typeface);
            nameView.setText(((TrainingUnit) this.getArguments().getSerializable("unit")).getName());
            decorImage = (ImageView) view.findViewById(ViewIds.decor);
            if (this.getArguments().getInt("type") == 2) {
                decorImage.setImageResource(R.drawable.job_indicator_phone);

            } else {
                decorImage.setImageResource(R.drawable.unit_indicator_phone);
            }
        } else {
            header.setVisibility(View.GONE);
        }

        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        emptyButton = (Button) view.findViewById(ViewIds.no_members);
        emptyButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.pending_empty_state, 0, 0);
        emptyButton.setTypeface(PelviriaUtils.typeface);
        emptyButton.setVisibility(View.GONE);

        loadingBar.setVisibility(View.VISIBLE);
        listView = (LoadMoreListView) view.findViewById(ViewIds.list);
        listView.setVisibility(View.GONE);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is the number of members already listed, e.g. 20 after two pages
                    // of 10; a missing type is sent as -1.
                    listener.onLoadMoreRequests(EnrollRequestsFragment.this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type", -1), pendingRequests.size());
                } else {
                    // With no more pages, the request is closed at once so the list does not wait
                    // for data.
                    listView.onLoadMoreComplete();
                }
            }
        });
        // When the view is rebuilt after data arrived, for example on return from the back stack,
        // the received members or the empty state are shown again without the host.
        if (pendingRequests != null) {
            if (pendingRequests.size() > 0) {
                adapter = new EnrollRequestAdapter(getContext(), pendingRequests, this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                emptyButton.setVisibility(View.GONE);

            } else {
                if (pendingRequests.size() == 0) {
                    loadingBar.setVisibility(View.GONE);
                    emptyButton.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Persists the selection so onCreate can restore it; Member is Serializable for this.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected", selectedRequests);
    }

    /**
     * Both the header and the back button send the host back with this fragment's type. backButton
     * is null when no header was requested, so in that case only the header gets a listener.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (header != null) {
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBackClicked(EnrollRequestsFragment.this, getArguments().getInt("type"));
                }
            });
        }

        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBackClicked(EnrollRequestsFragment.this, getArguments().getInt("type"));

                }
            });
        }
    }


    /**
     * onLoadMoreRequests receives the offset of the next page, and addMoreRequests is the method
     * that appends such a page.
     */
    public interface EnrollRequestsListener {
        void updatePendingCount(int count);

        void onRequestSelected(Member member);

        void onBackClicked(EnrollRequestsFragment fragment, int type);

        void onListReady(EnrollRequestsFragment fragment);

        void showUnitHeader(EnrollRequestsFragment fragment, TrainingUnit unit, int type);

        void onLoadMoreRequests(EnrollRequestsFragment fragment, TrainingUnit unit, int type, int offset);

    }
}
