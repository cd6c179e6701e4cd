/*
 * Shows the categories of the current block, plus one trailing loading row while loading is set.
 * The selection is bold only while the shown block is the one with selectedBlockId, so the same
 * category id in another block stays normal. Multiple blocks use checkboxes, preset from
 * checkedCategories, and report each toggle. Single blocks report a tap as a selection. setBlock
 * and setLoading only change state; the caller must call refresh() for the list to redraw.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Categories of one block for the picker. Subcategories (parent id other than -1) are indented.
 * A multiple block shows a checkbox per row and reports toggles; otherwise a tap selects the row.
 * While loading, a last row shows the loading text.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    public interface OnCategoryClickListener {
        void onCategorySelected(Category category, int position, LibraryBlock block);

        void onCategoryToggled(Category category, int position, LibraryBlock block, boolean checked);
    }

    private final Context context;
    private LibraryBlock block;
    private final OnCategoryClickListener listener;
    private final Category selectedCategory;
    /**
     * The id of the block that selectedCategory belongs to, compared with block.getId() on every
     * bind.
     */
    private final int selectedBlockId;
    /**
     * May be null, which leaves every checkbox unchecked. contains relies on Category's equals.
     */
    private final ArrayList<Category> checkedCategories;
    private boolean loading;

    public CategoryAdapter(Context context, LibraryBlock block, OnCategoryClickListener listener, Category selectedCategory, int selectedBlockId, ArrayList<Category> checkedCategories) {
        this.context = context;
        this.block = block;
        this.listener = listener;
        this.selectedCategory = selectedCategory;
        this.selectedBlockId = selectedBlockId;
        this.checkedCategories = checkedCategories;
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
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // Both listeners are cleared first. Otherwise setChecked on a recycled row would fire the
        // previous row's listener and report a toggle nobody made.
        holder.itemView.setOnClickListener(null);
        holder.checkBox.setOnCheckedChangeListener(null);
        // The index one past the last category is the loading row, and getItemCount adds it only
        // while loading. With 5 categories and loading set there are 6 rows, and position 5 shows
        // the loading text.
        if (position == block.getCategories().size()) {
            holder.checkBox.setVisibility(View.GONE);
            holder.nameView.setText(PelviriaUtils.translateSafe("Loading..."));
            return;
        }
        final Category category = block.getCategories().get(position);
        final int pos = position;
        // Any category whose parent id is not -1 gets four leading spaces.
        holder.nameView.setText((category.getParentId() != -1 ? "    " : "") + category.getName());
        // With block id 3, selectedBlockId 3 and a selected category id of 12, only the row with
        // id 12 is bold; in block 4 no row is.
        boolean selected = selectedCategory != null && block.getId() == selectedBlockId && category.getId() == selectedCategory.getId();
        holder.nameView.setTypeface(PelviriaUtils.typeface, selected ? Typeface.BOLD : Typeface.NORMAL);
        if (block.isMultiple()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(checkedCategories != null && checkedCategories.contains(category));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    listener.onCategoryToggled(category, pos, block, checked);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap toggles the box, which fires the box's own listener, so row taps
                    // and box taps both report through onCategoryToggled.
                    holder.checkBox.toggle();
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCategorySelected(category, pos, block);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The loading row counts only while loading is true, whatever the block holds.
        return block.getCategories().size() + (loading ? 1 : 0);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Does not reset loading or redraw; refresh() must follow.
     */
    public void setBlock(LibraryBlock block) {
        this.block = block;
    }
}
