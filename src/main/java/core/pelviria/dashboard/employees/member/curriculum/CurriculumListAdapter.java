/*
 * Binds Curriculum items to RecyclerView rows that show the name, picture, progress, assigned,
 * completed and due dates, hours, and archive state. Row clicks and tools clicks go through two
 * shared listeners. Each listener reads the item's position from the view tag and forwards the
 * item and its index to a CurriculumActionListener. When showLoader is set, the last position uses
 * a loader layout instead of a data row. Dates arrive with the full English month name and are
 * shown with a three-letter month; a date that cannot be parsed is hidden or left blank.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CurriculumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Curriculum> items;

    /**
     * One instance serves every row, because the tag set in onBindViewHolder carries the position
     * it needs.
     */
    private View.OnClickListener toolsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemIndex = (Integer) v.getTag();
            if (listener != null) {
                listener.onToolsClick(items.get(itemIndex), itemIndex);
            }
        }
    };

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int itemIndex = (Integer) v.getTag();
            if (listener != null) {
                listener.onRowClick(items.get(itemIndex), itemIndex);
            }
        }
    };

    private CurriculumActionListener listener;
    private boolean showLoader;
    /**
     * When true, the tools area stays hidden even for items that allow settings.
     */
    private boolean readOnly = false;

    public CurriculumListAdapter(Context context, final CurriculumActionListener listener, boolean readOnly) {
        this.context = context;
        this.readOnly = readOnly;
        this.listener = listener;
    }

    public boolean isShowLoader() {
        return showLoader;
    }

    /**
     * Replaces the list reference and redraws all rows. items must be set before the RecyclerView
     * asks for the item count.
     */
    public void setItems(List<Curriculum> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; the change becomes visible the next time rows are bound.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With the loader on, the last list position is drawn as a loader row. For example, five
        // items give curriculum rows at positions 0 to 3 and a loader at position 4.
        if (showLoader && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Loader rows have nothing to bind.
        if (holder instanceof CurriculumViewHolder) {
            CurriculumViewHolder mainHolder = (CurriculumViewHolder) holder;

            Curriculum item = items.get(position);
            mainHolder.name.setText(item.getName());
            mainHolder.byAdminText.setTypeface(PelviriaUtils.typeface);

            // The click listeners use this position tag to find the item.
            mainHolder.itemView.setTag(position);
            mainHolder.itemView.setOnClickListener(rowClickListener);

            if (items.get(position).isCompleteByAdmin()) {
                mainHolder.byAdminText.setVisibility(View.VISIBLE);
                mainHolder.byAdminText.setText(PelviriaUtils.translateText(context, "by admin"));
            } else {
                mainHolder.byAdminText.setVisibility(View.GONE);
            }

            // The input pattern expects the full month name in English; the output keeps day and
            // year and shortens the month.
            SimpleDateFormat dateInputFormat = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
            SimpleDateFormat dateOutputFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);

            String dateCompletedText = "";
            // The completed date appears only when progress is exactly "100". A parse failure is
            // logged and hides the view, and the text stays empty. Both branches set visibility
            // because recycled views keep their previous state.
            if (item.getCompleteDateCompleted() != null && item.getProgress().equals("100")) {
                mainHolder.completedDate.setVisibility(View.VISIBLE);
                try {
                    String dateString = item.getCompleteDateCompleted();
                    Date date = dateInputFormat.parse(dateString);
                    dateCompletedText = dateOutputFormat.format(date);
                } catch (ParseException e) {
                    PelviriaUtils.logException(e);
                    mainHolder.completedDate.setVisibility(View.INVISIBLE);
                }
            } else {
                mainHolder.completedDate.setVisibility(View.INVISIBLE);
            }

            mainHolder.completedDate.setText(String.format("%s", dateCompletedText));
            mainHolder.completedDate.setTypeface(PelviriaUtils.typeface);

            mainHolder.name.setTypeface(PelviriaUtils.typeface);
            // Progress is a numeric string that feeds both the bar and the label. For example,
            // "75" gives a bar at 75 and the text "75%".
            mainHolder.progressBar.setProgress(Integer.parseInt(item.getProgress()));
            mainHolder.percentage.setText(String.format("%s%%", item.getProgress()));
            mainHolder.percentage.setTypeface(PelviriaUtils.typeface);

            String assignedDateText = "";
            // A bad enrolment date is only logged, and the assigned-date text is left blank.
            try {
                String dateString = item.getDateEnrollment();
                Date date = dateInputFormat.parse(dateString);
                assignedDateText = dateOutputFormat.format(date);
            } catch (ParseException e) {
                PelviriaUtils.logException(e);
            }
            mainHolder.assignedDate.setText(String.format("%s", assignedDateText));
            mainHolder.assignedDate.setTypeface(PelviriaUtils.typeface);

            mainHolder.hours.setText(String.format("%s %s", PelviriaUtils.splitColonField(item.getTimeProgress(), 0), PelviriaUtils.translateText(context, "hours")));
            mainHolder.hours.setText(item.getTimeProgress());
            mainHolder.hours.setTypeface(PelviriaUtils.typeface);

            // Picasso loads the photo asynchronously and shows the default curriculum image while
            // loading and when loading fails.
            RequestCreator creator = Picasso.with(context).load(item.getPhoto());
            creator.placeholder(R.drawable.curriculum_default_image);
            creator.error(R.drawable.curriculum_default_image);
            creator.into(mainHolder.picture);

            mainHolder.toolsText.setText(PelviriaUtils.translateSafe("Tools"));

            if (item.isCanSeeSettings() && !readOnly) {
                mainHolder.toolsLayout.setVisibility(View.VISIBLE);
            } else {
                mainHolder.toolsLayout.setVisibility(View.GONE);
            }

            // The tag is refreshed on every bind, so a recycled row points at its current
            // position. The listener is attached even when the area is hidden.
            mainHolder.toolsLayout.setOnClickListener(toolsClickListener);
            mainHolder.toolsLayout.setTag(position);

            // The footer goes only on the last data position and the first-row header only on
            // position 0. When the loader occupies the last position, no curriculum row shows the
            // footer.
            if (position == items.size() - 1) {
                mainHolder.footer.setVisibility(View.VISIBLE);
            } else {
                mainHolder.footer.setVisibility(View.GONE);
            }

            if (position == 0) {
                mainHolder.firstRow.setVisibility(View.VISIBLE);
            } else {
                mainHolder.firstRow.setVisibility(View.GONE);
            }

            // An empty due date hides the whole due area, and so does a date that fails to parse.
            // A due item gets the expired icon and any other item gets the normal icon.
            if (StringUtils.isEmpty(item.getDateDue())) {
                mainHolder.dueDateParent.setVisibility(View.GONE);
            } else {
                mainHolder.dueDateParent.setVisibility(View.VISIBLE);

                try {
                    String dateString = item.getDateDue();
                    Date date = dateInputFormat.parse(dateString);
                    mainHolder.dueDate.setText(dateOutputFormat.format(date));

                    if (item.isDue()) {
                        mainHolder.dueDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.due_date_expired_red, 0, 0, 0);
                    } else {
                        mainHolder.dueDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.due_date, 0, 0, 0);
                    }
                } catch (ParseException e) {
                    mainHolder.dueDateParent.setVisibility(View.GONE);
                }
            }

            if (item.isArchived()) {
                mainHolder.archivedText.setVisibility(View.VISIBLE);
                mainHolder.archivedText.setText(PelviriaUtils.translateSafe("Archived"));
            } else {
                // INVISIBLE keeps the label's space in the row, unlike GONE.
                mainHolder.archivedText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // View type 0 inflates a data row; any other type inflates the loader layout.
        View view = inflater.inflate(viewType == 0 ? R.layout.members_dashboard_dashboard_main_row : R.layout.goal_list_loader, parent, false);
        return viewType == 0 ? new CurriculumViewHolder(view) : new LoaderViewHolder(view);
    }

    public class CurriculumViewHolder extends RecyclerView.ViewHolder {

        ImageView picture;
        TextView name;
        ProgressBar progressBar;
        TextView percentage;
        TextView assignedDate;
        TextView hours;
        TextView toolsText;
        LinearLayout toolsLayout;
        LinearLayout footer;
        LinearLayout firstRow;
        TextView completedDate;
        TextView byAdminText;

        TextView dueDate;
        FrameLayout dueDateParent;

        TextView archivedText;

        public CurriculumViewHolder(View itemView) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(ViewIds.curriculum_picture);
            name = (TextView) itemView.findViewById(ViewIds.name);
            progressBar = (ProgressBar) itemView.findViewById(ViewIds.pg_members_avg_complete);
            percentage = (TextView) itemView.findViewById(ViewIds.percentage);
            assignedDate = (TextView) itemView.findViewById(ViewIds.time_assinged);
            hours = (TextView) itemView.findViewById(ViewIds.hours);
            toolsText = (TextView) itemView.findViewById(ViewIds.tools_text);
            toolsLayout = (LinearLayout) itemView.findViewById(ViewIds.tools);
            footer = (LinearLayout) itemView.findViewById(ViewIds.footer);
            firstRow = (LinearLayout) itemView.findViewById(ViewIds.first_row);
            completedDate = (TextView) itemView.findViewById(ViewIds.tv_completed_date);
            byAdminText = (TextView) itemView.findViewById(ViewIds.tv_rltv_by_admin);

            dueDate = (TextView) itemView.findViewById(ViewIds.due_date);
            dueDateParent = (FrameLayout) itemView.findViewById(ViewIds.due_date_parent);

            archivedText = (TextView) itemView.findViewById(ViewIds.tv_archived);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the item and its position, both for row taps and for taps on the tools area.
     */
    public interface CurriculumActionListener {
        void onToolsClick(Curriculum curriculum, int itemIndex);

        void onRowClick(Curriculum curriculum, int itemIndex);
    }
}
