package core.pelviria.content_library.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories list item adapter
 * - Arrow click handling
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {
    /**
     * Holds the list reference passed to setCategories, not a copy. The arrow click passes it back
     * to setCategories to rebuild the rows.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * The subset of categories that is shown, in their original order. getItemCount and
     * onBindViewHolder positions index into this list, not into categories.
     */
    private List<Category> visibleCategories = new ArrayList<>();
    /**
     * Expanded state is kept by id and survives setCategories calls, so a refreshed list keeps its
     * open rows. Ids are never removed except by toggling.
     */
    private List<Integer> expandedIds = new ArrayList<>();
    /**
     * Ids that some category names as its parent. Only positive parent ids are recorded, and the
     * list is rebuilt on every setCategories call.
     */
    private List<Integer> parentIds = new ArrayList<>();
    private core.pelviria.content_library.home.SectionItemAdapter.ItemActionListener listener;

    public CategoryListAdapter() {

    }

    /**
     * Rebuilds the list of visible categories
     */
    private void rebuildVisible() {
        // Clearing first makes the rebuild replace the previous rows instead of appending to them.
        visibleCategories.clear();
        for (Category category : categories) {
            // get category's parent ID and category ID
            Integer parentID = category.getParentId();
            Integer ID = category.getId();
            // 3 factors to be taken into account
            // - top level categories always visible
            // - sub categories only visible when their parent is expanded
            // - categories that have sub categories always visible
            if (parentID == -1 || (expandedIds.contains(parentID) || parentIds.contains(ID))) {
                // For example, a category with parent 7 is shown only while 7 is in expandedIds. A
                // category whose own id is in parentIds is shown even when its parent is
                // collapsed.
                visibleCategories.add(category);
            }
        }
    }

    /**
     * The category field is set in bind and read when a click happens. A recycled holder therefore
     * always reports the category it currently shows.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        Category category;
        TextView titleView;
        ImageView iconView;
        ImageView arrowView;

        FrameLayout arrowContainer;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.title_text_view);
            iconView = itemView.findViewById(ViewIds.icon_image_view);
            arrowContainer = itemView.findViewById(ViewIds.arrow_container);
            arrowView = itemView.findViewById(ViewIds.arrow_image_view);

            // click anywhere on the item sends the category to the listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener comes from setListener and must be set before the first click.
                    listener.onCategoryClick(category);
                }
            });

            // toggle the expanded state of the category
            arrowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // get category ID
                    Integer categoryID = category.getId();
                    // add or remove the category ID to tracking list
                    if (expandedIds.contains(categoryID)) {
                        // categoryID is a boxed Integer, so this calls remove(Object) and deletes
                        // by value, not by index.
                        expandedIds.remove(categoryID);
                    } else {
                        expandedIds.add(categoryID);
                    }
                    // update categories
                    setCategories(categories);
                }
            });
        }

        /**
         * Sets every view state in both branches, because holders are reused between top-level and
         * sub-category rows.
         */
        public void bind(Category category) {
            this.category = category;
            // show category name
            titleView.setText(category.getName());

            // set category level specific UI states
            // check whether it is a sub category
            // sub category
            if (category.getParentId() != -1) {
                // hide the toggle arrow and make the icon view invisible to keep the spacing
                arrowContainer.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the icon's space, so sub-category titles stay
                // indented.
                iconView.setVisibility(View.INVISIBLE);
                // change sub category text color
                titleView.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.grey_text));
            }
            // top level category
            else {
                // change arrow icon based on their expanding states
                arrowView.setBackgroundResource(
                        expandedIds.contains(category.getId()) ? R.drawable.arrow_up : R.drawable.arrow_down);
                //show the toggle arrow for those who have sub levels
                arrowContainer.setVisibility(parentIds.contains(category.getId()) ? View.VISIBLE : View.GONE);
                // change icon view visible
                iconView.setVisibility(View.VISIBLE);
                // change top-level category text color
                titleView.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.black_text));
            }

            //Show item icons with correct image
            int imageID = category.getId() == 0 ? R.drawable.folder_content_small
                    : category.getId() == -5 ? R.drawable.recent
                    : category.getId() == -3 ? R.drawable.heart_dark
                    : category.getId() == -4 ? R.drawable.popular
                    : category.getId() == -6 ? R.drawable.pending_approval
                    : category.getId() == -8 ? R.drawable.ic_promoted : R.drawable.folder_content_small;

            // set the icon background
            Drawable drawable = DrawableCompat.wrap(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), imageID).mutate());
            DrawableCompat.setTint(DrawableCompat.unwrap(drawable), androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.grey_text));
            // The drawable is mutated before tinting, so the tint does not change other users of
            // the same resource.
            iconView.setBackground(drawable);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_home_category, null));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // bind the category to the holder item by the specific position
        // it will enter each of the categories and handle it by the bind() in the holder
        // where the bind function will use the input category to handle UI changes
        holder.bind(visibleCategories.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts only the visible rows, so collapsed children take no positions.
        return visibleCategories.size();
    }

    /**
     * Sets categories and generates visible states upon each given category here
     * @param categories List of latest categories
     */
    public void setCategories(List<Category> categories) {
        // save categories
        this.categories = categories;
        // reset parentIDs
        parentIds.clear();
        // get categories parent IDs
        for (Category category : categories) {
            // Parent ids of -1 or 0 are skipped because only values above zero are added.
            Integer parentID = category.getParentId();
            // The contains check keeps each parent id only once.
            if (parentID > 0 && !parentIds.contains(parentID)) {
                parentIds.add(parentID);
            }
        }
        // refresh visible list with current categories
        rebuildVisible();
        // refresh the bindings
        notifyDataSetChanged();
    }

    /**
     * Binds item click listener
     *
     * @param listener On item click listener
     */
    public void setListener(core.pelviria.content_library.home.SectionItemAdapter.ItemActionListener listener) {
        this.listener = listener;
    }
}
