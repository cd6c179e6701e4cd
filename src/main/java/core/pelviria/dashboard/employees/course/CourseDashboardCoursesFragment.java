/*
 * Shows a paged course list for the current academy that the user can search, sort and filter by
 * category. Every reload goes through CourseMembersViewModel.loadMembers and uses the shared
 * categoryId, sortOptions and trimmed search text. Results come back through static LiveData on
 * that view model. A full result replaces the adapter, a silent result appends the next page, and
 * the loading and error streams toggle the progress bar and show a network message. A local
 * "UpdateCourseProgress" broadcast updates the progress of a single course row. Tapping a course
 * either reports it to a selection listener or opens that course's member listing.
 */
package core.pelviria.dashboard.employees.course;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.LayoutMenuIds;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.MemberCategoryFilterDialog;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseDashboardCoursesFragment extends Fragment implements CourseDashboardAdapter.CourseAdapterCallback, SortingFilterDialog.SortingListener, MemberCategoryFilterDialog.FilterApplyListener {
    /**
     * Latest full result from membersLive; silent pages copy their load-more flag and counter into
     * it. It stays null until the first full result arrives.
     */
    CourseListResponse coursesResult;
    private CourseMembersViewModel coursesViewModel;
    private CourseDashboardAdapter coursesAdapter;
    private RelativeLayout emptyState;
    private LoadMoreListView listView;
    private ImageView searchToggle;
    private EditText searchEdit;
    private Button noCoursesButton;
    private ProgressBar progressBar;
    private CourseDashboardCoursesFragment selfFragment;
    private Application_Pelviria application;
    private View rootView;

    private ImageView categoriesFilter;
    /**
     * Set directly by newInstance rather than through the arguments bundle, like selectionListener
     * and exportPending.
     */
    private boolean selectionMode;
    private CourseSelectionListener selectionListener;
    private Handler handler;
    /**
     * Deadline timestamp used to debounce searches; each search-triggering keystroke moves it 2000
     * ms past the current time.
     */
    private long lastSearchTime;
    /**
     * The code reads index 0 and index 1 by position, and every load passes both values, so this
     * list must always hold at least two entries.
     */
    private List<S_Sorting> sortOptions;
    /**
     * Read from the arguments in onCreateView. A value of 1 suppresses the export menu and is
     * passed to the sorting dialog as a boolean flag.
     */
    private int complianceDashboard;
    private boolean retiredExternal;
    /**
     * Starts true from newInstance and is cleared after the first export, so the excel menu item
     * runs exportReport at most once per instance.
     */
    private boolean exportPending;
    /**
     * Registered in onCreate and unregistered in onDetach. It forwards the broadcast's progress
     * string and courseId (0 when absent) to the adapter.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PelviriaUtils.logMessage("courseLecturesReceiver");

            String progress = intent.getStringExtra("progress");
            int courseId = intent.getIntExtra("courseId", 0);

            // The adapter exists only after the first full result, so progress broadcasts that
            // arrive earlier are dropped.
            if (coursesAdapter != null) {
                coursesAdapter.setCourseProgress(courseId, progress);
            }
        }
    };

    /**
     * 0 means no category filter; any other value also highlights the category filter icon.
     */
    private int categoryId = 0;

    public CourseDashboardCoursesFragment() {
    }

    /**
     * Courses are always loaded for application.getCurrentAcademy(). acadId is put into the
     * arguments but is not used to choose the academy.
     */
    public static CourseDashboardCoursesFragment newInstance(String title, int acadId, boolean selectionMode, int complianceDashboard, boolean retiredExternal, CourseSelectionListener selectionListener) {
        CourseDashboardCoursesFragment fragment = new CourseDashboardCoursesFragment();


        Bundle args = new Bundle();
        args.putString("type", title);
        args.putInt("acadId", acadId);
        args.putInt("complianceDashboard", complianceDashboard);
        args.putBoolean("retiredExternal", retiredExternal);
        fragment.setArguments(args);
        fragment.selectionMode = selectionMode;
        fragment.selectionListener = selectionListener;
        fragment.exportPending = true;
        return fragment;
    }

    /**
     * With write-storage permission granted, requests export type 3 for the current academy and
     * shows a notice. Otherwise it only asks PermissionHelper for the permission with request code
     * 1.
     */
    public void exportReport() {

        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            coursesViewModel.exportCoursesToExcel(3, application.getCurrentAcademy().getId(), application.getCurrentAcademy().getName());
            PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "The report is on the way! Please check your downloads"));
        } else {
            PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1);
        }
    }

    /**
     * Insertion order matters because every load reads entry 0 and entry 1 by position.
     */
    private void initSortOptions() {

        sortOptions = new ArrayList<>();
        sortOptions.add(0, new S_Sorting(1, "name", 0));
        sortOptions.add(1, new S_Sorting(0, "status", 1));
    }

    @Override
    public void onSortingChanged(List<S_Sorting> sortOptions, boolean includeRetired) {

        searchToggle.setSelected(!includeRetired);
        this.sortOptions = new ArrayList<>(sortOptions);
        coursesViewModel.loadMembers(application.getCurrentAcademy().getId(), categoryId, 3, this.sortOptions.get(0).getValue(),
                this.sortOptions.get(1).getValue(), 0, searchEdit.getText().toString().trim(), complianceDashboard);
    }

    @Override
    public void onFilterApplied(int categoryId) {
        this.categoryId = categoryId;
        categoriesFilter.setSelected(categoryId != 0);
        coursesViewModel.loadMembers(application.getCurrentAcademy().getId(), categoryId, 3, sortOptions.get(0).getValue(),
                sortOptions.get(1).getValue(), 0, searchEdit.getText().toString().trim(), complianceDashboard);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        LocalBroadcastManager.getInstance(
                Application_Pelviria.getInstance()).registerReceiver(progressReceiver,
                new IntentFilter("UpdateCourseProgress"));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (complianceDashboard == 1) return;

        menu.clear();
        inflater.inflate(LayoutMenuIds.menu_excel, menu);
        menu.findItem(ViewIds.excel).setIcon(
                PelviriaUtils.tintDrawable(Application_Pelviria.getInstance(),
                        R.drawable.excel,
                        PelviriaUtils.getGreyTextColor()));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PelviriaUtils.logMessage("onCreateView");

        selfFragment = this;
        rootView = inflater.inflate(R.layout.fragment_course_dashboard, container, false);
        // Created on the calling thread; the search debounce posts delayed runnables to it.
        handler = new Handler();
        getArguments().getInt("acadId");
        complianceDashboard = getArguments().getInt("complianceDashboard");
        retiredExternal = getArguments().getBoolean("retiredExternal");
        searchToggle = (ImageView) rootView.findViewById(ViewIds.search_toggle);
        listView = (LoadMoreListView) rootView.findViewById(ViewIds.list);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        emptyState = (RelativeLayout) rootView.findViewById(ViewIds.empty_state);
        noCoursesButton = (Button) rootView.findViewById(ViewIds.no_course_image);
        noCoursesButton.setText(PelviriaUtils.translateText(getActivity(), "No courses to show"));
        noCoursesButton.setTypeface(PelviriaUtils.typeface);

        categoriesFilter = (ImageView) rootView.findViewById(ViewIds.categories_filter);
        categoriesFilter.setOnClickListener(categoryClickListener);

        searchEdit = (EditText) rootView.findViewById(ViewIds.search);
        String hint = "" + PelviriaUtils.translateText(getActivity(), "Search") + " " +
                PelviriaUtils.translateText(getActivity(), "Courses");
        searchEdit.setHint(hint);
        searchEdit.setTypeface(PelviriaUtils.typeface);
        searchToggle.setOnClickListener(sortClickListener);

        application = (Application_Pelviria) getActivity().getApplication();

        // The view model is scoped to this fragment, but the LiveData observed below is static on
        // CourseMembersViewModel.
        coursesViewModel = ViewModelProviders.of(this).get(CourseMembersViewModel.class);

        // The next page starts at the number of courses already shown; for example, with 20 rows
        // loaded the request uses offset 20. When the last result reported no more pages, the
        // footer spinner is simply ended.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PelviriaUtils.logMessage("onLoadMore");
                if (coursesResult.isLoadMore()) {
                    coursesViewModel.loadMembersSilently(application.getCurrentAcademy().getId(), categoryId, 3, sortOptions.get(0).getValue(),
                            sortOptions.get(1).getValue(), coursesAdapter.getCourseCount(), searchEdit.getText().toString().trim(), complianceDashboard);
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks on rows past the last course, such as a load-more footer, are ignored.
                if (position < coursesAdapter.getCourseCount()) {
                    if (selectionMode) {
                        coursesAdapter.selectCourse(position);
                        // In selection mode the row is marked in the adapter and the course is
                        // handed to the listener instead of opening a screen.
                        selectionListener.onCourseClicked(coursesAdapter.getCourse(position));
                    } else {
                        // Opens the member listing for the tapped course, passing its id, its name
                        // and the compliance flag.
                        Intent intent = new Intent(getActivity(), Activity_CourseDashboardMembersListing.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("courseId", coursesAdapter.getCourse(position).getId());
                        bundle.putString("courseName", coursesAdapter.getCourse(position).getName());
                        bundle.putInt("complianceDashboard", complianceDashboard);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        // Must run before the first loadMembers call, because that call reads sortOptions entries
        // 0 and 1.
        initSortOptions();
        coursesViewModel.loadMembers(application.getCurrentAcademy().getId(), categoryId, 3, sortOptions.get(0).getValue(),
                sortOptions.get(1).getValue(), 0, searchEdit.getText().toString().trim(), complianceDashboard);

        // Each full result builds a new adapter, so the list restarts from its first page. The
        // empty state follows whether that page had any courses, and selection mode removes the
        // list margins.
        CourseMembersViewModel.membersLive.observe(getViewLifecycleOwner(), new Observer<CourseListResponse>() {
            @Override
            public void onChanged(CourseListResponse courseListResponse) {
                coursesResult = courseListResponse;

                coursesAdapter = new CourseDashboardAdapter(getActivity(), coursesResult.getCourses(), complianceDashboard, selfFragment);
                listView.setAdapter(coursesAdapter);
                if (courseListResponse.getCourses().isEmpty()) {
                    emptyState.setVisibility(View.VISIBLE);
                } else {
                    emptyState.setVisibility(View.GONE);
                }

                if (selectionMode) {
                    ViewGroup.MarginLayoutParams newMarginParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    newMarginParams.setMargins(0, 0, 0, 0);
                    listView.setLayoutParams(newMarginParams);
                }
            }
        });

        // Appends a silent page after the existing rows and updates coursesResult's paging fields.
        // This depends on a full result having set coursesResult and coursesAdapter first.
        CourseMembersViewModel.silentMembersLive.observe(getViewLifecycleOwner(), new Observer<CourseListResponse>() {
            @Override
            public void onChanged(CourseListResponse courseListResponse) {
                listView.onLoadMoreComplete();
                coursesResult.setLoadMore(courseListResponse.isLoadMore());
                coursesResult.setCounter(courseListResponse.getCounter());
                coursesAdapter.addItems(courseListResponse.getCourses(), coursesAdapter.getCourseCount());
            }
        });

        // Any emitted result code shows the network error; the integer value itself is not
        // examined.
        CourseMembersViewModel.resultCodeLive.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        CourseMembersViewModel.loadingLive.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean active) {

                // The progress bar and the list are shown alternately, never both at once.
                progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
                listView.setVisibility(!active ? View.VISIBLE : View.GONE);
                // While loading, the empty view is hidden. The choice made in membersLive is
                // left in place once loading ends.
                if (active) emptyState.setVisibility(View.GONE);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence CourseFilter, int start, int before, int count) {

                // Typing before the first result arrives does not trigger a search.
                if (coursesAdapter == null) return;

                // Only empty text or four or more characters trigger a reload; for example, "ab"
                // and "abc" do nothing, "abcd" searches, and clearing the field reloads
                // everything.
                if (CourseFilter.length() > 3 || CourseFilter.length() == 0) {
                    // reload only if no further typing happened within two seconds
                    lastSearchTime = System.currentTimeMillis() + 2000;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Example: keystrokes at t=0 and t=500 set deadlines of 2000 and 2500.
                            // The first runnable fires near 2000, which is before 2500, so it
                            // skips; the second fires near 2500 and loads using whatever text is
                            // in the field at that moment.
                            if (System.currentTimeMillis() >= lastSearchTime) {
                                coursesViewModel.loadMembers(application.getCurrentAcademy().getId(), categoryId, 3, sortOptions.get(0).getValue(),
                                        sortOptions.get(1).getValue(), 0, searchEdit.getText().toString().trim(), complianceDashboard);
                            }
                        }
                    }, 2000);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).unregisterReceiver(progressReceiver);
    }

    /**
     * Opens the sort dialog with the current options, this fragment as the listener, the academy's
     * compliance setting, the compliance-dashboard flag and retiredExternal.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SortingFilterDialog.newInstance(sortOptions, selfFragment, application.getCurrentAcademy().isComplianceEnabled(), complianceDashboard == 1, retiredExternal).show(getActivity().getSupportFragmentManager(), "dialogCourseDashboardSorting");

        }
    };
    /**
     * The category dialog opens with the current categoryId preselected and reports back through
     * onFilterApplied.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MemberCategoryFilterDialog.newInstance(categoryId, selfFragment).show(getActivity().getSupportFragmentManager(), "dialogCourseDashboardCategories");

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.excel && exportPending) {
            exportReport();
            exportPending = false;
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Implemented by hosts that create the fragment in selection mode; they receive the tapped
     * course.
     */
    public interface CourseSelectionListener {
        void onCourseClicked(CourseInfo courseInfo);
    }
}
