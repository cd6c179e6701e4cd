/*
 * Renders onboarding members as list rows using three layouts. ProfileItem entries get a profile
 * row. Other members get an activity row, or an assessment status row when mode is 4.
 * getItemViewType picks the layout. getView inflates a layout only for a fresh view, caches its
 * child views in a holder stored as the view tag, and then fills that holder from an EmployeeItem
 * or a ProfileItem. Avatars load through Picasso with a fallback image. A click listener object
 * hands the member of the tapped row to the EmployeeClickListener given at construction.
 */
package core.pelviria.dashboard.onboarding.employee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.EmployeeItem;
import core.pelviria.dashboard.onboarding.model.OnboardingMember;
import core.pelviria.dashboard.onboarding.model.ProfileItem;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class EmployeeAdapter extends ArrayAdapter<OnboardingMember> {

    private Context context;
    /**
     * getCount and getView read this list directly, not the adapter's own storage.
     */
    private List<OnboardingMember> items;
    private LayoutInflater inflater;
    /**
     * Lets the anonymous click listener reach this adapter, because inside the listener "this"
     * refers to the listener.
     */
    private EmployeeAdapter self;
    private EmployeeClickListener listener;
    /**
     * Only the value 4 changes behaviour: it switches EmployeeItem rows to the status layout.
     * Every other value uses the activity layout.
     */
    private int mode;
    /**
     * Reads the row index from the ViewHolder in the view's tag and passes that member to the
     * listener, if one was given. It then refreshes the list. The view's click listener is cleared
     * while this runs and set back to this same object at the end. The tag must be a ViewHolder,
     * or the cast throws.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PelviriaUtils.logMessage("employee pressed");
            view.setOnClickListener(null);
            if (listener != null) {
                listener.onEmployeeClick(items.get(((ViewHolder) view.getTag()).position));
                PelviriaUtils.logMessage("position" + ((ViewHolder) view.getTag()).position);
            }
            self.notifyDataSetChanged();
            view.setOnClickListener(clickListener);
        }
    };

    public EmployeeAdapter(Context context, List<OnboardingMember> members, int mode, EmployeeClickListener listener) {
        super(context, 0, members);
        this.context = context;
        this.items = members;
        this.listener = listener;
        this.mode = mode;
        self = this;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // One type for each return value of getItemViewType: 0, 1 and 2. ListView recycles a
        // convertView only within its own type, which is why getView can rely on the tag holding
        // the matching holder class.
        return 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // ProfileItem is checked first, so mode never affects profile rows. Example: with mode 4,
        // a ProfileItem gives 1 and any other member gives 2. With mode 0, that other member gives
        // 0.
        OnboardingMember member = items.get(position);
        if (member instanceof ProfileItem)
            return 1;
        if (mode == 4)
            return 2;
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OnboardingMember item = items.get(position);
        View v = convertView;
        // Inflation and the findViewById lookups happen only for a new view. A recycled
        // convertView already carries its holder in the tag from its first inflation.
        if (convertView == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                v = inflater.inflate(R.layout.row_obd_activity_employee, null);
                ActivityViewHolder viewHolder = new ActivityViewHolder();
                viewHolder.avatar = (ImageView) v.findViewById(ViewIds.user_img_image_view);
                viewHolder.name = (TextView) v.findViewById(ViewIds.user_name_text_view);
                viewHolder.progress = (ProgressBar) v.findViewById(ViewIds.progress_progress_bar);
                viewHolder.progressText = (TextView) v.findViewById(ViewIds.progress_text_view);
                viewHolder.info = (TextView) v.findViewById(ViewIds.info_text_view);
                viewHolder.status = (TextView) v.findViewById(ViewIds.status_text_view);
                viewHolder.due = (TextView) v.findViewById(ViewIds.due_text_view);
                v.setTag(viewHolder);
            } else if (type == 1) {
                v = inflater.inflate(R.layout.row_obd_profile_employee, null);
                ProfileViewHolder viewHolder = new ProfileViewHolder();
                viewHolder.avatar = (ImageView) v.findViewById(ViewIds.user_img_image_view);
                viewHolder.name = (TextView) v.findViewById(ViewIds.user_name_text_view);

                viewHolder.trainingProgress = (ProgressBar) v.findViewById(ViewIds.training_progress_bar);
                viewHolder.trainingProgressText = (TextView) v.findViewById(ViewIds.training_progress_text_view);
                viewHolder.trainingDelayed = (TextView) v.findViewById(ViewIds.training_delayed_text_view);
                viewHolder.trainingDueIcon = (ImageView) v.findViewById(ViewIds.training_due_image_view);
                viewHolder.trainingDue = (TextView) v.findViewById(ViewIds.training_due_text_view);

                viewHolder.skillProgress = (ProgressBar) v.findViewById(ViewIds.skill_progress_bar);
                viewHolder.skillProgressText = (TextView) v.findViewById(ViewIds.skill_progress_text_view);
                viewHolder.skillDelayed = (TextView) v.findViewById(ViewIds.skill_delayed_text_view);
                TextView skillDue = (TextView) v.findViewById(ViewIds.skill_due_text_view);

                v.setTag(viewHolder);
            } else {
                v = inflater.inflate(R.layout.row_obd_activity_status_employee, null);
                StatusViewHolder viewHolder = new StatusViewHolder();
                viewHolder.avatar = (ImageView) v.findViewById(ViewIds.user_img_image_view);
                viewHolder.name = (TextView) v.findViewById(ViewIds.user_name_text_view);
                viewHolder.avgScoreLabel = (TextView) v.findViewById(ViewIds.avg_score_label_text_view);
                viewHolder.avgScoreValue = (TextView) v.findViewById(ViewIds.avg_score_value_text_view);
                viewHolder.assessmentLabel = (TextView) v.findViewById(ViewIds.assessment_progress_label_text_view);
                viewHolder.assessmentValue = (TextView) v.findViewById(ViewIds.assessment_progress_value_text_view);
                viewHolder.delayLabel = (TextView) v.findViewById(ViewIds.assessment_delay_label_text_view);
                viewHolder.delayValue = (TextView) v.findViewById(ViewIds.assessment_delay_value_text_view);
                v.setTag(viewHolder);
            }

        }

        // Precondition: every item is an EmployeeItem or a ProfileItem. Anything else reaches the
        // ProfileItem cast below and throws ClassCastException.
        if (item instanceof EmployeeItem) {
            EmployeeItem employee = (EmployeeItem) items.get(position);
            // This repeats the mode test from getItemViewType, so the tag holds an
            // ActivityViewHolder here and a StatusViewHolder in the other branch.
            if (mode != 4) {
                ActivityViewHolder viewHolder = (v.getTag() instanceof ActivityViewHolder) ? (ActivityViewHolder) v.getTag() : (ActivityViewHolder) v.getTag();
                // fit and centerCrop scale the image to the ImageView's measured size.
                // no_user_image is shown while loading and also when the load fails.
                RequestCreator requestCreator = Picasso.with(context).load(employee.getImageUrl());
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.placeholder(R.drawable.no_user_image);
                requestCreator.error(R.drawable.no_user_image);
                requestCreator.into(viewHolder.avatar);

                viewHolder.name.setText(employee.getName());
                viewHolder.progress.setProgress(employee.getProgress());
                // The same integer drives both the bar and the text. Example: 40 gives "40%".
                viewHolder.progressText.setText(employee.getProgress() + "%");
                viewHolder.info.setText(employee.getInfo());
                // Example: a due date D with label L shows as "D (L)".
                viewHolder.due.setText(employee.getDueDate() + " (" + employee.getDueLabel() + ")");

                // "red" and "orange" map to their own colours, and any other value shows green.
                // getDueColor must not be null, since equals is called on it.
                if (employee.getDueColor().equals("red")) {
                    viewHolder.due.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                } else if (employee.getDueColor().equals("orange")) {
                    viewHolder.due.setTextColor(ContextCompat.getColor(context, R.color.obd_employee_orange));
                } else {
                    viewHolder.due.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                }
                // The completion status is either the literal "Not Completed" or a number string.
                // Any other text makes Long.parseLong throw NumberFormatException.
                if (employee.getCompletionStatus().equals("Not Completed")) {
                    if (employee.getDueColor().equals("red")) {
                        viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
                    } else if (employee.getDueColor().equals("orange")) {
                        viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.obd_employee_orange));
                    }
                    viewHolder.status.setText(employee.getCompletionStatus());
                } else {
                    // A completed row shows the parsed number formatted by formatLocalTime with
                    // the pattern "MMM d, yyyy", in green.
                    viewHolder.status.setText(PelviriaUtils.formatLocalTime(Long.parseLong(employee.getCompletionStatus()), "MMM d, yyyy"));
                    viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
                }

                v.setTag(viewHolder);
            } else {
                StatusViewHolder viewHolder = (v.getTag() instanceof StatusViewHolder) ? (StatusViewHolder) v.getTag() : (StatusViewHolder) v.getTag();
                RequestCreator requestCreator = Picasso.with(context).load(employee.getImageUrl());
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.placeholder(R.drawable.no_user_image);
                requestCreator.error(R.drawable.no_user_image);
                requestCreator.into(viewHolder.avatar);

                viewHolder.name.setText(employee.getName());
                viewHolder.avgScoreLabel.setText(PelviriaUtils.translateText(context, "Average Score"));
                // Integer.MIN_VALUE marks a missing average and shows "--". A score of 75 shows
                // "75%".
                viewHolder.avgScoreValue.setText(employee.getAverageScore() == Integer.MIN_VALUE ? "--" : employee.getAverageScore() + "%");
                viewHolder.assessmentLabel.setText(PelviriaUtils.translateText(context, "Assessment Progress"));
                viewHolder.assessmentValue.setText(employee.getProgress() + "%");
                viewHolder.delayLabel.setText(PelviriaUtils.translateText(context, "Assessment Delay"));
                viewHolder.delayValue.setText(employee.getDelay() + "%");

                v.setTag(viewHolder);
            }
        } else {
            ProfileItem profile = (ProfileItem) items.get(position);
            ProfileViewHolder viewHolder = (v.getTag() instanceof ProfileViewHolder) ? (ProfileViewHolder) v.getTag() : (ProfileViewHolder) v.getTag();
            RequestCreator requestCreator = Picasso.with(context).load(profile.getImageUrl());
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(R.drawable.no_user_image);
            requestCreator.error(R.drawable.no_user_image);
            requestCreator.into(viewHolder.avatar);

            viewHolder.name.setText(profile.getName());

            viewHolder.trainingProgress.setProgress(profile.getTrainingProgress());
            viewHolder.trainingProgressText.setText(profile.getTrainingProgress() + "%");
            // Shows the translated word "Delayed", a space and the percentage. Example: a training
            // delay of 10 gives "Delayed 10%" in the translated form.
            viewHolder.trainingDelayed.setText(PelviriaUtils.translateText(context, "Delayed") + " " + profile.getTrainingDelay() + "%");

            viewHolder.skillProgress.setProgress(profile.getSkillProgress());
            viewHolder.skillProgressText.setText(profile.getSkillProgress() + "%");
            viewHolder.skillDelayed.setText(PelviriaUtils.translateText(context, "Delayed") + " " + profile.getSkillDelay() + "%");

            // The text is set before the check below. A due date that is null, or the string
            // "null" in any case, hides both this text and its icon.
            viewHolder.trainingDue.setText(profile.getDueDate() + " (" + profile.getDueLabel() + ")");
            if (profile.getDueDate() == null || profile.getDueDate().equalsIgnoreCase("null")) {
                viewHolder.trainingDue.setVisibility(View.GONE);
                viewHolder.trainingDueIcon.setVisibility(View.GONE);
            } else {
                // recycled rows may have been hidden before
                viewHolder.trainingDue.setVisibility(View.VISIBLE);
                viewHolder.trainingDueIcon.setVisibility(View.VISIBLE);
            }

            // Uses the same colour mapping as employee rows. The colour is applied even when the
            // due text is hidden.
            if (profile.getDueColor().equals("red")) {
                viewHolder.trainingDue.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            } else if (profile.getDueColor().equals("orange")) {
                viewHolder.trainingDue.setTextColor(ContextCompat.getColor(context, R.color.obd_employee_orange));
            } else {
                viewHolder.trainingDue.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            }
            v.setTag(viewHolder);
        }

        return v;
    }

    public void refreshRow(long userId, boolean isDone, String status) {

    }

    /**
     * Receives the member of the clicked row from clickListener.
     */
    public interface EmployeeClickListener {
        void onEmployeeClick(OnboardingMember member);
    }

    /**
     * Base type for every row tag. clickListener reads position from it to find the member.
     */
    public class ViewHolder {
        int position;
    }

    /**
     * Views of the profile row layout, filled in the ProfileItem branch of getView.
     */
    public class ProfileViewHolder extends ViewHolder {
        ImageView avatar;
        TextView name, trainingProgressText, trainingDelayed, trainingDue, skillProgressText, skillDelayed;
        ImageView trainingDueIcon;
        ProgressBar trainingProgress, skillProgress;
    }

    /**
     * Views of the activity row layout, used for EmployeeItem rows when mode is not 4.
     */
    public class ActivityViewHolder extends ViewHolder {
        ImageView avatar;
        TextView name, progressText, info, status, due;
        ProgressBar progress;
    }

    /**
     * Views of the assessment status row layout, used for EmployeeItem rows when mode is 4.
     */
    public class StatusViewHolder extends ViewHolder {
        ImageView avatar;
        TextView name, avgScoreLabel, avgScoreValue, assessmentLabel, assessmentValue, delayLabel, delayValue;
    }

}
