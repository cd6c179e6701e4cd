/*
 * Lists a workplace's exams with paging, search, a category filter and a two-entry sort/status
 * choice, and either opens a member listing for a tapped exam or reports it to a selection
 * listener. Every reload goes through the view model with the same argument shape: the current
 * workplace id, categoryFilter, the sort value at index 0, the status value at index 1, an offset
 * and the trimmed search text. Results come back on static LiveData fields of
 * ExamDashboardViewModel, observed with this fragment as lifecycle owner. The first-page observer
 * must run before the load-more observer, because the latter updates the paging and adapter fields
 * the former creates. The sort dialog and the category dialog call back into this fragment through
 * the two listener interfaces.
 */
package core.pelviria.dashboard.employees.exam;

import android.Manifest;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.LayoutMenuIds;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.ExamCategoriesFilterDialog;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the FilterListener for the sort dialog and as the ExamCategoryListener for the category
 * dialog, so both dialogs receive this instance and report their choice back here.
 */
public class ExamDashboardFragment extends Fragment implements ExamSortingDialog.FilterListener, ExamCategoriesFilterDialog.ExamCategoryListener {
    private View rootView;
    private Application_Pelviria app;
    private ProgressBar loadingBar;
    private LoadMoreListView listView;
    private List<S_Sorting> sortFilters;
    private ImageView searchToggle, categoriesFilter;
    private RelativeLayout emptyState;
    /**
     * Latest first-page response, replaced whenever examsData emits. Its loadMore flag decides
     * whether a scroll to the end requests another page, and load-more results update that flag in
     * place.
     */
    ExamListResponse paging;
    private ExamsAdapter adapter;
    private ExamDashboardFragment fragment;
    private Handler handler;
    private EditText searchInput;
    /**
     * Deadline in epoch milliseconds that a pending search must reach before it runs; each
     * qualifying keystroke moves it forward.
     */
    private long lastSearchTime;
    private Button emptyButton;
    /**
     * Set only through newInstance, not stored in the arguments bundle. When true, a tap selects
     * the row and notifies the listener instead of opening the member listing.
     */
    private boolean selectMode;
    /**
     * Starts true in newInstance and is cleared by the first export tap, so the export menu item
     * is handled at most once per instance.
     */
    private boolean exportEnabled;
    private ExamSelectionListener listener;
    private ExamDashboardViewModel viewModel;

    /**
     * Category id sent with every load; 0 means no category, and the category icon is shown as
     * selected only for a non-zero id.
     */
    private int categoryFilter = 0;

    /**
     * Builds the default criteria: index 0 is the name sort and index 1 is the status filter.
     * Every loadExams call reads get(0) and get(1), so the list must always keep exactly these two
     * positions.
     */
    private void initSortFilters() {
        sortFilters = new ArrayList<>();
        sortFilters.add(0, new S_Sorting(1, "name", 0));
        sortFilters.add(1, new S_Sorting(0, "status", 1));
    }

    /**
     * selectMode, listener and exportEnabled are written straight into fields rather than into the
     * arguments bundle, so a recreated instance does not get them back. Only title and itemId go
     * into the bundle, under the keys "type" and "acadId".
     */
    public static ExamDashboardFragment newInstance(String title, int itemId, boolean selectMode, ExamSelectionListener listener) {
        ExamDashboardFragment exams = new ExamDashboardFragment();
        Bundle args = new Bundle();
        args.putString("type", title);
        args.putInt("acadId", itemId);
        exams.setArguments(args);
        exams.selectMode = selectMode;
        exams.listener = listener;
        exams.exportEnabled = true;
        return exams;
    }

