/*
 * Shows a five-star picker for one library item, sends the chosen rating to the server, reports
 * the new average back through a RatingListener and then closes. Each star writes a value from 20
 * to 100 into a progress bar that holds the selection. The rate button reads it back, divides by
 * 20 and starts RatingTask. setup must be called with the listener and item id before the dialog
 * is shown, because the task uses both.
 */
package core.pelviria.content_library;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class RatingDialog extends Dialog {
   private RatingListener listener;
   private int item;
   private ProgressBar ratingBar;
   /**
    * Points to this dialog once onCreate has run, so the task can dismiss it.
    */
   private RatingDialog dialog;
   private TextView rateLabel;
   private TextView rateButton;

   public RatingDialog(Context context) {
      super(context);
   }

   /**
    * Must run after setContentView, because every lookup searches the inflated layout.
    */
   private void bindViews() {
      this.ratingBar = (ProgressBar)this.findViewById(ViewIds.progress);
      ImageView star1 = (ImageView)this.findViewById(ViewIds.star1);
      ImageView star2 = (ImageView)this.findViewById(ViewIds.star2);
      ImageView star3 = (ImageView)this.findViewById(ViewIds.star3);
      ImageView star4 = (ImageView)this.findViewById(ViewIds.star4);
      ImageView star5 = (ImageView)this.findViewById(ViewIds.star5);
      this.rateButton = (TextView)this.findViewById(ViewIds.rate);
      this.rateButton.setTypeface(PelviriaUtils.typeface);
      this.rateButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // each star is worth 20 progress points
            if (RatingDialog.this.ratingBar.getProgress() >= 20) {
               String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/set_rating.php?id=" + RatingDialog.this.item + "&rating=" + RatingDialog.this.ratingBar.getProgress() / 20;
               RatingDialog.RatingTask task = new RatingDialog.RatingTask();
               task.execute(new String[]{url});
            }
         }
      });
      star1.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            RatingDialog.this.ratingBar.setProgress(20);
            // Activating the button changes only its look. The progress check alone decides
            // whether a click sends.
            RatingDialog.this.rateButton.setActivated(true);
         }
      });
      star2.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            RatingDialog.this.ratingBar.setProgress(40);
            RatingDialog.this.rateButton.setActivated(true);
         }
      });
      star3.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            RatingDialog.this.ratingBar.setProgress(60);
            RatingDialog.this.rateButton.setActivated(true);
         }
      });
      star4.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            RatingDialog.this.ratingBar.setProgress(80);
            RatingDialog.this.rateButton.setActivated(true);
         }
      });
      star5.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            RatingDialog.this.ratingBar.setProgress(100);
            RatingDialog.this.rateButton.setActivated(true);
         }
      });
   }

   /**
    * Returns this so the call can be chained onto the constructor before show().
    */
   public RatingDialog setup(RatingListener ratingListener, int id) {
      this.item = id;
      this.listener = ratingListener;
      return this;
   }

   /**
    * Sets the layout before bindViews, which looks up views in it.
    */
   public void onCreate(Bundle savedInstanceState) {
      this.setContentView(R.layout.rate_stars_dialog);
      this.dialog = this;
      this.rateLabel = (TextView)this.findViewById(ViewIds.rate);
      this.rateLabel.setTypeface(PelviriaUtils.typeface);
      this.rateLabel.setText(PelviriaUtils.translateText(this.getContext(), "Rate"));
      this.bindViews();
   }

   /**
    * Receives the item id from setup and the server's new average, read from the avg key.
    */
   public interface RatingListener {
      void onRated(int id, double average);
   }

   private class RatingTask extends AsyncTask<String, Void, String> {
      private RatingTask() {
      }

      protected String doInBackground(String... params) {
         // Uses the application instance, so the request does not depend on an activity.
         return ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), params[0], true);
      }

      protected void onPostExecute(String result) {
         PelviriaUtils.logMessage(result);

         try {
            // A null or malformed response, or a missing avg key, is logged and leaves the dialog
            // open without calling the listener.
            JSONObject response = new JSONObject(result);
            double avgRating = response.getDouble("avg");
            RatingDialog.this.listener.onRated(RatingDialog.this.item, avgRating);
            RatingDialog.this.dialog.dismiss();
         } catch (Exception ex) {
            PelviriaUtils.logException(ex);
         }

      }
   }
}
