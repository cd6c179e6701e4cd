/*
 * Shows one member's course list under a header with the member's name, photo, hours, course count
 * and completion rate, and lets the viewer search, sort, filter by category and bulk-mark courses.
 * newInstance stores the inputs as fragment arguments, and onCreateView reads them back, wires the
 * views, registers observers on a fragment-scoped MemberCourseViewModel and starts the first load.
 * Every reload goes through loadCourses, which turns the positional sortings list, filterIndex and
 * searchText into one view-model request. Each response reaches handleCourses through the
 * coursesResponse observer, and handleCourses either replaces the rows or appends to them.
 * Scrolling near the end asks for the next page by item offset, the search box reloads after one
 * quiet second, and a local broadcast updates one course's progress in place.
 */
package core.pelviria.dashboard.employees.member.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.dashboard.employees.Activity_DashboardCourseTools;
import core.pelviria.dashboard.employees.course_steps.Activity_CourseSteps;
import core.pelviria.dashboard.employees.member.CourseSortingDialog;
import core.pelviria.dashboard.employees.member.MemberCategoryFilterDialog;
import core.pelviria.dashboard.employees.member.MemberOptionsBottomSheet;
import core.pelviria.dashboard.employees.member.MemberSettings;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target for the adapter rows, the options sheet, the confirm dialog, the
 * sorting sheet and the category sheet; each of these dialogs is given self as its listener.
 */
