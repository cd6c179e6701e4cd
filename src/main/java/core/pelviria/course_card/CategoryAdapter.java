/*
 * Shows a list of SpinnerItem categories as radio-button rows in a RecyclerView, with a separate
 * bold row layout for items whose bold flag is set. The current choice is held as the selected
 * item, not as an index. Each bind turns it back into a position with indexOf and checks only that
 * row. A tap on a row or on its radio button stores the tapped item, redraws every row so the
 * check moves, and passes the item to the optional listener.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.skillsManualAssessment.UserPerformanceSpinnerAdapter.SpinnerItem;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryBaseHolder> {

    /**
     * Starts at -1, meaning no row. Every bind overwrites it from indexOf(selected), so the value
     * the click handler writes lasts only until the next bind.
     */
    private int selectedPosition = -1;
    private Context context;
    private ArrayList<SpinnerItem> categories;
    private SpinnerItem selected;
    /**
     * Points to this same instance, so the anonymous click listener can trigger a redraw.
     */
    private CategoryAdapter adapter;
    private CategoryListener listener;

    public interface CategoryListener{
        void onCategorySelected(SpinnerItem item);
    }


    public CategoryAdapter(Context context, ArrayList<SpinnerItem> categories, SpinnerItem selected, CategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.selected = selected;
        adapter = this;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final CategoryBaseHolder baseHolder, int position) {
        // 0 is a plain row and 1 is a bold row, as getItemViewType decides.
        int viewType = getItemViewType(position);
        if(viewType == 0){
            CategoryHolder holder = (CategoryHolder)baseHolder;

            // indexOf matches with equals. If selected is null or not in the list, the result is
            // -1 and no row is checked.
            selectedPosition  = categories.indexOf(selected);

            holder.radio.setChecked( position == selectedPosition);

            holder.label.setTypeface(PelviriaUtils.typeface);
            holder.label.setText(categories.get(position).label);

            // The position goes into the tag of both the row and its radio button, so tapping
            // either one selects the same item through clickListener.
            holder.view.setTag(position);
            holder.view.setOnClickListener(clickListener);
            holder.radio.setTag(position);
            holder.radio.setOnClickListener(clickListener);
            // Holders are recycled, so colours are set on every bind rather than once.
            holder.label.setBackgroundColor(Color.WHITE);
            holder.label.setTextColor(Color.parseColor("#5a5a5a"));
        }else{
            // Bold rows use the inner layout, a bold typeface and darker text. Otherwise they are
            // handled the same way as plain rows.
            InnerCategoryHolder holder = (InnerCategoryHolder)baseHolder;

            selectedPosition  = categories.indexOf(selected);

            holder.radio.setChecked( position == selectedPosition);

            holder.label.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            holder.label.setText(categories.get(position).label);

            holder.view.setTag(position);
            holder.view.setOnClickListener(clickListener);
            holder.radio.setTag(position);
            holder.radio.setOnClickListener(clickListener);
            holder.label.setBackgroundColor(Color.WHITE);
            holder.label.setTextColor(Color.parseColor("#2e2e2e"));
        }
    }

    /**
     * One listener is shared by all rows. The redraw that follows the update of selected is the
     * one that moves the check, because binding reads selected and not selectedPosition. The
     * listener is optional, and a null listener only skips the callback.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set during binding. Unboxing it needs that tag to be
            // present.
            int position = (int) v.getTag();
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            selected = categories.get(position);
            adapter.notifyDataSetChanged();
            if(listener != null) {
                listener.onCategorySelected(categories.get(position));
            }
        }
    };

    @Override
    public CategoryBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the plain row layout and any other type inflates the inner layout. No
        // parent is given, so the layout gets no parent layout params.
        if(viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.element_course_category_row, null, false);
            return new CategoryHolder(view);
        }else{
           View view = LayoutInflater.from(context).inflate(R.layout.element_course_category_row_inner, null, false);
            return new InnerCategoryHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item with bold true gets type 1 and an InnerCategoryHolder. An item with
        // bold false gets type 0 and a CategoryHolder.
        return categories.get(position).bold ? 1 : 0;
    }

    /**
     * A common base type, so one adapter can return either of the two holder classes.
     */
    public class CategoryBaseHolder extends RecyclerView.ViewHolder {
        public CategoryBaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the radio button and label by the same ids as InnerCategoryHolder, but inside the
     * plain row layout.
     */
    class CategoryHolder extends CategoryBaseHolder {
        RadioButton radio;
        TextView label;
        View view;

        public CategoryHolder(View view) {
            super(view);
            this.view = view;
            radio = (RadioButton)view.findViewById(ViewIds.radioButton);
            label = (TextView)view.findViewById(ViewIds.spinner_dropdown_text);
        }
    }

    class InnerCategoryHolder extends CategoryBaseHolder {
        RadioButton radio;
        TextView label;
        View view;

        public InnerCategoryHolder(View view) {
            super(view);
            this.view = view;
            radio = (RadioButton) view.findViewById(ViewIds.radioButton);
            label = (TextView) view.findViewById(ViewIds.spinner_dropdown_text);
        }
    }
}
