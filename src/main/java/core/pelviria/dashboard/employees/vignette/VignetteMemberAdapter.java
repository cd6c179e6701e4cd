/*
 * Renders vignette members as rows showing name, attempt count, best attempt date, score and pass
 * status. Tapping the photo opens that member's profile, and tapping the row reports the member to
 * the OnMemberSelectedListener. Each row's holder records the position it was last bound to, and
 * both click listeners use that position to find the member in the list. The row count comes from
 * the members list alone.
 */
package core.pelviria.dashboard.employees.vignette;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VignetteMemberAdapter extends ArrayAdapter<VignetteMember> {

  /**
   * Lets the anonymous click listener refresh this adapter, since inside it this refers to the
   * listener.
   */
  private VignetteMemberAdapter self;
  private List<VignetteMember> members;
  private LayoutInflater inflater;
  private Context context;
  private OnMemberSelectedListener listener;
  /**
   * Holds the holder of the row bound most recently; getView overwrites it on every call.
   */
  MemberHolder holder;

  /**
   * Receives the member whose row was tapped.
   */
  public interface OnMemberSelectedListener {
    public void onMemberPicked(VignetteMember member);
  }

  /**
   * The invitations list is accepted but not shown; only members back the adapter.
   */
  public VignetteMemberAdapter(Context context, List<VignetteMember> members, List<VignetteMember> invitations, OnMemberSelectedListener listener) {
    // Resource id 0 is passed because getView inflates its own row layout.
    super(context, 0, members);
    this.context = context;
    this.members = members;
    this.listener = listener;
    self = this;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.vignette_dashboard_member_row, null);
      // This local holder is stored in the view tag and read back into the field below.
      MemberHolder holder = new MemberHolder();
      holder.root = convertView;

      holder.name = convertView.findViewById(ViewIds.name);
      holder.name.setTypeface(PelviriaUtils.typeface);
      holder.photo = convertView.findViewById(ViewIds.icon);
      holder.retake = convertView.findViewById(ViewIds.retake);
      holder.retake.setTypeface(PelviriaUtils.typeface);

      holder.bestAttemptLabel = convertView.findViewById(ViewIds.best_attempt_label);
      holder.bestAttemptDate = convertView.findViewById(ViewIds.best_attempt_date);

      holder.pointsLabel = convertView.findViewById(ViewIds.points_label);
      holder.pointsLabel.setTypeface(PelviriaUtils.typeface);

      holder.pointsContent = convertView.findViewById(ViewIds.points_content);
      holder.pointsContent.setTypeface(PelviriaUtils.typeface);

      holder.statusIcon = convertView.findViewById(ViewIds.status_icon);

      holder.statusContent = convertView.findViewById(ViewIds.status_content);
      holder.statusContent.setTypeface(PelviriaUtils.typeface);

      holder.statistics = convertView.findViewById(ViewIds.statistics);
      holder.retakeLayout = convertView.findViewById(ViewIds.retake_lin);
      holder.noAttemptsLayout = convertView.findViewById(ViewIds.no_attemps_lin);
      holder.noAttempts = convertView.findViewById(ViewIds.no_attemps);

      convertView.setTag(holder);
    }

    VignetteMember member = members.get(position);

    holder = (MemberHolder) convertView.getTag();
    // The position is stored on the holder because the click listeners get only the view and must
    // find the member from it.
    holder.position = position;

    holder.name.setText(member.getName());
    holder.retake.setText(String.valueOf(member.getAttempts()));

    // set best attempt date
    SimpleDateFormat myFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
    SimpleDateFormat targetFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);

    String formattedDate = "";

    try {
      if (member.getBestAttempt() != null) {
        Date date = myFormat.parse(member.getBestAttempt());
        formattedDate = targetFormat.format(date);
      }
    } catch (ParseException e) {
      // A date that does not parse is logged and the date text stays empty.
      PelviriaUtils.logException(e);
    }

    holder.bestAttemptDate.setText(formattedDate);

    // set labels
    String bestAttemptString = PelviriaUtils.translateText(context, "Best Attempt") + ":";
    holder.bestAttemptLabel.setText(bestAttemptString);

    String scoreString = PelviriaUtils.translateText(context, "Score") + ":";
    holder.pointsLabel.setText(scoreString);

    // set score values
    String scoreValue = String.valueOf(member.getScore());
    holder.pointsContent.setText(scoreValue);

    // set pass_fail_icon
    if (member.getStatus() == -1) {
      holder.statusIcon.setImageResource(R.drawable.failed_icon);
      holder.statusContent.setText(PelviriaUtils.translateText(context, "Failed"));
      holder.statusContent.setTextColor(context.getResources().getColor(R.color.exam_red));
    } else if (member.getStatus() == 1) {
      holder.statusIcon.setImageResource(R.drawable.ic_exam_lecture_passed);
      holder.statusContent.setText(PelviriaUtils.translateText(context, "Passed"));
      holder.statusContent.setTextColor(context.getResources().getColor(R.color.ribbon_green));
    } else if (member.getStatus() == 0) {
      holder.statusIcon.setImageResource(R.drawable.pending_icon);
      holder.statusContent.setText(PelviriaUtils.translateText(context, "Pending"));
      holder.statusContent.setTextColor(context.getResources().getColor(R.color.exam_red));
    }

    // set empty layout for no attempts
    if (!"0".equals(member.getAttempts())) {
      holder.statistics.setVisibility(View.VISIBLE);
      holder.retakeLayout.setVisibility(View.VISIBLE);
      holder.noAttemptsLayout.setVisibility(View.GONE);
    } else {
      holder.statistics.setVisibility(View.GONE);
      holder.retakeLayout.setVisibility(View.GONE);
      holder.noAttemptsLayout.setVisibility(View.VISIBLE);
    }

    holder.noAttempts.setText(PelviriaUtils.translateText(context, "No attempts"));


    // The placeholder is set before loading, so a recycled row does not show the previous member's
    // photo while the new one loads.
    holder.photo.setImageResource(R.drawable.no_user_image);
    RequestCreator request = Picasso.with(context).load(member.getImage());
    request.error(R.drawable.no_user_image);
    request.into(holder.photo);
    // The photo's tag is the holder, so imageClickListener can read the row's current position.
    holder.photo.setTag(holder);
    holder.photo.setOnClickListener(imageClickListener);
    holder.root.setOnClickListener(clickListener);

    convertView.setTag(holder);

    return convertView;
  }

  private View.OnClickListener imageClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      MemberHolder holder = (MemberHolder) v.getTag();
      VignetteMember member = members.get(holder.position);
      // The member id must be numeric; any other value makes Long.parseLong throw
      // NumberFormatException.
      ProfileLauncher.startProfile(context, Long.parseLong(member.getId()));
    }
  };

  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      PelviriaUtils.logMessage("employee pressed");
      // The row's listener is removed while the pick is handled and set again afterwards.
      v.setOnClickListener(null);
      if (listener != null) {
        // The root's tag is the row holder set in getView, which carries the position last bound
        // to this row.
        MemberHolder holder = (MemberHolder) v.getTag();
        VignetteMember member = members.get(holder.position);
        listener.onMemberPicked(member);
      }
      self.notifyDataSetChanged();
      v.setOnClickListener(clickListener);
    }
  };

  /**
   * Views of one row plus the position last bound to it, shared by both click listeners.
   */
  public class MemberHolder {
    View root;
    RoundedImageView12 photo;
    TextView name;
    TextView retake;
    TextView pointsLabel;
    TextView pointsContent;
    TextView bestAttemptLabel;
    TextView bestAttemptDate;
    ImageView statusIcon;
    TextView statusContent;
    int position;
    LinearLayout statistics, retakeLayout, noAttemptsLayout;
    TextView noAttempts;
  }

  @Override
  public int getCount() {
    // Only members are counted; the invitations passed to the constructor never add rows.
    return members.size();
  }
}
