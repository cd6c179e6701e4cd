/*
 * Binds one row per performance area. For ratable areas it shows the input that matches the
 * review's rating scale: a percent field tied to a seek bar, a star-count field that redraws
 * stars, or a custom dropdown whose choice is made in the host's picker. Every edit to a rating or
 * the comment calls the listener's updateRating with the area id, the rating text, the comment and
 * the row's save button, so the host keeps the area objects and button state current. Save clicks
 * call saveRating, or saveSelected for custom scales. setSettings must be called before any row
 * binds, because binding reads the rating scale and read-only flag.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.RatingEntry;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.RatingScale;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewConfig;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.NumberRangeFilter;

import java.io.Serializable;
import java.util.ArrayList;

public class PerformanceAreasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private ArrayList<PerformanceArea> items = new ArrayList<>();
   private PerformanceAreaListener listener;
   /**
    * Taken from the parent in onCreateViewHolder and used later to load drawables and inflate star
    * views.
    */
   private Context context;
   private ReviewConfig settings;
   /**
    * Set from settings on each bind; renderStars, valueForLabel and labelFor read it, so they only
    * work once a row has been bound.
    */
   private RatingScale ratingScale;

   public class RatingViewHolder extends RecyclerView.ViewHolder {
      private TextView titleView;
      private LinearLayout percentLayout;
      private TextView percentTitle;
      private EditText percentValue;
      private SeekBar seekBar;
      private LinearLayout starsLayout;
      private TextView starsTitle;
      private EditText starsValue;
      private LinearLayout starsContainer;
      private LinearLayout customLayout;
      private TextView customTitle;
      private RelativeLayout dropdown;
      private TextView customValue;
      private TextView commentTitle;
      private EditText commentEdit;
      private AppCompatTextView saveButton;
      /**
       * Hold the watchers attached by the latest bind, so the next bind of this recycled holder
       * can remove them before setting text.
       */
      private TextWatcher commentWatcher;
      private TextWatcher starsWatcher;

      /**
       * One instance per holder, not per item, so it reads the area id from titleView's tag
       * instead of holding an item.
       */
      private TextWatcher percentWatcher = new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {

         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {

         }

         @Override
         public void afterTextChanged(Editable s) {
            String input = s.toString();
            if (TextUtils.isEmpty(input)) {
               input = "";
            }
            // An empty field gives seek bar progress 0 but sends the empty string on, which the
            // host turns into rating -1; clearing "40" moves the bar to 0 and disables Save.
            Integer integerInput = Integer.valueOf(input.equals("") ? "0" : input);
            // The seek bar listener is detached so the two inputs don't keep updating each other.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(integerInput);
            listener.updateRating((Integer) titleView.getTag(), input, commentEdit.getText().toString(), saveButton);
            seekBar.setOnSeekBarChangeListener(seekBarListener);
         }
      };

      /**
       * Mirrors percentWatcher: moving the bar writes the value into the field with the watcher
       * removed, then reports the progress as the rating.
       */
      private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            percentValue.removeTextChangedListener(percentWatcher);
            percentValue.setText(String.valueOf(progress));
            listener.updateRating((Integer) titleView.getTag(), String.valueOf(progress), commentEdit.getText().toString(), saveButton);
            percentValue.addTextChangedListener(percentWatcher);
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {

         }
      };

      /**
       * Only finds the views and sets their translated captions; per-item values and listeners are
       * set in onBindViewHolder.
       */
      public RatingViewHolder(View itemView) {
         super(itemView);
         titleView = itemView.findViewById(R.id.title_text);
         percentLayout = itemView.findViewById(R.id.rating_percentage);

         percentTitle = itemView.findViewById(R.id.rating_percentage_title);
         percentTitle.setText(PelviriaUtils.translateSafe("Rating"));

         percentValue = itemView.findViewById(R.id.percent_value_text);
         seekBar = itemView.findViewById(R.id.progress_bar);

         starsLayout = itemView.findViewById(R.id.rating_stars);

         starsTitle = itemView.findViewById(R.id.rating_stars_title);
         starsTitle.setText(PelviriaUtils.translateSafe("Rating"));

         starsValue = itemView.findViewById(R.id.stars_value_edit_text);
         starsContainer = itemView.findViewById(R.id.container_stars);

         customLayout = itemView.findViewById(R.id.rating_custom);

         customTitle = itemView.findViewById(R.id.rating_custom_title);
         customTitle.setText(PelviriaUtils.translateSafe("Rating"));

         dropdown = itemView.findViewById(R.id.dropdown);
         customValue = itemView.findViewById(R.id.custom_rating_value);

         commentTitle = itemView.findViewById(R.id.actions_section_title_comment);
         commentTitle.setText(PelviriaUtils.translateSafe("Review"));

         commentEdit = itemView.findViewById(R.id.edit_text_comment);
         commentEdit.setHint(PelviriaUtils.translateSafe("Write here"));

         saveButton = itemView.findViewById(R.id.action_button_save);
         saveButton.setText(PelviriaUtils.translateSafe("Save"));
      }


   }

   public void setListener(PerformanceAreaListener listener) {
      this.listener = listener;
   }

   /**
    * Keeps the given list itself, so host and adapter share the same area objects.
    */
   public void setItems(ArrayList<PerformanceArea> items) {
      this.items = items;
   }

   public void setSettings(ReviewConfig settings) {
      this.settings = settings;
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Stored for the bind helpers, which have no parent to ask.
      context = parent.getContext();
      return new RatingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.performance_reviews_row_performance_areas_rating, parent, false));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof RatingViewHolder) {

         RatingViewHolder viewHolder = ((RatingViewHolder) holder);

         PerformanceArea item = items.get(position);

         // Read on every bind because setSettings may replace the settings; the helpers below
         // depend on this field.
         ratingScale = settings.getRatingScale();

         viewHolder.titleView.setText(item.getName());
         // The tag carries the area id to percentWatcher, seekBarListener and the dropdown click,
         // none of which hold an item.
         viewHolder.titleView.setTag(item.getId());
         // Removing the earlier watcher first stops setText from calling updateRating for the area
         // this holder showed before, with this area's comment.
         viewHolder.commentEdit.removeTextChangedListener(viewHolder.commentWatcher);
         viewHolder.commentEdit.setText(item.getComment());
         if (settings.isReadOnly()) {
            viewHolder.commentEdit.setEnabled(false);
            viewHolder.commentEdit.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));
         } else {
            viewHolder.commentEdit.setEnabled(true);
            viewHolder.commentEdit.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));
         }
         if (item.isRatable()) {
            if (ratingScale.isPercent()) {
               bindPercentRating(viewHolder, item);
               // Reports the freshly bound values at once, so the host's area and this row's save
               // button match what is shown; it also makes this area the host's selected one.
               listener.updateRating(item.getId(), viewHolder.percentValue.getText().toString(), viewHolder.commentEdit.getText().toString(), viewHolder.saveButton);

               // A new comment watcher is added on every bind; the one from the earlier binding
               // of a recycled row was removed above.
               viewHolder.commentEdit.addTextChangedListener(viewHolder.commentWatcher = new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {

                  }

                  @Override
                  public void afterTextChanged(Editable s) {
                     listener.updateRating(item.getId(), viewHolder.percentValue.getText().toString(), s.toString(),viewHolder.saveButton);
                  }
               });
            }

            if (ratingScale.isStars()) {
               bindStarRating(viewHolder, item);
               listener.updateRating(item.getId(), viewHolder.starsValue.getText().toString(), viewHolder.commentEdit.getText().toString(), viewHolder.saveButton);

               viewHolder.commentEdit.addTextChangedListener(viewHolder.commentWatcher = new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {

                  }

                  @Override
                  public void afterTextChanged(Editable s) {
                     listener.updateRating(item.getId(), viewHolder.starsValue.getText().toString(), s.toString(), viewHolder.saveButton);
                  }
               });
            }

            if (ratingScale.isCustom()) {
               bindCustomRating(viewHolder, item);
               // The label shown in the dropdown is turned back into its entry value; a label with
               // no matching entry gives -1.
               listener.updateRating(item.getId(), String.valueOf(valueForLabel(viewHolder.customValue.getText().toString())), viewHolder.commentEdit.getText().toString(), viewHolder.saveButton);

               viewHolder.commentEdit.addTextChangedListener(viewHolder.commentWatcher = new TextWatcher() {
                  @Override
                  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                  }

                  @Override
                  public void onTextChanged(CharSequence s, int start, int before, int count) {

                  }

                  @Override
                  public void afterTextChanged(Editable s) {
                     listener.updateRating(item.getId(), String.valueOf(valueForLabel(viewHolder.customValue.getText().toString())), s.toString(), viewHolder.saveButton);
                  }
               });
            }
         } else {
            viewHolder.percentLayout.setVisibility(View.GONE);
            viewHolder.starsLayout.setVisibility(View.GONE);
            viewHolder.customLayout.setVisibility(View.GONE);
            // Only the comment is saved for these rows; the rating argument is empty.
            viewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  listener.saveRating(item.getId(), "", viewHolder.commentEdit.getText().toString());
               }
            });
         }

         // Applies to every row type, so a read-only review offers no save button at all.
         viewHolder.saveButton.setVisibility(settings.isReadOnly() ? View.GONE : View.VISIBLE);

      }
   }

   /**
    * labelFor gives "" for an unrated area, which puts the bar at 0; otherwise the rating text is
    * parsed, so a rating of 65 shows "65" and progress 65. Read-only rows get no filter, watcher
    * or click listener.
    */
   private void bindPercentRating(RatingViewHolder holder, PerformanceArea area) {
      holder.percentLayout.setVisibility(View.VISIBLE);
      holder.percentValue.setText(labelFor(area));
      if (labelFor(area).equalsIgnoreCase("")) {
         holder.seekBar.setProgress(0);
      } else {
         holder.seekBar.setProgress(Integer.parseInt(labelFor(area)));
      }
      if (settings.isReadOnly()) {
         holder.percentValue.setEnabled(false);
         holder.percentValue.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));

         holder.seekBar.setEnabled(false);
      } else {
         holder.percentValue.setEnabled(true);
         holder.percentValue.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));

         holder.seekBar.setEnabled(true);

         holder.percentValue.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
         holder.percentValue.addTextChangedListener(holder.percentWatcher);
         holder.seekBar.setOnSeekBarChangeListener(holder.seekBarListener);
         holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listener.saveRating(area.getId(), holder.percentValue.getText().toString(), holder.commentEdit.getText().toString());
            }
         });
      }
   }

   /**
    * The dropdown shows the entry label for the area's rating and keeps the raw rating in its tag.
    * The host makes the choice through openPicker and writes it into this row's value view; Save
    * turns the shown label back into its value with valueForLabel.
    */
   private void bindCustomRating(RatingViewHolder holder, PerformanceArea area) {
      holder.customLayout.setVisibility(View.VISIBLE);
      holder.customValue.setText(labelFor(area));
      holder.customValue.setTag(area.getRating());
      if (settings.isReadOnly()) {
         holder.dropdown.setEnabled(false);
         holder.dropdown.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));
      } else {
         holder.dropdown.setEnabled(true);
         holder.dropdown.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));
         holder.dropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listener.openPicker((Integer) holder.titleView.getTag(), holder.customValue, holder.commentEdit.getText().toString(), holder.saveButton);
            }
         });
         holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listener.saveSelected(area.getId(), valueForLabel(holder.customValue.getText().toString()), holder.commentEdit.getText().toString());
            }
         });
      }
   }

   /**
    * The old stars watcher is removed before setText, so rebinding neither reports nor stores a
    * rating for the area this holder showed before. Typed values are bounded by 0 and the scale's
    * maximum.
    */
   private void bindStarRating(RatingViewHolder holder, PerformanceArea area) {
      holder.starsLayout.setVisibility(View.VISIBLE);

      holder.starsValue.removeTextChangedListener(holder.starsWatcher);
      holder.starsValue.setText(labelFor(area));
      renderStars(holder, labelFor(area));
      if (settings.isReadOnly()) {
         holder.starsValue.setEnabled(false);
         holder.starsValue.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));
      } else {
         holder.starsValue.setEnabled(true);
         holder.starsValue.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));
         holder.starsValue.setFilters(new InputFilter[]{new NumberRangeFilter("0", String.valueOf(ratingScale.getMaxValue()))});
         holder.starsValue.addTextChangedListener(holder.starsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               String value = s.toString();
               if (TextUtils.isEmpty(value)) {
                  // An emptied field becomes "-1", so the host and this area both get rating -1,
                  // and renderStars draws every star unfilled because no index is below -1.
                  value = "-1";
               }
               listener.updateRating(area.getId(), value, holder.commentEdit.getText().toString(), holder.saveButton);
               // Sets the rating on the same shared object the host just updated; renderStars then
               // redraws from the typed value.
               area.setRating(value.equalsIgnoreCase("") ? -1 : Integer.parseInt(value));
               renderStars(holder, value);
            }
         });
         holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listener.saveRating(area.getId(), holder.starsValue.getText().toString(), holder.commentEdit.getText().toString());
            }
         });
      }
   }

   /**
    * Rebuilds the stars from scratch: with a scale maximum of 5 and value "3", indices 0 to 2
    * inflate green stars and 3 and 4 plain ones; an empty value counts as 0.
    */
   private void renderStars(RatingViewHolder holder, String value) {
      holder.starsContainer.removeAllViews();
      Integer intValue = Integer.valueOf(value.equals("") ? "0" : value);
      for (int i = 0; i < ratingScale.getMaxValue(); i++) {
         if (i < intValue) {
            LayoutInflater.from(context).inflate(R.layout.include_green_star_view, holder.starsContainer);
         } else {
            LayoutInflater.from(context).inflate(R.layout.include_star_view, holder.starsContainer);
         }
      }
   }

   /**
    * Label lookup on the current scale, ignoring case; returns -1 when no entry matches, the same
    * value the host uses for no rating.
    */
   private int valueForLabel(String label) {
      for (RatingEntry e : ratingScale.getEntries()) {
         if (e.getLabel().equalsIgnoreCase(label)) return e.getValue();
      }
      return -1;
   }

   // Percent and star scales show the raw rating; a custom scale shows the matching entry's label,
   // or the first entry's label when the area has no rating yet.
   private String labelFor(PerformanceArea area) {
      // With no entries the loop never runs, so "" comes back for every scale type. For a custom
      // scale with entries (1, Low) and (2, High), rating 2 skips Low and returns High, rating -1
      // returns Low, and rating 5 returns "".
      for (RatingEntry e : ratingScale.getEntries()) {
         if (ratingScale.isPercent()) {
            return String.valueOf(area.getRating() != -1 ? area.getRating() : "");
         }
         if (ratingScale.isStars()) {
            return String.valueOf(area.getRating() != -1 ? area.getRating() : "");
         }
         if (e.getValue() == area.getRating() || area.getRating() == -1) return e.getLabel();
      }
      return "";
   }

   /**
    * Implemented by the hosting activity. updateRating is called on every edit and at bind time,
    * and openPicker when a custom dropdown is tapped. saveRating handles percent, star and
    * non-ratable saves with the rating as text, and saveSelected handles custom saves with the
    * entry value.
    */
   public interface PerformanceAreaListener extends Serializable {

      void saveRating(int areaId, String rating, String comment);

      void updateRating(int areaId, String rating, String comment, AppCompatTextView saveButton);

      void openPicker(int areaId, TextView valueTextView, String comment, AppCompatTextView saveButton);

      void saveSelected(int areaId, int rating, String comment);
   }
}
