/*
 * Shows a reviewer's and an employee's photo and name, loads the current general comment for one
 * review, and lets the reviewer edit and save it. onCreate reads the identifiers from the
 * launching Intent, or from the saved Bundle after recreation, and then calls bindViews. bindViews
 * sets up the views and starts the load task. Its callback passes the parsed data, or null, to
 * showReview, which allows editing only when the review is not read-only. Saving sends the edit
 * box text through a save task. On status 1 its callback marks the screen as saved, and leaving
 * with the back key then reports RESULT_OK to the caller.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.api.reviews.GeneralCommentSaveTask;
import core.pelviria.api.reviews.GeneralCommentLoadTask;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_PerformanceReviewsGeneralComment extends PelviriaActivity {

    // params
    private int userId;
    private long employeeId;
    private String reviewerId, reviewerName, reviewerPhoto, reviewerType;
    private int reviewId;
    private int reviewProfileId;
    /**
     * Set only by a save that answered status 1, and read in onBackPressed to decide whether the
     * caller gets RESULT_OK.
     */
    private boolean saved = false;
    private String employeePhoto;
    private String employeeName;

    // views
    private LinearLayout reviewContainer;
    private TextView sectionTitleView;
    private EditText commentEditText;
    private Button saveButton;
    private ProgressBar loadingBar;
    private String employeeJobId;


    // load global review
    private TaskListener loadCallback = new TaskListener<GlobalReviewData, Object>() {
        @Override
        public void onCancelled(AsyncTask task) {
            loadingBar.setVisibility(View.GONE);
            showReview(null);
        }

        @Override
        public void onFailure(AsyncTask task, Object param) {
            loadingBar.setVisibility(View.GONE);
            showReview(null);
        }

        @Override
        public void onSuccess(AsyncTask task, GlobalReviewData review) {
            loadingBar.setVisibility(View.GONE);
            showReview(review);
        }
    };

    // save comment callback
    private TaskListener saveCallback = new TaskListener<SaveResponse, Object>() {
        @Override
        public void onCancelled(AsyncTask task) {
            saveButton.setEnabled(true);
            loadingBar.setVisibility(View.GONE);
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsGeneralComment.this);
        }

        @Override
        public void onFailure(AsyncTask task, Object param) {
            saveButton.setEnabled(true);
            loadingBar.setVisibility(View.GONE);
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsGeneralComment.this);
        }

        @Override
        public void onSuccess(AsyncTask task, SaveResponse response) {
            saveButton.setEnabled(true);
            loadingBar.setVisibility(View.GONE);
            // A null response, or any status other than 1, is reported as a network error and
            // leaves saved unchanged.
            if (response != null && response.getStatus() == 1) {
                saved = true;
                PelviriaUtils.showMessage(Activity_PerformanceReviewsGeneralComment.this,
                        PelviriaUtils.translateSafe("Successfully saved"));
            } else
                PelviriaUtils.showNetworkError(Activity_PerformanceReviewsGeneralComment.this);
        }
    };

    private void loadReview() {
        // Runs asynchronously, and the result arrives through loadCallback, which both hides
        // loadingBar and calls showReview.
        new GeneralCommentLoadTask(loadCallback, userId, reviewProfileId, reviewId,employeeJobId,  employeeId, reviewerId).execute();
    }

    private void bindViews() {
        RoundedImageView reviewerImage = findViewById(ViewIds.reviewer_user_image);
        RequestCreator creator = Picasso.with(this).load(reviewerPhoto);
        // If the photo URL cannot be loaded, this placeholder drawable is shown in its place.
        creator.error(R.drawable.no_user_image);
        creator.into(reviewerImage);
        ((TextView) findViewById(ViewIds.reviewer_user_name)).setText(reviewerName);
        ((TextView) findViewById(ViewIds.reviewer_user_type)).setText(reviewerType);

        //employee data
        RoundedImageView employeeImage = findViewById(ViewIds.reviewee_user_image);
        RequestCreator employeeRequest = Picasso.with(this).load(employeePhoto);
        employeeRequest.error(R.drawable.no_user_image);
        employeeRequest.into(employeeImage);
        ((TextView) findViewById(ViewIds.reviewee_user_name)).setText(employeeName);

        sectionTitleView = findViewById(ViewIds.actions_section_title_comment);
        sectionTitleView.setText(PelviriaUtils.translateSafe("Review"));

        commentEditText = findViewById(ViewIds.edit_text_comment);
        commentEditText.setHint(PelviriaUtils.translateSafe("Write here"));
        saveButton = findViewById(ViewIds.action_button_save);
        saveButton.setText(PelviriaUtils.translateSafe("Save"));
        // The button starts hidden and disabled. showReview shows it only for a review that is not
        // read-only, and the text watcher enables it once the box holds text.
        saveButton.setVisibility(View.GONE);
        saveButton.setEnabled(false);
        loadingBar = findViewById(ViewIds.loading_bar);
        // Stays visible until one of the load callbacks hides it.
        loadingBar.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before the task starts keeps a second tap from sending a
                // duplicate save while one is still running.
                loadingBar.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                saveComment();
            }
        });

        // Must be looked up before loadReview, because every load outcome ends in showReview,
        // which makes this container visible.
        reviewContainer = findViewById(ViewIds.review_container);
        loadReview();
    }

    private void showReview(GlobalReviewData review) {
        reviewContainer.setVisibility(View.VISIBLE);
        if (review != null) {
            saveButton.setVisibility(review.isReadOnly() ? View.GONE : View.VISIBLE);
            commentEditText.setEnabled(!(review.isReadOnly()));
            //Set background with enabled or disabled
            commentEditText.setBackgroundResource(!(review.isReadOnly()) ? R.drawable.grey_border_radius_big : R.drawable.grey_border_radius_big_disabled);
            // An empty string, or the text "null" in any letter case, counts as no comment, so the
            // hint stays visible.
            if (review.getGlobalReview() != null && !"".equalsIgnoreCase(review.getGlobalReview()) && !"null".equalsIgnoreCase(review.getGlobalReview())) {
                commentEditText.setText(review.getGlobalReview());
            }
            // The watcher is added after setText, so the loaded text alone does not enable the
            // button. It stays disabled until the user edits, and clearing the box disables it
            // again.
            commentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    saveButton.setEnabled(editable.length() > 0);
                }
            });
        } else {
            // With no data to show, the box stays locked and the save button stays hidden.
            saveButton.setVisibility(View.GONE);
            commentEditText.setEnabled(false);
            //Set default disabled background
            commentEditText.setBackgroundResource(R.drawable.grey_border_radius_big_disabled);
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsGeneralComment.this);
        }
    }

    private void saveComment() {
        new GeneralCommentSaveTask(saveCallback, userId, reviewProfileId, reviewId,employeeJobId, employeeId, reviewerId, commentEditText.getText().toString()).execute();
    }

    @Override
    public void onBackPressed() {
        // The result is set only after a successful save. Otherwise it stays at the platform
        // default, RESULT_CANCELED.
        if (saved)
            setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_reviews_general_comment);
        // userId is not part of the saved state, because it is read again from the application on
        // every creation.
        userId = Application_Pelviria.getInstance().getCurrentAcademy().getId();

        // A fresh start reads the Intent extras, and a recreation reads the same keys written by
        // onSaveInstanceState. Missing numbers default to 0 and missing strings to null.
        if (savedInstanceState == null) {
            employeeId = this.getIntent().getLongExtra("employeeId", 0);
            reviewerId = this.getIntent().getStringExtra("reviewerId");
            reviewerName = this.getIntent().getStringExtra("reviewerName");
            reviewerPhoto = this.getIntent().getStringExtra("reviewerPhoto");
            reviewerType = this.getIntent().getStringExtra("reviewerType");
            reviewId = this.getIntent().getIntExtra("reviewId", 0);
            reviewProfileId = this.getIntent().getIntExtra("reviewProfileId", 0);
            employeePhoto = this.getIntent().getStringExtra("employeePhoto");
            employeeName = this.getIntent().getStringExtra("employeeName");
            employeeJobId = getIntent().getStringExtra("employeeJobId");

        } else {
            employeeId = savedInstanceState.getLong("employeeId", 0);
            reviewerId = savedInstanceState.getString("reviewerId");
            reviewerName = savedInstanceState.getString("reviewerName");
            reviewerPhoto = savedInstanceState.getString("reviewerPhoto");
            reviewerType = savedInstanceState.getString("reviewerType");
            reviewId = savedInstanceState.getInt("reviewId", 0);
            reviewProfileId = savedInstanceState.getInt("reviewProfileId", 0);
            employeePhoto = savedInstanceState.getString("employeePhoto");
            employeeName = savedInstanceState.getString("employeeName");
            employeeJobId = savedInstanceState.getString("employeeJobId");

        }
        setToolbarTitle(PelviriaUtils.translateSafe("General Comment"));
        // Runs last, because it starts the load with the fields filled in above.
        bindViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("employeeId", employeeId);
        outState.putString("reviewerId", reviewerId);
        outState.putString("reviewerName", reviewerName);
        outState.putString("reviewerPhoto", reviewerPhoto);
        outState.putString("reviewerType", reviewerType);
        outState.putInt("reviewId", reviewId);
        outState.putInt("reviewProfileId", reviewProfileId);
        outState.putString("employeePhoto", employeePhoto);
        outState.putString("employeeName", employeeName);
        outState.putString("employeeJobId", employeeJobId);
    }

}
