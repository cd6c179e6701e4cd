/*
 * Holds all categories, a filtered copy that is shown, and the selected list. The selected list
 * belongs to the caller and is changed in place. A tap flips a category's membership in selected
 * and reports each pick and unpick. In single mode, picking a new category first unpicks every
 * earlier one. filter() rebuilds the shown list from all categories, so selections survive
 * filtering.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;

import java.util.ArrayList;

/**
 * Checkable categories, filtered by name. Each check or uncheck is reported; without multiple, a
 * new pick unpicks the one picked before. The listener hears whether the filtered list is empty.
 */
public class CheckableCategoryAdapter extends RecyclerView.Adapter<CheckableCategoryAdapter.CategoryHolder> {

    public interface CategoryClickListener {
        void onCategoryPicked(Category category);

        void onCategoryUnpicked(Category category);

        void onEmptyStateChanged(boolean isEmpty);
    }

    private final Context context;
    private final ArrayList<Category> categories;
    /**
     * Starts as a copy of all categories, so everything shows before filter runs.
     */
    private final ArrayList<Category> shown;
    /**
     * The caller's list: the caller sees each change made here.
     */
    private final ArrayList<Category> selected;
    private final CategoryClickListener listener;
    private final boolean multiple;

    public CheckableCategoryAdapter(Context context, ArrayList<Category> categories, ArrayList<Category> selected, CategoryClickListener listener, boolean multiple) {
        this.context = context;
        this.categories = categories;
        this.shown = new ArrayList<>(categories);
        this.selected = selected;
        this.listener = listener;
        this.multiple = multiple;
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameView;

        CategoryHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            nameView = (TextView) itemView.findViewById(R.id.name_text_view);
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.row_library_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, int position) {
        final Category category = shown.get(position);
        holder.nameView.setText(category.getName());
        holder.checkBox.setChecked(selected.contains(category));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true when the category was already selected. A second tap on a
                // picked row therefore unpicks it, in single mode too, leaving nothing picked.
                if (selected.remove(category)) {
                    listener.onCategoryUnpicked(category);
                } else {
                    if (!multiple) {
                        // Earlier picks are reported before the list is cleared, so the listener
                        // hears the unpick first. With A picked, tapping B reports A unpicked,
                        // then B picked.
                        for (Category old : selected) {
                            listener.onCategoryUnpicked(old);
                        }
                        selected.clear();
                    }
                    selected.add(category);
                    listener.onCategoryPicked(category);
                }
                // Redraws every row, because an unpicked earlier row may sit anywhere in the shown
                // list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    public void filter(String text) {
        shown.clear();
        for (Category category : categories) {
            // Case-insensitive substring match; an empty text matches every category.
            if (category.getName().toLowerCase().contains(text.toLowerCase())) {
                shown.add(category);
            }
        }
        notifyDataSetChanged();
        // Reported after every filter, even when the empty state did not change.
        listener.onEmptyStateChanged(shown.isEmpty());
    }
}
