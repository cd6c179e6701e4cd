/*
 * Fills list rows for the members of a course or curriculum. Each row shows the full name, a
 * progress bar and percent, enrolment and completion dates, a time, an avatar, a "by admin" marker
 * and an optional tools button. Every bind writes the current position into the row's holder,
 * which is stored in the tags of the row root, the avatar and the tools layout. The three click
 * listeners find their member through that position. Row and tools clicks go to the
 * MemberActionListener, and avatar clicks open the member's profile.
 */
package core.pelviria.dashboard.employees.curricula;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.course.CourseMember;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MembersAdapter extends ArrayAdapter<CourseMember> {

	private List<CourseMember> members;
	private LayoutInflater inflater;
	private MembersAdapter owner;
	/**
	 * May be null; row and tools clicks then only refresh the list.
	 */
	private MemberActionListener actionListener;
	private Context context;

	public MembersAdapter(Context context, List<CourseMember> members, MemberActionListener listener) {
		super(context, 0, members);
		this.context = context;
		this.members = members;
		actionListener = listener;
		owner = this;
		inflater = LayoutInflater.from(context);
	}

	public interface MemberActionListener
	{
		void onMemberClicked(CourseMember member, int position);
		void onToolsClicked (CourseMember member, int position);
	}

	/**
	 * The clicked view is the row root, whose tag is the holder. Its listener is removed while the
	 * callback runs and set back afterwards, so the view has no click listener during the
	 * callback.
	 */
	private View.OnClickListener memberClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			PelviriaUtils.logMessage("employee pressed");
			v.setOnClickListener(null);
			if(actionListener != null)
			{
				MemberViewHolder tag = (MemberViewHolder) v.getTag();
				int position = tag.position;
				actionListener.onMemberClicked(members.get(position), position);
			}

			owner.notifyDataSetChanged();
			v.setOnClickListener(memberClickListener);
		}
	};

	private View.OnClickListener avatarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MemberViewHolder viewHolder = (MemberViewHolder)v.getTag();
			final CourseMember member = members.get(viewHolder.position);
			// The member id is a string parsed as a long, so a non-numeric id throws
			// NumberFormatException.
			ProfileLauncher.startProfile(context, Long.parseLong(member.getId()));
		}
	};


	@Override
	public int getCount() {
		// The count is taken from the member list the adapter was given.
		return members.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		MemberViewHolder memberViewHolder = null;

		// Only newly inflated rows look up their views and set typefaces; recycled rows reuse the
		// holder from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.curriculum_dashboard_member_row, null);

			memberViewHolder = new MemberViewHolder();

			memberViewHolder.root = view;
			memberViewHolder.nameText = (TextView) view.findViewById(ViewIds.name);
			memberViewHolder.nameText.setTypeface(PelviriaUtils.typeface);
			memberViewHolder.progressBar = (ProgressBar) view.findViewById(ViewIds.pg_members_avg_complete);
			memberViewHolder.progressValue = (TextView) view.findViewById(ViewIds.tv_progress_value);
			memberViewHolder.progressValue.setTypeface(PelviriaUtils.typeface);
			memberViewHolder.avatar = (RoundedImageView12) view.findViewById(ViewIds.icon);
			memberViewHolder.dateText = (TextView) view.findViewById(ViewIds.date);
			memberViewHolder.dateText.setTypeface(PelviriaUtils.typeface);
			memberViewHolder.timeText = (TextView) view.findViewById(ViewIds.time);
			memberViewHolder.timeText.setTypeface(PelviriaUtils.typeface);
			memberViewHolder.completedLayout = (RelativeLayout) view.findViewById(ViewIds.rltv_completed);
			memberViewHolder.completedDateText = (TextView) view.findViewById(ViewIds.tv_completed_date);
			memberViewHolder.completedDateText.setTypeface(PelviriaUtils.typeface);
			memberViewHolder.adminLayout = (RelativeLayout) view.findViewById(ViewIds.rltv_by_admin);
			memberViewHolder.adminText = (TextView) view.findViewById(ViewIds.tv_rltv_by_admin);
			memberViewHolder.adminText.setTypeface(PelviriaUtils.typeface);
			
			memberViewHolder.toolsLayout = (LinearLayout) view.findViewById(ViewIds.tools);
			memberViewHolder.toolsText = (TextView) view.findViewById(ViewIds.tools_text);

			view.setTag(memberViewHolder);
		}

		CourseMember member = members.get(position);

		// The holder's position is rewritten on every bind, so after recycling it names the member
		// now shown rather than the first one.
		this.currentHolder = (MemberViewHolder)view.getTag();
		currentHolder.position = position;

		String combinedName = member.getName() + " " + member.getSurname();
		currentHolder.nameText.setText(combinedName);

		if (member.isCompleteByAdmin()) {
			currentHolder.adminLayout.setVisibility(View.VISIBLE);
			currentHolder.adminText.setText(PelviriaUtils.translateText(context, "by admin"));
		}
		else {
			currentHolder.adminLayout.setVisibility(View.GONE);
		}


		String enrolmentDateDisplay;
		// The input pattern uses full month names and the output uses abbreviated ones, for both
		// the completion and the enrolment dates.
		SimpleDateFormat inputSdf = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
		SimpleDateFormat validSdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);


		// The completion date is shown only when a date exists and the progress, read as a number
		// and truncated as for display, is 100. A null or empty progress hides the date.
		if (member.getDateCompleted() == null || isFullProgress(member.getProgress()) == false) {
			currentHolder.completedLayout.setVisibility(View.GONE);
			enrolmentDateDisplay = "";
		}
		else{
			currentHolder.completedLayout.setVisibility(View.VISIBLE);
			try {
				// If the completion date cannot be parsed, the layout shown just above is hidden
				// again and the text is blank.
				enrolmentDateDisplay = validSdf.format(inputSdf.parse(member.getDateCompleted()));
			} catch (ParseException e) {
				PelviriaUtils.logException(e);
				enrolmentDateDisplay = "";
				currentHolder.completedLayout.setVisibility(View.GONE);
			}
		}

		currentHolder.completedDateText.setText(String.format("%s", enrolmentDateDisplay));


		String transcriptDateDisplay;

		// The bar and the label both use the progress truncated to an int. Example: "87.6" gives a
		// bar at 87 and "87 %", while null or "" gives "0 %". A non-numeric string throws
		// NumberFormatException.
		if (member.getProgress() == null || member.getProgress().equals("")) {
			transcriptDateDisplay = Integer.toString(0) +" %";
			currentHolder.progressBar.setProgress(0);			
		}
		else{
			currentHolder.progressBar.setProgress((int) Double.parseDouble(member.getProgress()));
			transcriptDateDisplay = Integer.toString((int) Double.parseDouble(member.getProgress())) +" %";
		}

		currentHolder.progressValue.setText(transcriptDateDisplay);

		// A member without an enrolment date shows none.
		try {
			enrolmentDateDisplay = member.getEnrolmentDate() == null ? "" : validSdf.format(inputSdf.parse(member.getEnrolmentDate()));
		} catch (ParseException e) {
			// An unparsable enrolment date is logged and shown blank instead of stopping the bind.
			PelviriaUtils.logException(e);
			enrolmentDateDisplay = "";
		}

		currentHolder.dateText.setText(enrolmentDateDisplay);

		currentHolder.timeText.setText(member.getTime());

		// The default image is set before loading so a recycled row does not keep the previous
		// member's avatar while Picasso fetches the new one. The same image is used if the load
		// fails.
		currentHolder.avatar.setImageResource(R.drawable.no_user_image);
		RequestCreator creator = Picasso.with(context).load(member.getPhoto());
		creator.error(R.drawable.no_user_image);
		creator.into(currentHolder.avatar);

		// The avatar carries the holder so avatarClickListener can read the position.
		currentHolder.avatar.setTag(currentHolder);
		currentHolder.avatar.setOnClickListener(avatarClickListener);

		currentHolder.root.setOnClickListener(memberClickListener);

		view.setTag(currentHolder);

		// Tools
		
		currentHolder.toolsText.setText(PelviriaUtils.translateSafe("Tools"));
		
		// The tools button appears only for members whose settings flag is set. It is hidden
		// otherwise because recycled rows may have shown it before.
		if (member.isShowSettings())
			currentHolder.toolsLayout.setVisibility(View.VISIBLE);
		else
			currentHolder.toolsLayout.setVisibility(View.GONE);
		
		currentHolder.toolsLayout.setOnClickListener(toolsClickListener);
		// The tools layout carries the holder, which toolsClickListener reads for the position.
		currentHolder.toolsLayout.setTag(currentHolder);
		
		return view;

	}
	
	/**
	 * Follows the same pattern as memberClickListener. The callback runs with the listener
	 * removed, then the list is refreshed and the listener is restored, and the tools callback
	 * receives the member at the holder's position.
	 */
	private View.OnClickListener toolsClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			PelviriaUtils.logMessage("employee pressed");
			v.setOnClickListener(null);
			if(actionListener != null)
			{
				MemberViewHolder tag = (MemberViewHolder) v.getTag();
				int position = tag.position;
				actionListener.onToolsClicked(members.get(position), position);
			}
			
			owner.notifyDataSetChanged();
			v.setOnClickListener(toolsClickListener);
		}
	};

	/**
	 * Holder of the row bound most recently. getView uses it as a working variable.
	 */
	MemberViewHolder currentHolder;

	/**
	 * Truncates the parsed progress before comparing. Example: "100.0" and "100.7" both count as
	 * full, "99.9" does not, and null or "" returns false.
	 */
	private static boolean isFullProgress(String progress) {
		if (progress == null || progress.equals("")) {
			return false;
		}
		return (int) Double.parseDouble(progress) == 100;
	}

	/**
	 * Views of one row plus the position that the latest bind wrote into it.
	 */
	public class MemberViewHolder {
		View root;
		TextView nameText;
		ProgressBar progressBar;
		TextView progressValue;
		RoundedImageView12 avatar;
		int position;
		TextView dateText;
		TextView timeText;
		RelativeLayout completedLayout;
		TextView completedDateText;
		RelativeLayout adminLayout;
		TextView adminText;
		LinearLayout toolsLayout;
		TextView toolsText;
	}
}
