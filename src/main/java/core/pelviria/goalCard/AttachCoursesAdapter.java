/*
 * Shows a list of courses, each with a checkbox, plus an optional loader row after the last
 * course. setCourseData replaces both the course list and the selection list, and setLoading adds
 * or removes the loader row; both refresh the whole list. getItemViewType marks the loader row as
 * type 1, onCreateViewHolder inflates the loader layout for it, and onBindViewHolder skips it.
 * Tapping a row flips its checkbox and reports the change to the listener. The adapter never edits
 * selectedCourses itself, so after a rebind a checkbox shows only what that list holds.
 */
package core.pelviria.goalCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.goalListing.GoalCourse;
import core.pelviria.utils.RoundedImageView;

import java.util.ArrayList;

public class AttachCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists start empty so getItemCount works before any data arrives, and setCourseData
     * later replaces them by reference.
     */
    private ArrayList<GoalCourse> courses = new ArrayList<>(), selectedCourses = new ArrayList<>();
    private boolean loading;
    private OnCourseSelectedListener listener;


    public AttachCoursesAdapter(OnCourseSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the selection list and compares ids ignoring case, so each bind costs one pass over
     * the selected courses. An empty selection gives false, and each selected course must have a
     * non-null id because getCourseId() is dereferenced.
     */
    private boolean isSelected(String courseId) {
        for (GoalCourse co : selectedCourses) {
            if (co.getCourseId().equalsIgnoreCase(courseId))
                return true;
        }
        return false;
    }


    public boolean isLoading() {
        return loading;
    }

    /**
     * selectedCourses sets the initial check state of every row on the next bind.
     */
    public void setCourseData(ArrayList<GoalCourse> courses, ArrayList<GoalCourse> selectedCourses) {
        this.selectedCourses = selectedCourses;
        this.courses = courses;
        notifyDataSetChanged();
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The loader row is counted after the courses: 5 courses with loading set give 6 rows, the
        // loader being at position 5.
        return courses.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 courses and loading set, position 5 (getItemCount() - 1) gives type 1 and
        // positions 0 to 4 give type 0; with loading cleared, every row is type 0.
        return loading && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The loader holder has nothing to bind, and skipping it also keeps courses.get from being
        // called with the loader's position, which is one past the last course.
        if (holder instanceof CourseViewHolder) {

            final GoalCourse course = courses.get(position);
            Context context = holder.itemView.getContext();
            final CourseViewHolder courseHolder = (CourseViewHolder) holder;

            courseHolder.title.setText(course.getTitle());

            // A null or empty image URL shows the default drawable. Any pending Picasso load on
            // this recycled view is cancelled first, so an earlier course's image cannot arrive
            // later and replace the default.
            if (course.getImage() == null || "".equalsIgnoreCase(course.getImage())) {
                Picasso.with(context).cancelRequest(courseHolder.image);
                courseHolder.image.setImageResource(R.drawable.course_default_image_phone);
            } else {
                RequestCreator request = Picasso.with(context).load(course.getImage());
                // If the download fails, Picasso shows the same default drawable used for a
                // missing URL.
                request.error(R.drawable.course_default_image_phone);
                request.into(courseHolder.image);
            }


            // The click listener is set again on every bind so that it captures this row's course
            // and holder. Nothing happens on a tap when the listener is null. The checkbox is
            // toggled before the callback runs.
            courseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (courseHolder.checkBox.isChecked()) {
                            courseHolder.checkBox.setChecked(false);
                            listener.onCourseDeselected(course);
                        } else {
                            courseHolder.checkBox.setChecked(true);
                            listener.onCourseSelected(course);
                        }
                    }
                }
            });


            //-------------------Ako e selected kursa
            courseHolder.checkBox.setChecked(isSelected(course.getCourseId()));


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Type 0 inflates the course row and any other type inflates the loader. Inflating with a
        // null parent means the root's layout_ attributes in the XML are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(i == 0 ? R.layout.attach_courses_list_item : R.layout.goal_list_loader, null);
        return i == 0 ? new CourseViewHolder(view) : new LoaderViewHolder(view);
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView image;
        private TextView title;
        private CheckBox checkBox;

        /**
         * Creates a new ViewHolder.
         *
         * @param itemView The {@link View} being hold by this ViewHolder.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.course_image);
            title = (TextView) itemView.findViewById(R.id.tx_course_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Creates a new ViewHolder.
         *
         * @param itemView The {@link View} being hold by this ViewHolder.
         */
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Both callbacks run after the row's checkbox has already been set to the new state.
     */
    public interface OnCourseSelectedListener {
        void onCourseSelected(GoalCourse course);

        void onCourseDeselected(GoalCourse course);
    }
}
