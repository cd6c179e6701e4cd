/*
 * Binds a list of items to cards; a subclass maps each item to a title, a subtitle, an image URL
 * and a tap action. The list is kept by reference and its size is read on each call. Changes to it
 * show only after a notify call on this adapter.
 */
package core.pelviria.home_page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * Cards of a horizontal home page list: picture, title and one line below it, in the group card
 * row. The section fragment says what each item shows and what a tap opens.
 */
public abstract class SectionCardAdapter<T> extends RecyclerView.Adapter<SectionCardAdapter.CardHolder> {
    private final List<T> items;

    protected SectionCardAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract String getTitle(T item);

    protected abstract String getSubtitle(T item);

    protected abstract String getImageUrl(T item);

    protected abstract void onItemClick(T item);

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hp_group, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final T item = items.get(position);
        holder.titleView.setText(getTitle(item));
        holder.titleView.setTypeface(PelviriaUtils.typeface);
        holder.subtitleView.setText(getSubtitle(item));
        holder.subtitleView.setTypeface(PelviriaUtils.typeface);
        String image = getImageUrl(item);
        // A null or empty URL clears the picture, so a reused card does not keep the previous
        // item's image.
        if (image != null && !image.equals("")) {
            RequestCreator load = Picasso.with(holder.itemView.getContext()).load(image);
            // centerCrop needs a target size, which fit supplies from the view's measured bounds;
            // the image then fills the view and the overflow is cropped.
            load.fit();
            load.centerCrop();
            load.into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        // Set on every bind so the tap reaches the item now shown in this reused card.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final TextView subtitleView;

        CardHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(ViewIds.image_view);
            titleView = (TextView) itemView.findViewById(ViewIds.title_text_view);
            // The subtitle goes in the members text view of the group card row.
            subtitleView = (TextView) itemView.findViewById(ViewIds.tv_members);
        }
    }
}
