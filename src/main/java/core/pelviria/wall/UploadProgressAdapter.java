/*
 * Shows pending uploads in a RecyclerView as thumbnails with progress. Each ProfileItem supplies
 * its title as the image source, its order as progress out of 100, and its count as the transfer
 * id passed to UploadManager. onBindViewHolder loads the thumbnail with Glide and shows either a
 * progress bar or a completed icon. It stores the transfer id in the progress bar's tag, or 100
 * once the upload is finished. Tapping the bar of an unfinished upload cancels that transfer and
 * resets the matching items in the model.
 */
package core.pelviria.wall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.profile.ProfileItem;
import core.pelviria.utils.UploadManager;

import java.util.ArrayList;

class UploadProgressAdapter extends RecyclerView.Adapter<UploadProgressAdapter.UploadViewHolder> {

    private ArrayList<ProfileItem> items;
    private Context context;

    UploadProgressAdapter(Context context, ArrayList<ProfileItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Marks every item with this transfer id as reset: progress 0, disabled and selected.
     */
    private void resetItem(int count) {
        for (ProfileItem item : items) {
            if (item.getCount() == count) {
                item.setOrder(0);
                item.setEnabled(false);
                item.setSelected(true);
            }
        }
    }

    public ArrayList<ProfileItem> getItems() {
        return items;
    }

    @Override
    public UploadProgressAdapter.UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_upload, null, false);

        return new UploadProgressAdapter.UploadViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UploadProgressAdapter.UploadViewHolder holder, final int position) {

        // Holders are reused, so the cancel overlay is hidden again on each bind.
        holder.overlay.setVisibility(View.GONE);
        RequestBuilder<Drawable> request = Glide.with(context).load(items.get(position).getTitle());
        request.placeholder(R.color.dark_grey);
        request.centerCrop();
        request.into(holder.image);

        // An order of 100 means finished, so the completed icon replaces the bar.
        if (items.get(position).getOrder() != 100) {
            holder.completedIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.completedIcon.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }

        // The tag starts out as the transfer id, so the tag check below passes unless that id is
        // 100.
        holder.progressBar.setTag(items.get(position).getCount());
        holder.progressBar.setProgress(0);

        // Progress is applied only when order is positive. For example, order 40 with count 3
        // keeps tag 3 and shows 40, while order 100 switches the tag to 100 so that taps are
        // ignored.
        if (items.get(position).getOrder() > 0 && (holder.progressBar.getTag() == null || ((int) holder.progressBar.getTag() != 100))) {
            holder.progressBar.setTag(items.get(position).getCount());
            holder.progressBar.setProgress(items.get(position).getOrder());
            if (items.get(position).getOrder() == 100)
                holder.progressBar.setTag(100);
        }

        // Tapping an unfinished upload cancels it
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of 100 marks a finished upload; any other tag is the transfer id to
                // cancel.
                if ((int) holder.progressBar.getTag() != 100) {
                    holder.overlay.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(0);
                    UploadManager.getInstance().cancelTransfer((int) holder.progressBar.getTag());
                    resetItem((int) holder.progressBar.getTag());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class UploadViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ProgressBar progressBar;
        RelativeLayout overlay;
        ImageView completedIcon;

        UploadViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.image);
            progressBar = itemView.findViewById(ViewIds.upload_button);
            overlay = itemView.findViewById(ViewIds.overlay);
            completedIcon = itemView.findViewById(ViewIds.completed_icon);
        }
    }

    /**
     * Replaces the list and redraws every row.
     */
    void setItems(ArrayList<ProfileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
