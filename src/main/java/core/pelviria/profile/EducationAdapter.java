/*
 * Shows education entries in a RecyclerView, reading from one of two lists chosen at construction:
 * richItems when useRichItems is set, basicItems otherwise. Only the first three rows are shown
 * until the fragment flips expansion through isExpanded, which rebinds every row. Each row binds a
 * title, a second line, a description, a date text and an edit button. The edit button opens the
 * edit screen with the whole active list and the row position. Tapping a row switches its
 * description between two lines and full length.
 */
package core.pelviria.profile;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.List;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> implements ProfileFragment.Expandable {

    /**
     * Rows come from this list only when useRichItems is false. It is filled by the two-argument
     * constructor or by setBasicItems.
     */
    private List<ProfileRecord> basicItems;
    private List<ProfileSummary2> richItems;
    private Context context;

    /**
     * Set once per constructor, and the two-argument constructor leaves it false. Binding,
     * counting and the edit intent all read it to pick a list, so the unused list may stay null.
     */
    private boolean useRichItems;

    /**
     * Read on each bind. setShowEditButtons does not notify, so a change shows only on the next
     * rebind.
     */
    private boolean showEditButtons;

    /**
     * Starts false. While false, getItemCount caps the list at three rows, and while true
     * toggleExpand shows every description at full length.
     */
    private boolean expanded;

    /**
     * One listener serves every edit button. It finds the row through the holder that
     * onBindViewHolder stores in the button's tag.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EducationViewHolder holder = (EducationViewHolder) v.getTag();
            Intent i = new Intent(context, Activity_EditEducationExperience.class);
            i.putExtra("type", useRichItems ? 25 : 24);
            // The list is cast to Serializable, so the list object given to this adapter must
            // implement it or the cast throws when the button is tapped.
            i.putExtra("list", (Serializable) (useRichItems ? richItems : basicItems));
            i.putExtra("position", holder.getAdapterPosition());
            context.startActivity(i);
        }
    };

    /**
     * With useRichItems false the adapter reads basicItems, which this constructor leaves unset
     * until setBasicItems is called.
     */
    EducationAdapter(List<ProfileSummary2> list, Context context, boolean useRichItems) {
        richItems = list;
        this.context = context;
        this.useRichItems = useRichItems;
    }

    EducationAdapter(List<ProfileRecord> basicItems, Context context) {
        this.basicItems = basicItems;
        this.context = context;
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.education_item, parent, false);
        return new EducationViewHolder(view);
    }

    /**
     * With five items the count is 3 when collapsed and 5 when expanded. Two items give 2 either
     * way.
     */
    private int limitCount(int realCount) {
        return realCount <= 3 || expanded ? realCount : 3;
    }

    /**
     * The view's tag records the state: 1 means expanded by this method, and 0 or null means
     * collapsed. Text that is cut off, or any row while the list is expanded, opens to full
     * length. Otherwise a row expanded earlier goes back to two lines. An expanded view shows no
     * ellipsis, so a second tap takes the second branch and collapses it.
     */
    private void toggleExpand(TextView descView) {
        if (isEllipsized(descView) || expanded) {
            descView.setTag(1);
            descView.setMaxLines(Integer.MAX_VALUE);
            descView.setEllipsize(null);
        } else if (descView.getTag() != null && (int) descView.getTag() == 1) {
            descView.setTag(0);
            descView.setMaxLines(2);
            descView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * getLayout is null before the view has been laid out, so a freshly bound row reports false.
     * Only the last visible line's ellipsis count is checked.
     */
    private boolean isEllipsized(TextView descView) {
        Layout layout = descView.getLayout();
        if (layout != null) {
            int lines = descView.getLineCount();
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the date parts back into the item at position. For rich items, activeOnly true
     * targets the end fields (total, badgeCount, rank) and false the start fields (points, level,
     * score). Basic records ignore activeOnly. onBindViewHolder calls it with values it has just
     * read from those same fields.
     */
    private void setDateParts(int year, int month, int day, boolean activeOnly, int position) {
        if (useRichItems) {
            ProfileSummary2 item = richItems.get(position);
            if (activeOnly) {
                item.setTotal(year);
                item.setBadgeCount(month);
                item.setRank(day);
            } else {
                item.setPoints(year);
                item.setLevel(month);
                item.setScore(day);
            }
        } else {
            ProfileRecord record = basicItems.get(position);
            record.setCount(year);
            record.setLevel(month);
            record.setScore(day);
        }
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, int position) {
        // Rich items supply name, email and title, and basic ones supply label, title and type,
        // for the title, second line and description.
        holder.titleView.setText(useRichItems ? richItems.get(position).getName() : basicItems.get(position).getLabel());
        // An empty text hides the view, so no blank line is left in the row.
        holder.titleView.setVisibility(holder.titleView.getText().toString().equals("") ? View.GONE : View.VISIBLE);

        holder.degreeView.setText(useRichItems ? richItems.get(position).getEmail() : basicItems.get(position).getTitle());
        holder.degreeView.setVisibility(holder.degreeView.getText().toString().equals("") ? View.GONE : View.VISIBLE);

        holder.descView.setText(useRichItems ? richItems.get(position).getTitle() : basicItems.get(position).getType());
        holder.descView.setVisibility(holder.descView.getText().toString().equals("") ? View.GONE : View.VISIBLE);

        holder.editButton.setVisibility(showEditButtons ? View.VISIBLE : View.GONE);
        holder.editButton.setTag(holder);
        holder.editButton.setOnClickListener(editClickListener);

        // Called on every bind because a recycled view keeps the previous row's line limit and
        // tag.
        toggleExpand(holder.descView);

        // The start date is read as day, month and year from score, level and points. The end date
        // comes from rank, badgeCount and total.
        if (useRichItems) {
            ProfileSummary2 item = richItems.get(position);
            int fromDay = item.getScore();
            int fromMonth = item.getLevel();
            int fromYear = item.getPoints();
            int toDay = item.getRank();
            int toMonth = item.getBadgeCount();
            int toYear = item.getTotal();

            String dateString;
            setDateParts(fromYear, fromMonth, fromDay, false, position);
            dateString = PelviriaUtils.formatUtcDate(fromDay, fromMonth, fromYear, "dd/MM/yyyy");
            // Both ends use the dd/MM/yyyy pattern and are joined by " - ". An active entry ends
            // with the translated word Present instead, and its end fields are not read for
            // display.
            if (item.isActive()) {
                dateString += " - " + PelviriaUtils.translateText(context, "Present");
            } else {
                setDateParts(toYear, toMonth, toDay, true, position);
                dateString += " - " + PelviriaUtils.formatUtcDate(toDay, toMonth, toYear, "dd/MM/yyyy");
            }
            holder.dateView.setText(dateString);
        } else {
            ProfileRecord record = basicItems.get(position);
            int year = record.getCount();
            int month = record.getLevel();
            int day = record.getScore();

            setDateParts(year, month, day, false, position);
            // Basic rows show only the day number. Day 0 shows a single space rather than "0".
            holder.dateView.setText(day == 0 ? " " : String.valueOf(day));
        }
        // The divider is hidden under the last counted row. When collapsed over a longer list,
        // that is position 2.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    void setShowEditButtons(boolean showEditButtons) {
        this.showEditButtons = showEditButtons;
    }

    void setBasicItems(List<ProfileRecord> basicItems) {
        this.basicItems = basicItems;
    }

    void setRichItems(List<ProfileSummary2> richItems) {
        this.richItems = richItems;
    }

    @Override
    public boolean isExpanded() {
        // Each call flips the state, rebinds every row and returns the new state, so two calls
        // restore the original.
        expanded = !expanded;
        notifyDataSetChanged();
        return expanded;
    }

    @Override
    public int getItemCount() {
        return limitCount((useRichItems ? richItems : basicItems).size());
    }

    /**
     * Holds the row's views. A tap anywhere on the row toggles that row's description.
     */
    class EducationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        TextView degreeView;
        TextView dateView;
        TextView descView;
        ImageButton editButton;
        View divider;

        EducationViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.tv_edu);
            degreeView = (TextView) itemView.findViewById(ViewIds.tv_degree);
            dateView = (TextView) itemView.findViewById(ViewIds.tv_date);
            descView = (TextView) itemView.findViewById(ViewIds.tv_desc);
            editButton = (ImageButton) itemView.findViewById(ViewIds.btn_edit);
            divider = itemView.findViewById(ViewIds.line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            toggleExpand(descView);
        }
    }
}
