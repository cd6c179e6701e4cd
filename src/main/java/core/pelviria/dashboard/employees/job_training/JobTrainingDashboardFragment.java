/*
 * Lists on-the-job trainings for the current academy, with a debounced search, a sort and status
 * dialog, a category filter, paged loading and an Excel or email report from the menu.
 * onCreateView binds the views, builds the default sortings, requests the first page and observes
 * the view model's static LiveData: a full response replaces the adapter, a "more" response
 * appends to it, and the other streams show errors, messages and the loading state. Every reload
 * sends academy id, category, sort value (index 0), status value (index 1), offset 0 and the
 * trimmed search text; load-more sends the adapter's count as the offset. In select mode a tapped
 * row is reported to selectionListener instead of opening the members screen.
 */
package core.pelviria.dashboard.employees.job_training;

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

import core.pelviria.LayoutMenuIds;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.JtCategoriesFilterDialog;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class JobTrainingDashboardFragment extends Fragment implements CourseSortingDialog.SortingListener,
        JtCategoriesFilterDialog.JtCategoryListener {

    public interface TrainingSelectListener {
        void onTrainingSelected(Training training);
    }

    private ImageView searchToggle;
    private ImageView categoriesFilter;
    private LoadMoreListView listView;
    private ProgressBar loadingBar;
    private RelativeLayout emptyState;
    private Button emptyButton;

    private Handler handler;
    private EditText searchField;
    private View rootView;
    /**
     * Set to this in onCreateView and handed to the dialogs as their listener, because inside the
     * anonymous click listeners "this" would be the listener object.
     */
    private JobTrainingDashboardFragment dashboardFragment;
    private Application_Pelviria app;
    private JobTrainingViewModel viewModel;
    /**
     * Same two-entry layout as in CourseSortingDialog: sort order at index 0, status filter at
     * index 1.
     */
    private List<S_Sorting> sortings;
    /**
     * Deadline for the search debounce; each qualifying keystroke pushes it 2000 ms past the
     * current time.
     */
    private long lastSearchTime;
    private JobTrainingAdapter adapter;
    /**
     * Latest full response. It is null until the first one arrives, and onLoadMore and
     * onOptionsItemSelected read it. Load-more responses update its flags rather than replacing
     * it.
     */
    TrainingsResponse data;
    private TrainingSelectListener selectionListener;
    private boolean selectMode;
    /**
     * Set true only by newInstance and cleared after one export, so the menu item exports at most
     * once per fragment instance.
     */
    private boolean pendingExport;
    /**
     * Zero means no category filter; onCategorySelected deselects the category icon for 0.
     */
    private int categoryFilter = 0;

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog copies the list, so this fragment's sortings only change when
            // onSortingApplied runs.
            CourseSortingDialog sortingDialog = CourseSortingDialog.newInstance(
                    sortings,
                    dashboardFragment,
                    app.getCurrentAcademy().isComplianceEnabled()
            );
            sortingDialog.show(getActivity().getSupportFragmentManager(), "dialogCourseDashboardSorting");
        }
    };

    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JtCategoriesFilterDialog filterDialog = JtCategoriesFilterDialog.newInstance(
                    categoryFilter,
                    dashboardFragment
            );
            filterDialog.show(getActivity().getSupportFragmentManager(), "dialogJobTrainingDashboardCategories");
        }
    };

    /**
     * Sends the academy, search text and sort value; the status and category filters are not part
     * of the email request.
     */
    private void sendReportByEmail() {
        viewModel.requestEmailReport(
                app.getCurrentAcademy().getId(),
                searchField.getText().toString().trim(),
                sortings.get(0).getValue()
        );
    }

    /**
     * The default pair (name value 1, status value 0) is exactly what
     * CourseSortingDialog.hasDefaultSortOrder reports as default.
     */
    private void initSortings() {
        sortings = new ArrayList<>();
        sortings.add(0, new S_Sorting(1, "name", 0));
        sortings.add(1, new S_Sorting(0, "status", 1));
    }

    /**
     * Type and academy id go into the arguments bundle; select mode and the selection listener are
     * kept only in fields.
     */
    public static JobTrainingDashboardFragment newInstance(String type,
                                                       int academyId,
                                                       boolean selectMode,
                                                       TrainingSelectListener selectionListener) {
        JobTrainingDashboardFragment fragment = new JobTrainingDashboardFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("acadId", academyId);
        fragment.setArguments(args);
        fragment.selectMode = selectMode;
        fragment.selectionListener = selectionListener;
        fragment.pendingExport = true;
        return fragment;
    }

    /**
     * If write permission to external storage is held, the download is requested with the current
     * sort value and search text and a message is shown. Otherwise only a permission request with
     * code 1 is made and nothing is downloaded.
     */
    public void exportExcel() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            viewModel.downloadExcelReport(
                    3,
                    app.getCurrentAcademy().getId(),
                    app.getCurrentAcademy().getUserId(),
                    sortings.get(0).getValue(),
                    searchField.getText().toString().trim()
            );
            PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "The report is on the way! Please check your downloads"));
        } else {
            PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1);
        }

    }

    @Override
    public void onSortingApplied(List<S_Sorting> sortings, boolean isDefault) {
        // The sort icon's selected state marks any non-default choice, so the user can see that a
        // sort or filter is active.
        searchToggle.setSelected(!isDefault);
        // Copied so later edits in a new dialog never share this list object.
        this.sortings = new ArrayList<>(sortings);
        viewModel.loadTrainings(
                app.getCurrentAcademy().getId(),
                categoryFilter,
                this.sortings.get(0).getValue(),
                this.sortings.get(1).getValue(),
                0,
                searchField.getText().toString().trim()
        );
    }

    /**
     * Any non-zero id marks the category icon as selected; the list reloads from offset 0 with the
     * new id and the current sortings.
     */
    @Override
    public void onCategorySelected(int filterId) {
        categoryFilter = filterId;
        categoriesFilter.setSelected(!(filterId == 0));
        viewModel.loadTrainings(
                app.getCurrentAcademy().getId(),
                filterId,
                sortings.get(0).getValue(),
                sortings.get(1).getValue(),
                0,
                searchField.getText().toString().trim()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the menu callbacks below would not run for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first drops items added by other contributors, so the menu shows just the
        // tinted Excel item.
        menu.clear();
        menuInflater.inflate(LayoutMenuIds.menu_excel, menu);
        menu.findItem(ViewIds.excel).setIcon(PelviriaUtils.tintDrawable((Application_Pelviria.getInstance()), R.drawable.excel, PelviriaUtils.getGreyTextColor()));

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        PelviriaUtils.logMessage("onCreateView");
        dashboardFragment = this;
        rootView = inflater.inflate(R.layout.fragment_job_training_dashboard, container, false);
        handler = new Handler();

        int acadId = this.getArguments().getInt("acadId");

        searchToggle    = (ImageView) rootView.findViewById(ViewIds.search_toggle);
        categoriesFilter = (ImageView) rootView.findViewById(ViewIds.categories_filter);
        listView        = (LoadMoreListView) rootView.findViewById(ViewIds.list);
        loadingBar      = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        emptyState      = (RelativeLayout) rootView.findViewById(ViewIds.empty_state);
        emptyButton     = (Button) rootView.findViewById(ViewIds.no_jt_image);

        emptyButton.setText(PelviriaUtils.translateText(getActivity(), "No On the Job Training to show"));
        emptyButton.setTypeface(PelviriaUtils.typeface);

        searchField = (EditText) rootView.findViewById(ViewIds.search);
        String SearchFor = "Search";
        String JobTrainings = "On the Job Trainings";
        String textToShow = PelviriaUtils.translateText(getActivity(), SearchFor) + " " + PelviriaUtils.translateText(getActivity(), JobTrainings);
        searchField.setHint(textToShow);
        searchField.setTypeface(PelviriaUtils.typeface);
        searchToggle.setOnClickListener(sortClickListener);
        categoriesFilter.setOnClickListener(categoryClickListener);

        // Both must be assigned before the first loadTrainings call below and before any listener
        // that reads them fires.
        app = (Application_Pelviria) getActivity().getApplication();
        viewModel = ViewModelProviders.of(this).get(JobTrainingViewModel.class);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PelviriaUtils.logMessage("onLoadMore");
                // Relies on the first full response having set data. When nothing more is
                // available the spinner is stopped at once; otherwise the current number of
                // trainings becomes the offset for the next page.
                if (data.isLoadMore()) {
                    viewModel.loadMoreTrainings(
                            app.getCurrentAcademy().getId(),
                            categoryFilter,
                            sortings.get(0).getValue(),
                            sortings.get(1).getValue(),
                            adapter.trainingCount(),
                            searchField.getText().toString().trim()
                    );
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or beyond the number of trainings are ignored, so only rows backed
                // by a training react.
                if (i < adapter.trainingCount()) {
                    if (selectMode) {
                        adapter.selectPosition(i);
                        selectionListener.onTrainingSelected(adapter.getTraining(i));
                    }
                    else {
                        Intent intent = new Intent(getActivity(), Activity_JobTrainingDashboardMembersListing.class);
                        Bundle extras = new Bundle();
                        extras.putInt("jobTrainingId", adapter.getTraining(i).getTrainingId());
                        extras.putString("jobTrainingName", adapter.getTraining(i).getTrainingName());
                        extras.putInt("jobTrainingTasks", adapter.getTraining(i).getTasksCount());
                        extras.putLong("courseId", adapter.getTraining(i).getCourseId());
                        intent.putExtras(extras);
                        getActivity().startActivity(intent);

                    }
                }
            }
        });

        // Must run before the first load, which reads both sorting entries.
        initSortings();

        viewModel.loadTrainings(
                app.getCurrentAcademy().getId(),
                categoryFilter,
                sortings.get(0).getValue(),
                sortings.get(1).getValue(),
                0,
                searchField.getText().toString().trim()
        );

        // The LiveData is static but observed with the view's lifecycle owner, so observers are
        // removed when the view is destroyed. Each full response builds a new adapter, which
        // resets the list to the first page.
        JobTrainingViewModel.trainingsLiveData.observe(getViewLifecycleOwner(), new Observer<TrainingsResponse>() {
            @Override
            public void onChanged(TrainingsResponse listingData) {
                data = listingData;
                adapter = new JobTrainingAdapter(getActivity(), listingData.getTrainings());
                listView.setAdapter(adapter);
                loadingBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (listingData.getTrainings().isEmpty()) {
                    emptyState.setVisibility(View.VISIBLE);
                } else {
                    emptyState.setVisibility(View.GONE);
                }
            }
        });

        JobTrainingViewModel.moreTrainingsLiveData.observe(getViewLifecycleOwner(), new Observer<TrainingsResponse>() {
            @Override
            public void onChanged(TrainingsResponse listingData) {
                listView.onLoadMoreComplete();
                // Copying the paging flag and counter into data lets the next onLoadMore decide
                // whether to request another page; new items are inserted after the existing ones.
                data.setLoadMore(listingData.isLoadMore());
                data.setCounter(listingData.getCounter());
                adapter.insertItems(listingData.getTrainings(), adapter.trainingCount());
            }
        });

        JobTrainingViewModel.errorLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCode) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        JobTrainingViewModel.emailReportLiveData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null is ignored, and the value is reset to null after the message, so a later
                // observer does not show the same message again.
                if (s != null) {
                    PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe("The report is on the way! Please check your email"));
                    JobTrainingViewModel.emailReportLiveData.postValue(null);
                }
            }
        });

        JobTrainingViewModel.loadingLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                // While loading, the progress bar replaces the list; both flip back when loading
                // ends.
                loadingBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
                listView.setVisibility(enabled ? View.GONE : View.VISIBLE);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Searching waits for the first response to create the adapter. Texts of one to
                // three characters never trigger a reload; only longer text or a cleared field
                // does.
                if (adapter != null) {
                    if (s.length() > 3 || s.length() == 0) {
                        // Each keystroke moves the deadline 2000 ms ahead. For example, keys at
                        // t=0 and t=1500 set deadlines of 2000 and 3500. The runnable at t=2000
                        // sees 2000 >= 3500 as false and does nothing, and the one at t=3500 fires
                        // once the clock has reached 3500.
                        lastSearchTime = System.currentTimeMillis() + 2000;

                        // Only the last change within the delay triggers a reload
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Reads the search field when it runs, so the request uses the
                                // text present at the deadline rather than when the runnable was
                                // posted.
                                if (System.currentTimeMillis() >= lastSearchTime) {
                                    viewModel.loadTrainings(
                                            app.getCurrentAcademy().getId(),
                                            categoryFilter,
                                            sortings.get(0).getValue(),
                                            sortings.get(1).getValue(),
                                            0,
                                            searchField.getText().toString().trim()
                                    );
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled only while pendingExport is still true; data must already hold a response. A
        // background report goes by email, otherwise the Excel file is downloaded.
        if (item.getItemId() == ViewIds.excel && pendingExport) {
            if (data.isBackgroundReport()) {
                sendReportByEmail();
                pendingExport = false;
            } else {
                exportExcel();
                pendingExport = false;
            }
            return true;
        }
        // Any other item, or the Excel item after an export, falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

}
