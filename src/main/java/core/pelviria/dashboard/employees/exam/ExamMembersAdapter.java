/*
 * Binds a list of exam members to rows that show each member's name, progress, attempt count, best
 * and last attempt dates, time spent, points, status and photo. Each row view is inflated once,
 * and its child views are cached in a ViewHolder stored as the row's tag, so recycled rows skip
 * the lookups. Each bind writes the item's index into that holder. The shared row and avatar click
 * listeners read it back to find the tapped member. A row tap hands the member to the supplied
 * OnMemberClickListener, and an avatar tap opens that member's profile from its numeric id.
 */
package core.pelviria.dashboard.employees.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Row views come from getView, not from ArrayAdapter's resource-based inflation. That is why the
 * super constructor gets resource id 0.
 */
public class ExamMembersAdapter extends ArrayAdapter<ExamMember> {
    private List<ExamMember> members;
    private Context context;
    private OnMemberClickListener listener;
    private LayoutInflater inflater;
    /**
     * Holds this adapter so the anonymous listeners can call notifyDataSetChanged; inside them,
     * "this" would mean the listener.
     */
    private ExamMembersAdapter adapter;
    /**
     * Holder of the row bound most recently; each getView call overwrites it, so it only means
     * something during a bind.
     */
    ViewHolder currentHolder;
    /**
     * One instance serves every row; the clicked view is the row root, whose tag is the ViewHolder
     * set in getView.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");

            // Detached while handling to ignore repeated taps
            v.setOnClickListener(null);
            if (listener != null)
                listener.onMemberSelected(members.get(((ViewHolder)v.getTag()).position));
            // Redraws all visible rows once the listener has handled the selection.
            adapter.notifyDataSetChanged();
            v.setOnClickListener(rowClickListener);

        }
    };
    /**
     * Shared by every row's avatar; the avatar's tag is set to the row holder at bind time, so the
     * cast below holds.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder current = (ViewHolder)v.getTag();
            ExamMember member = members.get(current.position);
            // The member id is a string; Long.parseLong throws NumberFormatException if it is not
            // a plain decimal number.
            ProfileLauncher.startProfile(context, Long.parseLong(member.getId()));

        }
    };

    public ExamMembersAdapter(Context context, List<ExamMember> members, OnMemberClickListener listener) {
        super(context, 0, members);
        this.context = context;
        this.members = members;
        this.listener = listener;
        adapter = this;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Reads the same list that was handed to super, so changes to it show after
        // notifyDataSetChanged.
        return this.members.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh view needs inflating, lookups and typefaces; a recycled convertView already
        // carries its holder and fonts.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exam_dashboard_member_row, null);
            ViewHolder holder = new ViewHolder();
            holder.rowView = convertView;
            holder.nameView = convertView.findViewById(ViewIds.name);
            holder.nameView.setTypeface(PelviriaUtils.typeface);
            holder.progressView = convertView.findViewById(ViewIds.progress);
            holder.progressView.setTypeface(PelviriaUtils.typeface);
            holder.icon = convertView.findViewById(ViewIds.icon);
            holder.retakeView = convertView.findViewById(ViewIds.retake);
            holder.retakeView.setTypeface(PelviriaUtils.typeface);
            holder.bestAttemptLabel = convertView.findViewById(ViewIds.best_attempt_label);
            holder.bestAttemptDate = convertView.findViewById(ViewIds.best_attempt_date);
            holder.lastAttemptLabel = convertView.findViewById(ViewIds.last_attempt_label);
            holder.lastAttemptDate = convertView.findViewById(ViewIds.last_attempt_date);
            holder.pointsLabel = convertView.findViewById(ViewIds.points_label);
            holder.pointsLabel.setTypeface(PelviriaUtils.typeface);
            holder.pointsContent = convertView.findViewById(ViewIds.points_content);
            holder.pointsContent.setTypeface(PelviriaUtils.typeface);
            holder.statusIcon = convertView.findViewById(ViewIds.status_icon);
            holder.statusContent = convertView.findViewById(ViewIds.status_content);
            holder.statusContent.setTypeface(PelviriaUtils.typeface);
            holder.statisticsLayout = convertView.findViewById(ViewIds.statistics);
            holder.progressLayout = convertView.findViewById(ViewIds.progres_lin);
            holder.retakeLayout = convertView.findViewById(ViewIds.retake_lin);
            holder.pointsLayout = convertView.findViewById(ViewIds.points_lin);
            holder.statusLayout = convertView.findViewById(ViewIds.status_lin);
            holder.timeValue = convertView.findViewById(ViewIds.value_time);
            holder.noAttemptsLayout = convertView.findViewById(ViewIds.no_attemps_lin);
            holder.noAttempts = convertView.findViewById(ViewIds.no_attemps);
            convertView.setTag(holder);
        }
        ExamMember current = members.get(position);
        currentHolder = (ViewHolder)convertView.getTag();
        // Recorded here because both click listeners map a view back to its member through this
        // index.
        currentHolder.position = position;
        String name = current.getFirstName() + " " + current.getLastName();
        currentHolder.nameView.setText(name);
        String progress = String.valueOf(current.getProgress()) + "%";
        currentHolder.progressView.setText(progress);
        currentHolder.retakeView.setText(String.valueOf(current.getAttemptCount()));

        // Input must use the full English month name and output shortens it, e.g. "March 7,
        // <year>" is shown as "Mar 7, <year>"; the formatters are built anew on every bind.
        DateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        DateFormat displayFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        String date;
        try {
            date = displayFormat.format(format.parse(current.getBestAttemptDate()));
        } catch (ParseException e) {
            PelviriaUtils.logException(e);
            // If the stored best date does not match the input pattern, that field is shown empty
            // rather than failing the row.
            date = "";
        }
        currentHolder.bestAttemptDate.setText(date);

        String bestAttempt = PelviriaUtils.translateText(context, "Best Attempt") + ":";
        currentHolder.bestAttemptLabel.setText(bestAttempt);

        // Reset before the last-attempt branch. lastAttemptDate is only written when the member
        // has a last-attempt value; a parse failure there writes an empty string.
        date = "";
        if (current.getLastAttemptDate() != null) {
            try {
                date = displayFormat.format(format.parse(current.getLastAttemptDate()));
            } catch (ParseException e) {
                PelviriaUtils.logException(e);
            }
            currentHolder.lastAttemptDate.setText(date);
        }

        String lastAttempt = PelviriaUtils.translateText(context, "Last Attempt") + ":";
        currentHolder.lastAttemptLabel.setText(lastAttempt);

        currentHolder.timeValue.setText(current.getTimeSpent());

        String points = PelviriaUtils.translateText(context, "Points") + ":";
        currentHolder.pointsLabel.setText(points);
        points = current.getPointsEarned() + "/" + current.getPointsTotal();
        currentHolder.pointsContent.setText(points);

        // Only "-1" (failed icon, red text) and "1" (passed icon, green text) change the icon and
        // color; a null or any other code leaves both as the view already had them.
        if (current.getStatusCode() != null){
            if (current.getStatusCode().equals("-1")){
                currentHolder.statusIcon.setImageResource(R.drawable.failed_icon);
                currentHolder.statusContent.setTextColor(context.getResources().getColor(R.color.exam_red));
            } else if (current.getStatusCode().equals("1")){
                currentHolder.statusIcon.setImageResource(R.drawable.ic_exam_lecture_passed);
                currentHolder.statusContent.setTextColor(context.getResources().getColor(R.color.ribbon_green));
            }
        }

        currentHolder.statusContent.setText(current.getStatusText());

        // Zero or fewer attempts hides all statistic blocks and shows only the no-attempts block;
        // otherwise the reverse.
        if (current.getAttemptCount() > 0){
            currentHolder.statisticsLayout.setVisibility(View.VISIBLE);
            currentHolder.progressLayout.setVisibility(View.VISIBLE);
            currentHolder.retakeLayout.setVisibility(View.VISIBLE);
            currentHolder.pointsLayout.setVisibility(View.VISIBLE);
            currentHolder.statusLayout.setVisibility(View.VISIBLE);
            currentHolder.noAttemptsLayout.setVisibility(View.GONE);
        } else {
            currentHolder.statisticsLayout.setVisibility(View.GONE);
            currentHolder.progressLayout.setVisibility(View.GONE);
            currentHolder.retakeLayout.setVisibility(View.GONE);
            currentHolder.pointsLayout.setVisibility(View.GONE);
            currentHolder.statusLayout.setVisibility(View.GONE);
            currentHolder.noAttemptsLayout.setVisibility(View.VISIBLE);
        }

        currentHolder.noAttempts.setText(current.getNoAttemptsMessage());

        // The placeholder is set before Picasso loads, so a recycled row does not flash the
        // previous member's photo; a failed load falls back to the same image.
        currentHolder.icon.setImageResource(R.drawable.no_user_image);
        RequestCreator creator = Picasso.with(context).load(current.getPhoto());
        creator.error(R.drawable.no_user_image);
        creator.into(currentHolder.icon);
        // Lets avatarClickListener get from the tapped icon to the row holder, and from there to
        // the position.
        currentHolder.icon.setTag(currentHolder);
        currentHolder.icon.setOnClickListener(avatarClickListener);
        // rowView is the convertView itself, so rowClickListener receives the view whose tag is
        // this holder.
        currentHolder.rowView.setOnClickListener(rowClickListener);
        convertView.setTag(currentHolder);
        return convertView;
    }

    /**
     * Callback for a row tap; it receives the ExamMember at the tapped position.
     */
    public interface OnMemberClickListener {
        void onMemberSelected(ExamMember member);
    }

    /**
     * Cached child views of one row; position is the only field that changes after creation,
     * rewritten on every bind.
     */
    public class ViewHolder {
        View rowView;
        TextView nameView;
        TextView progressView;
        RoundedImageView12 icon;
        TextView retakeView;
        TextView bestAttemptLabel;
        TextView bestAttemptDate;
        TextView lastAttemptLabel;
        TextView lastAttemptDate;
        TextView pointsLabel;
        TextView pointsContent;
        ImageView statusIcon;
        TextView statusContent;
        LinearLayout statisticsLayout;
        LinearLayout progressLayout;
        LinearLayout retakeLayout;
        LinearLayout pointsLayout;
        LinearLayout statusLayout;
        TextView timeValue;
        LinearLayout noAttemptsLayout;
        TextView noAttempts;
        int position;
    }
}
