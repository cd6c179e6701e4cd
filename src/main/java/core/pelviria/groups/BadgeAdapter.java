/*
 * Shows a list of Badge objects in RecyclerView rows, loading each thumbnail with Picasso and
 * passing taps to an optional listener. Both the list and the listener are supplied after
 * construction through package-level setters.
 */
package core.pelviria.groups;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;

import java.util.ArrayList;

/**
 * Rows of badges, image and title; a tap reports the badge.
 */
public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeHolder> {

    interface OnBadgeClickListener {
        void onBadgeClick(Badge badge);
    }

    /**
     * Starts empty, so the adapter shows no rows until setBadges is called.
     */
    private ArrayList<Badge> badges = new ArrayList<>();
    private OnBadgeClickListener listener;

    /**
     * Stores the given list itself and does not notify, so the rows change only once the caller
     * refreshes the adapter.
     */
    void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
    }

    void setOnBadgeClickListener(OnBadgeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BadgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BadgeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_badge, parent, false));
    }

    @Override
    public void onBindViewHolder(BadgeHolder holder, int position) {
        final Badge badge = badges.get(position);
        holder.title.setText(badge.getTitle());
        if (!badge.getThumb().isEmpty()) {
            Picasso.with(holder.itemView.getContext()).load(badge.getThumb()).into(holder.image);
        } else {
            // Cancels any load still pending for this recycled holder, so an earlier badge's image
            // cannot arrive late, and then clears the view.
            Picasso.with(holder.itemView.getContext()).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        // The listener is read at tap time, so one set after binding still applies; with none set,
        // a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBadgeClick(badge);
            }
        });
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    static class BadgeHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        BadgeHolder(View view) {
            super(view);
            image = view.findViewById(R.id.badge_image);
            title = view.findViewById(R.id.badge_title);
        }
    }
}
