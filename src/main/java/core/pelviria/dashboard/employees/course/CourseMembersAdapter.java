/*
 * Builds list rows for course members. Each row shows the full name, a lock marker, a progress bar
 * and percentage, a required badge, the enrolment date, time, completion count, a photo, a
 * completion-source label and an optional Tools button. The member list is the caller's own, and
 * updateMemberStatus changes a member's progress in it and refreshes. Three shared click listeners
 * find their row through the MemberRowHolder stored as the clicked view's tag. The photo opens the
 * member's profile, the Tools button calls onMemberSelected and the row itself calls
 * onMemberRemoved.
 */
package core.pelviria.dashboard.employees.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseMembersAdapter extends ArrayAdapter<CourseMember> {

    private List<CourseMember> members;
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null; the row and tools listeners then skip the callback and only refresh the list.
     */
    private MemberActionListener callback;
    /**
     * Inside the anonymous listeners this refers to the listener itself, so self is the reference
     * they use to refresh the adapter.
     */
    private CourseMembersAdapter self;

    public CourseMembersAdapter(Context context, List<CourseMember> members, List<CourseMember> selected, MemberActionListener callback) {
        super(context, 0, members);
        this.context = context;
        this.members = members;
        this.callback = callback;
        this.self = this;
        this.inflater = LayoutInflater.from(context);
    }

    public interface MemberActionListener {
        void onMemberSelected(CourseMember member, int position);

        void onMemberRemoved(CourseMember member, int position);
    }

    /**
     * Member ids are strings, so the id is compared in its decimal form, for example 42 matches
     * "42". The last match wins. The grade becomes the member's progress, which getView parses as
     * a number unless it is null. The list refreshes even if no member matches.
     */
    public void updateMemberStatus(long id, String grade) {

        int selected = -1;
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getId().equals(String.valueOf(id))) {
                selected = i;
            }
        }

        if (selected != -1) {
            members.get(selected).setProgress(grade);
        }
        notifyDataSetChanged();
    }

    /**
     * The view's tag must be the row holder, which getView sets on the Tools view. The listener is
     * detached while the callback runs and reattached afterwards.
     */
    private View.OnClickListener toolsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");
            v.setOnClickListener(null);
            if (callback != null) {
                MemberRowHolder holder = (MemberRowHolder) v.getTag();
                int position = holder.position;

                callback.onMemberSelected(members.get(position), position);
            }
            self.notifyDataSetChanged();
            v.setOnClickListener(toolsListener);
        }
    };

    /**
     * Attached to the row root, whose tag is the row holder. The holder's position picks the
     * member passed to onMemberRemoved.
     */
    private View.OnClickListener unregisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logMessage("employee pressed");
            v.setOnClickListener(null);
            if (callback != null) {
                MemberRowHolder holder = (MemberRowHolder) v.getTag();
                int position = holder.position;

                callback.onMemberRemoved(members.get(position), position);
            }
            self.notifyDataSetChanged();
            v.setOnClickListener(toolsListener);
        }
    };

    @Override
    public int getCount() {
        return members.size();
    }

    /**
     * The photo view's tag is the holder, so the tapped row's member is found by position. The
     * member id must parse as a long to open the profile.
     */
    private View.OnClickListener pictureListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MemberRowHolder holder = (MemberRowHolder) view.getTag();
            CourseMember employee = members.get(holder.position);
            ProfileLauncher.startProfile(context, Long.parseLong(employee.getId()));
        }
    };

    /**
     * Each bind assigns this from the view's tag. The creation branch in getView uses a local
     * variable of the same name.
     */
    MemberRowHolder holder;

    public class MemberRowHolder {
        View root;
        TextView name;
        LinearLayout locked;
        RoundedImageView12 icon;
        ProgressBar progressBar;
        TextView progressValue;
        TextView date;
        TextView required;
        TextView time;
        TextView completion;
        LinearLayout requiredLinear;
        TextView byLabel;
        TextView toolsText;
        LinearLayout tools;
        int position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row gets its views looked up once into a holder kept as the view's tag. The Tools
        // views are added after setTag, but to the same holder object.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.course_dashboard_member_row, null);

            MemberRowHolder holder = new MemberRowHolder();
            holder.root = convertView;
            holder.name = (TextView) convertView.findViewById(ViewIds.name);
            holder.name.setTypeface(PelviriaUtils.typeface);
            holder.progressBar = (ProgressBar) convertView.findViewById(ViewIds.pg_members_avg_complete);
            holder.locked = (LinearLayout) convertView.findViewById(ViewIds.locked);
            holder.byLabel = (TextView) convertView.findViewById(ViewIds.tv_by_label);
            holder.progressValue = (TextView) convertView.findViewById(ViewIds.tv_progress_value);
            holder.progressValue.setTypeface(PelviriaUtils.typeface);
            holder.icon = (RoundedImageView12) convertView.findViewById(ViewIds.icon);
            holder.completion = (TextView) convertView.findViewById(ViewIds.completion);
            holder.completion.setTypeface(PelviriaUtils.typeface);
            holder.date = (TextView) convertView.findViewById(ViewIds.date);
            holder.date.setTypeface(PelviriaUtils.typeface);
            holder.required = (TextView) convertView.findViewById(ViewIds.required);
            holder.required.setTypeface(PelviriaUtils.typeface);
            holder.time = (TextView) convertView.findViewById(ViewIds.time);
            holder.time.setTypeface(PelviriaUtils.typeface);
            holder.requiredLinear = (LinearLayout) convertView.findViewById(ViewIds.required_linear);

            convertView.setTag(holder);

            holder.tools = (LinearLayout) convertView.findViewById(ViewIds.tools);
            holder.toolsText = (TextView) convertView.findViewById(ViewIds.tools_text);
        }

        CourseMember app = members.get(position);

        holder = (MemberRowHolder) convertView.getTag();

        // Refreshed on every bind because a recycled view can move to another position, and all
        // three listeners rely on this index.
        holder.position = position;

        String name = app.getName() + " " + app.getSurname();
        holder.name.setText(name);

        if (app.isLocked()) {
            holder.locked.setVisibility(View.VISIBLE);
        } else {
            holder.locked.setVisibility(View.GONE);
        }

        // Progress must be a numeric string, or null which is shown as 0. It is truncated toward
        // zero, so "87.9" gives 87 for both the bar and the label "87 %".
        String progressRaw = app.getProgress();
        int progress = progressRaw == null ? 0 : (int) Double.parseDouble(progressRaw);
        holder.progressBar.setProgress(progress);
        String progressValue = progress + " %";
        holder.progressValue.setText(progressValue);

        // INVISIBLE keeps the badge's space in the row, so the layout does not shift between
        // required and optional members.
        if (app.isRequired()) {
            holder.requiredLinear.setVisibility(View.VISIBLE);
            holder.required.setText(core.pelviria.utils.PelviriaUtils.translateSafe("Required"));
        } else {
            holder.requiredLinear.setVisibility(View.INVISIBLE);
        }

        // The date stays empty when the enrolment date is null or fails to parse. A parsed date is
        // shown with the three-letter month form.
        String date = "";

        DateFormat df = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        DateFormat displayFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        Date d = null;

        try {
            if (app.getEnrolmentDate() != null) {
                d = df.parse(app.getEnrolmentDate());
                date = displayFormat.format(d);
            }

        } catch (ParseException e) {
            PelviriaUtils.logException(e);
        }

        holder.date.setText(date);
        holder.time.setText(app.getTime());
        holder.completion.setText(String.format("%d", app.getCompletionsCount()));
        // The default image is set before the load, and the error drawable falls back to the same
        // image if the photo cannot be loaded.
        holder.icon.setImageResource(R.drawable.no_user_image);

        RequestCreator rc = Picasso.with(context).load(app.getPhoto());
        rc.error(R.drawable.no_user_image);
        rc.into(holder.icon);
        holder.icon.setTag(holder);
        holder.icon.setOnClickListener(pictureListener);

        // Tapping anywhere else on the row reports the member through onMemberRemoved.
        holder.root.setOnClickListener(unregisterListener);

        convertView.setTag(holder);

        holder.byLabel.setTypeface(core.pelviria.utils.PelviriaUtils.typeface);

        // The label appears only for admin, equivalent or maintain-progress completions. "as
        // equivalent" takes precedence over "by admin". A maintain-progress completion with
        // neither of the other flags shows the label with empty text.
        if (!(app.isCompleteByAdmin() || app.isCompleteAsEquivalent() || app.isCompleteByAdminAsMaintainProgress())) {
            holder.byLabel.setVisibility(View.INVISIBLE);
        } else {
            holder.byLabel.setVisibility(View.VISIBLE);

            String complete_txt = "";

            if (app.isCompleteAsEquivalent()) {
                complete_txt = core.pelviria.utils.PelviriaUtils.translateSafe("as equivalent");
            } else {
                if (app.isCompleteByAdmin()) {
                    complete_txt = core.pelviria.utils.PelviriaUtils.translateSafe("by admin");
                }
            }

            holder.byLabel.setText(complete_txt);
        }

        holder.toolsText.setText(PelviriaUtils.translateSafe("Tools"));

        // The Tools button is hidden unless the member has settings to show. Its listener and tag
        // are set either way.
        holder.tools.setVisibility(app.isShowSettings() ? View.VISIBLE : View.GONE);
        holder.tools.setOnClickListener(toolsListener);
        holder.tools.setTag(holder);

        return convertView;
    }
}
