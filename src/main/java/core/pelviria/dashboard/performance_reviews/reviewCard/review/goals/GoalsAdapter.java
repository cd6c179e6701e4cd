/*
 * Binds a list of review goals to RecyclerView rows, each with title, author, type, progress,
 * target value, description, a comment box and a rating input chosen by the review's rating scale.
 * The input is a percent field tied to a seek bar, a star-count field with drawn stars, or a
 * dropdown of custom labels. setSettings and setListener must be called before rows are bound,
 * because binding reads the scale and reports the starting rating to the listener at once. Edits
 * to the percent, star and comment inputs go to onRatingChanged, the dropdown hands off to
 * onCustomRatingClick, and the save button sends onPercentSaved or onRatingSaved; read-only
 * settings disable the inputs and hide save.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.review.goals;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.RatingEntry;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.RatingScale;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewConfig;
import core.pelviria.utils.NumberRangeFilter;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GoalsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used by each bind step to load drawables,
     * colors and layouts, so binding relies on a holder having been created first.
     */
    private Context context;
    private ArrayList<Goal> goals = new ArrayList<>();
    private GoalActionListener listener;
    /**
     * Dereferenced on every bind for the scale and the read-only flag, so it must be set before
     * the first row is bound.
     */
    private ReviewConfig settings;
    /**
     * Refreshed from settings at the start of each bind; renderStars reads its maximum, including
     * when called later from a star watcher.
     */
    private RatingScale ratingConfig;

    /**
     * Callbacks into the screen hosting the list; the adapter itself never stores ratings or
     * comments beyond the bound Goal's rating in star mode.
     */
    public interface GoalActionListener extends Serializable {
        void onRatingSaved(int goalId, int ratingId, String comment);

        /**
         * ratingLabel is the percent text, the star count text, or a custom entry's value as text,
         * depending on the scale; the row's save button view is passed along with it.
         */
        void onRatingChanged(int goalId, String ratingLabel, String comment, AppCompatTextView button);

        void onPercentSaved(int goalId, String percentValue, String comment);

        /**
         * Receives the TextView that shows the chosen label, so that a label placed there is what
         * the save button later maps back to an id.
         */
        void onCustomRatingClick(int goalId, TextView customRatingValue, String comment, AppCompatTextView button);
    }

    public void setListener(GoalActionListener listener) {
        this.listener = listener;
    }

    public void setSettings(ReviewConfig settings) {
        this.settings = settings;
    }

    /**
     * Stores the list reference itself, so the star watcher's setRating calls change Goal objects
     * inside the caller's list.
     */
    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    /**
     * Looks up the row's views once and sets the fixed translated captions. starsWatcher and
     * commentWatcher remember the per-goal watchers added by the last bind, so the next bind can
     * detach them. percentWatcher and seekBarListener belong to the holder and read the goal id
     * from goalTitle's tag rather than capturing a goal.
     */
    public class GoalViewHolder extends RecyclerView.ViewHolder {

        private TextView goalTitle, goalUser, goalType, targetValueTitle, targetValue, progressValue, descriptionTitle, description,
                ratingTitle, ratingStarsTitle, customRatingTitle, commentTitle, customRatingValue;
        private LinearLayout descriptionContainer, ratingPercentage, container_stars;
        private EditText percentValueText, starsValueEditText, commentEdit;
        private SeekBar progressSeekBar;
        private LinearLayout ratingStarsLayout;
        private ProgressBar progressBar;
        private RelativeLayout dropdown;
        private LinearLayout customRatingContainer;
        private AppCompatTextView saveButton;
        private TextWatcher starsWatcher, commentWatcher;

        public GoalViewHolder(View itemView) {
            super(itemView);
            goalTitle = (TextView) itemView.findViewById(ViewIds.title_text);
            goalUser = (TextView) itemView.findViewById(ViewIds.goal_user);
            goalType = (TextView) itemView.findViewById(ViewIds.goal_type);
            targetValueTitle = (TextView) itemView.findViewById(ViewIds.goal_target_value_title);
            targetValue = (TextView) itemView.findViewById(ViewIds.goal_target_value);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.goal_progress);
            progressValue = (TextView) itemView.findViewById(ViewIds.goal_progress_value);
            descriptionContainer = (LinearLayout) itemView.findViewById(ViewIds.container_description);
            descriptionTitle = (TextView) itemView.findViewById(ViewIds.goal_description_title);
            description = (TextView) itemView.findViewById(ViewIds.goal_description);
            ratingPercentage = (LinearLayout) itemView.findViewById(ViewIds.rating_percentage);
            ratingTitle = (TextView) itemView.findViewById(ViewIds.rating_title);
            ratingTitle.setText(PelviriaUtils.translateSafe("Rating"));
            percentValueText = (EditText) itemView.findViewById(ViewIds.percent_value_text);
            progressSeekBar = (SeekBar) itemView.findViewById(ViewIds.progress_bar);
            ratingStarsLayout = (LinearLayout) itemView.findViewById(ViewIds.rating_stars);
            ratingStarsTitle = (TextView) itemView.findViewById(ViewIds.rating_stars_title);
            ratingStarsTitle.setText(PelviriaUtils.translateSafe("Rating"));
            starsValueEditText = (EditText) itemView.findViewById(ViewIds.stars_value_edit_text);
            container_stars = (LinearLayout) itemView.findViewById(ViewIds.container_stars);
            customRatingContainer = (LinearLayout) itemView.findViewById(ViewIds.rating_custom);
            customRatingTitle = (TextView) itemView.findViewById(ViewIds.rating_custom_title);
            customRatingTitle.setText(PelviriaUtils.translateSafe("Rating"));
            dropdown = (RelativeLayout) itemView.findViewById(ViewIds.dropdown);
            customRatingValue = (TextView) itemView.findViewById(ViewIds.custom_rating_value);
            commentEdit = (EditText) itemView.findViewById(ViewIds.edit_text_comment);
            commentEdit.setHint(PelviriaUtils.translateSafe("Write here"));
            commentTitle = (TextView) itemView.findViewById(ViewIds.actions_section_title_comment);
            commentTitle.setText(PelviriaUtils.translateSafe("Review"));
            saveButton = (AppCompatTextView) itemView.findViewById(ViewIds.action_button_save);
            saveButton.setText(PelviriaUtils.translateSafe("Save"));
        }

        private TextWatcher percentWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Keeps the seek bar in step with typed text: an empty field moves the bar to 0, while
            // the listener still receives the empty string rather than "0".
            @Override
            public void afterTextChanged(Editable editable) {
                String percentValue = editable.toString();
                if (TextUtils.isEmpty(percentValue)) {
                    percentValue = "";
                }
                Integer percentAsInt = Integer.valueOf(percentValue.equals("") ? "0" : percentValue);
                // Detached so that moving the bar here does not fire onProgressChanged, which
                // would rewrite this same field; it is reattached after the report.
                progressSeekBar.setOnSeekBarChangeListener(null);
                progressSeekBar.setProgress(percentAsInt);
                // The goal id comes from the tag set in onBindViewHolder, so this watcher only
                // works on a holder that has been bound.
                listener.onRatingChanged((int) goalTitle.getTag(), percentValue, commentEdit.getText().toString(), saveButton);
                progressSeekBar.setOnSeekBarChangeListener(seekBarListener);

            }
        };

        private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Removing the text watcher first stops setText from pushing the value back into
                // the seek bar and reporting the same change twice.
                percentValueText.removeTextChangedListener(percentWatcher);
                percentValueText.setText(String.valueOf(value));
                listener.onRatingChanged((int) goalTitle.getTag(), String.valueOf(value), commentEdit.getText().toString(), saveButton);
                percentValueText.addTextChangedListener(percentWatcher);
            }
        };
    }

    /**
     * Rebuilds the star row from scratch: it clears the container, then inflates one star per
     * point of the scale maximum and uses the green layout for the first currentRating of them.
     * With a maximum of 5 and a rating of 3 it shows 3 green and 2 plain stars; a rating above the
     * maximum makes every star green.
     */
    private void renderStars(GoalViewHolder holder, Goal goal) {
        holder.container_stars.removeAllViews();

        int currentRating = 0;
        // An unrated goal gives an empty label here, which leaves currentRating at 0 so no star is
        // green.
        if (getRatingLabel(goal) != null && !"".equalsIgnoreCase(getRatingLabel(goal))) {
            currentRating = Integer.parseInt(getRatingLabel(goal));
        }
        for (int i = 0; i < ratingConfig.getMaxValue(); i++) {
            if (i < currentRating) {
                LayoutInflater.from(context).inflate(R.layout.include_green_star_view, holder.container_stars);
            } else {
                LayoutInflater.from(context).inflate(R.layout.include_star_view, holder.container_stars);
            }
        }
    }

    /**
     * Maps a displayed custom label back to its entry value with a case-insensitive match, so
     * "good" finds an entry labelled "Good" with value 2; a label that matches no entry gives -1.
     */
    private int getRatingId(String ratingLabel) {
        for (RatingEntry ratingEntry : settings.getRatingScale().getEntries()) {
            if (ratingEntry.getLabel().equalsIgnoreCase(ratingLabel)) {
                return ratingEntry.getValue();
            }
        }
        return -1;
    }

    // Percent and star scales show the numeric rating; custom scales show the matching entry's label,
    // or the first label when the goal is unrated.
    private String getRatingLabel(Goal goal) {
        // For percent and star scales the method returns while handling the first entry, so a
        // scale with no entries yields "" even for a rated goal. For custom scales a rating that
        // matches no entry value also yields "".
        for (RatingEntry ratingEntry : settings.getRatingScale().getEntries()) {
            if (settings.getRatingScale().isPercent()) {
                // rating 75 gives "75"; rating -1 passes "" to String.valueOf and gives "".
                return String.valueOf(goal.getRating() != -1 ? goal.getRating() : "");
            } else if (settings.getRatingScale().isStars()) {
                return String.valueOf(goal.getRating() != -1 ? goal.getRating() : "");
            } else if (ratingEntry.getValue() == goal.getRating() || goal.getRating() == -1) {
                return ratingEntry.getLabel();
            }
        }
        return "";
    }

    /**
     * Shows the current label and leaves choosing a new one to the listener through the dropdown
     * click. Save then converts whatever label the TextView holds into an id with getRatingId. In
     * read-only mode the dropdown is disabled and no click listeners are set here.
     */
    private void bindCustomRating(GoalViewHolder holder, Goal goal) {
        holder.customRatingContainer.setVisibility(View.VISIBLE);
        holder.customRatingValue.setText(getRatingLabel(goal));
        holder.customRatingValue.setTag((goal.getId()));
        if (settings.isReadOnly()) {
            holder.dropdown.setEnabled(false);
            holder.dropdown.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));
        } else {
            holder.dropdown.setEnabled(true);
            holder.dropdown.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));
            holder.dropdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCustomRatingClick((int) holder.goalTitle.getTag(), holder.customRatingValue, holder.commentEdit.getText().toString(), holder.saveButton);
                }
            });
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the label at click time, so a choice the listener wrote into
                    // customRatingValue after binding is the one saved.
                    listener.onRatingSaved(goal.getId(), getRatingId(holder.customRatingValue.getText().toString()), holder.commentEdit.getText().toString());
                }
            });

        }
    }

    /**
     * Fills the percent field and the seek bar from the goal's rating, with an unrated goal
     * showing an empty field and the bar at 0. Only editable rows get the 0–100 filter, the
     * two-way text and bar listeners, and a save action that sends the field's raw text.
     */
    private void bindPercentRating(GoalViewHolder holder, Goal goal) {
        holder.ratingPercentage.setVisibility(View.VISIBLE);
        holder.percentValueText.setText(getRatingLabel(goal));
        // Needed because parseInt of the empty label for an unrated goal would throw.
        if (getRatingLabel(goal).equalsIgnoreCase("")) {
            holder.progressSeekBar.setProgress(0);
        } else {
            holder.progressSeekBar.setProgress(Integer.parseInt(getRatingLabel(goal)));
        }
        if (settings.isReadOnly()) {
            holder.percentValueText.setEnabled(false);
            holder.percentValueText.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));
            holder.progressSeekBar.setEnabled(false);
        } else {
            holder.percentValueText.setEnabled(true);
            holder.percentValueText.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));
            holder.progressSeekBar.setEnabled(true);
            holder.percentValueText.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});
            holder.percentValueText.addTextChangedListener(holder.percentWatcher);
            holder.progressSeekBar.setOnSeekBarChangeListener(holder.seekBarListener);
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPercentSaved(goal.getId(), holder.percentValueText.getText().toString(), holder.commentEdit.getText().toString());
                }
            });

        }
    }

    /**
     * Shows the star count in a text field and redraws the stars on every edit. Editable rows get
     * a filter from 0 to the scale maximum and a save action that reuses onPercentSaved with the
     * star text.
     */
    private void bindStarRating(GoalViewHolder holder, Goal goal) {
        holder.ratingStarsLayout.setVisibility(View.VISIBLE);
        // The previous watcher captured the goal this holder was last bound to; removing it before
        // setText keeps that old goal from being changed and reported with the new goal's value.
        if (holder.starsWatcher != null) {
            holder.starsValueEditText.removeTextChangedListener(holder.starsWatcher);
            holder.starsWatcher = null;
        }
        holder.starsValueEditText.setText(getRatingLabel(goal));
        renderStars(holder, goal);
        if (settings.isReadOnly()) {
            holder.starsValueEditText.setEnabled(false);
            holder.starsValueEditText.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));
        } else {
            holder.starsValueEditText.setEnabled(true);
            holder.starsValueEditText.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));
            holder.starsValueEditText.setFilters(new InputFilter[]{new NumberRangeFilter("0", String.valueOf(ratingConfig.getMaxValue()))});
            holder.starsValueEditText.addTextChangedListener(holder.starsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String starsValue = editable.toString();
                    // Clearing the field reports "-1" and stores rating -1, which renderStars then
                    // draws as no green stars; for example, typing 4 stores 4 and greens four
                    // stars.
                    if (TextUtils.isEmpty(starsValue)) {
                        starsValue = String.valueOf(-1);
                    }
                    listener.onRatingChanged(goal.getId(), starsValue, holder.commentEdit.getText().toString(), holder.saveButton);
                    goal.setRating((starsValue.equalsIgnoreCase("")) ? -1 : Integer.parseInt(starsValue));
                    renderStars(holder, goal);
                }
            });
            holder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPercentSaved(goal.getId(), holder.starsValueEditText.getText().toString(), holder.commentEdit.getText().toString());
                }
            });


        }

    }

    /**
     * Colours and fills the circular progress from a percent. The value is scaled by 10 and capped
     * at 1000, then coloured red up to 333, yellow below 666 and green from 666. For example, 50
     * gives 500 and yellow, and 120 gives 1000 and green while the text still reads "120%"; a
     * negative value stays red.
     */
    private void bindProgress(GoalViewHolder holder, long progress) {
        long percent = progress * 10;
        if (percent > 1000) {
            percent = 1000;
        }
        Drawable d;
        if (percent <= 333) {
            d = ContextCompat.getDrawable(context, R.drawable.circular_progress_red);
        } else if (percent < 666) {
            d = ContextCompat.getDrawable(context, R.drawable.circular_progress_yellow);
        } else {
            d = ContextCompat.getDrawable(context, R.drawable.circular_progress_green);
        }
        holder.progressBar.setProgressDrawable(d);
        holder.progressBar.setProgress((int) percent);
        holder.progressValue.setText(String.valueOf(progress) + "%");
    }

    /**
     * Fills the shared header fields first, then the comment box, then the input for the current
     * scale. Each scale branch reports the row's starting value to onRatingChanged before adding
     * its comment watcher, so the listener has a state for every bound goal before the user types.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GoalViewHolder) {
            final GoalViewHolder viewHolder = (GoalViewHolder) holder;
            final Goal goal = this.goals.get(position);
            ratingConfig = settings.getRatingScale();
            viewHolder.goalTitle.setText(goal.getTitle());
            // The percent watcher, seek bar listener and dropdown click read the goal id from this
            // tag, so it must be set before they can fire.
            viewHolder.goalTitle.setTag(goal.getId());
            viewHolder.goalUser.setText("By " + goal.getUserName());
            viewHolder.goalType.setText(goal.getType());
            // The raw type is compared with translated names, so colouring works only when the
            // server's type text matches the current translation; anything else is styled as
            // personal.
            if (goal.getType().equalsIgnoreCase(PelviriaUtils.translateSafe("Organizational"))) {
                viewHolder.goalType.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                viewHolder.goalType.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_organisational_goal), null, null, null);
            } else if (goal.getType().equalsIgnoreCase(PelviriaUtils.translateSafe("Assigned by Supervisor"))) {
                viewHolder.goalType.setTextColor(context.getResources().getColor(R.color.goal_text_team));
                viewHolder.goalType.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_teams_goal), null, null, null);
            } else {
                viewHolder.goalType.setTextColor(context.getResources().getColor(R.color.goal_text_personal));
                viewHolder.goalType.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_personal_goal), null, null, null);
            }
            bindProgress(viewHolder, goal.getProgress());
            // A goal from Goal.fromJson has "" rather than null when the key is missing, so this
            // branch still shows the caption with an empty value.
            if (goal.getTargetValue() == null) {
                viewHolder.targetValueTitle.setVisibility(View.GONE);
                viewHolder.targetValue.setVisibility(View.GONE);
            } else {
                viewHolder.targetValueTitle.setVisibility(View.VISIBLE);
                viewHolder.targetValueTitle.setText(PelviriaUtils.translateSafe("Target value: "));
                viewHolder.targetValue.setVisibility(View.VISIBLE);
                viewHolder.targetValue.setText(goal.getTargetValue());
            }
            if (goal.getDescription() == null || "".equalsIgnoreCase(goal.getDescription())) {
                viewHolder.descriptionContainer.setVisibility(View.GONE);
            } else {
                viewHolder.descriptionContainer.setVisibility(View.VISIBLE);
                viewHolder.descriptionTitle.setText(PelviriaUtils.translateSafe("Description: "));
                viewHolder.description.setText(goal.getDescription());
            }
            // Setting the comment text before the scale-specific watcher is added means rebinding
            // does not report a change for it. The watcher from the previous bind of this holder is
            // removed first.
            if (viewHolder.commentWatcher != null) {
                viewHolder.commentEdit.removeTextChangedListener(viewHolder.commentWatcher);
                viewHolder.commentWatcher = null;
            }
            viewHolder.commentEdit.setText(goal.getReview());
            if (settings.isReadOnly()) {
                viewHolder.commentEdit.setEnabled(false);
                viewHolder.commentEdit.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big_disabled));
            } else {
                viewHolder.commentEdit.setEnabled(true);
                viewHolder.commentEdit.setBackground(context.getResources().getDrawable(R.drawable.grey_border_radius_big));
            }
            // The starting report sends the percent field's text, which is "" for an unrated goal.
            if (ratingConfig.isPercent()) {
                bindPercentRating(viewHolder, goal);
                listener.onRatingChanged(goal.getId(), viewHolder.percentValueText.getText().toString(), viewHolder.commentEdit.getText().toString(), viewHolder.saveButton);
                viewHolder.commentEdit.addTextChangedListener(viewHolder.commentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        listener.onRatingChanged(goal.getId(), viewHolder.percentValueText.getText().toString(), editable.toString(), viewHolder.saveButton);
                    }
                });
            }
            if (ratingConfig.isStars()) {
                bindStarRating(viewHolder, goal);
                listener.onRatingChanged(goal.getId(), viewHolder.starsValueEditText.getText().toString(), viewHolder.commentEdit.getText().toString(), viewHolder.saveButton);
                viewHolder.commentEdit.addTextChangedListener(viewHolder.commentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        listener.onRatingChanged(goal.getId(), viewHolder.starsValueEditText.getText().toString(), editable.toString(), viewHolder.saveButton);
                    }
                });
            }
            // For an unrated goal the label shown is the first entry's, so the starting report
            // sends that entry's value rather than -1.
            if (ratingConfig.isCustom()) {
                bindCustomRating(viewHolder, goal);
                listener.onRatingChanged(goal.getId(), String.valueOf(getRatingId(viewHolder.customRatingValue.getText().toString())), viewHolder.commentEdit.getText().toString(), viewHolder.saveButton);
                viewHolder.commentEdit.addTextChangedListener(viewHolder.commentWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Reads the comment from the EditText, which holds the same text as
                        // editable at this point.
                        listener.onRatingChanged(goal.getId(), String.valueOf(getRatingId(viewHolder.customRatingValue.getText().toString())), viewHolder.commentEdit.getText().toString(), viewHolder.saveButton);
                    }
                });
            }
            // Set last so it holds for all three scales; read-only rows have no save button to
            // press.
            viewHolder.saveButton.setVisibility(settings.isReadOnly() ? View.GONE : View.VISIBLE);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is refreshed from each new parent, and the bind methods use it to load
        // resources.
        context = parent.getContext();
        return new GoalViewHolder(LayoutInflater.from(context).inflate(R.layout.performance_reviews_row_goals_rating, parent, false));
    }

}