public class MemberCoursesFragment extends LibraryBaseFragment implements
        CourseListAdapter.CourseActionListener,
        MemberOptionsBottomSheet.OptionSelectedListener,
        AlertDialogFragment.OnAlertButtonListener,
        CourseSortingDialog.SortingListener,
        MemberCategoryFilterDialog.FilterApplyListener {

    // ====== state from fragment args ======
    private String memberPhoto, memberName, memberSurname, hours;
    private int courseCount;
    private int rate;
    /**
     * canMark and canMarkRequired start from the arguments and are overwritten by the settings
     * observer; together with canShow and isMyDashboard they decide whether the gear and the sort
     * dialog's save button appear.
     */
    private boolean canMark, canMarkRequired, canShow;
    private boolean isCompliance;
    private boolean isMyDashboard;
    private int defaultFilter;
    private long memberId;
    /**
     * Set only by newInstance, on the instance itself, and not stored in the arguments bundle; it
     * chooses the tablet or phone settings panel and the wider search margin.
     */
    private boolean tabletMode;

    // ====== view refs ======
    private RecyclerView recyclerView;
    /**
     * Created on the first courses response, so it is null until then; the receiver, the search
     * watcher and the update observer check for null before using it.
     */
    private CourseListAdapter adapter;
    private ProgressBar loadingBar;
    private RelativeLayout rootLayout, emptyState;
    private TextView nameView, hoursView, coursesView, completionRateView;
    private RoundedImageView12 memberPhotoView;
    private FrameLayout filterSettingsView;
    private ImageView searchToggle, categoriesFilter;
    private EditText searchEdit;

    // ====== model / filters state ======
    private List<CourseInfo> courses = new ArrayList<>();
    /**
     * Zero means no category; the category icon is marked selected for any other value.
     */
    private int filterIndex = 0;               // selected category
    /**
     * Sent with every load, but only the delayed search runnable changes it, so typing one to
     * three characters leaves the previous search text in place.
     */
    private String searchText = "";
    /**
     * Holds five entries that loadCourses reads by position: 0 for sort field and direction, 1 for
     * required-or-all, 2 for time sorting, 3 for status and 4 for the registered-events flag. Any
     * list that replaces it must keep that order.
     */
    private List<S_Sorting> sortings;

    // ====== vm & helpers ======
    private Application_Pelviria application;
    private MemberCourseViewModel viewModel;
    /**
     * Reset to false in each onCreateView, so a recreated view gets a new adapter attached to its
     * own RecyclerView on the next response.
     */
    private boolean adapterReady = false;
    /**
     * Assigned at the end of onCreateView; the click listeners read it, and they can only fire
     * once the view exists.
     */
    private MemberCoursesFragment self;

    // search debounce and paging state
    private final Handler handler = new Handler();
    /**
     * A deadline in milliseconds that each qualifying keystroke moves one second ahead; only a
     * runnable that runs at or after this deadline triggers a reload.
     */
    private long lastSearchTime;
    /**
     * Taken from each response and forced to false on a null or empty one, which stops further
     * paging until a fresh load reports more pages.
     */
    private boolean hasMorePages;
    /**
     * Copied from the latest response and passed to the sorting dialog through
     * setShowRetiredExternal; it stays false until the first response arrives.
     */
    private boolean hasLoadedList;

    // ====== receiver ======
    private BroadcastReceiver courseProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PelviriaUtils.logMessage("courseLecturesReceiver");
            // Expects a string "progress" extra and an int "courseId" extra; a missing id arrives
            // as 0.
            String progress = intent.getStringExtra("progress");
            int courseId = intent.getIntExtra("courseId", 0);
            PelviriaUtils.logMessage(progress + " " + courseId);
            // Before the first response there is no adapter, so broadcasts that arrive that early
            // are dropped.
            if (adapter != null) adapter.updateProgress(courseId, progress);
        }
    };
    // ====== Listeners ======
    private View.OnClickListener optionsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current permission flags, so the sheet reflects any change made by the
            // settings observer; onOptionSelected looks the sheet up again by this tag to dismiss
            // it.
            MemberOptionsBottomSheet.newInstance(self, "courses", canMark, canMarkRequired).show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardOptions");
        }
    };
    // ------- Sorting (bottom sheet) -------
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the same condition as the gear's visibility: only when viewing another member's
            // dashboard with canShow set and at least one mark permission.
            boolean showSaveButton = !isMyDashboard && canShow && (canMark || canMarkRequired);

            // Hands over the current sortings list; the dialog reports the chosen values back
            // through onSortingApplied.
            CourseSortingDialog dialog =
                    CourseSortingDialog.newInstanceWithSaveEnabled(
                            sortings, 1, self, 0,
                            application.getCurrentUser().isManager(),
                            isCompliance,
                            showSaveButton
                    );

            dialog.setShowRetiredExternal(hasLoadedList);
            dialog.show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardSorting");
        }
    };
    // ------- Category filter (bottom sheet) -------
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens with the current category preselected; the choice comes back through
            // onFilterApplied.
            MemberCategoryFilterDialog.newInstance(filterIndex, self)
                    .show(getActivity().getSupportFragmentManager(), "Dialog_MemberDashboardCategories");
        }
    };

    // ====== Lifecycle ======

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both activities started from a row use request code 100, so a 200 result from either one
        // triggers a reload from offset zero with the loader.
        if (requestCode == 100 && resultCode == 200) {
            // the opened screen reported a change → refresh list
            loadCourses(0, filterIndex, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the application-wide instance in onCreate and removed in onDetach, so
        // progress updates keep arriving for the whole time the fragment is attached, even while
        // its view is gone.
        LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).registerReceiver(
                courseProgressReceiver, new IntentFilter("UpdateCourseProgress")
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_members_dashboard_courses, container, false);

        // args
        memberId = getArguments().getLong("member");
        memberPhoto = getArguments().getString("memberPhoto");
        memberName = getArguments().getString("memberName");
        memberSurname = getArguments().getString("memberSurname");
        hours = getArguments().getString("hours");
        courseCount = getArguments().getInt("courses");
        rate = getArguments().getInt("rate");
        canMark = getArguments().getBoolean("canMark");
        canMarkRequired = getArguments().getBoolean("canMarkRequired");
        canShow = getArguments().getBoolean("canShow");
        isCompliance = getArguments().getBoolean("isCompliance");
        isMyDashboard = getArguments().getBoolean("isMyDashboard");
        defaultFilter = getArguments().getInt("defaultFilter");

        // refs
        recyclerView = v.findViewById(R.id.recycler_view);
        loadingBar = v.findViewById(R.id.loading_bar);
        rootLayout = v.findViewById(R.id.root);
        emptyState = v.findViewById(R.id.empty_state);
        Button noCourseText = v.findViewById(R.id.no_course_image);
        noCourseText.setText(PelviriaUtils.translateText(getActivity(), "No courses to show"));
        noCourseText.setTypeface(PelviriaUtils.typeface);

        nameView = v.findViewById(R.id.name);
        memberPhotoView = v.findViewById(R.id.icon);
        RelativeLayout headerLayout = v.findViewById(R.id.header);
        searchEdit = v.findViewById(R.id.search);
        // The hint joins two separately translated words with a space.
        String searchHint = PelviriaUtils.translateText(getActivity(), "Search") + " " + PelviriaUtils.translateText(getActivity(), "Courses");
        searchEdit.setHint(searchHint);

        searchToggle = v.findViewById(R.id.search_toggle);
        // The search_toggle icon opens the sorting sheet, and onSortingApplied marks it selected
        // when restriction is off.
        searchToggle.setOnClickListener(sortClickListener);

        categoriesFilter = v.findViewById(R.id.categories_filter);
        categoriesFilter.setOnClickListener(categoryClickListener);

        // The gear is shown only on another member's dashboard, only when canShow is true, and
        // only with at least one mark permission; the settings observer recomputes this value
        // later.
        boolean showFilter = !isMyDashboard && canShow && (canMark || canMarkRequired);

        if (tabletMode) {
            // tablet: header is hidden, use tablet settings panel
            headerLayout.setVisibility(View.GONE);
            filterSettingsView = (FrameLayout) v.findViewById(R.id.fm_settings_tb);
            View ph = v.findViewById(R.id.fm_settings_ph);
            ph.setVisibility(View.GONE);

            // no margins around the list on tablet
            ViewGroup.MarginLayoutParams recyclerLayoutParams =
                    (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            recyclerLayoutParams.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(recyclerLayoutParams);
        } else {
            // The phone layout uses the placeholder panel and hides the tablet panel, the reverse
            // of the branch above.
            filterSettingsView = (FrameLayout) v.findViewById(R.id.fm_settings_ph);
            View tb = v.findViewById(R.id.fm_settings_tb);
            tb.setVisibility(View.GONE);
        }

        // gear visibility + click
        filterSettingsView.setVisibility(showFilter ? View.VISIBLE : View.GONE);
        filterSettingsView.setOnClickListener(optionsClickListener);

        // header stats
        hoursView = v.findViewById(R.id.hours);
        coursesView = v.findViewById(R.id.courses);
        completionRateView = v.findViewById(R.id.completion_rate);

        // Depends only on tabletMode and showFilter; the settings observer calls it again when
        // permissions change.
        updateSearchMargins(showFilter);

        // recycler + paging
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                // Fires when the last visible row is within five of the end and no page request is
                // in flight. For example, 20 items with row 15 visible gives 20 <= 20, so
                // loadNextPage(20) asks for items starting at offset 20.
                if (totalItemCount <= (layoutManager.findLastVisibleItemPosition() + 5) && !adapter.getShowLoader()) {
                    loadNextPage(totalItemCount);
                }
            }
        });

        // VM
        application = (Application_Pelviria) getActivity().getApplication();
        // The view model is scoped to this fragment, so its live data survive view recreation;
        // observers use the view's lifecycle as owner.
        viewModel = ViewModelProviders.of(this).get(MemberCourseViewModel.class);
        adapterReady = false;

        // observers
        viewModel.error.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                // Every error code gets the same network error message, and the empty state is
                // hidden.
                PelviriaUtils.showNetworkError(getActivity());
                emptyState.setVisibility(View.GONE);
            }
        });
        viewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // While loading, the list container and the empty state are hidden; when loading
                // ends both become visible, and handleCourses decides which one stays.
                loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                rootLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                emptyState.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        });
        viewModel.coursesResponse.observe(getViewLifecycleOwner(), new Observer<MemberCoursesResponse>() {
            @Override
            public void onChanged(MemberCoursesResponse memberCoursesResponse) {
                if (!adapterReady) {
                    // The adapter sends row clicks back to this fragment and receives
                    // isMyDashboard.
                    adapter = new CourseListAdapter(getContext(), MemberCoursesFragment.this, isMyDashboard);
                    recyclerView.setAdapter(adapter);
                    adapterReady = true;
                }
                loadingBar.setVisibility(View.GONE);
                bindHeader();
                // viewModel.getPage() tells handleCourses whether this response is a first page to
                // replace the rows or a later one to append.
                handleCourses(memberCoursesResponse, viewModel.getPage());
            }
        });
        viewModel.updateResult.observe(getViewLifecycleOwner(), new Observer<CourseUpdateResult>() {
            @Override
            public void onChanged(CourseUpdateResult result) {
                emptyState.setVisibility(View.GONE);
                // Status 0 means the bulk mark succeeded, and the list reloads to show the new
                // state; any other status, or a missing adapter, shows a network error instead.
                if (adapter != null && result.getStatus() == 0) {
                    loadCourses(0, filterIndex, true);
                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                    emptyState.setVisibility(View.GONE);
                }
            }
        });
        viewModel.settings.observe(getViewLifecycleOwner(), new Observer<MemberSettings>() {
            @Override
            public void onChanged(MemberSettings memberSettings) {
                // A non-zero status stops here without changing any permissions.
                if (memberSettings.getStatus() != 0) {
                    PelviriaUtils.showNetworkError(getActivity());
                    return;
                }
                loadingBar.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                emptyState.setVisibility(View.GONE);

                canMark = memberSettings.isCanMark();
                // Receivers of "updateSettingsCourse" get the whole settings object as the
                // "userSettingsResult" extra.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("updateSettingsCourse").putExtra("userSettingsResult", memberSettings));
                canMarkRequired = memberSettings.isCanMarkRequired();

                boolean showFilter = !isMyDashboard && canShow && (canMark || canMarkRequired);
                updateSearchMargins(showFilter);
                filterSettingsView.setVisibility(showFilter ? View.VISIBLE : View.GONE);

                // Reloads from offset zero so the rows reflect the new permissions.
                loadCourses(0, filterIndex, true);
            }
        });

        // init sorting defaults
        initSortings();

        // first load
        loadCourses(0, filterIndex, true);

        // search watcher: reload one second after the last change
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Only empty text or text longer than three characters starts a reload; one to
                // three characters leave the list unchanged, and clearing the box brings the
                // unfiltered list back.
                if (adapter != null && (s.length() > 3 || s.length() == 0)) {
                    // Each qualifying keystroke posts its own runnable and moves this deadline.
                    // For example, keys at 0 ms and 400 ms set the deadline to 1400; the first
                    // runnable, at about 1000 ms, does nothing, and the second, at about 1400 ms,
                    // loads.
                    lastSearchTime = System.currentTimeMillis() + 1000;
                    recyclerView.setVisibility(View.GONE);
                    emptyState.setVisibility(View.GONE);
                    // The list stays hidden behind the loader until the response arrives;
                    // runnables outrun by a later keystroke leave this state as it is.
                    loadingBar.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // At or past the deadline: a runnable posted at the same moment as
                            // the latest keystroke runs at roughly the deadline, so reaching it
                            // exactly still reloads.
                            if (System.currentTimeMillis() >= lastSearchTime) {
                                searchText = s.toString();
                                // Loads from offset zero without asking for the loader, because
                                // the branch above has already shown it.
                                loadCourses(0, filterIndex, false);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        self = this;
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).unregisterReceiver(courseProgressReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each dialog tag checked here is dismissed when the fragment pauses, so none of these
        // dialogs stays on screen after the user leaves.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardCourseOptions") != null)
            ((BottomSheetDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardCourseOptions")).dismiss();

        if (getActivity().getSupportFragmentManager().findFragmentByTag("edit_external_id") != null)
            ((AppCompatDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("edit_external_id")).dismiss();

        if (getActivity().getSupportFragmentManager().findFragmentByTag("edit_date") != null)
            ((AppCompatDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("edit_date")).dismiss();

        if (getActivity().getSupportFragmentManager().findFragmentByTag("edit_time") != null)
            ((AppCompatDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("edit_time")).dismiss();

        if (getActivity().getSupportFragmentManager().findFragmentByTag("oblige_to_retake_date") != null)
            ((AppCompatDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("oblige_to_retake_date")).dismiss();
    }

    // ====== Factory / Args ======
    public static MemberCoursesFragment newInstance(Long memberId, String memberPhoto, String memberName, String memberSurname, String hours, Integer courseCount, Integer rate, boolean tabletMode, boolean canMark, boolean canMarkRequired, boolean canShow, boolean isCompliance, int defaultFilter) {
        // Convenience overload that sets isMyDashboard to false.
        return newInstance(memberId, memberPhoto, memberName, memberSurname, hours, courseCount, rate, tabletMode, canMark, canMarkRequired, canShow, isCompliance, false, defaultFilter);
    }

    public static MemberCoursesFragment newInstance(Long memberId, String memberPhoto, String memberName, String memberSurname, String hours, Integer courseCount, Integer rate, boolean tabletMode, boolean canMark, boolean canMarkRequired, boolean canShow, boolean isCompliance, boolean isMyDashboard, int defaultFilter) {
        MemberCoursesFragment f = new MemberCoursesFragment();
        Bundle args = new Bundle();
        // Each key here is read back in onCreateView; the Long and Integer parameters are unboxed,
        // so passing null for memberId, courseCount or rate throws a NullPointerException.
        args.putLong("member", memberId);
        args.putString("memberPhoto", memberPhoto);
        args.putString("memberName", memberName);
        args.putString("memberSurname", memberSurname);
        args.putString("hours", hours);
        args.putInt("courses", courseCount);
        args.putInt("rate", rate);
        args.putBoolean("canMark", canMark);
        args.putBoolean("canMarkRequired", canMarkRequired);
        args.putBoolean("canShow", canShow);
        args.putBoolean("isCompliance", isCompliance);
        args.putBoolean("isMyDashboard", isMyDashboard);
        args.putInt("defaultFilter", defaultFilter);
        f.setArguments(args);
        f.tabletMode = tabletMode;
        return f;
    }


    // ====== Header / Sorting ======
    private void initSortings() {
        sortings = new ArrayList<>();
        // Positions 0 to 4 are fixed because loadCourses reads entries by index; these add calls
        // append in that order.
        sortings.add(0, new S_Sorting(1, "name", 0));
        sortings.add(1, new S_Sorting(0, "required", 1));
        sortings.add(2, new S_Sorting(0, "timeSorting", 2));

        // Brand indices 6, 11 and 3 always give the status entry a first argument of 1; other
        // brands use 5 for compliance views and defaultFilter otherwise.
        if (PelviriaUtils.getBrandIndex(application) == 6
                || PelviriaUtils.getBrandIndex(application) == 11
                || PelviriaUtils.getBrandIndex(application) == 3) {
            sortings.add(3, new S_Sorting(1, "status", 3));
        } else {
            if (isCompliance) sortings.add(3, new S_Sorting(5, "status", 5));
            else sortings.add(3, new S_Sorting(defaultFilter, "status", 3));
        }
        sortings.add(4, new S_Sorting(1, "onlyUserRegisteredEvents", 4));
    }

    // ====== Data loading ======
    private void loadCourses(int page, int categoryIndex, boolean showLoader) {
        // Maps the positional sortings to request parameters: entry 0 gives "DESC" when its value
        // is 0 and "ASC" otherwise, and its key becomes the sort field; a non-zero entry 1 becomes
        // 2 and zero becomes 1. The page argument is an item offset, 0 for a fresh load or the
        // current item count for the next page.
        viewModel.loadMemberCourses(
                application.getCurrentUser().getAcademyId(),
                categoryIndex,
                memberId,
                sortings.get(3).getValue(), // status
                sortings.get(2).getValue(), // time sorting
                sortings.get(1).getValue() != 0 ? 2 : 1, // required/all
                sortings.get(4).getValue(), // onlyUserRegisteredEvents
                sortings.get(0).getValue() == 0 ? "DESC" : "ASC",
                sortings.get(0).getKey(), // sortBy
                searchText,
                page,
                3,
                false,
                isMyDashboard,
                showLoader
        );
    }


    /**
     * Fills the header with the member's name, photo and stats.
     */
    private void bindHeader() {
        // name
        String fullname = memberName + " " + memberSurname;
        nameView.setText(fullname);
        nameView.setTypeface(PelviriaUtils.typeface);

        // avatar
        RequestCreator rq = Picasso.with(getActivity()).load(memberPhoto);
        // If the avatar fails to load, the no-user image is shown instead.
        rq.error(R.drawable.no_user_image);
        rq.into(memberPhotoView);

        // click avatar → profile
        memberPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ProfileLauncher.startProfile(getContext(), memberId);
            }
        });

        // hours
        hoursView.setText(hours);
        hoursView.setTypeface(PelviriaUtils.typeface);

        // courses count
        coursesView.setTypeface(PelviriaUtils.typeface);
        // courseCount comes from the arguments and is never updated from responses.
        coursesView.setText(String.format("%d", courseCount));

        // completion rate
        completionRateView.setText(rate + "%");
        completionRateView.setTypeface(PelviriaUtils.typeface);
    }

    // ====== Pagination / Response ======
    private void loadNextPage(int totalItemCount) {
        // The loader flag also acts as an in-flight guard, so repeated scroll events before a
        // response don't request the same offset twice; hasMorePages stops requests after the last
        // page.
        if (!adapter.getShowLoader() && hasMorePages) {
            adapter.setShowLoader(true);
            adapter.notifyDataSetChanged();
            loadCourses(totalItemCount, filterIndex, false);
        }
    }

    private void handleCourses(core.pelviria.dashboard.employees.member.course.MemberCoursesResponse memberCoursesResponse, int page) {
        // A null response stops paging; only a first page is swapped for the empty state, so rows
        // already shown from earlier pages stay visible.
        if (memberCoursesResponse == null) {
            PelviriaUtils.showNetworkError(getActivity());
            hasMorePages = false;
            if (page == 0) {
                emptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            return;
        }
        hasMorePages = memberCoursesResponse.hasMore();
        hasLoadedList = memberCoursesResponse.hasLoadedList();
        if (memberCoursesResponse.getCourses() != null && !memberCoursesResponse.getCourses().isEmpty()) {
            emptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setShowLoader(false);
            // A first page replaces the rows with the response's own list object, and later pages
            // are appended to it, so the adapter always receives the accumulated list.
            if (page == 0) courses = memberCoursesResponse.getCourses();
            else courses.addAll(memberCoursesResponse.getCourses());
            adapter.setCourses(courses);
        } else {
            // An empty result ends paging; for a later page, only the loader row is removed and
            // the existing rows stay.
            hasMorePages = false;
            if (page == 0) {
                emptyState.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                adapter.setShowLoader(false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    // ====== Adapter callbacks ======
    @Override
    public void onCourseClick(CourseInfo course, int position) {
        Intent intent = new Intent(getActivity(), Activity_DashboardCourseTools.class);
        Bundle bundle = new Bundle();
        // Both row actions use request code 100, which onActivityResult checks.
        bundle.putSerializable("course", course);
        bundle.putLong("memberId", memberId);
        bundle.putString("memberName", memberName);
        bundle.putString("memberSurname", memberSurname);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onCourseToolsClick(CourseInfo course, int position) {
        PelviriaUtils.logMessage("load lectures fragment");
        Intent intent = new Intent(getActivity(), Activity_CourseSteps.class);
        Bundle bundle = new Bundle();
        bundle.putLong("memberId", memberId);
        bundle.putString("memberName", memberName + " " + memberSurname);
        bundle.putString("memberPhoto", memberPhoto);
        // The course id is stored as a string and parsed here; a non-numeric id throws
        // NumberFormatException.
        bundle.putInt("courseId", Integer.parseInt(course.getCourseId()));
        bundle.putBoolean("tabletMode", tabletMode);
        bundle.putBoolean("fromCareer", false);
        bundle.putBoolean("isMyDashboard", isMyDashboard);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    // ====== Options / Sorting / Filters flows ======
    @Override
    public void onOptionSelected(String option, String externalId) {
        ((BottomSheetDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Dialog_MemberDashboardOptions")).dismiss();
        // The option string becomes the confirm dialog's id and comes back as module in
        // onAlertButtonClicked; no course data is attached.
        showConfirmDialog(option, null);
    }

    @Override
    public void onSortingApplied(List<S_Sorting> list, boolean restrict, int retiredJobs, boolean saveDefault, int sortBy) {
        // Here the gear's visibility follows the dialog's saveDefault flag rather than the
        // permission check.
        filterSettingsView.setVisibility(saveDefault ? View.VISIBLE : View.GONE);
        searchToggle.setSelected(!restrict);
        // Takes a copy of the returned list, which must keep the five positions that loadCourses
        // reads.
        sortings = new ArrayList<>(list);
        loadCourses(0, filterIndex, true);
    }

    @Override
    public void onFilterApplied(int selectedCategory) {
        filterIndex = selectedCategory;
        categoriesFilter.setSelected(selectedCategory != 0);
        // filterIndex is updated first, so later reloads keep using the same category.
        loadCourses(0, selectedCategory, true);
    }

    // ====== Alert confirms ======
    private void showConfirmDialog(String module, CourseInfo courseInfo) {
        AlertDialogFragment.Builder alertBuilder = new AlertDialogFragment.Builder();
        // The module string serves as both the dialog id and its tag on the child fragment
        // manager.
        alertBuilder.setId(module);
        alertBuilder.setMessage(PelviriaUtils.translateText(getActivity(), "This cannot be undone. Are you sure?"));
        alertBuilder.setOkText(PelviriaUtils.translateText(getActivity(), "OK"));
        alertBuilder.setCancelText(PelviriaUtils.translateText(getActivity(), "Cancel"));
        alertBuilder.setData(courseInfo);
        alertBuilder.build().show(getChildFragmentManager(), module);
    }

    @Override
    public void onAlertButtonClicked(String module, boolean confirm, Serializable data) {
        // A cancel does nothing, and so does any module other than the two below.
        if (confirm) {
            switch (module) {
                case "markAll":
                    // The two cases differ only in the sixth argument, true for all courses and
                    // false for required ones; isCompliance is sent as 1 or 0.
                    viewModel.markCourses(application.getCurrentUser().getAcademyId(), 3, memberId, "courses", isCompliance ? 1 : 0, true, true, true);
                    break;
                case "markRequired":
                    viewModel.markCourses(application.getCurrentUser().getAcademyId(), 3, memberId, "courses", isCompliance ? 1 : 0, false, true, true);
                    break;
            }
        }
    }

    // ====== UI helpers ======
    private void updateSearchMargins(boolean showFilter) {
        ViewGroup.MarginLayoutParams searchParams =
                (ViewGroup.MarginLayoutParams) searchEdit.getLayoutParams();
        // Only the tablet layout with the gear shown widens the right margin, from 16 dp to 50 dp;
        // the top margin of 8 and bottom margin of 4 stay the same.
        if (showFilter && tabletMode) {
            searchParams.setMargins(
                    PelviriaUtils.convertDpToPixels(getActivity(), 16),
                    PelviriaUtils.convertDpToPixels(getActivity(), 8),
                    PelviriaUtils.convertDpToPixels(getActivity(), 50),
                    PelviriaUtils.convertDpToPixels(getActivity(), 4)
            );
        } else {
            searchParams.setMargins(
                    PelviriaUtils.convertDpToPixels(getActivity(), 16),
                    PelviriaUtils.convertDpToPixels(getActivity(), 8),
                    PelviriaUtils.convertDpToPixels(getActivity(), 16),
                    PelviriaUtils.convertDpToPixels(getActivity(), 4)
            );
        }
        searchEdit.setLayoutParams(searchParams);
    }

}
