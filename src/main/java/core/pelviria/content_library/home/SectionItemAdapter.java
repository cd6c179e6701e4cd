/*
 * Shows the items of one library section as a row of cells, with an extra "View all" cell at the
 * end when the section reports more items. setSection stores the section and its item list, then
 * refreshes. getItemCount adds one slot for the extra cell, and getItemViewType and
 * onBindViewHolder both treat that last position as the "View all" cell. The listener given to
 * setItemActionListener is copied onto each holder when it is bound, and the holders' click
 * handlers forward item, favourite, action and view-all clicks to it.
 */
package core.pelviria.content_library.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Item adapter responsible for showing inner items for Section
 */
public class SectionItemAdapter extends RecyclerView.Adapter<SectionItemAdapter.BaseItemViewHolder> {
    /**
     * Callbacks for taps in the library home lists; CategoryListAdapter and SectionListAdapter use
     * this same interface.
     */
    interface ItemActionListener {
        void onCategoryClick(Category category);

        void onItemClick(LibraryItem item);

        void onFavouriteClick(boolean isLike, long itemID);

        void onViewAllClick(LibrarySection section);

        void onActionsClick(LibraryItem item);
    }

    private LibrarySection section = new LibrarySection();
    private List<LibraryItem> items = new ArrayList<>();
    /**
     * The action listener that onBindViewHolder hands to each holder.
     */
    private ItemActionListener itemActionListener;

    /**
     * Holder base that carries the listener; onBindViewHolder uses the raw type, so bind receives
     * either a LibraryItem or the LibrarySection, depending on the position.
     */
    class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {
        ItemActionListener listener;

        BaseItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; each subclass overrides it for its own model type.
         */
        public void bind(T model) {
        }
    }

    class ItemViewHolder extends BaseItemViewHolder<LibraryItem> {
        ImageView imageView;
        TextView titleView;
        ImageView heartIcon;
        FrameLayout heartContainer;
        TextView viewCountView;
        FrameLayout actionsContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.image_view);
            heartIcon = itemView.findViewById(ViewIds.add_category_image_view);
            titleView = itemView.findViewById(ViewIds.title_text_view);
            heartContainer = itemView.findViewById(ViewIds.heart_dummy);
            viewCountView = itemView.findViewById(ViewIds.view_count_text_view);
            actionsContainer = itemView.findViewById(ViewIds.actions_dummy);
            ImageView actionsImageView = itemView.findViewById(ViewIds.actions_image_view);
        }

        @Override
        public void bind(LibraryItem item) {
            titleView.setText(item.getTitle());

            // Load image
            RequestCreator creator = Picasso.with(itemView.getContext()).load(item.getImage());

            creator.fit();
            creator.centerCrop();
            creator.into(imageView);

            // show heart state
            heartIcon
                    .setBackground(androidx.core.content.ContextCompat.getDrawable(itemView.getContext(), item.isStarred() ? R.drawable.heart_red_outline : R.drawable.heart_gray_outline));
            // INVISIBLE rather than GONE keeps the heart's space, so cells of shared and unshared
            // items line up.
            heartIcon.setVisibility(item.isShared() ? View.VISIBLE : View.INVISIBLE);
            heartContainer.setVisibility(item.isShared() ? View.VISIBLE : View.INVISIBLE);
            heartContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the current state: a starred item reports isLike
                    // false, and an unstarred one reports true.
                    listener.onFavouriteClick(!item.isStarred(), item.getId());
                }
            });

            // show item view listener
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // show item details
                    listener.onItemClick(item);
                }
            });

            // Optionally show view count
            viewCountView.setVisibility(item.isPinned() ? View.VISIBLE : View.INVISIBLE);
            // The text is always set from getPosition through formatCount, but it is shown only
            // for pinned items.
            viewCountView.setText(PelviriaUtils.formatCount(item.getPosition()));
            // Item actions container click
            actionsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // show action dialog
                    listener.onActionsClick(item);
                }
            });
        }
    }

    /**
     * "View all" view holder
     * Displayed within carousel when isMore = true
     */
    class ViewAllViewHolder extends BaseItemViewHolder<LibrarySection> {
        TextView titleView;

        ViewAllViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewIds.title_text_view);
        }

        @Override
        public void bind(LibrarySection section) {
            // show "view all" behaviour
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onViewAllClick(section);
                }
            });
            titleView.setText(PelviriaUtils.translateText(itemView.getContext(), "View All"));
        }
    }

    /**
     * Return view type
     *
     * @param position item position
     * @return 1 if item position is last and isMore=true otherwise zero
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and isMore true, getItemCount is 6, so position 5 gets type 1 (the
        // "View all" cell) and positions 0 to 4 get type 0.
        return section.isMore() && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_home_item_more, null));
        }
        else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_home_item, null));
        }
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        // Holders are recycled and the adapter's listener can be replaced, so it is copied onto
        // the holder on every bind, before bind sets up click handlers that read it.
        holder.listener = itemActionListener;
        // Same test as getItemViewType, so the last slot gets the section and never indexes past
        // the end of items.
        if (section.isMore() && position == getItemCount() - 1) {
            holder.bind(section);
        }
        else {
            holder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the "View all" cell; when isMore is false the count equals the number
        // of items.
        return items.size() + (section.isMore() ? 1 : 0);
    }

    /**
     * Sets section and refreshes the list
     *
     * @param section library section
     */
    public void setSection(LibrarySection section) {
        this.section = section;
        // Keeps the section's own list rather than a copy, so getItemCount and binding read that
        // list directly.
        items = section.getItems();
        notifyDataSetChanged();
    }

    /**
     * Binds item click listener
     *
     * @param listener On item click listener
     */
    public void setItemActionListener(SectionItemAdapter.ItemActionListener listener) {
        this.itemActionListener = listener;
    }
}
