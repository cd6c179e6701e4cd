/*
 * Lets the user pick one of an employee's jobs and then lists that job's review cycles, paged and
 * filterable. The employee data and job list come from the intent, or from saved state after
 * recreation. Three actions restart loading at offset 0 through fetchCycles: choosing a job in the
 * bottom sheet, applying a filter, or an OK result from a review card. Results go through
 * cyclesCallback into handleCyclesResult, which replaces the list for offset 0 and appends
 * otherwise. The scroll listener asks for further pages while hasMoreCycles is true. filterState
 * is shared by the requests, the filter dialog and the apply handler.
 */
package core.pelviria.dashboard.performance_reviews.reviewByEmployees;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.ReviewCycle;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.ReviewCycleAdapter;
import core.pelviria.dashboard.performance_reviews.reviewByCycles.ReviewCyclesResponse;
import core.pelviria.dashboard.performance_reviews.reviewCard.Activity_PerformanceReviewsReviewCard;
import core.pelviria.api.tasks.TaskCallback;
import core.pelviria.performance.data.EmployeeJob;
import core.pelviria.api.tasks.LoadReviewCyclesTask;
import core.pelviria.filtering.FilterGroup;
import core.pelviria.filtering.FilterOption;
import core.pelviria.filtering.GoalFilterParams;
import core.pelviria.filtering.SortingFilteringDialog;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Activity_PerformanceReviewsSelectJob extends PelviriaActivity implements ActionsBottomSheet.ActionListener, ReviewCycleAdapter.OnCycleClickListener, SortingFilteringDialog.DialogListener {
    private RecyclerView recyclerView;
    private LinearLayout emptyStateContainer;
    private ProgressBar progressBar;
    /**
     * Jobs of the employee; setupViews loops over it, so it must be non-null before setupViews
     * runs.
     */
    private ArrayList<EmployeeJob> employeeJobs;
    private String employeePhoto, employeeName, jobId, jobTitle, title;
    private long employeeId;
    private long userId;
    private TextView jobTitleView;
    /**
     * Cycles shown so far: replaced by a first page, appended to by later pages, then handed to
     * the adapter.
     */
    private ArrayList<ReviewCycle> reviewCycles = new ArrayList<>();
    private ArrayList<ActionItem> jobItems = new ArrayList<>();
    /**
     * Profile options for the filter dialog, taken from a response only while this list is still
     * empty.
     */
    private ArrayList<FilterOption> filterOptions = new ArrayList<>();
    private ImageView sortingFilterButton;
    /**
     * Current filters; its current, profile and status values are what fetchCycles sends with each
     * request.
     */
    private GoalFilterParams filterState;
    private ReviewCycleAdapter cyclesAdapter;
    /**
     * Set from each response's hasMore(). It starts false, so no further page is requested until a
     * response allows it.
     */
    private boolean hasMoreCycles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_reviews_select_job);
        userId = Application_Pelviria.getInstance().getCurrentAcademy().getUserId();
        // The title is always read from the intent, which the activity keeps across recreation, so
        // it is not part of the saved state.
        title = getIntent().getStringExtra("title");

        setToolbarTitle(PelviriaUtils.translateSafe(title));
        if (savedInstanceState == null) {
            employeePhoto = getIntent().getStringExtra("employeePhoto");
            employeeName = getIntent().getStringExtra("employeeName");
            employeeId = getIntent().getLongExtra("employeeId", 0);
            employeeJobs = (ArrayList<EmployeeJob>) getIntent().getSerializableExtra("employeeJobs");
        } else {
            employeePhoto = savedInstanceState.getString("employeePhoto");
            employeeName = savedInstanceState.getString("employeeName");
            employeeId = savedInstanceState.getLong("employeeId", 0);
            employeeJobs = (ArrayList<EmployeeJob>) savedInstanceState.getSerializable("employeeJobs");
            // A job chosen before recreation is restored here; onCreate then hides the picker and
            // reloads that job's cycles.
            jobId = savedInstanceState.getString("jobId");
            jobTitle = savedInstanceState.getString("jobTitle");
        }
        // Filters start empty on every create: blank sort, profile and status, plus a params map
        // with blank status, profile and current entries. They are not written to the saved state.
        filterState = new GoalFilterParams();

        filterState.setSortBy("");
        filterState.setProfile("");
        filterState.setStatus("");
        HashMap<String, String> others = new HashMap<>();
        others.put("status", "");
        others.put("profile", "");
        others.put("current", "");
        filterState.setParams(others);
        // The adapter must exist before setupViews, which attaches it to the RecyclerView and
        // reads it in the scroll listener.
        cyclesAdapter = new ReviewCycleAdapter();
        cyclesAdapter.setMode("reviewByEmployees");
        cyclesAdapter.setOnCycleClickListener(this);
        setupViews();
        // Only true after restoring a saved job; on a fresh start nothing is fetched until a job
        // is picked.
        if (jobId != null) {
            findViewById(ViewIds.select_job__container).setVisibility(View.GONE);
            selectJob(jobTitle, jobId);
            fetchCycles(0, jobId, filterState);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("employeePhoto", employeePhoto);
        outState.putString("employeeName", employeeName);
        outState.putLong("employeeId",employeeId);
        outState.putSerializable("employeeJobs", employeeJobs);
        outState.putString("jobId", jobId);
        outState.putString("jobTitle", jobTitle);
    }

    private void setupViews() {
        RoundedImageView userImage = findViewById(ViewIds.user_image);

        Picasso pic = Picasso.with(this);
        RequestCreator request = pic.load(employeePhoto);
        request.error(R.drawable.no_user_image);
        request.into(userImage);

        TextView userName = findViewById(ViewIds.user_name);
        userName.setText(employeeName);

        jobTitleView = findViewById(ViewIds.job_title);

        // One action item per job. onActionChosen later finds the chosen job by comparing each
        // item's actionId with the returned mode.
        for (EmployeeJob employeeJob : employeeJobs) {
            jobItems.add(new ActionItem(employeeJob.getName(), employeeJob.getId()));
        }

        RelativeLayout jobSelectionView = findViewById(ViewIds.select_job_view);
        jobSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogFragment(ActionsBottomSheet.newInstance(jobItems));
            }
        });

        progressBar = findViewById(ViewIds.loading_bar);

        sortingFilterButton = findViewById(ViewIds.sorting_filtering_button);

        TextView emptyStateTextView =  findViewById(ViewIds.empty_state_text_view);
        emptyStateTextView.setText(PelviriaUtils.translateSafe("Select job to show review cycles"));
        emptyStateContainer = findViewById(ViewIds.empty_state_container);


        TextView emptyStateCycleTv = findViewById(ViewIds.empty_state_cycle_text_view);
        emptyStateCycleTv.setText(PelviriaUtils.translateSafe("No review cycles available"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView = findViewById(ViewIds.list);
        recyclerView.setAdapter(cyclesAdapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items and item 15 the last visible, 20 <= 15 + 5 holds, so
                // loadMoreCycles(20) requests the page starting at offset 20.
                int total = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // request the next page when within 5 items of the end
                if (total <= lastVisible + 5) {
                    if (!cyclesAdapter.isLoading()) loadMoreCycles(total);
                }
            }
        });
    }

    private void loadMoreCycles(int total) {
        // Both guards stop duplicate or useless requests while scrolling. Otherwise the adapter is
        // flagged as having more and refreshed before the fetch, and handleCyclesResult clears
        // that flag again.
        if (cyclesAdapter.isLoading()) return;
        if (!hasMoreCycles) return;
        cyclesAdapter.setHasMore(true);
        cyclesAdapter.notifyDataSetChanged();
        fetchCycles(total, jobId, filterState);
    }


    /**
     * Offset 0 means a fresh list: the spinner is shown and the result will replace the current
     * cycles. The task gets the filter's current, profile and status values, the job and employee
     * ids and the offset, and reports back through cyclesCallback.
     */
    private void fetchCycles(int offset, String jobId, GoalFilterParams params) {
        if (offset == 0) showLoading(true);
        new LoadReviewCyclesTask(cyclesCallback, userId, params.getCurrent(),params.getProfile(), jobId,params.getStatus(),employeeId, offset).execute();
    }
    private void showLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        emptyStateContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * onSuccess receives the offset the request used and passes it on as total, so
     * handleCyclesResult can tell a first page from a later one. On failure only the network error
     * is shown.
     */
    private TaskCallback cyclesCallback = new TaskCallback<ReviewCyclesResponse, Object>() {
        @Override
        public void onFailure(AsyncTask asyncTask, Object o) {
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsSelectJob.this);
        }

        @Override
        public void onSuccess(AsyncTask asyncTask, ReviewCyclesResponse response, int offset) {
            // showLoading(false) makes both the list and the empty state visible;
            // handleCyclesResult then hides whichever one does not apply.
            if (offset == 0) showLoading(false);
            handleCyclesResult(response, offset);
        }

        @Override
        public void onCancelled(AsyncTask asyncTask) {
        }
    };

    private void handleCyclesResult(ReviewCyclesResponse response, int total) {
        // A null response is handled like an empty page plus an error. Paging stops; a first page
        // shows the empty state, while a later page only clears the adapter's more flag.
        if (response == null) {
            PelviriaUtils.showNetworkError(this);
            hasMoreCycles = false;
            if (total == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                cyclesAdapter.setHasMore(false);
                cyclesAdapter.notifyDataSetChanged();
            }
            return;
        }
        hasMoreCycles = response.hasMore();
        if (filterOptions.isEmpty()) {
            filterOptions = response.getProfiles();
        }

        // The button gets its click listener here, so it opens no dialog until a first response
        // has arrived. The listener is set again on each response.
        sortingFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets deep serialized copies of the filter state and the groups, so
                // its edits reach this activity only through onFilteringApplied.
                SortingFilteringDialog dialog = SortingFilteringDialog.newInstance(org.apache.commons.lang3.SerializationUtils.clone(filterState), org.apache.commons.lang3.SerializationUtils.clone(buildFilterGroups(filterOptions)), "", "", "");
                showDialogFragment(dialog);
            }
        });


        // An empty page ends paging without an error, using the same first-page and later-page
        // split as the null case.
        if (response.getCycles() == null || response.getCycles().isEmpty()) {
            hasMoreCycles = false;
            if (total == 0) {
                emptyStateContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                cyclesAdapter.setHasMore(false);
                cyclesAdapter.notifyDataSetChanged();
            }
            return;
        }

        emptyStateContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Clears the more flag that loadMoreCycles set before this request.
        cyclesAdapter.setHasMore(false);
        if (total == 0) {
            reviewCycles = response.getCycles();
        } else {
            reviewCycles.addAll(response.getCycles());
        }

        cyclesAdapter.setCycles(reviewCycles);
    }


    /**
     * Builds three groups in a fixed order: profile, category, status. Each starts with an "All"
     * option whose value is empty. Profile then lists the given options, category adds formal and
     * informal, and status adds active. Example: two profile options give a profile group of three
     * entries.
     */
    private ArrayList<FilterGroup> buildFilterGroups(ArrayList<FilterOption> filterOptions) {
        ArrayList<FilterGroup> groups = new ArrayList<>();
        FilterGroup profileGroup = new FilterGroup();
        profileGroup.setType("profile");
        ArrayList<FilterOption> profileOptions = new ArrayList<>();
        FilterOption allProfileOption = new FilterOption();
        allProfileOption.setValue("");
        allProfileOption.setName(PelviriaUtils.translateSafe("All Profiles"));
        profileOptions.add(0, allProfileOption);
        profileOptions.addAll(filterOptions);


        profileGroup.setOptions(profileOptions);
        groups.add(profileGroup);

        FilterGroup categoryGroup = new FilterGroup();
        categoryGroup.setType("category");
        ArrayList<FilterOption> categoryOptions = new ArrayList<>();
        FilterOption allCategoryOption = new FilterOption();
        allCategoryOption.setValue("");
        allCategoryOption.setName(PelviriaUtils.translateSafe("Category") + ": " + PelviriaUtils.translateSafe("All"));
        categoryOptions.add(allCategoryOption);
        FilterOption formalOption = new FilterOption();
        formalOption.setValue("formal");
        formalOption.setName(PelviriaUtils.translateSafe("Category") + ": " + PelviriaUtils.translateSafe("Formal Review"));
        categoryOptions.add(formalOption);
        FilterOption informalOption = new FilterOption();
        informalOption.setValue("informal");
        informalOption.setName(PelviriaUtils.translateSafe("Category") + ": " + PelviriaUtils.translateSafe("Informal Review"));
        categoryOptions.add(informalOption);


        categoryGroup.setOptions(categoryOptions);
        groups.add(categoryGroup);


        FilterGroup statusGroup = new FilterGroup();
        statusGroup.setType("status");
        ArrayList<FilterOption> statusOptions = new ArrayList<>();
        FilterOption allOption = new FilterOption();
        allOption.setValue("");
        allOption.setName(PelviriaUtils.translateSafe("Status") + ": " + PelviriaUtils.translateSafe("All"));
        statusOptions.add(allOption);
        FilterOption activeOption = new FilterOption();
        activeOption.setValue("active");
        activeOption.setName(PelviriaUtils.translateSafe("Status") + ": " + PelviriaUtils.translateSafe("Active"));
        statusOptions.add(activeOption);


        statusGroup.setOptions(statusOptions);
        groups.add(statusGroup);
        return groups;
    }
    /**
     * Stores the job in fields, which the cycle requests, the review card extras and the saved
     * state all read.
     */
    private void selectJob(String jobTitle, String jobId) {
        this.jobTitle = jobTitle;
        this.jobId = jobId;
        jobTitleView.setText(jobTitle);
    }
    @Override
    public void onActionChosen(String mode, Serializable data) {
        // mode is the actionId of the chosen item, compared ignoring case. The matching item hides
        // the picker, becomes the selected job and reloads its cycles from offset 0.
        for (ActionItem actionItem : jobItems) {
            if (actionItem.actionId.equalsIgnoreCase(mode)) {
                findViewById(ViewIds.select_job__container).setVisibility(View.GONE);
                selectJob(actionItem.title, actionItem.actionId);
                showLoading(true);
                fetchCycles(0, mode, filterState);
            }
        }
    }

    @Override
    public void onCycleClick(ReviewCycle cycle) {
        // Opens the review card for this cycle, employee and job, passing the cycle period as
        // "start - end". Request code 100 is what onActivityResult checks.
        Intent intent = new Intent(this, Activity_PerformanceReviewsReviewCard.class);
        intent.putExtra("title", cycle.getName());
        intent.putExtra("reviewProfileId", cycle.getId());
        intent.putExtra("employeeId", employeeId);
        intent.putExtra("employeePhoto",employeePhoto);
        intent.putExtra("employeeName",employeeName);
        intent.putExtra("employeeJobId",jobId);
        intent.putExtra("employeeJobTitle",jobTitle);
        intent.putExtra("reviewProfileCycleDate", cycle.getPeriodStart() + " - " + cycle.getPeriodEnd());
        startActivityForResult(intent,100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the review card reloads the cycles from offset 0.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            fetchCycles(0, jobId, filterState);
        }
    }

    @Override
    public void onFilteringApplied(GoalFilterParams filter, ArrayList<FilterGroup> original) {

        // The dialog returns choices in the params map. They are copied into the current, profile
        // and status fields because fetchCycles reads those fields.
        if (filter.getParams() != null && !filter.getParams().isEmpty()) {
            filter.setCurrent(filter.getParams().get("current"));
            filter.setProfile(filter.getParams().get("profile"));
            filter.setStatus(filter.getParams().get("status"));

        }
        // The dialog's object becomes the new filter state, used by later pages and by the next
        // dialog opened.
        filterState = filter;
        sortingFilterButton.setSelected(true);
        showLoading(true);
        fetchCycles(0, jobId, filter);
    }
}
