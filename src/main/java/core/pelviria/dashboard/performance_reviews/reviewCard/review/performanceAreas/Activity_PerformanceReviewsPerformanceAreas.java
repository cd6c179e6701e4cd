/*
 * Lets a reviewer rate and comment on each performance area of one review, saving each area on its
 * own. onCreate reads the review and people identifiers from the intent, or from the saved state
 * after recreation. It then fills the two user cards and starts GetPerformanceAreasTask. The load
 * callback stores the areas and rating settings, turns the scale's entries into picker options and
 * hands the data to PerformanceAreasAdapter. The adapter calls back here on each edit, which
 * updates the shared area objects and the row's save button, and on save, which starts
 * SavePerformanceAreaTask.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewConfig;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.SaveResponse;
import core.pelviria.network.tasks.GetPerformanceAreasTask;
import core.pelviria.network.tasks.SavePerformanceAreaTask;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class Activity_PerformanceReviewsPerformanceAreas extends PelviriaActivity implements PerformanceAreasAdapter.PerformanceAreaListener, ActionsBottomSheet.ActionListener {

   /**
    * Same list object the adapter binds, so ratings and comments set here are what its rows read
    * when they are bound again.
    */
   private ArrayList<PerformanceArea> areas;
   private ReviewConfig settings;
   /**
    * Picker options, one per rating-scale entry, made from the entry's label and its value as a
    * string; onActionChosen matches the chosen value against actionId.
    */
   private ArrayList<ActionItem> areaOptions = new ArrayList<>();
   private int currentUserId;
   private long employeeId;
   private String reviewerId;
   private String reviewerName;
   private String reviewerPhoto;
   private String reviewerType;
   private int reviewId;
   private int reviewInstanceId;
   private int reviewProfileId;
   private String employeePhoto;
   private String employeeName;
   private String employeeJobId;
   /**
    * selectedAreaId, ratingValueView, comment and saveButton describe the row last touched through
    * updateRating or openPicker; onActionChosen and updateSaveButton rely on them.
    */
   private int selectedAreaId;
   private TextView ratingValueView;
   private String comment;
   private AppCompatTextView saveButton;
   private PerformanceAreasAdapter adapter;
   private LinearLayout loadingLayout;

   private TaskListener loadCallback = new TaskListener<PerformanceAreasData, Object>() {

      @Override
      public void onSuccess(AsyncTask task, PerformanceAreasData result) {
         setLoading(false);
         areas = result.getAreas();
         settings = result.getSettings();
         // Options are appended rather than replaced, so each successful load adds one option per
         // scale entry.
         for (int i = 0; i < settings.getRatingScale().getEntries().size(); i++) {
            areaOptions.add(new ActionItem(settings.getRatingScale().getEntries().get(i).getLabel(), String.valueOf(settings.getRatingScale().getEntries().get(i).getValue())));
         }
         // Runs after areas and settings are stored, because the adapter calls updateRating while
         // binding and that reads both.
         bindAreas(result);
      }

      @Override
      public void onFailure(AsyncTask task, Object progress) {
         setLoading(false);
         PelviriaUtils.showNetworkError(Activity_PerformanceReviewsPerformanceAreas.this);
      }

      @Override
      public void onCancelled(AsyncTask task) {

      }
   };

   /**
    * Only a status of 1 sets RESULT_OK; any other status or a failure clears the loading overlay
    * and shows an error message.
    */
   private TaskListener saveCallback = new TaskListener<SaveResponse, Object>() {

      @Override
      public void onSuccess(AsyncTask task, SaveResponse result) {
         setLoading(false);
         if (result.getStatus() == 1) {
            setResult(RESULT_OK);
            Snackbar.make(findViewById(R.id.container), PelviriaUtils.translateSafe("Successfully saved"), Snackbar.LENGTH_SHORT)
                    .show();
         } else {
            PelviriaUtils.showNetworkError(Activity_PerformanceReviewsPerformanceAreas.this);
         }
      }

      @Override
      public void onFailure(AsyncTask task, Object progress) {
         setLoading(false);
         PelviriaUtils.showNetworkError(Activity_PerformanceReviewsPerformanceAreas.this);
      }

      @Override
      public void onCancelled(AsyncTask task) {

      }
   };

   private void loadData() {
      // Unlike submitRating this does not show the loading overlay; loadCallback hides it when the
      // task finishes either way.
      new GetPerformanceAreasTask(loadCallback, currentUserId, reviewInstanceId, reviewId, employeeJobId, employeeId, reviewerId).execute();
   }

   /**
    * Fills the reviewer card (photo, name, type) and the reviewee card (photo, name) from the
    * fields read in onCreate; a photo that fails to load falls back to no_user_image.
    */
   private void showUserCards() {
      {
         RoundedImageView userImage = findViewById(R.id.reviewer_user_image);
         Picasso.with(this)
                  .load(reviewerPhoto)
                  .error(R.drawable.no_user_image)
                  .into(userImage);

         TextView name = findViewById(R.id.reviewer_user_name);
         name.setText(reviewerName);

         TextView type = findViewById(R.id.reviewer_user_type);
         type.setText(reviewerType);

      }


      {
         RoundedImageView userImage = findViewById(R.id.reviewee_user_image);
         Picasso.with(this)
                 .load(employeePhoto)
                 .error(R.drawable.no_user_image)
                 .into(userImage);

         TextView name = findViewById(R.id.reviewee_user_name);
         name.setText(employeeName);
      }
   }


   /**
    * Shows the overlay until saveCallback clears it; id is the area id and rating the value as
    * text, which is empty for non-ratable areas.
    */
   private void submitRating(int id, String rating, String comment) {
      setLoading(true);
      new SavePerformanceAreaTask(saveCallback, currentUserId, id, reviewInstanceId, reviewProfileId, rating, comment, reviewId, employeeJobId, employeeId, reviewerId).execute();
   }

   /**
    * Builds a fresh adapter; settings are given before the RecyclerView binds rows, since binding
    * reads the rating scale and read-only flag from them.
    */
   private void bindAreas(PerformanceAreasData result) {

      adapter = new PerformanceAreasAdapter();
      adapter.setSettings(result.getSettings());
      adapter.setItems(result.getAreas());
      adapter.setListener(this);

      LinearLayoutManager takeoverManager = new LinearLayoutManager(this);

      RecyclerView recycler = findViewById(R.id.recycler);
      recycler.setAdapter(adapter);
      recycler.setNestedScrollingEnabled(false);
      recycler.setLayoutManager(takeoverManager);
   }

   private void setLoading(boolean isLoading) {
      loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_performance_reviews_performance_areas);

      currentUserId = Application_Pelviria.getInstance().getCurrentAcademy().getId();

      // A fresh start reads the launch intent; after recreation the values come from
      // onSaveInstanceState, whose keys must match these.
      if (savedInstanceState == null) {
         employeeId = getIntent().getLongExtra("employeeId", 0);
         reviewerId = getIntent().getStringExtra("reviewerId");
         reviewerName = getIntent().getStringExtra("reviewerName");
         reviewerPhoto = getIntent().getStringExtra("reviewerPhoto");
         reviewerType = getIntent().getStringExtra("reviewerType");
         reviewId = getIntent().getIntExtra("reviewId", 0);
         reviewInstanceId = getIntent().getIntExtra("reviewInstanceId", 0);
         reviewProfileId = getIntent().getIntExtra("reviewProfileId", 0);
         employeePhoto = getIntent().getStringExtra("employeePhoto");
         employeeName = getIntent().getStringExtra("employeeName");
         employeeJobId = getIntent().getStringExtra("employeeJobId");
      } else {
         employeeId = savedInstanceState.getLong("employeeId", 0);
         reviewerId = savedInstanceState.getString("reviewerId");
         reviewerName = savedInstanceState.getString("reviewerName");
         reviewerPhoto = savedInstanceState.getString("reviewerPhoto");
         reviewerType = savedInstanceState.getString("reviewerType");
         reviewId = savedInstanceState.getInt("reviewId", 0);
         reviewInstanceId = savedInstanceState.getInt("reviewInstanceId", 0);
         reviewProfileId = savedInstanceState.getInt("reviewProfileId", 0);
         employeePhoto = savedInstanceState.getString("employeePhoto");
         employeeName = savedInstanceState.getString("employeeName");
         employeeJobId = savedInstanceState.getString("employeeJobId");
      }
      // Must be found before loadData runs, since loadCallback hides this view.
      loadingLayout = findViewById(R.id.loading_layout);

      setToolbarTitle(PelviriaUtils.translateSafe("Performance Areas"));

      showUserCards();

      loadData();
   }

   /**
    * Saves only the launch parameters; areas and settings are fetched again by loadData in
    * onCreate, so edits that were never saved are not restored.
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putLong("employeeId", employeeId);
      outState.putString("reviewerId", reviewerId);
      outState.putString("reviewerName", reviewerName);
      outState.putString("reviewerPhoto", reviewerPhoto);
      outState.putString("reviewerType", reviewerType);
      outState.putInt("reviewId", reviewId);
      outState.putInt("reviewInstanceId", reviewInstanceId);
      outState.putInt("reviewProfileId", reviewProfileId);
      outState.putString("employeePhoto", employeePhoto);
      outState.putString("employeeName", employeeName);
      outState.putString("employeeJobId", employeeJobId);
   }


   @Override
   public void onActionChosen(String value, Serializable obj) {
      for (int i = 0; i < areaOptions.size(); i++) {
         if (areaOptions.get(i).actionId.equalsIgnoreCase(value)) {
            ratingValueView.setText(areaOptions.get(i).title);
            updateRating(selectedAreaId, areaOptions.get(i).actionId, comment, saveButton);
         }
      }
   }

   @Override
   public void saveRating(int areaId, String rating, String comment) {
      submitRating(areaId, rating, comment);
   }

   @Override
   public void updateRating(int id, String rating, String comment, AppCompatTextView save) {
      this.comment = comment;
      saveButton = save;
      selectedAreaId = id;
      for (PerformanceArea area : areas) {
         if (area.getId() == id) {
            area.setRating(rating.equalsIgnoreCase("") ? -1 : Integer.parseInt(rating));
            area.setComment(comment);
            break;
         }
      }
      updateSaveButton();
   }

   // Save stays disabled while the selected area lacks a rating or a comment.
   private void updateSaveButton() {
      for (PerformanceArea area : areas) {
         // A rating of 0 counts as missing only on a custom scale: with a comment present, a
         // percent rating of 0 enables Save while a custom rating of 0 disables it.
         if (area.getId() == selectedAreaId && (area.getRating() == -1 || area.getComment().isEmpty() || (settings.getRatingScale().isCustom() && area.getRating() == 0))) {
            saveButton.setEnabled(false);
            return;
         }
      }
      saveButton.setEnabled(true);
   }

   @Override
   public void openPicker(int areaId, TextView valueTextView, String comment, AppCompatTextView saveButton) {
      ratingValueView = valueTextView;
      this.comment = comment;
      this.saveButton = saveButton;
      selectedAreaId = areaId;
      showDialogFragment(ActionsBottomSheet.newInstance(areaOptions));
   }

   @Override
   public void saveSelected(int areaId, int rating, String comment) {
      submitRating(areaId, String.valueOf(rating), comment);
   }
}
