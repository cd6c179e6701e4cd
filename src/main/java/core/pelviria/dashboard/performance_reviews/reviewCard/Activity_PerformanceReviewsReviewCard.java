/*
 * Shows one employee's performance review card for a review cycle, either for a job passed in by
 * the caller or for a job the user picks from a bottom sheet. onCreate fills the fields from the
 * intent or from saved state, then bindViews fills the header and either loads the given job or
 * wires the job dropdown. A blocked job shows the "no review" state instead of loading. Otherwise
 * loadReview starts a ReviewLoadTask whose callback hides the spinner and attaches a fresh pager
 * adapter with a Review tab and, when allowed, a Comments tab.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import core.pelviria.dashboard.performance_reviews.reviewCard.comments.PerformanceReviewCommentsFragment;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewFragment;
import core.pelviria.performance.data.EmployeeJob;
import core.pelviria.performance.data.LoadCallback;
import core.pelviria.performance.data.ReviewLoadTask;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.NonSwipeViewPager;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serves as the bottom sheet's listener for job choices and as the review fragment's listener, so
 * both routes end in loadReview.
 */
public class Activity_PerformanceReviewsReviewCard extends PelviriaActivity implements ActionsBottomSheet.ActionListener, ReviewFragment.ReviewFragmentListener {

    /**
     * Replaced in onCreate by the list from the intent or saved state, so it can be null when that
     * extra is absent; used to build the job options and to find blocked jobs.
     */
    private ArrayList<EmployeeJob> jobs = new ArrayList<>();
    /**
     * One ActionItem per job, titled with the job name and keyed by the job id; filled only when
     * no job id was passed in, and searched by id in onActionChosen.
     */
    private ArrayList<ActionItem> jobOptions = new ArrayList<ActionItem>();
    private String title, employeeJobId, employeeJobTitle, cycleDate, employeePhoto, employeeName;
    private long employeeId;
    /**
     * accountId comes from the current academy on every create; reviewProfileId defaults to 0 when
     * the extra is missing.
     */
    private int accountId, reviewProfileId;

