/*
 * Renders one list row per TrainingRecord with the member's name, a job section built from the
 * start state and a metric section built from the end state, and a profile image. Each inflated
 * row keeps a MemberViewHolder as its tag, so recycled rows skip the view lookups. The holder also
 * records the position it was last bound to, which lets one shared click listener find the member
 * and pass it to the OnMemberClickListener. The RatingType given at construction decides how
 * scores are shown: stars mode shows the bare score and a star icon, and any other mode adds a
 * percent sign.
 */
package core.pelviria.skillsUserPerformance.selectMember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.RatingType;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MemberListAdapter extends ArrayAdapter<TrainingRecord> {

    private ArrayList<TrainingRecord> members;
    /**
     * Holds only the holder of the row bound most recently, because getView overwrites it on every
     * call. Rows never read it back and take their own holder from their tag instead.
     */
    MemberViewHolder holder;
    private OnMemberClickListener listener;
    private RatingType displayMode;

    public MemberListAdapter(Context context, ArrayList<TrainingRecord> members, OnMemberClickListener listener, RatingType displayMode) {
        super(context, 0, members);
        this.members = members;
        this.listener = listener;
        this.displayMode = displayMode;
    }

    /**
     * With one view type, every recycled row has the same layout and holder.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Reads the list passed to the constructor. Records that a caller adds to that same list
        // appear after notifyDataSetChanged.
        return members.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        Locale myLocale = context.getResources().getConfiguration().locale;
        // A new row is inflated and its child views looked up only when there is no recycled view.
        // A recycled row already carries its holder as a tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_skills_user_performance_member_row, null);
            holder = new MemberViewHolder();
            holder.rowView = convertView;

            holder.nameText = (TextView) convertView.findViewById(ViewIds.name);
            holder.bestJobTitle = (TextView) convertView.findViewById(ViewIds.best_job_title);
            holder.bestJobName = (TextView) convertView.findViewById(ViewIds.best_job_name);
            holder.jobScoreTitle = (TextView) convertView.findViewById(ViewIds.title_average_job_score);
            holder.jobScoreValue = (TextView) convertView.findViewById(ViewIds.average_job_score_value);
            holder.jobStarIcon = (ImageView) convertView.findViewById(ViewIds.icon_star_job);

            holder.bestSkillTitle = (TextView) convertView.findViewById(ViewIds.best_skill_title);
            holder.bestSkillName = (TextView) convertView.findViewById(ViewIds.best_skill_name);
            holder.skillScoreTitle = (TextView) convertView.findViewById(ViewIds.title_average_skill_score);
            holder.skillScoreValue = (TextView) convertView.findViewById(ViewIds.average_skill_score_value);
            holder.skillStarIcon = (ImageView) convertView.findViewById(ViewIds.icon_star_skill);

            holder.profileImage = (ImageView) convertView.findViewById(ViewIds.profile_image);

            convertView.setTag(holder);
        }

        TrainingRecord member = members.get(position);
        holder = (MemberViewHolder) convertView.getTag();
        // The click listener reads this position later. Without it, a recycled row would report
        // the member it showed before.
        holder.position = position;

        holder.nameText.setText(member.getName());

        // "-1" marks a missing ranking or score
        boolean isJobRank = !member.getStartState().getRanking().equalsIgnoreCase("-1");

        holder.bestJobTitle.setText(PelviriaUtils.translateSafe("Best Job Ranking:"));
        holder.bestJobName.setText(member.getStartState().getTitle());
        // The title text is always set, but it is hidden when the ranking is "-1". The section
        // label stays visible either way.
        holder.bestJobName.setVisibility(isJobRank ? View.VISIBLE : View.GONE);
        holder.jobScoreTitle.setText(PelviriaUtils.translateSafe("Average Job Score:"));
        // In stars mode a score of "4.5" shows as "4.5" with the star icon visible. A score of
        // "-1" shows as "-" and the icon is hidden.
        if(this.displayMode == RatingType.STARS) {
            holder.jobScoreValue.setText(member.getStartState().getAverageScore().equalsIgnoreCase("-1") ? "-" : member.getStartState().getAverageScore());
            holder.jobStarIcon.setVisibility(member.getStartState().getAverageScore().equalsIgnoreCase("-1") ? View.GONE : View.VISIBLE);
        }
        else {
            // In any other mode "80" becomes "80%" and "-1" becomes "-". The star icon is not
            // changed here, so it keeps the visibility set by the layout.
            holder.jobScoreValue.setText(member.getStartState().getAverageScore().equalsIgnoreCase("-1") ? "-" : member.getStartState().getAverageScore() + "%");
        }


        // The metric section follows the same "-1" rules, applied to the end state.
        boolean isSkillRank = !member.getEndState().getRanking().equalsIgnoreCase("-1");

        holder.bestSkillTitle.setText(PelviriaUtils.translateSafe("Best Metric Ranking:"));
        holder.bestSkillName.setText(member.getEndState().getTitle());
        holder.bestSkillName.setVisibility(isSkillRank ? View.VISIBLE : View.GONE);
        holder.skillScoreTitle.setText(PelviriaUtils.translateSafe("Average Metric Score:"));

        if(this.displayMode == RatingType.STARS) {
            holder.skillScoreValue.setText(member.getEndState().getAverageScore().equalsIgnoreCase("-1") ? "-" : member.getEndState().getAverageScore());
            holder.skillStarIcon.setVisibility(member.getEndState().getAverageScore().equalsIgnoreCase("-1") ? View.GONE : View.VISIBLE);
        }
        else {
            holder.skillScoreValue.setText(member.getEndState().getAverageScore().equalsIgnoreCase("-1") ? "-" : member.getEndState().getAverageScore() + "%");
        }


        String comment = member.getComment();
        // The comment field is used as the image path. A null or blank value becomes null, so
        // Picasso shows the placeholder, because an empty path would be rejected by Picasso.
        RequestCreator profile = Picasso.with(getContext()).load(comment == null || comment.trim().length() == 0 ? null : comment);
        profile.placeholder(R.drawable.no_user_image);
        // The same drawable serves as both placeholder and error image, so a failed load looks the
        // same as having no image.
        profile.error(R.drawable.no_user_image);

        profile.into(holder.profileImage);

        // Every row shares one listener instance. It works out which member was clicked from the
        // tag of the clicked row view.
        holder.rowView.setOnClickListener(rowClickListener);

        convertView.setTag(holder);


        return convertView;
    }

    /**
     * The clicked view is the row view, whose tag is its holder. The stored position indexes into
     * the same list the adapter displays.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onMemberClick(members.get(((MemberViewHolder) view.getTag()).position));
        }
    };


    public class MemberViewHolder {
        View rowView;
        TextView nameText;

        TextView bestJobTitle;
        TextView bestJobName;
        TextView jobScoreTitle;
        TextView jobScoreValue;
        ImageView jobStarIcon;

        TextView bestSkillTitle;
        TextView bestSkillName;
        TextView skillScoreTitle;
        TextView skillScoreValue;
        ImageView skillStarIcon;

        ImageView profileImage;

        /**
         * This is the adapter position this holder was last bound to.
         */
        int position;
    }

    public interface OnMemberClickListener {
        void onMemberClick(TrainingRecord member);
    }

}
