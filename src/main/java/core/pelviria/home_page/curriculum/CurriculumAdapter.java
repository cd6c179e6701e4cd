/*
 * Binds a list of Curriculum objects to card rows in a RecyclerView. onCreateViewHolder inflates a
 * row whose holder caches its child views, onBindViewHolder fills them for one position, and
 * getItemCount bounds the positions. Clicks go through one shared listener, which reads the
 * curriculum stored as the row's tag during binding and passes it to the CourseClickListener given
 * at construction. The list is held by reference, so changes to it show up here.
 */
package core.pelviria.home_page.curriculum;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.List;

public class CurriculumAdapter extends RecyclerView.Adapter<CurriculumAdapter.CurriculumViewHolder> {


    private Context context;
    private List<Curriculum> items;
    private CourseClickListener listener;
    /**
     * One instance serves every row. It relies on the tag set in onBindViewHolder and ignores
     * views whose tag is null.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Curriculum course = (Curriculum) v.getTag();
            if (course != null) {
                listener.onCourseClick(course);
            }
        }
    };

    public CurriculumAdapter(Context context, List<Curriculum> items, CourseClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CurriculumViewHolder rowData, int position) {
        Curriculum curriculum = items.get(position);
        rowData.title.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        rowData.title.setText(curriculum.getName());

        String photo = curriculum.getPhoto();
        // A null, empty or whitespace-only photo is passed to Picasso as null. Picasso then makes
        // no request and shows the placeholder set on the next line.
        RequestCreator request = Picasso.with(context).load(photo == null || photo.trim().isEmpty() ? null : photo);
        request.placeholder(R.drawable.curriculum_default_image);
        request.into(rowData.picture);

        String completedTitle = PelviriaUtils.translateSafe(" Completed") + ":";
        rowData.completedTitle.setText(completedTitle);
        rowData.completedTitle.setTypeface(PelviriaUtils.typeface);

        try {
            // The percentage is truncated, not rounded, so 72.9 shows as 72. Any failure here,
            // such as a null completion, sets the bar to 0.
            rowData.progress.setProgress(Double.valueOf(curriculum.getCompletion().getPercentage()).intValue());
        } catch (Exception e) {
            rowData.progress.setProgress(0);
        }

        // These reads are outside the try above, so binding needs getCompletion to be non-null.
        // The row reads as completed count, "/", total count, then the translated "Courses", for
        // example 3 / 5 Courses.
        rowData.completedValue1.setText(String.valueOf(curriculum.getCompletion().getCompletedCount()));
        rowData.completedValue1.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        rowData.completedSubtitle1.setText("/");
        rowData.completedSubtitle1.setTypeface(PelviriaUtils.typeface);

        rowData.completedValue1.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

        rowData.completedValue2.setText(String.valueOf(curriculum.getCompletion().getTotalCount()));
        rowData.completedValue2.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        rowData.completedSubtitle2.setText(PelviriaUtils.translateSafe("Courses"));
        rowData.completedSubtitle2.setTypeface(PelviriaUtils.typeface);

        // The tag is set on every bind because rows are recycled. Without it, a reused row would
        // hand over the curriculum it showed before.
        rowData.itemView.setTag(curriculum);
        rowData.itemView.setOnClickListener(clickListener);

        // INVISIBLE rather than GONE keeps the due-date row's space, so cards with and without a
        // date keep the same layout. An overdue curriculum shows the expired icon in place of the
        // due-date icon.
        if(!StringUtils.isEmpty(curriculum.getDueDate())) {
            rowData.dueDate.setVisibility(View.VISIBLE);
            rowData.dueDateValue.setText(curriculum.getDueDate());
            rowData.dueDateImage.setImageDrawable(curriculum.isOverdue()
                    ? ContextCompat.getDrawable(context, R.drawable.ic_expired)
                    : ContextCompat.getDrawable(context, R.drawable.ic_due_date));
        }
        else {
            rowData.dueDate.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public CurriculumViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout parameters are resolved against it.
        View v = LayoutInflater.from(context).inflate(R.layout.row_hp_curriculum, parent, false);
        return new CurriculumViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CurriculumViewHolder extends RecyclerView.ViewHolder {

        ImageView picture;
        TextView title;
        TextView completedTitle;
        TextView completedValue1;
        TextView completedValue2;
        TextView completedSubtitle1;
        TextView completedSubtitle2;
        ImageView dueDateImage;
        TextView dueDateValue;
        LinearLayout dueDate;
        ProgressBar progress;

        public CurriculumViewHolder(View v) {
            super(v);
            picture = v.findViewById(ViewIds.course_picture);
            title = v.findViewById(ViewIds.tv_title);
            completedTitle = v.findViewById(ViewIds.tv_completed_title);
            completedValue1 = v.findViewById(ViewIds.tv_completed_value_1);
            completedValue2 = v.findViewById(ViewIds.tv_completed_value_2);
            completedSubtitle1 = v.findViewById(ViewIds.tv_completed_subtitle_1);
            completedSubtitle2 = v.findViewById(ViewIds.tv_completed_subtitle_2);
            dueDateImage = v.findViewById(ViewIds.due_date_image);
            dueDateValue = v.findViewById(ViewIds.tv_due_date_value);
            dueDate = v.findViewById(ViewIds.due_date);
            progress = v.findViewById(ViewIds.progress);
        }
    }

    interface CourseClickListener {
        void onCourseClick(Curriculum course);
    }


}