    /**
     * Checks the write-storage permission on each call. When it is missing, the permission is
     * requested with request code 1 and no export starts on that path.
     */
    public void exportExcel() {

        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1);

        } else {
            // Asks the view model to build the report for the current workplace by id and name,
            // then shows a message right away rather than waiting for the report.
            viewModel.exportReport(3, app.getCurrentAcademy().getId(), app.getCurrentAcademy().getName());
            PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "The report is on the way! Please check your downloads"));
        }
    }

    /**
     * Called by the sort dialog on submit. empty is true when the dialog's choice equals the
     * default (name value 1, status value 0), so the sort icon is highlighted only for a
     * non-default choice.
     */
    @Override
    public void onFiltersApplied(List<S_Sorting> sortings, boolean empty) {
        searchToggle.setSelected(!empty);
        // Copies the dialog's list so later edits inside the dialog cannot change the criteria
        // this fragment sends. The reload then starts again from offset 0.
        sortFilters = new ArrayList<>(sortings);
        viewModel.loadExams(app.getCurrentAcademy().getId(), categoryFilter, 3, sortFilters.get(0).getValue(), sortFilters.get(1).getValue(), 0, searchInput.getText().toString().trim());
    }

    /**
     * Called by the category dialog. It stores the id and reloads from offset 0 with the current
     * sort, status and search text.
     */
    @Override
    public void onCategorySelected(int categoryId) {
        categoryFilter = categoryId;
        categoriesFilter.setSelected(categoryId!=0);
        viewModel.loadExams(app.getCurrentAcademy().getId(), categoryFilter, 3, sortFilters.get(0).getValue(), sortFilters.get(1).getValue(), 0, searchInput.getText().toString().trim());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * menu.clear() drops whatever items the menu already held, so only the entries from menu_excel
     * remain. The export icon is then tinted grey.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(LayoutMenuIds.menu_excel, menu);

        menu.findItem(ViewIds.excel).setIcon(PelviriaUtils.tintDrawable(Application_Pelviria.getInstance(), R.drawable.excel, PelviriaUtils.getGreyTextColor()));

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");
        fragment = this;
        rootView = inflater.inflate(R.layout.fragment_exam_dashboard, container, false);
        handler = new Handler();

        int acadId = getArguments().getInt("acadId");
        searchToggle = rootView.findViewById(ViewIds.search_toggle);

        listView = rootView.findViewById(ViewIds.list);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);

        categoriesFilter = rootView.findViewById(ViewIds.categories_filter);
        emptyState = rootView.findViewById(ViewIds.empty_state);
        searchInput = rootView.findViewById(ViewIds.search);



        emptyButton = rootView.findViewById(ViewIds.no_course_image);
        emptyButton.setText(PelviriaUtils.translateText(getActivity(), "No exams to show"));
        emptyButton.setTypeface(PelviriaUtils.typeface);

        String hint = PelviriaUtils.translateText(getActivity(), "Search") + " " + PelviriaUtils.translateText(getActivity(), "Exams");
        searchInput.setHint(hint);
        searchInput.setTypeface(PelviriaUtils.typeface);

        searchToggle.setOnClickListener(sortClickListener);
        app = (Application_Pelviria) getActivity().getApplication();

        categoriesFilter.setOnClickListener(categoryClickListener);

        // The view model is scoped to this fragment, but the LiveData it posts to are static
        // fields, so they hold the same values for every instance.
        viewModel = ViewModelProviders.of(this).get(ExamDashboardViewModel.class);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PelviriaUtils.logMessage("onLoadMore");
                // The offset for the next page is the number of exams already in the adapter. For
                // example, after 20 loaded rows the request uses offset 20 with the same filters.
                // When the last response reported no more pages, no request is sent and the list's
                // load-more state is ended at once.
                if (paging.isLoadMore()) {
                    viewModel.loadMoreExams(app.getCurrentAcademy().getId(), categoryFilter, 3, sortFilters.get(0).getValue(), sortFilters.get(1).getValue(), adapter.getExamCount(), searchInput.getText().toString().trim());
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position < adapter.getExamCount()) {
                    // Only proceed if the click is on an exam item
                    if (selectMode) {
                        // Marks the row in the adapter, then hands the Exam at that position to
                        // the listener given to newInstance.
                        adapter.selectItem(position);
                        listener.onExamSelected(adapter.getExamAt(position));
                    } else {
                        // Passes only the exam's id and name to the member listing, as the extras
                        // "examId" and "examName".
                        Intent intent = new Intent(getActivity(), Activity_ExamsDashboardMembersListing.class);
                        Bundle b = new Bundle();
                        b.putInt("examId", adapter.getExamAt(position).getId());
                        b.putString("examName", adapter.getExamAt(position).getName());
                        intent.putExtras(b);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        // Must run before the first loadExams, because that call reads sortFilters.get(0) and
        // get(1).
        initSortFilters();
        viewModel.loadExams(app.getCurrentAcademy().getId(), categoryFilter, 3, sortFilters.get(0).getValue(), sortFilters.get(1).getValue(), 0, searchInput.getText().toString().trim());
        // Each first-page result replaces the adapter entirely rather than appending to it. This
        // resets any paging, and any selection made in select mode, after a new search, sort or
        // category.
        ExamDashboardViewModel.examsData.observe(this, new Observer<ExamListResponse>() {
            @Override
            public void onChanged(ExamListResponse exams) {
                paging = exams;
                adapter = new ExamsAdapter(getActivity(), exams.getExams());
                listView.setAdapter(adapter);

                loadingBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (exams.getExams().isEmpty()) {
                    emptyState.setVisibility(View.VISIBLE);
                } else {
                    emptyState.setVisibility(View.GONE);
                }

                // In select mode the list's margins are set to zero after every first-page result.
                if(selectMode) {
                    ViewGroup.MarginLayoutParams layoutparams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    layoutparams.setMargins(0, 0, 0, 0);
                    listView.setLayoutParams(layoutparams);
                }
            }
        });

        // Appends a following page at the end of the current adapter and copies the page's
        // loadMore flag and counter into the paging field. It relies on paging and adapter having
        // been set by a first-page result.
        ExamDashboardViewModel.moreExamsData.observe(this, new Observer<ExamListResponse>() {
            @Override
            public void onChanged(ExamListResponse exams) {
                listView.onLoadMoreComplete();
                paging.setLoadMore(exams.isLoadMore());
                paging.setCounter(exams.getCounter());
                adapter.addItems(exams.getExams(), adapter.getExamCount());
            }
        });

        ExamDashboardViewModel.errorData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        // A true value shows the progress bar and hides the list; false does the reverse.
        ExamDashboardViewModel.loadingData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isExport) {
                if(!isExport) {
                    loadingBar.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }else{
                    loadingBar.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No search runs until the first result has created the adapter.
                if (adapter != null) {
                    // Only lengths above 3, or an emptied field, trigger a search. For example,
                    // typing "abcd" schedules a search on the fourth character, and clearing the
                    // field schedules a reload of the unfiltered list. Lengths 1 to 3 schedule
                    // nothing.
                    if (s.length() > 3 || s.length() == 0) {
                        // Each keystroke pushes the deadline to now plus 2000 ms. A delayed task
                        // fires only if no later keystroke moved the deadline past its run time,
                        // which debounces typing. For example, keys at t=0 and t=500 set the
                        // deadline to 2500. The first task runs at 2000 and skips, and the second
                        // runs at about 2500 and loads once the time has reached the deadline.
                        lastSearchTime = System.currentTimeMillis() + 2000;// 2sec
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (System.currentTimeMillis() >= lastSearchTime) {
                                    viewModel.loadExams(app.getCurrentAcademy().getId(), categoryFilter, 3, sortFilters.get(0).getValue(), sortFilters.get(1).getValue(), 0, searchInput.getText().toString().trim());
                                }
                            }

                        }, 2000);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return rootView;
    }
    /**
     * The flag is cleared after the first handled tap whether or not permission was granted. After
     * that, taps on the export item go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.excel && exportEnabled) {
            exportExcel();
            exportEnabled = false;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public interface ExamSelectionListener {
        void onExamSelected(Exam exam);
    }

    /**
     * Opens the sort dialog with the current criteria; the dialog works on its own copy of the
     * list. Compliance status options are offered only when the current workplace has compliance
     * enabled.
     */
    private OnClickListener sortClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            ExamSortingDialog dialog = ExamSortingDialog.newInstance(sortFilters, fragment, app.getCurrentAcademy().isComplianceEnabled());
            dialog.show(getActivity().getSupportFragmentManager(), "dialogExamDashboardSorting");
        }
    };

    private OnClickListener categoryClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the category dialog preset to the current category and registers this fragment
            // as the receiver of the chosen id.
            ExamCategoriesFilterDialog categoriesFilterDialog = ExamCategoriesFilterDialog.newInstance(categoryFilter, fragment);
            categoriesFilterDialog.show(getActivity().getSupportFragmentManager(), "dialogExamDashboardCategories");
        }
    };


}
