/*
 * Binds a list of Member objects to rows that show rank, name, average score and profile photo,
 * and passes taps on rows with a score to a MemberClickListener. getView inflates a row only when
 * no recycled view is given, caches its child views in a MemberViewHolder kept as the row's tag,
 * then refills every field for the current position. One shared rowClickListener reads the
 * holder's position from the tapped row's tag and looks up the member in the same list, so getView
 * must store that position before a tap can be resolved.
 */
package core.pelviria.skillsAndJobsPerformance.selectMember;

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
import core.pelviria.RatingType;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MemberPerformanceAdapter extends ArrayAdapter<Member> {
    private MemberClickListener listener;
    private ArrayList<Member> members;
    private RatingType viewMode;

    public MemberPerformanceAdapter(Context context, ArrayList<Member> members, MemberClickListener listener, RatingType ratingType) {
        super(context, 0, members);
        this.members = members;
        this.listener = listener;
        this.viewMode = ratingType;
    }


    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public int getViewTypeCount() {
        // With a single row layout, every recycled convertView carries a MemberViewHolder tag,
        // which the cast below relies on.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = this.getContext();
        Locale userLocale = context.getResources().getConfiguration().locale;
        View v;

        if (convertView == null) {

            v = LayoutInflater.from(context)
                    .inflate(R.layout.row_skills_jobs_performance_member_row, null);
            MemberViewHolder holder = new MemberViewHolder();
            holder.rowView = v;
            holder.counterText = (TextView) v.findViewById(ViewIds.counter_text_view);
            holder.counterText.setTypeface(PelviriaUtils.typeface);
            holder.nameText = (TextView) v.findViewById(ViewIds.name);
            LinearLayout scoreSection = (LinearLayout) v.findViewById(ViewIds.score_section);
            holder.avgLabelText = (TextView) v.findViewById(ViewIds.label_avg_score);

            holder.avgScoreText = (TextView) v.findViewById(ViewIds.value_avg_score);

            holder.starIcon = (ImageView) v.findViewById(ViewIds.icon_star);
            holder.profileImage = (ImageView) v.findViewById(ViewIds.profile_image);

            v.setTag(holder);

        } else {
            v = convertView;
        }
        Member member = members.get(position);
        MemberViewHolder holder = (MemberViewHolder) v.getTag();
        // Recycled rows are reused for other members, so the position is rewritten on every bind
        // for rowClickListener to read.
        holder.position = position;
        // A rank of 0 is shown as "-" instead of a number.
        holder.counterText.setText(member.rank == 0 ? "-" : StringUtils.formatNumber(member.rank));

        holder.avgLabelText.setText(PelviriaUtils.translateSafe("Average Score: "));
        if (viewMode == RatingType.STARS) {
            // An average of -1 means no score: it is shown as "-" and the star is hidden. For
            // example, 4.0 shows as "4".
            holder.avgScoreText.setText(member.getAvgScore() != -1 ? String.format(userLocale, "%.0f", member.getAvgScore()) : "-");
            holder.starIcon.setVisibility(member.getAvgScore() != -1 ? View.VISIBLE : View.GONE);
        } else {
            // Whole values drop decimals and others keep two, so 75.0 gives "75%" and 72.5 gives
            // "72.50%"; -1 gives "-".
            holder.avgScoreText.setText(member.getAvgScore() != -1 ? String.format(userLocale, member.getAvgScore() % 1.0 != 0 ? "%.2f" : "%.0f", member.getAvgScore()) + "%" : "-");
        }

        holder.nameText.setText(member.name.replace("\n", " "));
        String photoUrl = member.photoUrl;
        // A null or blank URL is passed as null, so the no_user_image placeholder is shown instead
        // of a load.
        RequestCreator requestCreator = Picasso.with(context).load(photoUrl == null || photoUrl.trim().length() == 0 ? null : photoUrl);
        requestCreator.placeholder(R.drawable.no_user_image);
        requestCreator.error(R.drawable.no_user_image);
        requestCreator.into(holder.profileImage);
        // Only members whose score is not -1 are clickable. The listener is cleared otherwise
        // because a recycled row may still hold it from an earlier member.
        if (member.getScore() != -1) {

            holder.rowView.setOnClickListener(this.rowClickListener);
        } else {
            holder.rowView.setOnClickListener(null);
        }

        v.setTag(holder);
        return v;
    }

    /**
     * A single instance is shared by all rows and finds the member through the holder tag, not
     * through a captured position.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MemberViewHolder holder = (MemberViewHolder) v.getTag();
            listener.onMemberClick(members.get(holder.position));
        }
    };

    public interface MemberClickListener {
        void onMemberClick(Member member);
    }

    public class MemberViewHolder {
        TextView counterText;
        TextView nameText;
        int position;
        ImageView profileImage;
        TextView avgScoreText;
        TextView avgLabelText;
        View rowView;
        ImageView starIcon;
    }
}
