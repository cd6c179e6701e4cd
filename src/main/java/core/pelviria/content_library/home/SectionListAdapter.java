/*
 * Lays out the library home screen as a vertical list of section rows, with one category block row
 * last. setSections drops any incoming section titled "Browse Categories" and appends a
 * placeholder section, so the count taken from sections includes the block's position.
 * getItemViewType maps that last position to the category holder. Section rows bind a
 * SectionItemAdapter that shows items horizontally, or an empty-state button when there are none.
 * The block binds a CategoryListAdapter and shows or hides it through the shared categoryExpanded
 * flag. The constructor's listener is copied onto every holder at bind time and passed on to the
 * inner adapters.
 */
package core.pelviria.content_library.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryBlock;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List item adapter responsible for displaying sections shown in Library home activity
 */
public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.BaseSectionViewHolder> {
    private SectionItemAdapter.ItemActionListener listener;
    private List<LibrarySection> sections = new ArrayList<>();
    private LibraryBlock categoryGroup = new LibraryBlock();
    /**
     * Lives on the adapter, not on the holder, so the expanded state survives holder recycling; it
     * starts expanded.
     */
    private boolean categoryExpanded = true;

    /**
     * Base section view holder with kept state and initializations
     */
    class BaseSectionViewHolder extends RecyclerView.ViewHolder {
        SectionItemAdapter.ItemActionListener listener;
        TextView titleView;
        RecyclerView recyclerView;
        Button emptyButton;
        /**
         * Fixed when the holder is created; onBindViewHolder casts on this value instead of asking
         * the adapter again.
         */
        final int viewType;

        BaseSectionViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            titleView = itemView.findViewById(ViewIds.title_text_view);
            recyclerView = itemView.findViewById(ViewIds.recycler_view);
            emptyButton = itemView.findViewById(ViewIds.empty_state_button);
        }
    }

    /**
     * View holder for handling library sections
     */
    class SectionViewHolder extends BaseSectionViewHolder {
        SectionItemAdapter itemAdapter;

        public SectionViewHolder(View itemView) {
            super(itemView, 0);
            // Each section holder creates its inner adapter once and reuses it; each bind only
            // swaps in the new section.
            itemAdapter = new SectionItemAdapter();
            recyclerView.setAdapter(itemAdapter);
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        }

        public void bind(LibrarySection section) {
            // The listener is set just before bind by onBindViewHolder, so it is handed on here on
            // every bind.
            itemAdapter.setItemActionListener(listener);
            titleView.setText(section.getTitle());
            itemAdapter.setSection(section);
            boolean isEmpty = section.getItems().isEmpty();
            // The empty button and the items list swap places; INVISIBLE keeps the row's height
            // the same in both states.
            emptyButton.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
            recyclerView.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
            int iconResId;
            String hint;
            // The section id chooses the title icon and the empty-state hint; any id other than
            // -3, -4 or -8 falls back to the recent icon and hint.
            if (section.getId() == -3) {
                iconResId = R.drawable.heart_dark;
                hint = "Add your first item to favourites to see it here";
            }
            else if (section.getId() == -4) {
                iconResId = R.drawable.popular;
                hint = "Most viewed items will be here in a while";
            }
            else if (section.getId() == -8) {
                iconResId = R.drawable.ic_promoted;
                hint = "Promoted item will be shown here";
            }
            else {
                iconResId = R.drawable.recent;
                hint = "Your recently seen items will be shown here";
            }
            // mutate gives this drawable its own state, so the grey tint does not change other
            // places that use the same resource.
            Drawable d = DrawableCompat.wrap(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), iconResId).mutate());
            DrawableCompat.setTint(DrawableCompat.unwrap(d), androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.grey_text));
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableCompat.wrap(d), null, null, null);
            emptyButton.setText(PelviriaUtils.translateText(itemView.getContext(), hint));
            Drawable emptyIcon = androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.content_icon_small);
            // Alpha 80 of 255 dims the empty-state icon.
            emptyIcon.setAlpha(80);
            emptyButton.setCompoundDrawablesWithIntrinsicBounds(null, emptyIcon, null, null);
        }
    }

    /**
     * View holder for handling category list at the bottom
     */
    class CategoryBlockViewHolder extends BaseSectionViewHolder {
        CategoryListAdapter categoryAdapter;

        public CategoryBlockViewHolder(View itemView) {
            super(itemView, 1);
            categoryAdapter = new CategoryListAdapter();
            recyclerView.setAdapter(categoryAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false);
            // The items list is vertical; the layoutManager above is used only to read the
            // orientation for the divider.
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));

            // add item divider
            DividerItemDecoration decoration = new DividerItemDecoration(itemView.getContext(),
                    layoutManager.getOrientation());
            decoration.setDrawable(
                    androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), R.drawable.content_home_category_divider));
            recyclerView.addItemDecoration(decoration);
        }

        /**
         * Excludes the category with id -1000 when bind
         * @param categories current categories
         * @return copy of the categories without the first entry with id -1000
         */
        private List<Category> excludeAllCategory(List<Category> categories) {
            // Works on a copy so the block's own category list is left unchanged.
            List<Category> newCategories = new ArrayList<>();
            newCategories.addAll(categories);
            if (!newCategories.isEmpty()) {
                for (Category category : newCategories) {
                    if (category.getId() == -1000) {
                        // Only the first match is removed; the break ends the for-each loop right
                        // after the list changes, before its iterator is used again.
                        newCategories.remove(category);
                        break;
                    }
                }
            }
            return newCategories;
        }

        public void bindCategories(LibraryBlock categoryGroup) {
            categoryAdapter.setListener(listener);
            titleView.setText(PelviriaUtils.translateText(itemView.getContext(), "Browse Categories"));
            categoryAdapter.setCategories(excludeAllCategory(categoryGroup.getCategories()));
            // A collapsed block uses GONE, so the hidden category list takes no space.
            recyclerView.setVisibility(categoryExpanded ? View.VISIBLE : View.GONE);

            // show categories small and bold icon
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.categories_small, 0,
                    !categoryExpanded ? R.drawable.arrow_down : R.drawable.arrow_up, 0);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the adapter-wide flag; notifyDataSetChanged rebinds the block with the
                    // new visibility and arrow.
                    categoryExpanded = !categoryExpanded;
                    notifyDataSetChanged();
                }
            });
    }

    }

    public SectionListAdapter(SectionItemAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the category block (type 1); every earlier position is a section
        // row.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public BaseSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_home_section, null));
        }
        else {
            return new CategoryBlockViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_home_section, null));
        }
    }

    @Override
    public void onBindViewHolder(BaseSectionViewHolder holder, int position) {
        // Set before binding, because both bind methods pass the holder's listener into the inner
        // adapters.
        holder.listener = listener;
        if (holder.viewType == 0) {
            // bind section layout
            ((SectionViewHolder) holder).bind(sections.get(position));
        }
        else {
            // bind category layout
            ((CategoryBlockViewHolder) holder).bindCategories(categoryGroup);
        }
    }

    @Override
    public int getItemCount() {
        // This count includes the placeholder appended in setSections, which takes the category
        // block's position.
        return sections.size();
    }

    /**
     * Sets sections
     *
     * @param sections      list of sections
     * @param categoryGroup library block has categories published
     */
    public void setSections(List<LibrarySection> sections, LibraryBlock categoryGroup) {
        // Matching ignores case; if several sections match, only the last is kept and removed.
        LibrarySection remainder = null;
        for (LibrarySection section : sections) {
            if ("Browse Categories".equalsIgnoreCase(section.getTitle())) {
                remainder = section;
            }
        }
        if (remainder != null) {
            sections.remove(remainder);
        }

        // subList returns a view over the caller's list, so the add below also puts the
        // placeholder into the list that was passed in.
        this.sections = sections.subList(0, sections.size());
        // The placeholder has no items and is never bound as a section; it only adds the extra
        // position that the category block occupies.
        LibrarySection categorySection = new LibrarySection();
        categorySection.setTitle("Browse Categories");
        this.sections.add(categorySection);
        this.categoryGroup = categoryGroup;
        notifyDataSetChanged();
    }
}
