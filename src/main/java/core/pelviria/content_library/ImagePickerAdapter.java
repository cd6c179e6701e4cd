/*
 * Shows a list of image paths plus one extra final cell for the default image, with a single
 * highlighted selection. Each bind stores the cell's position in a view tag. A tap reads that
 * position, moves the highlight, redraws the list and tells the listener whether the default cell
 * was chosen, passing the path or null. The default cell is always the last one, so an empty path
 * list still shows one selectable cell.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ImageLoader;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.Adapter {

    private final ArrayList<String> images;
    private final ImageSelectionListener listener;
    private final Context context;
    private final ImageLoader imageLoader;
    private final ImagePickerAdapter self;
    /**
     * Starts at 0, which is the first image, or the default cell when the image list is empty.
     */
    private int selectedPosition = 0;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads the position stored as the clicked view's tag and redraws every cell so that
            // only the new selection is highlighted.
            selectedPosition = (int) v.getTag();
            self.notifyDataSetChanged();

            // The last cell is the default image
            boolean isDefault = selectedPosition == getItemCount() - 1;

            if (listener != null) {
                // The default cell has no entry in images, so it reports a null path instead of
                // indexing past the list.
                listener.onImageSelected(isDefault, !isDefault ? images.get(selectedPosition) : null);
            }
        }
    }; 

    public ImagePickerAdapter(Context context, ArrayList<String> images, ImageSelectionListener listener) {
        super();

        this.images = images;
        this.listener = listener;
        this.context = context;

        imageLoader = new ImageLoader(context, false);
        self = this;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.save_image_cell, null, false);
        v.setOnClickListener(itemClickListener);

        return new ImageViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // One more than the number of paths for the trailing default cell. For example, 3 paths
        // give 4 cells, and the cell at index 3 is the default.
        return images.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        ImageViewHolder h = (ImageViewHolder) holder;
        h.position = position;

        // The last position shows the bundled default drawable instead of loading a path.
        if (position == getItemCount() - 1) {
            h.image.setImageResource(R.drawable.library_default_image);
        } else {
            imageLoader.loadImage(images.get(position), h.image);
        }

        h.linear.setTag(position);

        // Every bind sets the background explicitly, so a recycled cell loses any highlight left
        // from an earlier position.
        if (position == selectedPosition) {
            h.frame.setBackgroundColor(Color.parseColor("#169BE6"));
        } else {
            h.frame.setBackgroundColor(Color.TRANSPARENT);
        }	
    }

    protected class ImageViewHolder extends RecyclerView.ViewHolder {

        protected int position;
        protected ImageView image;
        protected FrameLayout frame;
        private LinearLayout linear;

        public ImageViewHolder(View itemView) {
            super(itemView);

            linear = itemView.findViewById(ViewIds.linear);
            image = itemView.findViewById(ViewIds.image);
            frame = itemView.findViewById(ViewIds.frame);
        }
    }

    protected interface ImageSelectionListener {

        void onImageSelected(boolean isDefault, String path);
    }
}
