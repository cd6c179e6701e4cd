/*
 * Feeds a horizontal RecyclerView with the ContentItem rows of one ContentSection, plus an
 * optional last row that opens the rest of the section. getItemCount, getItemViewType and
 * onBindViewHolder share one rule: when the section hasMore, the last position is the extra row
 * (view type 1), which is bound to the section itself. Every earlier position maps to an item by
 * index. Item rows pass favorite, menu and row taps to the ContentListener through three shared
 * click listeners, and each listener reads the tapped item from the view tag set during bind.
 */
package core.pelviria.home_page.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.BaseHolder> {
    private Context context;
    /**
     * Replaced by setItems; its size, plus one when the section hasMore, gives the row count.
     */
    private List<ContentItem> items;
    private ContentSection section;
    private ContentListener listener;

    public ContentAdapter(Context context, List<ContentItem> items, ContentSection section, ContentListener listener) {
        this.context = context;
        this.items = items;
        this.section = section;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Must be set before bind. Inside MoreHolder the name listener resolves to this inherited
        // holder field, not the adapter's field, so without this line a tap on the more row would
        // call a null listener.
        holder.listener = listener;
        // Example: five items with hasMore give a count of six, so position 5 binds the section
        // and positions 0 to 4 bind items. The raw BaseHolder type lets bind take either value,
        // and the call reaches the subclass's typed bind through its generic bridge, so the data
        // must match the holder's view type.
        if (section.hasMore() && position == getItemCount() - 1) {
            holder.bind(section);
        } else {
            holder.bind(items.get(position));
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from the more-row case in getItemViewType; any other value gets
        // an item row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_content_home_item_more, null);
            return new MoreHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hp_content, null);
            return new ContentAdapter.ItemHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the extra last row is the "show more" item
        return section.hasMore() && position == getItemCount() - 1
                ? 1
                : 0;
    }

    /**
     * Swaps in the list and rebinds every row; the count still adds the more row when the section
     * hasMore.
     */
    public void setItems(List<ContentItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    interface ContentListener {
        void setFavorite(boolean set, long itemId);
        void onMenuClick(ContentItem item);
        void onMoreClick(ContentSection section);
        void onItemClick(ContentItem item);
    }

    /**
     * Base holder whose bind does nothing; subclasses override it with their own data type.
     */
    class BaseHolder<T> extends RecyclerView.ViewHolder {
        ContentListener listener;

        BaseHolder(View itemView) {
            super(itemView);
        }

        public void bind(T data) {
        }
    }

    class ItemHolder extends BaseHolder<ContentItem> {
        TextView titleView;
        ImageView imageView;
        ImageView favoriteIcon;
        FrameLayout favoriteButton;
        FrameLayout menuButton;
        TextView ribbonView;
        FrameLayout rootView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(ViewIds.image_view);
            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);
            favoriteButton = (FrameLayout) itemView.findViewById(ViewIds.favorite);
            favoriteIcon = (ImageView) itemView.findViewById(ViewIds.iv_favorite);
            menuButton = (FrameLayout) itemView.findViewById(ViewIds.menu);
            ribbonView = (TextView) itemView.findViewById(ViewIds.ribbon_text_view);
            rootView = (FrameLayout) itemView.findViewById(ViewIds.root);
        }

        @Override
        public void bind(ContentItem item) {
            titleView.setText(item.getTitle());
            RequestCreator rc = Picasso.with(itemView.getContext()).load(item.getImageUrl());
            rc.fit();
            rc.centerCrop();
            rc.into(imageView);
            // mutate() gives this row its own drawable state, so the tint set here does not spread
            // to other users of the same resource.
            Drawable backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.content_hp_ribbon);
            Drawable background = DrawableCompat.wrap(backgroundDrawable.mutate());
            DrawableCompat.setTint(background, ContextCompat.getColor(context, R.color.black_transparent));
            ribbonView.setBackground(background);
            // Clears any compound drawables before the eye icon is set at the start side below.
            ribbonView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            Drawable iconDrawable = ContextCompat.getDrawable(context, R.drawable.visible_copy_3);
            Drawable icon = DrawableCompat.wrap(iconDrawable.mutate());
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, R.color.white));
            ribbonView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            // INVISIBLE rather than GONE, so the ribbon keeps its space in the layout when the
            // count is hidden.
            ribbonView.setVisibility(item.isViewsCountHidden() ? View.INVISIBLE : View.VISIBLE);
            ContextCompat.getColor(context, R.color.white);
            ribbonView.setText(String.valueOf(item.getViewCount()));
            favoriteButton.setVisibility(item.isCanFavorite() ? View.VISIBLE : View.INVISIBLE);
            favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, item.isFavorite() ? R.drawable.heart_red : R.drawable.heart_gray));
            // One listener instance serves every row; the tag set next is how a click finds this
            // row's item, and rebinding a recycled row overwrites it.
            favoriteButton.setOnClickListener(favoriteListener);
            favoriteButton.setTag(item);
            menuButton.setOnClickListener(menuListener);
            menuButton.setTag(item);
            rootView.setOnClickListener(rowListener);
            rootView.setTag(item);
        }

    }

    class MoreHolder extends BaseHolder<ContentSection> {
        TextView titleView;

        MoreHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);
        }

        @Override
        public void bind(ContentSection section) {
            // A new listener on each bind captures the section passed in.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick(section);
                }
            });
            titleView.setText(PelviriaUtils.translateText(itemView.getContext(), section.getTitle()));
            titleView.setGravity(Gravity.CENTER);
            titleView.setTypeface(PelviriaUtils.typeface);
        }
    }

    /**
     * Requests the opposite of the item's current favorite state; a view with no tag is ignored.
     */
    View.OnClickListener favoriteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContentItem item = (ContentItem) v.getTag();
            if (item != null) {
                listener.setFavorite(!item.isFavorite(), item.getId());
            }
        }
    };
    View.OnClickListener menuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContentItem item = (ContentItem) v.getTag();
            if (item != null) {
                listener.onMenuClick(item);
            }
        }
    };
    View.OnClickListener rowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContentItem item = (ContentItem) v.getTag();
            if (item != null) {
                listener.onItemClick(item);
            }
        }
    };

    @Override
    public int getItemCount() {
        return items.size() + (section.hasMore() ? 1 : 0);
    }
}
