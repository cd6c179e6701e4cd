/*
 * Lists a review's goals, lets the reviewer rate and comment on each one, and saves one goal at a
 * time. onCreate restores the identifiers and starts the load task. Its success callback keeps the
 * rating settings and goal list, turns each rating-scale entry into a bottom-sheet action, and
 * hands the response to GoalsAdapter. The adapter reports edits through GoalActionListener.
 * onRatingChanged updates the matching Goal and toggles that row's label. onCustomRatingClick
 * remembers the row and opens the sheet, whose choice comes back through onActionChosen. A save
 * answered with status 1 sets RESULT_OK and shows a snackbar.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.goals;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewConfig;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.RatingEntry;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.SaveResponse;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.api.reviews.GoalsLoadTask;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ActionsBottomSheet;

import java.io.Serializable;
import java.util.ArrayList;

public class Activity_PerformanceReviewsGoals extends PelviriaActivity implements GoalsAdapter.GoalActionListener, ActionsBottomSheet.ActionListener {

    private int userId;
    private int reviewInstanceId;
    private LinearLayout loadingLayout;
    private long employeeId;
    private String reviewerId;
    private int reviewId;
    private int reviewProfileId;
    private String employeeJobId;
    /**
     * These fields hold the goal row touched last. onRatingChanged or onCustomRatingClick sets
     * them, and onActionChosen and updateSaveButton read them. They stay unset until the adapter
     * calls one of those methods.
     */
    private String selectedComment;
    private int selectedGoalId;
    private ReviewConfig reviewData;

    private TextView selectedRatingView;
    private AppCompatTextView selectedRatingLabel;
    private GoalsAdapter goalsAdapter;

    /**
     * Filled by the load callback. onRatingChanged and updateSaveButton search it by goal id.
     */
    private ArrayList<Goal> goalItems;
    /**
     * Sheet choices: each ActionItem takes a rating entry's label as its title and the entry's
     * value, as text, as its actionId.
     */
    private ArrayList<ActionItem> goalRows = new ArrayList<ActionItem>();
    private TaskListener loadCallback = new TaskListener<GoalsResponse, Object>() {

        // Cancel is ignored here. An error hides the loading layout and shows a message.
        @Override
        public void onCancelled(AsyncTask task) {
        }

        @Override
        public void onFailure(AsyncTask task, Object param) {
            setLoading(false);
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsGoals.this);
        }

        @Override
        public void onSuccess(AsyncTask task, GoalsResponse goalsResponse) {
            setLoading(false);

            // reviewData and goalItems are set before showGoals creates the adapter, because
            // adapter callbacks lead to updateSaveButton, which reads both.
            reviewData = goalsResponse.getSettings();
            goalItems = goalsResponse.getGoals();
            // For example, entries labelled Low with value 1 and High with value 5 give the rows
            // (Low, "1") and (High, "5").
            for (int i = 0; i < reviewData.getRatingScale().getEntries().size(); i++) {
                RatingEntry myRating = reviewData.getRatingScale().getEntries().get(i);
                goalRows.add(new ActionItem(myRating.getLabel(), String.valueOf(myRating.getValue())));
            }
            showGoals(goalsResponse);
        }

    };
    private TaskListener saveCallback = new TaskListener<SaveResponse, Object>() {

        @Override
        public void onCancelled(AsyncTask task) {
        }

        @Override
        public void onFailure(AsyncTask task, Object param) {
            setLoading(false);
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsGoals.this);
        }

        @Override
        public void onSuccess(AsyncTask task, SaveResponse result) {
            // Only status 1 counts as saved. Any other status hides the loading layout and shows
            // a message.
            setLoading(false);
            if (result.getStatus() == 1) {
                // The result is recorded without closing the screen, so the caller sees RESULT_OK
                // whenever the user leaves after at least one successful save.
                setResult(RESULT_OK);
                Snackbar.make(findViewById(ViewIds.container), PelviriaUtils.translateSafe("Successfully saved"), Snackbar.LENGTH_SHORT).show();
            } else {
                PelviriaUtils.showNetworkError(Activity_PerformanceReviewsGoals.this);
            }
        }
    };

    private void loadGoals() {
        GoalsLoadTask loadAction = new GoalsLoadTask(loadCallback, userId, reviewInstanceId, reviewId,employeeJobId, employeeId, reviewerId);
        loadAction.execute();
    }

    /**
     * rate is either a rating value or a percent string, depending on which adapter callback
     * triggered the save. The loading layout stays up until a save callback hides it.
     */
    private void saveGoal(int goalId, String rate, String comment) {
        setLoading(true);
        core.pelviria.api.reviews.GoalRatingSaveTask saveAction = new core.pelviria.api.reviews.GoalRatingSaveTask(saveCallback, userId, goalId, reviewInstanceId, reviewProfileId, rate, comment, reviewId, employeeJobId, employeeId, reviewerId);
        saveAction.execute();
    }

    private void showGoals(GoalsResponse goalsResponse) {
        goalsAdapter = new GoalsAdapter();
        goalsAdapter.setSettings(goalsResponse.getSettings());
        goalsAdapter.setGoals(goalsResponse.getGoals());
        goalsAdapter.setListener(this);
        LinearLayoutManager manager;
        manager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(ViewIds.recycler);
        recyclerView.setAdapter(goalsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
    }

    private void setLoading(boolean flag) {
        loadingLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    private void updateSaveButton() {
        // Only the goal matching selectedGoalId is checked. The label is disabled when that goal
        // is unrated (-1), has an empty review, or has rating 0 on a custom scale. For example,
        // rating 3 with comment "ok" enables it, and rating 0 on a custom scale disables it.
        boolean enableButton = true;

        for (Goal entry : goalItems) {
            if (entry.getId() == selectedGoalId) {
                if (entry.getRating() == -1 || entry.getReview().isEmpty() || (reviewData.getRatingScale().isCustom() && entry.getRating() == 0)) {
                    enableButton = false;
                }
            }
        }

        if(enableButton){
            selectedRatingLabel.setEnabled(true);
        }else{
            selectedRatingLabel.setEnabled(false);
        }

    }

    @Override
    public void onActionChosen(String actionId, Serializable payload) {
        // Compares the chosen id with each row's actionId, ignoring case. On a match it shows that
        // row's label in the remembered view and records the value through onRatingChanged, the
        // same way the adapter would report it.
        for (int i = 0; i < goalRows.size(); i++) {
            if (goalRows.get(i).actionId.equalsIgnoreCase(actionId)) {
                selectedRatingView.setText(goalRows.get(i).title);
                onRatingChanged(selectedGoalId, goalRows.get(i).actionId, selectedComment, selectedRatingLabel);
            }
        }
    }

    @Override
    public void onRatingChanged(int goalId, String rating, String comment, AppCompatTextView tvSelect) {
        selectedComment = comment;
        selectedRatingLabel = tvSelect;
        selectedGoalId = goalId;

        for (Goal entry : goalItems) {
            if (entry.getId() == goalId) {
                // An empty string becomes -1, the unrated marker that updateSaveButton rejects.
                // Any other text must parse as an integer, so "4" becomes 4, and non-numeric text
                // makes parseInt throw.
                entry.setRating(rating.equalsIgnoreCase("")?-1:Integer.parseInt(rating));
                entry.setReview(comment);
                break;
            }
        }
        updateSaveButton();
    }

    @Override
    public void onCustomRatingClick(int goalId, TextView viewToUpdate, String comment, AppCompatTextView tvSelect) {
        selectedRatingView = viewToUpdate;
        selectedComment = comment;
        selectedRatingLabel = tvSelect;
        selectedGoalId = goalId;

        // The sheet's choice comes back through onActionChosen, which relies on the row state
        // stored just above.
        ActionsBottomSheet sheet = ActionsBottomSheet.newInstance(goalRows);
        showDialogFragment(sheet);
    }

    @Override
    public void onRatingSaved(int goalId, int rating, String comment) {
        // The integer rating is sent as text, so that ratings and percents share one save path.
        saveGoal(goalId, String.valueOf(rating), comment);
    }

    @Override
    public void onPercentSaved(int goalId, String percent, String comment) {
        saveGoal(goalId, percent, comment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // userId is not stored, because onCreate reads it again from the application.
        outState.putLong("employeeId", employeeId);
        outState.putString("reviewerId", reviewerId);
        outState.putInt("reviewId", reviewId);
        outState.putInt("reviewInstanceId", reviewInstanceId);
        outState.putInt("reviewProfileId", reviewProfileId);
        outState.putString("employeeJobId",employeeJobId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_reviews_goals);
        userId = Application_Pelviria.getInstance().getCurrentAcademy().getId();

        // A fresh start reads the Intent extras, and a recreation reads the keys written by
        // onSaveInstanceState. Missing numbers default to 0 and missing strings to null.
        if (savedInstanceState == null) {
            employeeId = this.getIntent().getLongExtra("employeeId", 0);
            reviewerId = this.getIntent().getStringExtra("reviewerId");
            reviewId = this.getIntent().getIntExtra("reviewId", 0);
            reviewInstanceId = this.getIntent().getIntExtra("reviewInstanceId", 0);
            reviewProfileId = this.getIntent().getIntExtra("reviewProfileId", 0);
            employeeJobId = this.getIntent().getStringExtra("employeeJobId");
        } else {
            employeeId = savedInstanceState.getLong("employeeId", 0);
            reviewerId = savedInstanceState.getString("reviewerId");
            reviewId = savedInstanceState.getInt("reviewId", 0);
            reviewInstanceId = savedInstanceState.getInt("reviewInstanceId", 0);
            reviewProfileId = savedInstanceState.getInt("reviewProfileId", 0);
            employeeJobId = savedInstanceState.getString("employeeJobId");
        }

        // Looked up before loadGoals, since the failure and success callbacks hide it through
        // setLoading.
        loadingLayout = findViewById(ViewIds.loading_layout);

        setToolbarTitle(PelviriaUtils.translateSafe("Goals Performance"));
        loadGoals();
    }

}
