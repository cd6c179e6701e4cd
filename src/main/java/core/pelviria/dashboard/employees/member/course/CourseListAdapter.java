/*
 * Binds a member's courses to a RecyclerView, one row per CourseInfo, showing title, lock,
 * progress, completion count, picture, dates, time spent and archived state. Rows forward clicks
 * to a CourseActionListener with the course and its position, read back from the view tag set in
 * onBindViewHolder. setCourses replaces the list and redraws it, and updateProgress changes one
 * course's progress in place. A loader flag makes the last entry draw with a loader layout.
 */
package core.pelviria.dashboard.employees.member.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.CircleImageView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public interface CourseActionListener {
		void onCourseClick(CourseInfo course, int position);
		void onCourseToolsClick(CourseInfo course, int position);
	}

	/**
	 * Has to be set through setCourses before the RecyclerView asks for the item count, since
	 * getItemCount reads its size directly.
	 */
	private List<CourseInfo> courses;
	private Context           context;
	/**
	 * When true, the last entry of courses is drawn as a loader row instead of a course.
	 * setShowLoader does not notify the RecyclerView by itself.
	 */
	private boolean           showLoader;

	private CourseActionListener listener;
	/**
	 * When true, the tools area stays hidden on every row, whatever hasTools returns.
	 */
	private boolean              hideActions;

	public boolean getShowLoader() {
		return this.showLoader;
	}

	public void setCourses(List<CourseInfo> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}

	public void setShowLoader(boolean showLoader) {
		this.showLoader = showLoader;
	}

	public CourseListAdapter(Context context, CourseActionListener listener, boolean hideActions) {
		this.context = context;
		this.listener = listener;
		this.hideActions = hideActions;
	}
	
	/**
	 * Scans the whole list, keeps the last course whose string ID equals course_id, and stores the
	 * progress truncated to an int: "72.9" becomes 72. A progress string that is not a number
	 * makes Double.parseDouble throw. The whole list is redrawn even when no course matches.
	 */
	public void updateProgress(int course_id, String progress){
		int index = -1;
		for(int i=0;i<courses.size();i++){
			if(courses.get(i).getCourseId().equals(String.valueOf(course_id))){
				index = i;
			}
		}
		if(index != -1){
			courses.get(index).setProgress((int)Double.parseDouble(progress));
		}
		notifyDataSetChanged();
	}

	@Override public int getItemCount() {
		return courses.size();
	}

	/**
	 * Type 1 selects the loader layout in onCreateViewHolder. With showLoader set and 5 entries,
	 * position 4 is the loader and positions 0 to 3 are courses.
	 */
	@Override public int getItemViewType(int position) {
		return showLoader && position == getItemCount() - 1 ? 1 : 0;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Loader rows are LoaderViewHolder instances and get no binding.
		if (holder instanceof CourseViewHolder) {
			final CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
			CourseInfo course = courses.get(position);
			//name
			courseViewHolder.name.setText(course.getTitle());
			courseViewHolder.name.setTypeface(PelviriaUtils.typeface);
			
			courseViewHolder.lockIcon.setVisibility(course.isLocked()?View.VISIBLE:View.GONE);
			
			//progress
			courseViewHolder.progressBar.setProgress(course.getProgress());
			// %d%% prints the integer progress followed by a percent sign, for example 45%.
			courseViewHolder.coursesText.setText(String.format("%d%%", course.getProgress()));
			courseViewHolder.coursesText.setTypeface(PelviriaUtils.typeface);
			//completions count
			courseViewHolder.completionsText.setText(String.format("%d", course.getTotalCompletions()));
			courseViewHolder.completionsText.setTypeface(PelviriaUtils.typeface);
			
			// set picture
			RequestCreator c =
					Picasso.with(context).load(course.getImageUrl());
			// Picasso shows the placeholder while loading and the course_pic drawable if the image
			// fails to load.
			c.placeholder(R.drawable.course_default_image_phone);
			c.error(R.drawable.course_pic);
			c.into(courseViewHolder.picture);
			
			courseViewHolder.toolsLayout.setVisibility(course.hasTools() && !hideActions ? View.VISIBLE : View.GONE);
			courseViewHolder.toolsLayout.setOnClickListener(onCourseClickListener);
			// The tag carries the adapter position into the shared click listeners, which read it
			// back to fetch the course.
			courseViewHolder.toolsLayout.setTag(position);
			
			// Only the last row shows the footer and only the first row shows the first-row
			// layout. Both are set on every bind because recycled rows keep their previous
			// visibility.
			if (position == courses.size() - 1) {
				courseViewHolder.footerLayout.setVisibility(View.VISIBLE);
			} else {
				courseViewHolder.footerLayout.setVisibility(View.GONE);
			}

			if(position == 0){
				courseViewHolder.firstRowLayout.setVisibility(View.VISIBLE);
			}
			else{
				courseViewHolder.firstRowLayout.setVisibility(View.GONE);
			}

			courseViewHolder.byLabel.setTypeface(PelviriaUtils.typeface);
			// The label is visible for any of the three completion kinds, but only equivalent and
			// admin completions get text. Equivalent wins when both are set, and a course
			// completed only by setting shows an empty label.
			if(course.isCompletedByAdmin() || course.isCompletedAsEquivalent() || course.isCompletedBySetting()){
				courseViewHolder.byLabel.setVisibility(View.VISIBLE);
				String label = "";
				if(course.isCompletedAsEquivalent()){
					label = PelviriaUtils.translateSafe("as equivalent");
				}
				else if(course.isCompletedByAdmin()) {
					label = PelviriaUtils.translateSafe("by admin");
				}
				courseViewHolder.byLabel.setText(label);
			}
			else {
				// INVISIBLE keeps the label's space in the row, unlike GONE.
				courseViewHolder.byLabel.setVisibility(View.INVISIBLE);
			}


			courseViewHolder.assignedText.setText(course.getEnrollmentDate());
			// With no due date the field is hidden; otherwise its icon shows whether the date has
			// expired.
			if(StringUtils.isEmpty(course.getDueDate())){
				courseViewHolder.dueDateText.setVisibility(View.GONE);
			}
			else{
				courseViewHolder.dueDateText.setVisibility(View.VISIBLE);
				courseViewHolder.dueDateText.setText(course.getDueDate());

				if(course.isDueDateExpired()){
					courseViewHolder.dueDateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.due_date_expired_red, 0, 0, 0);
				}
				else {
					courseViewHolder.dueDateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.due_date, 0, 0, 0);
				}
			}

			courseViewHolder.timeText.setText(course.getTimeSpent());

			if(StringUtils.isEmpty(course.getCompletionDate())){
				courseViewHolder.dateText.setVisibility(View.GONE);
			}
			else{
				courseViewHolder.dateText.setVisibility(View.VISIBLE);
				courseViewHolder.dateText.setText(course.getCompletionDate());
			}

			//row
			courseViewHolder.root.setOnClickListener(onCourseActionListener);
			courseViewHolder.root.setTag(position);

			courseViewHolder.archivedText.setText(PelviriaUtils.translateText(courseViewHolder.root.getContext(), "Archived"));
			courseViewHolder.archivedText.setVisibility(course.isArchived()?View.VISIBLE:View.INVISIBLE);



		}
	}

	/**
	 * Both listeners read the position tag and pass courses.get(position) on, doing nothing when
	 * no listener was given.
	 */
	private View.OnClickListener onCourseClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			int position = (int) v.getTag();
			if (listener != null) {
				listener.onCourseClick(courses.get(position), position);
			}
		}
	};

	private View.OnClickListener onCourseActionListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			int position = (int) v.getTag();
			if (listener != null) {
				listener.onCourseToolsClick(courses.get(position), position);
			}
		}
	};

	/**
	 * Type 0 inflates the course row and any other type inflates the loader row, matching
	 * getItemViewType.
	 */
	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(parent.getContext())
			.inflate(type == 0 ? R.layout.members_dashboard_courses_main_row : R.layout.goal_list_loader, parent, false);
		return type == 0 ? new CourseViewHolder(view) : new LoaderViewHolder(view);
	}

	public class LoaderViewHolder extends RecyclerView.ViewHolder {
		public LoaderViewHolder(View view) {
			super(view);
		}
	}

	public class CourseViewHolder extends RecyclerView.ViewHolder {
		View        root;
		ImageView picture;
		TextView    name;
		CircleImageView lockIcon;
		ProgressBar progressBar;
		TextView coursesText;
		TextView completionsText;
		LinearLayout toolsLayout;
		LinearLayout footerLayout;
		LinearLayout firstRowLayout;
		TextView byLabel;
		TextView assignedText;
		TextView dueDateText;
		TextView timeText;
		TextView dateText;
		TextView archivedText;

		public CourseViewHolder(View view) {
			super(view);

			root = view;
			picture = (ImageView) view.findViewById(ViewIds.course_picture);
			name = (TextView) view.findViewById(ViewIds.name);
			lockIcon = (CircleImageView) view.findViewById(ViewIds.course_lock_icon);
			progressBar = (ProgressBar) view.findViewById(ViewIds.pg_members_avg_complete);
			coursesText = (TextView) view.findViewById(ViewIds.courses);
			completionsText = (TextView) view.findViewById(ViewIds.completions);
			toolsLayout = (LinearLayout) view.findViewById(ViewIds.tools);
			TextView toolsTextView = (TextView) view.findViewById(ViewIds.tools_text);
			footerLayout = (LinearLayout) view.findViewById(ViewIds.footer);
			firstRowLayout = (LinearLayout) view.findViewById(ViewIds.first_row);
			byLabel = (TextView) view.findViewById(ViewIds.tv_by_label);
			assignedText = (TextView) view.findViewById(ViewIds.time_assined);
			dueDateText = (TextView) view.findViewById(ViewIds.due_date);
			timeText = (TextView) view.findViewById(ViewIds.time);
			dateText = (TextView) view.findViewById(ViewIds.tv_date);
			archivedText = (TextView) view.findViewById(ViewIds.tv_archived);
		}
	}
}
