/*
 * Binds the sections of a member dashboard summary into a RecyclerView with two row layouts. Items
 * with rank 1 get a main row: header, three icon-and-value pairs and an optional footer, chosen by
 * a numeric code on each item. All other items get a secondary row that nests a
 * MemberCategoryAdapter over the item's career paths. Taps on a whole row go to ItemClickListener
 * with the item, and taps on an inner career path row go to the CategoryClickListener passed in.
 * updateItem copies two settings flags into one item and redraws the whole list.
 */
package core.pelviria.dashboard.employees.member;

import static core.pelviria.utils.PelviriaUtils.formatCount;
import static core.pelviria.utils.PelviriaUtils.translateText;
import static core.pelviria.utils.PelviriaUtils.typeface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.List;

public class MemberSummaryAdapter extends RecyclerView.Adapter<MemberSummaryAdapter.SummaryViewHolder> {

    /**
     * These are the two view type values returned by getItemViewType and read again in
     * onCreateViewHolder.
     */
    private static final int TYPE_MAIN = 0;
    private static final int TYPE_SECONDARY = 1;

    private List<CareerPathsResult> items;
    private Context context;
    private ItemClickListener listener;
    /**
     * This listener is not used by the outer rows. It is handed to every nested
     * MemberCategoryAdapter so that inner row taps reach the owner.
     */
    MemberCategoryAdapter.CategoryClickListener categoryListener;

