/*
 * Shows one member's curricula as a paged, sortable, searchable list under a header of name,
 * photo, hours, count and completion rate. onCreateView reads the arguments, binds views, observes
 * the view model, builds the positional sortings list and asks for the first page. Every request
 * goes through loadCurricula, and each page from detail reaches handleCurriculaResult, which
 * replaces the list on a zero offset and appends otherwise. Scrolling, searching, new sortings and
 * a result from the tools screen reload through that path. Marking options go from the bottom
 * sheet to a confirm dialog and loadSummary, whose result broadcasts new settings and reloads.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.Activity_DashboardCurriculumTools;
import core.pelviria.dashboard.employees.curricula_steps.Activity_CurriculaSteps;
import core.pelviria.dashboard.employees.member.CourseSortingDialog;
import core.pelviria.dashboard.employees.member.MemberOptionsBottomSheet;
import core.pelviria.dashboard.employees.member.MemberSettings;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberCurriculumFragment extends Fragment implements CurriculumListAdapter.CurriculumActionListener,
        CourseSortingDialog.SortingListener, AlertDialogFragment.OnAlertButtonListener,
        MemberOptionsBottomSheet.OptionSelectedListener {

    private CurriculumDetailViewModel viewModel;
    private RecyclerView recyclerView;
    private CurriculumListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private List<Curriculum> curricula = new ArrayList<>();
    /**
     * Positional: in loadCurricula index 0 drives the sort key and direction, and indexes 1 and 2
     * supply the two filter values. initSortings must therefore run before any request, and any
     * replacement must keep that order and at least three entries.
     */
    private List<S_Sorting> sortings;

    private ProgressBar loadingBar;
    private RelativeLayout rootLayout, emptyState;

    private RoundedImageView12 userIcon;
    private TextView nameView, hoursView, curriculaView, completionRateView;

    private Application_Pelviria application;

    private long memberId;
    private String memberPhoto, memberName, memberSurname, hours;
    private int curriculaCount, rate;
    /**
     * Start from the arguments; canMark and canMarkRequired are replaced when a summary result
     * with status 0 arrives.
     */
    private boolean canMark, canMarkRequired, canShow, isMyDashboard;

    private int defaultFilter;
    /**
     * Whether the server reported a further page; loadMore refuses to request when it is false.
     */
    private boolean hasMore;
    private FrameLayout settingsContainer;
    private ImageView searchToggle;
    private EditText searchEditText;
    private String searchQuery = "";
    /**
     * Reset in onCreateView so each new view gets its own adapter when its first page arrives.
     */
    private boolean adapterCreated = false;
    /**
     * Deadline in milliseconds used to debounce search input in the text watcher below.
     */
    private long lastSearchTime;
    private Handler handler = new Handler();
    /**
     * An instance created without the factory methods keeps the default false and uses the
     * placeholder settings view.
     */
    private boolean useToolbarSettings;
    /**
     * Assigned at the end of onCreateView and passed to dialogs as their listener by the click
     * handlers, which can only run once the view exists.
     */
    private MemberCurriculumFragment self;

    /**
     * Opens the tools screen with request code 100; onActivityResult reloads from offset 0 only
     * when that screen returns result code 200.
     */
    @Override
    public void onToolsClick(Curriculum curriculum, int position) {
        Intent intent = new Intent(getActivity(), Activity_DashboardCurriculumTools.class);
        Bundle extras = new Bundle();
        extras.putSerializable("curriculum", curriculum);
        extras.putLong("memberId", memberId);
        extras.putString("memberName", memberName);
        extras.putString("memberSurname", memberSurname);
        intent.putExtras(extras);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onRowClick(Curriculum curriculum, int position) {
        PelviriaUtils.logMessage("onShowStepsListener");
        Intent intent = new Intent(getActivity(), Activity_CurriculaSteps.class);
        Bundle extras = new Bundle();
        extras.putLong("memberId", memberId);
        extras.putBoolean("past", false);
        extras.putBoolean("fromMember", true);
        extras.putInt("memberType", 3);
        extras.putInt("onlyUserRegisteredEvents", 2);
        // The curriculum id must be decimal integer text, since Integer.parseInt throws
        // NumberFormatException otherwise.
        extras.putInt("curriculumId", Integer.parseInt(curriculum.getId()));
        extras.putString("curriculumTitle", curriculum.getName());
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Only the applied sortings and two display flags are used: the copy replaces the positional
     * list, the toggle is selected when completed items are hidden, and the list reloads from
     * offset 0. The two log lines read index 1 of both lists, so each must have at least two
     * entries.
     */
    @Override
    public void onSortingApplied(List<S_Sorting> appliedSortings, boolean showCompleted,
                                 int currentFilter, boolean showRequiredSettings, int memberStatus) {
        PelviriaUtils.logMessage(Integer.toString(sortings.get(1).getValue()));
        PelviriaUtils.logMessage(Integer.toString(appliedSortings.get(1).getValue()));
        settingsContainer.setVisibility(showRequiredSettings ? View.VISIBLE : View.GONE);
        searchToggle.setSelected(!showCompleted);
        sortings = new ArrayList<>(appliedSortings);
        loadCurricula(0, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200) {
            loadCurricula(0, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
    }

    /**
     * Redrawn on every page delivered to detail, from the values read out of the arguments.
     * Picasso shows no_user_image when the photo fails to load, and tapping the photo opens the
     * member's profile.
     */
    private void updateHeader() {
        String fullName = memberName + " " + memberSurname;
        nameView.setText(fullName);
        nameView.setTypeface(PelviriaUtils.typeface);

        RequestCreator requestCreator = Picasso.with(getActivity()).load(memberPhoto);
        requestCreator.error(R.drawable.no_user_image);
        requestCreator.into(userIcon);
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileLauncher.startProfile(getContext(), memberId);
            }
        });

        hoursView.setText(hours);
        hoursView.setTypeface(PelviriaUtils.typeface);
        curriculaView.setTypeface(PelviriaUtils.typeface);
        curriculaView.setText(String.format("%d", curriculaCount));

        String rateText = rate + "%";
        completionRateView.setText(rateText);
        completionRateView.setTypeface(PelviriaUtils.typeface);
    }

    /**
     * Single path for every list request: the index 1 and 2 values are the filters, the index 0
     * key is the sort field, and its value picks the direction, 0 giving DESC and anything else
     * ASC. Offset and reset pass through unchanged.
     */
    private void loadCurricula(int offset, boolean reset) {
        viewModel.loadDetail(application.getCurrentAcademy().getId(), memberId,
                sortings.get(1).getValue(), sortings.get(2).getValue(),
                sortings.get(0).getValue() == 0 ? "DESC" : "ASC",
                sortings.get(0).getKey(), searchQuery, offset,
                3, false, isMyDashboard, reset);
    }

    /**
     * The sheet is shown under the tag Dialog_MemberDashboardOptions, which onOptionSelected looks
     * up to dismiss it, so the two strings must match.
     */
    private View.OnClickListener optionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MemberOptionsBottomSheet sheet = MemberOptionsBottomSheet.newInstance(self,
                    "curriculum", canMark, canMarkRequired);
            sheet.show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardOptions");
        }
    };

    private View.OnClickListener sortingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same rule as in onCreateView and the summary observer: settings show only off the
            // user's own dashboard, when canShow is set and at least one marking permission is
            // granted.
            boolean showSettings = !isMyDashboard && canShow && (canMark || canMarkRequired);
            CourseSortingDialog sortingDialog = CourseSortingDialog.newInstanceWithSaveEnabled(
                    sortings, 2, self,
                    defaultFilter, application.getCurrentAcademy().isComplianceEnabled(), false, showSettings);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            sortingDialog.show(fragmentManager, "Dialog_MemberDashboardSorting");
        }
    };

    /**
     * Reads application and defaultFilter, so it must run after both are assigned in onCreateView.
     * For brand index 6, 11 or 3 the status sorting starts at 1; any other brand starts it at
     * defaultFilter, so defaultFilter 2 gives S_Sorting(2, "status", 3).
     */
    private void initSortings() {
        sortings = new ArrayList<>();
        sortings.add(0, new S_Sorting(1, "name", 0));
        boolean isLegacyBrand = PelviriaUtils.getBrandIndex(application) == 6
                || PelviriaUtils.getBrandIndex(application) == 11
                || PelviriaUtils.getBrandIndex(application) == 3;
        if (isLegacyBrand) {
            sortings.add(1, new S_Sorting(1, "status", 3));
        } else {
            sortings.add(1, new S_Sorting(defaultFilter, "status", 3));
        }
        sortings.add(2, new S_Sorting(1, "onlyUserRegisteredEvents", 4));
    }

    private void loadMore(int offset) {
        // Setting the loader flag before the request keeps the scroll listener from starting a
        // second one. handleCurriculaResult clears the flag when the page arrives, and hasMore
        // false stops paging entirely.
        if (!adapter.isShowLoader() && hasMore) {
            adapter.setShowLoader(true);
            adapter.notifyDataSetChanged();
            loadCurricula(offset, false);
        }
    }

    /**
     * Same as newInstanceForDashboard with isMyDashboard false.
     */
    public static MemberCurriculumFragment newInstance(Long member, String memberPhoto, String memberName,
            String memberSurname, String hours, int curricula, int rate, boolean useToolbarSettings,
            boolean canMark, boolean canMarkRequired, boolean canShow, int defaultFilter) {
        return newInstanceForDashboard(member, memberPhoto, memberName, memberSurname, hours, curricula, rate,
                useToolbarSettings, canMark, canMarkRequired, canShow, false, defaultFilter);
    }

    public static MemberCurriculumFragment newInstanceForDashboard(Long member, String memberPhoto,
            String memberName, String memberSurname, String hours, int curricula, int rate,
            boolean useToolbarSettings, boolean canMark, boolean canMarkRequired, boolean canShow,
            boolean isMyDashboard, int defaultFilter) {
        MemberCurriculumFragment fragment = new MemberCurriculumFragment();
        Bundle args = new Bundle();
        // putLong unboxes the Long, so member must not be null.
        args.putLong("member", member);
        args.putString("memberPhoto", memberPhoto);
        args.putString("memberName", memberName);
        args.putString("memberSurname", memberSurname);
        args.putString("hours", hours);
        args.putInt("curricula", curricula);
        args.putInt("rate", rate);
        args.putBoolean("canMark", canMark);
        args.putBoolean("canMarkRequired", canMarkRequired);
        args.putBoolean("canShow", canShow);
        args.putBoolean("isMyDashboard", isMyDashboard);
        args.putInt("defaultFilter", defaultFilter);
        fragment.setArguments(args);
        // Not stored in the arguments, only on this instance
        fragment.useToolbarSettings = useToolbarSettings;
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_members_dashboard_curriculum, container, false);
        adapterCreated = false;

        // Every field is reread from the arguments each time the view is created.
        memberId = getArguments().getLong("member");
        memberPhoto = getArguments().getString("memberPhoto");
        memberName = getArguments().getString("memberName");
        memberSurname = getArguments().getString("memberSurname");
        hours = getArguments().getString("hours");
        curriculaCount = getArguments().getInt("curricula");
        rate = getArguments().getInt("rate");
        canMark = getArguments().getBoolean("canMark");
        canMarkRequired = getArguments().getBoolean("canMarkRequired");
        canShow = getArguments().getBoolean("canShow");
        isMyDashboard = getArguments().getBoolean("isMyDashboard");
        defaultFilter = getArguments().getInt("defaultFilter");

        recyclerView = (RecyclerView) root.findViewById(ViewIds.recycler_view);
        loadingBar = (ProgressBar) root.findViewById(ViewIds.loading_bar);
        rootLayout = (RelativeLayout) root.findViewById(ViewIds.root);
        emptyState = (RelativeLayout) root.findViewById(ViewIds.empty_state);

        Button noCurricula = (Button) root.findViewById(ViewIds.no_lectures);
        noCurricula.setText(PelviriaUtils.translateText(getActivity(), "No curricula to show"));
        noCurricula.setTypeface(PelviriaUtils.typeface);

        nameView = (TextView) root.findViewById(ViewIds.name);
        userIcon = (RoundedImageView12) root.findViewById(ViewIds.icon);

        RelativeLayout header = (RelativeLayout) root.findViewById(ViewIds.header);
        searchToggle = (ImageView) root.findViewById(ViewIds.search_toggle);
        searchToggle.setOnClickListener(sortingClickListener);

        // Toolbar mode hides the header and the placeholder settings view and removes the list's
        // margins; otherwise the toolbar settings view is hidden. Either way settingsContainer
        // points at the view that stays.
        if (useToolbarSettings) {
            header.setVisibility(View.GONE);
            settingsContainer = (FrameLayout) root.findViewById(ViewIds.fm_settings_tb);
            root.findViewById(ViewIds.fm_settings_ph).setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(params);
        } else {
            settingsContainer = (FrameLayout) root.findViewById(ViewIds.fm_settings_ph);
            root.findViewById(ViewIds.fm_settings_tb).setVisibility(View.GONE);
        }

        // With isMyDashboard false, canShow true, canMark false and canMarkRequired true the
        // settings show; with isMyDashboard true they stay hidden whatever the permissions.
        boolean showSettings = !isMyDashboard && canShow && (canMark || canMarkRequired);
        settingsContainer.setVisibility(showSettings ? View.VISIBLE : View.GONE);
        settingsContainer.setOnClickListener(optionsClickListener);

        hoursView = (TextView) root.findViewById(ViewIds.hours);
        curriculaView = (TextView) root.findViewById(ViewIds.curricula);
        completionRateView = (TextView) root.findViewById(ViewIds.completion_rate);

        searchEditText = (EditText) root.findViewById(ViewIds.search);
        String hint = PelviriaUtils.translateText(getActivity(), "Search") + " "
                + PelviriaUtils.translateText(getActivity(), "Curricula");
        searchEditText.setHint(hint);

        updateSearchMargins(showSettings);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisible = layoutManager.getItemCount();
                // A next page is requested when the item count is within five of the value
                // from findLastVisibleItemPosition(); the loader flag stops a second request while one is in flight.
                if (firstVisible <= layoutManager.findLastVisibleItemPosition() + 5 && !adapter.isShowLoader()) {
                    // The item count becomes the next offset, so an item count of 20 requests from
                    // offset 20.
                    loadMore(firstVisible);
                }
            }
        });

        // Assigned before initSortings and the first loadCurricula, which read the brand and the
        // current academy from it.
        application = (Application_Pelviria) getActivity().getApplication();

        viewModel = ViewModelProviders.of(this).get(CurriculumDetailViewModel.class);
        // Any value posted here shows the network error; the code itself is not inspected.
        viewModel.resultCode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });
        // While loading, both the list root and the empty state are hidden behind the progress
        // bar.
        viewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                rootLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                emptyState.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.detail.observe(getViewLifecycleOwner(), new Observer<CurriculumPage>() {
            @Override
            public void onChanged(CurriculumPage page) {
                // The adapter is created only when the first page arrives. Until then the text
                // watcher and the status observer, which check it for null, do not trigger a
                // reload.
                if (!adapterCreated) {
                    adapter = new CurriculumListAdapter(getContext(), MemberCurriculumFragment.this, isMyDashboard);
                    recyclerView.setAdapter(adapter);
                    adapterCreated = true;
                }
                loadingBar.setVisibility(View.GONE);
                updateHeader();
                // The second argument is the view model's selected tab, which
                // handleCurriculaResult treats as the offset: 0 replaces the list and any other
                // value appends.
                handleCurriculaResult(page, viewModel.getSelectedTab());
            }
        });
        viewModel.status.observe(getViewLifecycleOwner(), new Observer<CurriculumResponse>() {
            @Override
            public void onChanged(CurriculumResponse result) {
                emptyState.setVisibility(View.GONE);
                // An error also shows if this arrives before the first page has created the
                // adapter; status 0 or 1 reloads the list from offset 0.
                if (adapter == null || (result.getStatus() != 0 && result.getStatus() != 1)) {
                    PelviriaUtils.showNetworkError(getActivity());
                } else {
                    loadCurricula(0, true);
                }
            }
        });
        viewModel.summary.observe(getViewLifecycleOwner(), new Observer<MemberSettings>() {
            @Override
            public void onChanged(MemberSettings result) {
                // On status 0 the loading state is shown, the new settings go out in a local
                // broadcast with action updateSettingsCurriculum, the marking permissions and
                // settings visibility are refreshed, and the list reloads. Any other status shows
                // the network error.
                if (result.getStatus() == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                    rootLayout.setVisibility(View.GONE);
                    emptyState.setVisibility(View.GONE);

                    Intent intent = new Intent("updateSettingsCurriculum");
                    intent.putExtra("userSettingsResult", result);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                    canMark = result.isCanMark();
                    canMarkRequired = result.isCanMarkRequired();
                    boolean show = !isMyDashboard && canShow && (canMark || canMarkRequired);
                    updateSearchMargins(show);
                    settingsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
                    loadCurricula(0, true);
                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });

        // The sortings must exist before this first request, since loadCurricula indexes into
        // them.
        initSortings();
        loadCurricula(0, true);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Input is acted on only past three characters or when cleared: abc does nothing,
                // abcd searches, and deleting everything reloads the unfiltered list.
                if (adapter != null && (s.length() > 3 || s.length() == 0)) {
                    // The deadline is now plus 1000 ms, the same delay as postDelayed, so a
                    // runnable posted by the last keystroke passes the check once the clock
                    // has reached its own deadline.
                    lastSearchTime = System.currentTimeMillis() + 1000;
                    // The list is hidden and the spinner shown at once for every qualifying
                    // keystroke, even those whose runnable later skips the search.
                    recyclerView.setVisibility(View.GONE);
                    emptyState.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        // Debounce: each qualifying keystroke pushes the deadline one second
                        // ahead, so only a runnable that fires at or after the last keystroke's
                        // deadline runs the search; earlier runnables find the deadline not yet reached
                        // and do nothing.
                        @Override
                        public void run() {
                            // With keystrokes at 0 and 400 ms the deadlines are 1000 and 1400; the
                            // first runnable runs at 1000, finds 1000 below 1400 and does nothing,
                            // and the second runs at 1400 and searches.
                            if (System.currentTimeMillis() >= lastSearchTime) {
                                searchQuery = s.toString();
                                loadCurricula(0, true);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set last, after all listeners are attached; the click handlers that pass self run only
        // after the view is returned.
        self = this;
        return root;
    }

    /**
     * Converts dp to pixels for the current screen; the right margin widens from 16 to 50 dp only
     * when settings are shown in toolbar mode.
     */
    private void updateSearchMargins(boolean showSettings) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchEditText.getLayoutParams();
        if (showSettings && useToolbarSettings) {
            params.setMargins(PelviriaUtils.convertDpToPixels(getActivity(), 16),
                    PelviriaUtils.convertDpToPixels(getActivity(), 8),
                    PelviriaUtils.convertDpToPixels(getActivity(), 50),
                    PelviriaUtils.convertDpToPixels(getActivity(), 4));
        } else {
            params.setMargins(PelviriaUtils.convertDpToPixels(getActivity(), 16),
                    PelviriaUtils.convertDpToPixels(getActivity(), 8),
                    PelviriaUtils.convertDpToPixels(getActivity(), 16),
                    PelviriaUtils.convertDpToPixels(getActivity(), 4));
        }
        searchEditText.setLayoutParams(params);
    }

    /**
     * The action string serves as the dialog id and tag, and onAlertButtonClicked receives it back
     * to choose what to do; curriculum travels as the dialog data and may be null.
     */
    private void showConfirmDialog(String action, Curriculum curriculum) {
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId(action);
        builder.setMessage(PelviriaUtils.translateText(getActivity(), "This cannot be undone. Are you sure?"));
        builder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));
        builder.setCancelText(PelviriaUtils.translateText(getActivity(), "Cancel"));
        builder.setData(curriculum);
        AlertDialogFragment dialog = builder.build();
        dialog.show(getChildFragmentManager(), action);
    }

    private void handleCurriculaResult(CurriculumPage page, int offset) {
        // A failed page ends paging; the empty state replaces the list only for offset 0, so rows
        // already shown from earlier pages stay.
        if (page == null) {
            PelviriaUtils.showNetworkError(getActivity());
            hasMore = false;
            if (offset == 0) {
                emptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }

        hasMore = page.isMore();

        // An empty page also ends paging, even when more was true; on a later page it only removes
        // the loader row.
        if (page.getCurricula() == null || page.getCurricula().isEmpty()) {
            hasMore = false;
            if (offset == 0) {
                emptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                adapter.setShowLoader(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setShowLoader(false);
            if (offset == 0) {
                // Offset 0 adopts the page's list as the backing list, and later pages append into
                // that same list before it is handed to the adapter again.
                curricula = page.getCurricula();
            } else {
                curricula.addAll(page.getCurricula());
            }
            adapter.setItems(curricula);
        }
    }

    public void onPause() {
        super.onPause();
        // Dismisses a sheet still shown under this tag when the fragment pauses; the cast expects
        // a BottomSheetDialogFragment there.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardCurriculumOptions") != null) {
            ((BottomSheetDialogFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag("Dialog_MemberDashboardCurriculumOptions")).dismiss();
        }
    }

    @Override
    public void onAlertButtonClicked(String action, boolean proceed, Serializable data) {
        // Only a confirmed dialog acts. The equals checks map markAll to mode 0 and markRequired
        // to mode 1, and any other action leaves mode at -1 and does nothing; the hash code switch
        // only narrows which equals check runs.
        if (proceed) {
            int mode = -1;
            switch (action.hashCode()) {
                case 839216020:
                    if (action.equals("markAll")) mode = 0;
                    break;
                case 1594194316:
                    if (action.equals("markRequired")) mode = 1;
                    break;
            }
            switch (mode) {
                // Both modes send the same request except the sixth argument, true for markAll and
                // false for markRequired; the result arrives on the summary observer.
                case 0:
                    viewModel.loadSummary(application.getCurrentAcademy().getId(),
                            3, memberId, "curriculum", 0, true, true, true);
                    break;
                case 1:
                    viewModel.loadSummary(application.getCurrentAcademy().getId(),
                            3, memberId, "curriculum", 0, false, true, true);
                    break;
            }
        }
    }

    /**
     * Closes the options sheet shown by optionsClickListener, then asks for confirmation with the
     * option as the action, so the option must be markAll or markRequired to have any effect.
     */
    @Override
    public void onOptionSelected(String option, String itemId) {
        ((BottomSheetDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("Dialog_MemberDashboardOptions")).dismiss();
        showConfirmDialog(option, null);
    }
}