    /**
     * onStart does nothing, so the spinner is shown by whoever starts the load. onError hides the
     * loading bar and shows a network error.
     */
    private LoadCallback<ReviewCard, Object> loadCallback = new LoadCallback<ReviewCard, Object>() {

        @Override
        public void onStart(AsyncTask task) {

        }

        @Override
        public void onSuccess(AsyncTask task, ReviewCard reviewCard) {
            // Hiding the spinner also turns the pager back on, because setLoadingVisible always
            // sets the pager to the opposite state.
            setLoadingVisible(false);
            showReviewCard(reviewCard);
        }

        @Override
        public void onError(AsyncTask task, Object errorInfo) {
            setLoadingVisible(false);
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsReviewCard.this);
        }
    };

    private TextView jobDropdownTitle;
    private TabLayout tabLayout;
    private NonSwipeViewPager viewPager;

    /**
     * Shows the spinner, which also hides the pager, then runs the task; the result arrives later
     * through loadCallback.
     */
    private void loadReview(String jobId) {
        setLoadingVisible(true);
        new ReviewLoadTask(loadCallback, accountId, reviewProfileId, jobId, employeeId).execute();
    }

    private void showReviewCard(ReviewCard reviewCard) {
        setPagerVisible(true);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setSwipeEnabled(true);
        // Detaching the old adapter makes the pager destroy the pages it held before a new adapter
        // for the new card is attached.
        viewPager.setAdapter(null);
        // A new adapter is built for every load rather than reusing one, so the tab count always
        // matches the latest card.
        ReviewPagerAdapter adapter = new ReviewPagerAdapter(getSupportFragmentManager());
        // configure must run before the adapter is attached, because getCount reads the card it
        // stores.
        adapter.configure(this, reviewCard, reviewProfileId, employeeId, employeeJobId);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);
        // Rebuilds the tabs from the new adapter's page titles, giving "Review" and, when comments
        // are allowed, "Comments".
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Must run after onCreate has set every field, since it reads the photo, name, cycle date, job
     * id and job list.
     */
    private void bindViews() {

        RoundedImageView userImage = (RoundedImageView) findViewById(ViewIds.user_image);
        // Falls back to the no_user_image drawable when the photo fails to load.
        Picasso.with(this).load(employeePhoto).error(R.drawable.no_user_image).into(userImage);
        ((TextView) findViewById(ViewIds.user_name)).setText(employeeName);
        ((TextView) findViewById(ViewIds.cycle_text_view_title)).setText(PelviriaUtils.translateSafe("Cycle: "));
        ((TextView) findViewById(ViewIds.cycle_text_view_value)).setText(cycleDate);

        TextView jobTitleTextView = (TextView) findViewById(ViewIds.job_title);
        RelativeLayout jobDropDownView = (RelativeLayout) findViewById(ViewIds.select_job_view);
        jobDropdownTitle = (TextView) findViewById(ViewIds.dropdown_job_title);
        tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);
        viewPager = (NonSwipeViewPager) findViewById(ViewIds.pager);
        ((TextView) findViewById(ViewIds.empty_state_text_view)).setText(PelviriaUtils.translateSafe("Select job to show review"));
        ((TextView) findViewById(ViewIds.no_job_text_view)).setText(PelviriaUtils.translateSafe("There is no review for this job"));

        // A job id passed in fixes the job: its title is shown as plain text and the dropdown is
        // hidden.
        if (employeeJobId != null) {
            jobTitleTextView.setText(employeeJobTitle);
            jobTitleTextView.setVisibility(View.VISIBLE);
            jobDropDownView.setVisibility(View.GONE);
            setLoadingVisible(true);
            // A blocked job clears the spinner just set and shows the no-job empty state, so no
            // request is made.
            if (isJobIdBlocked(employeeJobId)) {
                setLoadingVisible(false);
                setPagerVisible(false);
                setNoJobVisible(true);
            } else {
                loadReview(employeeJobId);
            }
        } else {
            // With no job id, a selection prompt is shown and tapping the dropdown opens a bottom
            // sheet whose choice arrives in onActionChosen.
            setJobSelectVisible(true);
            jobTitleTextView.setVisibility(View.GONE);
            jobDropDownView.setVisibility(View.VISIBLE);
            // For example, jobs A with id "1" and B with id "2" yield two options, titled A and B
            // with action ids "1" and "2".
            for (EmployeeJob employeeJob : jobs)
                jobOptions.add(new ActionItem(employeeJob.getName(), employeeJob.getId()));

            jobDropDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogFragment(ActionsBottomSheet.newInstance(jobOptions));
                }
            });
        }
    }

    /**
     * Tab strip and pager are always shown or hidden together.
     */
    private void setPagerVisible(boolean value) {
        findViewById(ViewIds.tab_strip).setVisibility(value ? View.VISIBLE : View.GONE);
        findViewById(ViewIds.pager).setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void setJobSelectVisible(boolean value) {
        findViewById(ViewIds.select_job__container).setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Callers that want neither spinner nor pager, as for a blocked job, must call
     * setPagerVisible(false) after this.
     */
    private void setLoadingVisible(boolean value) {
        setPagerVisible(!value);
        findViewById(ViewIds.loading_bar).setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void setNoJobVisible(boolean value) {
        findViewById(ViewIds.no_job_empty_state).setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when a job with the same id, compared ignoring case, is blocked; a null
     * list counts as not blocked.
     */
    private boolean isJobIdBlocked(String jobId) {
        if (jobs == null)
            return false;
        for (EmployeeJob job : jobs)
            if (jobId.equalsIgnoreCase(job.getId()) && job.isBlocked())
                return true;
        return false;
    }

    /**
     * Storing the id makes reloadReview and onActivityResult reload the job chosen here.
     */
    private void selectJob(String jobName, String jobId) {
        this.employeeJobId = jobId;
        jobDropdownTitle.setText(jobName);
    }

    /**
     * Called by the review fragment through its listener to fetch the card again.
     */
    @Override
    public void reloadReview() {
        loadReview(employeeJobId);
    }

    @Override
    public void onActionChosen(String actionId, Serializable obj) {
        for (ActionItem actionItem : jobOptions)
            if (actionItem.actionId.equalsIgnoreCase(actionId)) {
                selectJob(actionItem.title, actionItem.actionId);
                setJobSelectVisible(false);
                setLoadingVisible(true);
                boolean isJobBlocked = false;
                // Repeats the blocked-job test of isJobIdBlocked inline against the chosen
                // option's id.
                for (EmployeeJob job : jobs)
                    if (actionItem.actionId.equalsIgnoreCase(job.getId()) && job.isBlocked())
                        isJobBlocked = true;
                if (isJobBlocked) {
                    setJobSelectVisible(false);
                    setLoadingVisible(false);
                    // Needed after setLoadingVisible(false), which would otherwise leave the pager
                    // visible for a blocked job.
                    setPagerVisible(false);
                    setNoJobVisible(true);
                } else {
                    // Clears a no-job state left by an earlier blocked choice.
                    setNoJobVisible(false);
                    loadReview(actionItem.actionId);
                }
            }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK reloads the card and passes RESULT_OK back to this
        // activity's caller.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadReview(employeeJobId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_reviews_review_card);
        accountId = Application_Pelviria.getInstance().getCurrentAcademy().getId();

        // On first launch the fields come from the intent; on recreation they come from the bundle
        // written by onSaveInstanceState under the same keys.
        if (savedInstanceState == null)

        {
            title = getIntent().getStringExtra("title");
            employeeId = getIntent().getLongExtra("employeeId", 0);
            reviewProfileId = getIntent().getIntExtra("reviewProfileId", 0);
            employeePhoto = getIntent().getStringExtra("employeePhoto");
            employeeName = getIntent().getStringExtra("employeeName");
            employeeJobId = getIntent().getStringExtra("employeeJobId");
            employeeJobTitle = getIntent().getStringExtra("employeeJobTitle");
            cycleDate = getIntent().getStringExtra("reviewProfileCycleDate");
            // The unchecked cast leaves jobs null when the extra is absent.
            jobs = (ArrayList<EmployeeJob>) getIntent().getSerializableExtra("employeeJobsList");

        } else

        {
            title = savedInstanceState.getString("title");
            employeeId = savedInstanceState.getLong("employeeId", 0);
            reviewProfileId = savedInstanceState.getInt("reviewProfileId", 0);
            employeePhoto = savedInstanceState.getString("employeePhoto");
            employeeName = savedInstanceState.getString("employeeName");
            employeeJobId = savedInstanceState.getString("employeeJobId");
            employeeJobTitle = savedInstanceState.getString("employeeJobTitle");
            cycleDate = savedInstanceState.getString("reviewProfileCycleDate");
            jobs = (ArrayList<EmployeeJob>) savedInstanceState.getSerializable("employeeJobsList");
        }

        // The toolbar title and views are set only after every field is assigned.
        setToolbarTitle(title);
        bindViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putLong("employeeId", employeeId);
        outState.putInt("reviewProfileId", reviewProfileId);
        outState.putString("employeePhoto", employeePhoto);
        outState.putString("employeeName", employeeName);
        outState.putString("employeeJobId", employeeJobId);
        outState.putString("employeeJobTitle", employeeJobTitle);
        outState.putString("reviewProfileCycleDate", cycleDate);
        outState.putSerializable("employeeJobsList", jobs);
    }

    /**
     * Static so it holds no reference to the activity beyond the listener passed to configure.
     */
    private static class ReviewPagerAdapter extends FragmentStatePagerAdapter {

        private ReviewCard reviewCard;
        private int reviewProfileId;
        private ReviewFragment.ReviewFragmentListener reviewFragmentListener;

        ReviewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // One page for the review, plus one for comments only when the card allows viewing
            // them.
            return reviewCard.getCanViewComments() ? 2 : 1;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    ReviewFragment reviewFragment = ReviewFragment.newInstance(reviewCard, reviewProfileId);
                    // The listener lets the review page ask the activity to reload.
                    reviewFragment.setListener(reviewFragmentListener);
                    return reviewFragment;
                case 1:
                    return PerformanceReviewCommentsFragment.newInstance(reviewCard, reviewProfileId);
                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone, so pages are
            // rebuilt rather than reused.
            return POSITION_NONE;
        }

        @Override
        public String getPageTitle(int position) {
            switch (position) {
                case 0:
                    return PelviriaUtils.translateSafe("Review");
                case 1:
                    return PelviriaUtils.translateSafe("Comments");
            }
            // Positions other than 0 and 1 get an empty title.
            return "";
        }

        /**
         * Stores the card, profile id and listener that getCount and getItem read.
         */
        public void configure(ReviewFragment.ReviewFragmentListener
                                      reviewFragmentListener, ReviewCard reviewCard, int reviewProfileId, long employeeId,
                              String employeeJobId) {
            this.reviewCard = reviewCard;
            this.reviewProfileId = reviewProfileId;
            this.reviewFragmentListener = reviewFragmentListener;
        }
    }
}