    public MemberSummaryAdapter(Context ctx, List<CareerPathsResult> list, ItemClickListener l, MemberCategoryAdapter.CategoryClickListener careerPathItemClickListener) {
        context = ctx;
        items = list;
        listener = l;
        categoryListener = careerPathItemClickListener;
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_MAIN) {
            MainRowViewHolder vh = (MainRowViewHolder) holder;
            // The translated "hours" word is fetched on every main row bind. It is combined with
            // the completed count in cases 1, 3 and 6 and replaced by the bare count in case 5.
            String hours = translateText(context, "hours");

            // The position tag lets the shared clickListener look up the tapped item. It must be
            // set again on every bind because recycled rows change position.
            vh.rootView.setTag(position);

            // The item type selects the section shown in the row
            switch (items.get(position).getTotalEmployees()) {
                case 1:
                    vh.headerTitle.setText(translateText(context, "Courses"));
                    vh.headerTitle.setTypeface(typeface);
                    vh.headerIcon.setImageResource(R.drawable.main_menu_course_icon_phone);

                    hours = formatCount(items.get(position).getCompletedCount()) + " " + hours;

                    vh.hoursText.setTypeface(typeface);
                    // In this case and in cases 2, 3, 4 and 6, the first value slot shows the
                    // item's getName() text.
                    vh.hoursText.setText(items.get(position).getName());
                    vh.clockIcon.setImageResource(R.drawable.clockbig);
                    vh.itemsText.setTypeface(typeface);
                    // The middle slot always shows getActiveEmployees() through formatCount, and
                    // the last slot shows getProgress() with a "%" suffix. A progress of 40 shows
                    // as "40%".
                    vh.itemsText.setText(formatCount(items.get(position).getActiveEmployees()));
                    vh.courseIcon.setImageResource(R.drawable.courses_big);
                    String courseRate = items.get(position).getProgress() + "%";
                    vh.completionRateText.setTypeface(typeface);
                    vh.completionRateText.setText(courseRate);
                    vh.completionIcon.setImageResource(R.drawable.course_check_big);

                    break;

                case 2:
                    vh.headerTitle.setText(translateText(context, "Curricula"));
                    vh.headerTitle.setTypeface(typeface);
                    vh.headerIcon.setImageResource(R.drawable.main_menu_curriculum_icon_phone);

                    vh.hoursText.setText(items.get(position).getName());

                    vh.hoursText.setTypeface(typeface);
                    vh.clockIcon.setImageResource(R.drawable.clockbig);
                    vh.itemsText.setTypeface(typeface);
                    vh.itemsText.setText(formatCount(items.get(position).getActiveEmployees()));
                    vh.courseIcon.setImageResource(R.drawable.curriculum_big);
                    String rate = items.get(position).getProgress() + "%";
                    vh.completionRateText.setTypeface(typeface);
                    vh.completionRateText.setText(rate);
                    vh.completionIcon.setImageResource(R.drawable.curricula_rate_big);

                    break;

                case 3:
                    vh.headerTitle.setText(translateText(context, "Exams"));
                    vh.headerTitle.setTypeface(typeface);
                    vh.headerIcon.setImageResource(R.drawable.exams_dark);

                    hours = formatCount(items.get(position).getCompletedCount()) + " " + hours;

                    vh.hoursText.setTypeface(typeface);
                    vh.hoursText.setText(items.get(position).getName());
                    vh.clockIcon.setImageResource(R.drawable.clockbig);
                    vh.itemsText.setTypeface(typeface);
                    vh.itemsText.setText(formatCount(items.get(position).getActiveEmployees()));
                    vh.courseIcon.setImageResource(R.drawable.exams_big);
                    String examRate = items.get(position).getProgress() + "%";
                    vh.completionRateText.setTypeface(typeface);
                    vh.completionRateText.setText(examRate);
                    vh.completionIcon.setImageResource(R.drawable.exams_check_big);

                    break;

                case 4:
                    vh.headerTitle.setText(translateText(context, "Vignettes"));
                    vh.headerTitle.setTypeface(typeface);
                    vh.headerIcon.setImageResource(R.drawable.vignette_dark);

                    vh.hoursText.setText(items.get(position).getName());

                    vh.hoursText.setTypeface(typeface);
                    vh.hoursText.setText(items.get(position).getName());
                    vh.clockIcon.setImageResource(R.drawable.clockbig);
                    vh.itemsText.setTypeface(typeface);
                    vh.itemsText.setText(formatCount(items.get(position).getActiveEmployees()));
                    vh.courseIcon.setImageResource(R.drawable.vignette_big);
                    String vignetteRate = items.get(position).getProgress() + "%";
                    vh.completionRateText.setTypeface(typeface);
                    vh.completionRateText.setText(vignetteRate);
                    vh.completionIcon.setImageResource(R.drawable.vignette_check_big);

                    break;

                case 5:
                    vh.headerTitle.setText(translateText(context, "On the Job Training"));
                    vh.headerTitle.setTypeface(typeface);
                    vh.headerIcon.setImageResource(R.drawable.on_the_job_dark);

                    // Only this case fills the first slot with a number instead of the name. A
                    // completed count of 12 shows as formatCount(12) with no "hours" word added.
                    hours = formatCount(items.get(position).getCompletedCount());

                    vh.hoursText.setTypeface(typeface);
                    vh.hoursText.setText(hours);
                    vh.clockIcon.setImageResource(R.drawable.on_the_job_big);
                    vh.itemsText.setTypeface(typeface);
                    vh.itemsText.setText(formatCount(items.get(position).getActiveEmployees()));
                    vh.courseIcon.setImageResource(R.drawable.icon_checked_big);
                    String jobTrainingRate = items.get(position).getProgress() + "%";
                    vh.completionRateText.setTypeface(typeface);
                    vh.completionRateText.setText(jobTrainingRate);
                    vh.completionIcon.setImageResource(R.drawable.completion_trainee_big);

                    break;

                case 6:
                    vh.headerTitle.setText(translateText(context, "Events"));
                    vh.headerTitle.setTypeface(typeface);
                    vh.headerIcon.setImageResource(R.drawable.events_dark);

                    hours = formatCount(items.get(position).getCompletedCount()) + " " + hours;

                    vh.hoursText.setTypeface(typeface);
                    vh.hoursText.setText(items.get(position).getName());
                    vh.clockIcon.setImageResource(R.drawable.clockbig);
                    vh.itemsText.setTypeface(typeface);
                    vh.itemsText.setText(formatCount(items.get(position).getActiveEmployees()));
                    vh.courseIcon.setImageResource(R.drawable.events_big);
                    String eventRate = items.get(position).getProgress() + "%";
                    vh.completionRateText.setTypeface(typeface);
                    vh.completionRateText.setText(eventRate);
                    vh.completionIcon.setImageResource(R.drawable.attendance_big);

                    // In this case the footer is shown only when the row is the last item. For a
                    // list of 7 items, only position 6 shows it.
                    if (position == items.size()-1) vh.footer.setVisibility(View.VISIBLE);
                    else vh.footer.setVisibility(View.GONE);

                    break;
            }

            // The listener is attached after the switch so that main rows stay clickable whichever
            // case ran.
            vh.rootView.setOnClickListener(clickListener);
        } else {
            SecondaryRowViewHolder vh = (SecondaryRowViewHolder) holder;
            vh.rootView.setTag(position);
            vh.rootView.setOnClickListener(clickListener);

            vh.headerTitle.setText(translateText(context, "Career Paths"));
            vh.headerTitle.setTypeface(typeface);
            vh.headerIcon.setImageResource(R.drawable.career_dark);

            // A new layout manager and inner adapter are created on every bind. The nested list
            // therefore always reflects the career paths of the item currently at this position.
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            vh.innerList.setLayoutManager(llm);

            vh.innerList.setAdapter(new MemberCategoryAdapter(items.get(position).getCareerPaths(), categoryListener));
        }
    }

    @Override
    public SummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so a rank 1 item always gets the main layout
        // and every other item gets the secondary one.
        if(viewType == TYPE_MAIN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.members_dashboard_summary_main_row, parent, false);
            return new MainRowViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.members_dashboard_summary_secondary_row, parent, false);
            return new SecondaryRowViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only getRank() decides the layout. The getTotalEmployees() code then picks the section
        // within a main row.
        return items.get(position).getRank() == 1 ? TYPE_MAIN : TYPE_SECONDARY;
    }

    /**
     * This common base lets one adapter type hold both row holders. onBindViewHolder casts to the
     * concrete holder based on the view type.
     */
    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        public SummaryViewHolder(View itemView) { super(itemView); }
    }

    class MainRowViewHolder extends SummaryViewHolder {
        View rootView;
        ImageView headerIcon;
        TextView headerTitle;
        ImageView clockIcon;
        TextView hoursText;
        ImageView courseIcon;
        TextView itemsText;
        ImageView completionIcon;
        TextView completionRateText;
        LinearLayout footer;

        public MainRowViewHolder(View v) {
            super(v);

            rootView = v;

            headerIcon = v.findViewById(ViewIds.iv_header);
            headerTitle = v.findViewById(ViewIds.tv_header);

            clockIcon = v.findViewById(ViewIds.icon_clock);
            hoursText = v.findViewById(ViewIds.hours);

            courseIcon = v.findViewById(ViewIds.icon_course);
            itemsText = v.findViewById(ViewIds.items);

            completionIcon = v.findViewById(ViewIds.icon_completion_rate);
            completionRateText = v.findViewById(ViewIds.completion_rate);

            footer = v.findViewById(ViewIds.footer);
        }
    }

    class SecondaryRowViewHolder extends SummaryViewHolder {
        View rootView;
        ImageView headerIcon;
        TextView headerTitle;
        RecyclerView innerList;

        public SecondaryRowViewHolder(View v) {
            super(v);

            rootView = v;

            headerIcon = v.findViewById(ViewIds.iv_header);
            headerTitle = v.findViewById(ViewIds.tv_header);
            innerList = v.findViewById(ViewIds.recyclerInner);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set at bind time. The whole item, not just its
            // index, is passed to the listener.
            int position = (int) v.getTag();
            listener.onSummaryItemSelected(items.get(position));
        }
    };

    public void updateItem(MemberSettings result, int index) {
        // canMark is written to setLoaded and canMarkRequired to setVisible on the item at index.
        // The index must be inside the list, or get throws.
        items.get(index).setLoaded(result.isCanMark());
        items.get(index).setVisible(result.isCanMarkRequired());
        // This redraws every row rather than only the changed one, so nested career path adapters
        // are rebuilt as well.
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        public void onSummaryItemSelected(CareerPathsResult cpr);
    }
}
