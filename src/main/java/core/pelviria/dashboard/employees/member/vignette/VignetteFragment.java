/*
 * Lists one member's vignettes with paging, a debounced text search and a sort dialog. It reads
 * the member details from its arguments and shows them in a header. Every load goes through
 * MemberVignetteViewModel.loadMembers, with offset 0 for a fresh list or the current item count
 * for the next page. Results come back through the LiveData fields busy, errorCode and
 * memberResult, observed for the lifetime of the view. handleResult then replaces or appends the
 * shared items list and hands it to VignetteListAdapter, whose loading flag keeps page requests
 * from overlapping.
 */
package core.pelviria.dashboard.employees.member.vignette;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.CourseSortingDialog;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class VignetteFragment extends Fragment implements CourseSortingDialog.SortingListener, VignetteListAdapter.VignetteAdapterListener {

    /**
     * Holds all pages loaded so far. The first page replaces it and later pages are appended, and
     * the adapter is given this same list.
     */
    private List<Vignette> items = new ArrayList<>();
    private VignetteListAdapter adapter;
    private long memberId;
    private String memberName;
    private String memberPhoto;
    private String memberSurname;
    private MemberVignetteViewModel viewModel;
    private Application_Pelviria app;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RelativeLayout emptyState;
    private ProgressBar loadingBar;
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * fragment. It runs the delayed search runnables.
     */
    private Handler handler = new Handler();
    /**
     * Uptime deadline one second after the latest qualifying keystroke; only a search runnable
     * firing at or after it runs a search.
     */
    private long lastSearchTime;
    /**
     * Taken from the last response and forced to false on an error or an empty page; loadMore does
     * nothing while it is false.
     */
    private boolean hasMore, isMyDashboard;
    /**
     * Sent with every load. Only the debounced search runnable changes it.
     */
    private String searchTerm = "";

    private TextView nameText;
    private RoundedImageView12 icon;
    private TextView hoursText;
    private TextView vignettesText;
    private TextView completionRateText;
    private String hours;
    private int vignetteCount;
    private int rate;
    /**
     * Two entries. Index 0 supplies the sort key and direction, and index 1 supplies the value
     * passed first to loadMembers. The sort dialog replaces the whole list.
     */
    private List<S_Sorting> sorting;
    /**
     * Set to this fragment at the end of onCreateView and passed to the sort dialog as its
     * SortingListener.
     */
    private VignetteFragment listener;

    /**
     * Reset on each onCreateView so the first result after a view is created builds an adapter for
     * the new RecyclerView.
     */
    private boolean adapterCreated = false;
    private RelativeLayout root;
    private ImageView searchToggle;

    /**
     * Set directly on the instance and also kept in the arguments, so a fragment recreated by the
     * system reads it back.
     */
    private boolean isMyDashboardView;

    /**
     * Packs every value into the arguments so a recreated fragment can rebuild itself; the
     * vignette count is stored under the key "vingette". canClick and dependencies are stored as
     * canMark and canMarkRequired. isMyDashboardView also hides the header in onCreateView.
     */
    public static VignetteFragment newInstance(long memberId, String memberPhoto, String memberName, String memberSurname, String hours, int vignetteCount, int rate, boolean isMyDashboardView, boolean canClick, boolean dependencies, boolean isMyDashboard) {
        VignetteFragment fragment = new VignetteFragment();
        Bundle args = new Bundle();
        args.putLong("member", memberId);
        args.putString("memberPhoto", memberPhoto);
        args.putString("memberName", memberName);
        args.putString("memberSurname", memberSurname);
        args.putString("hours", hours);
        args.putInt("vingette", vignetteCount);
        args.putInt("rate", rate);
        args.putBoolean("myDashboard", isMyDashboard);
        args.putBoolean("canMark", canClick);
        args.putBoolean("canMarkRequired", dependencies);
        args.putBoolean("myDashboardView", isMyDashboardView);

        fragment.setArguments(args);
        fragment.isMyDashboardView = isMyDashboardView;

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_members_dashboard_vingettes, container, false);

        // The arguments must have been set by newInstance, since every field here is read from
        // them.
        memberId = getArguments().getLong("member");
        memberPhoto = getArguments().getString("memberPhoto");
        memberName = getArguments().getString("memberName");
        memberSurname = getArguments().getString("memberSurname");
        hours = getArguments().getString("hours");
        vignetteCount = getArguments().getInt("vingette");
        rate = getArguments().getInt("rate");
        isMyDashboard = getArguments().getBoolean("myDashboard");
        isMyDashboardView = getArguments().getBoolean("myDashboardView");

        recyclerView = (RecyclerView) v.findViewById(ViewIds.recycler_view);
        loadingBar = (ProgressBar) v.findViewById(ViewIds.loading_bar);
        root = (RelativeLayout) v.findViewById(ViewIds.root);

        emptyState = (RelativeLayout) v.findViewById(ViewIds.empty_state);
        Button emptyText = (Button) v.findViewById(ViewIds.no_lectures);
        emptyText.setText(PelviriaUtils.translateText(getActivity(), "No vignettes to show"));
        emptyText.setTypeface(PelviriaUtils.typeface);

        nameText = (TextView) v.findViewById(ViewIds.name);
        icon = (RoundedImageView12) v.findViewById(ViewIds.icon);
        RelativeLayout header = (RelativeLayout) v.findViewById(ViewIds.header);

        searchToggle = (ImageView) v.findViewById(ViewIds.search_toggle);
        // Despite its name, the toggle opens the sort dialog.
        searchToggle.setOnClickListener(sortClickListener);

        // The two-pane dashboard already shows the member, so the header is hidden and the list's
        // margins are cleared.
        if (isMyDashboardView) {
            header.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            mlp.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(mlp);
        }

        hoursText = (TextView) v.findViewById(ViewIds.hours);
        vignettesText = (TextView) v.findViewById(ViewIds.vignettes);
        completionRateText = (TextView) v.findViewById(ViewIds.completion_rate);
        EditText search = (EditText) v.findViewById(ViewIds.search);
        search.setHint(PelviriaUtils.translateText(getActivity(), "Search") + " " + PelviriaUtils.translateText(getActivity(), "Vignettes"));

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Loads the next page once the last visible row is within five of the end. Example: with
        // 20 rows and row 15 visible, 20 <= 15+5, so loadMore(20) asks for the page at offset 20.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePosition = layoutManager.getItemCount();
                if (lastVisiblePosition <= layoutManager.findLastVisibleItemPosition()+5) {
                    if (!adapter.isLoadingMore()) {
                        loadMore(lastVisiblePosition);
                    }
                }
            }
        });

        app = (Application_Pelviria) getActivity().getApplication();

        // The ViewModel is scoped to this fragment, so it outlives view recreation. Its observers
        // are bound to the view lifecycle, so old views stop receiving updates.
        viewModel = ViewModelProviders.of(this).get(MemberVignetteViewModel.class);
        adapterCreated = false;
        // Every change to errorCode is shown as a network error, whatever its value.
        viewModel.errorCode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });
        // While a load is busy only the progress bar is shown; afterwards the content and the
        // empty state are both made visible, and handleResult then decides which stays visible.
        viewModel.busy.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean busy) {
                loadingBar.setVisibility(busy ? View.VISIBLE : View.GONE);
                root.setVisibility(busy ? View.GONE : View.VISIBLE);
                emptyState.setVisibility(busy ? View.GONE : View.VISIBLE);
            }
        });
        // Each result refreshes the header and is applied at viewModel.getPosition(), the offset
        // used by the request that produced it.
        viewModel.memberResult.observe(getViewLifecycleOwner(), new Observer<VignetteResponse>() {
            @Override
            public void onChanged(VignetteResponse vignetteResponse) {
                if (!adapterCreated) {
                    adapter = new VignetteListAdapter(getContext(), VignetteFragment.this);
                    recyclerView.setAdapter(adapter);
                    adapterCreated = true;
                }
                loadingBar.setVisibility(View.GONE);
                bindHeader();
                handleResult(vignetteResponse, viewModel.getPosition());
            }
        });

        // initSorting must run before the first load, because loadVignettes reads the sorting
        // list.
        initSorting();
        loadVignettes(0, true);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Searches only after a first result has created the adapter, and only for text
                // longer than three characters or cleared text. One to three characters trigger
                // nothing.
                if (adapter != null && (s.length() > 3 || s.length() == 0)) {
                    lastSearchTime = SystemClock.uptimeMillis() + 1000;
                    recyclerView.setVisibility(View.GONE);
                    emptyState.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    // Search only once typing has paused for a second
                    Runnable searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (SystemClock.uptimeMillis() >= lastSearchTime) {
                                searchTerm = s.toString();
                                loadVignettes(0, true);
                            }
                        }
                    };
                    // Every qualifying keystroke posts a runnable, but only the last one can pass
                    // the deadline check. Example: keys at 0 ms and 400 ms set the deadline to
                    // 1400; the first runnable fires at 1000 and skips, and the second fires at
                    // 1400 and searches.
                    handler.postDelayed(searchRunnable, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        listener = this;

        return v;
    }

    /**
     * Uses the values from the arguments, not from the response. Picasso falls back to
     * no_user_image if the photo fails to load, and tapping the photo opens the member's profile.
     */
    private void bindHeader() {
        nameText.setText(memberName + " " + memberSurname);
        nameText.setTypeface(PelviriaUtils.typeface);

        RequestCreator picassoCreator = Picasso.with(getActivity())
                .load(memberPhoto);
        picassoCreator.error(R.drawable.no_user_image);
        picassoCreator.into(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileLauncher.startProfile(getContext(), memberId);
            }
        });

        hoursText.setText(hours);
        hoursText.setTypeface(PelviriaUtils.typeface);

        vignettesText.setTypeface(PelviriaUtils.typeface);
        vignettesText.setText(String.format("%d", vignetteCount));

        completionRateText.setText(rate + "%");
        completionRateText.setTypeface(PelviriaUtils.typeface);
    }

    /**
     * Position 0 means a first page: a failure or an empty page shows the empty state instead of
     * the list. A later empty page only drops the loading row. hasMore ends false whenever nothing
     * was received.
     */
    private void handleResult(VignetteResponse response, int position) {
        if (response == null) {
            PelviriaUtils.showNetworkError(getActivity());
            hasMore = false;
            if (position == 0) {
                emptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            hasMore = response.isMore();
            if (response.getItems() == null || response.getItems().isEmpty()) {
                hasMore = false;
                if (position == 0) {
                    emptyState.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    // setLoadingMore does not notify by itself, so the refresh that removes the
                    // loading row is triggered here.
                    adapter.setLoadingMore(false);
                    adapter.notifyDataSetChanged();
                }
            } else {
                emptyState.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setLoadingMore(false);
                if (position == 0) {
                    // A first page replaces the list with the response's own list, so later pages
                    // are appended to that list.
                    this.items = response.getItems();
                } else {
                    this.items.addAll(response.getItems());
                }
                adapter.setItems(this.items);
            }
        }
    }

    /**
     * Offset 0 with createNew true starts a new list, as on first load, search or sort. A page
     * request passes the current item count and false. The direction is "DESC" when the first sort
     * entry's value is 0, and "ASC" otherwise.
     */
    private void loadVignettes(int position, boolean createNew) {
        viewModel.loadMembers(app.getCurrentAcademy().getId(), memberId, sorting.get(1).getValue(), sorting.get(0).getValue() == 0 ? "DESC" : "ASC", sorting.get(0).getKey(), searchTerm, position, 3, false, isMyDashboard, createNew);
    }

    /**
     * The starting sort state, which the sort dialog later replaces.
     */
    private void initSorting() {
        sorting = new ArrayList<>();
        sorting.add(0, new S_Sorting(1, "name", 0));
        sorting.add(1, new S_Sorting(0, "status", 3));
    }

    @Override
    public void onSortingApplied(List<S_Sorting> sortList, boolean isDefaultSorting, int scope, boolean showRetired, int retiredOption) {
        // The toggle is shown as selected whenever the chosen sorting differs from the default.
        searchToggle.setSelected(!isDefaultSorting);
        sorting = new ArrayList<>(sortList);
        loadVignettes(0, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
    }

    /**
     * Sets the loading flag before requesting, so scroll events that arrive before the reply
     * cannot request the same page twice.
     */
    private void loadMore(int position) {
        if (!adapter.isLoadingMore() && hasMore) {
            adapter.setLoadingMore(true);
            adapter.notifyDataSetChanged();
            loadVignettes(position, false);
        }
    }

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens with the current sort list, and applying it reaches onSortingApplied through
            // listener.
            CourseSortingDialog dialog = CourseSortingDialog.newInstance(sorting, 6, listener, 0, app.getCurrentAcademy().isShowRetiredExternal(), false);
            dialog.show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardSorting");
        }
    };
}
