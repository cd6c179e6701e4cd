/*
 * Lists uploaded files still being processed in a RecyclerView, one row layout per processing
 * state. Each item's getCount() gives the row type: 0 is completed with a Save button, 1 is
 * converting, 2 is uploading, 5 is a paused upload, 3 is failed with remove and 4 is failed with
 * retry. getTotal() is the key passed to PendingFileApi and UploadManager. Buttons carry their row
 * position in the view tag, and click handlers read it back. Removal and save requests go to the
 * ProcessListener, while pause and resume change the item's type in place and refresh the whole
 * list.
 */
package core.pelviria.content_library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.PendingFileApi;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.UploadManager;

import java.util.ArrayList;

public class Adapter_FilesInProcess extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is shared with the caller. The adapter never adds or removes entries, but pause and
     * resume overwrite an item's type through setCount.
     */
    private final ArrayList<LibraryItem2> items;
    private final Context context;
    /**
     * Loads each row's thumbnail from the item's image URL.
     */
    private final ImageLoader progressHelper;
    private final ProcessListener listener;

    Adapter_FilesInProcess(Context context, ArrayList<LibraryItem2> items,
                           ProcessListener listener) {
        this.context = context;
        this.items = items;
        progressHelper = new ImageLoader(context, false);
        // Keeps a reference to this adapter so the anonymous pause/resume listener can refresh the
        // list.
        self = this;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {

        // Types 2 and 5 share the uploading layout and differ only in the pause or play icon and
        // in the tag action.
        if (getItemViewType(position) == 2 || getItemViewType(position) == 5) {
            UploadingViewHolder holder = (UploadingViewHolder) genericHolder;
            holder.status.setText(PelviriaUtils.translateText(context, "Uploading") + "...");
            progressHelper.loadImage(items.get(position).getImageUrl(), holder.image);
            holder.title.setText(items.get(position).getTitle());
            holder.extension.setText(items.get(position).getDescription());
            holder.remove.setTag(position);
            holder.remove.setOnClickListener(deleteClickListener);
            // The tag encodes the action and the position around "777". For example, type 2 at
            // position 3 gives "pause7773", which the click handler splits into "pause" and 3.
            holder.pauseButton.setTag(getItemViewType(position) == 2 ? ("pause777" + position) :
                    ("resume777" + position));
            holder.pauseButton.setOnClickListener(pauseResumeClickListener);
            if (getItemViewType(position) == 2)
                holder.pauseButton.setImageResource(R.drawable.pause);
            else if (getItemViewType(position) == 5)
                holder.pauseButton.setImageResource(R.drawable.play);

            Log.e("onBindViewHolder", "For " + items.get(position).getTotal() + ": " +
                    items.get(position).getDepth());

            // Depth is shown as a percentage; for example, 42 becomes "42%".
            holder.progress.setText(items.get(position).getDepth() + "%");
        } else if (getItemViewType(position) == 3 || getItemViewType(position) == 4) {
            FailedViewHolder holder = (FailedViewHolder) genericHolder;
            holder.status.setText(PelviriaUtils.translateText(context, "Failed"));
            progressHelper.loadImage(items.get(position).getImageUrl(), holder.image);
            holder.title.setText(items.get(position).getTitle());
            holder.extension.setText(items.get(position).getDescription());

            // Type 3 rows remove the file with the delete listener; type 4 rows give the same
            // button the retry listener instead.
            if (getItemViewType(position) == 3) {
                holder.remove.setTag(position);
                holder.remove.setOnClickListener(deleteClickListener);
            } else {
                holder.remove.setTag(position);
                holder.remove.setOnClickListener(retryClickListener);
            }
        } else if (getItemViewType(position) == 1) {
            ConvertingViewHolder holder = (ConvertingViewHolder) genericHolder;
            holder.status.setText(PelviriaUtils.translateText(context, "Converting") + "...");
            progressHelper.loadImage(items.get(position).getImageUrl(), holder.image);
            holder.title.setText(items.get(position).getTitle());
            holder.extension.setText(items.get(position).getDescription());
        } else if (getItemViewType(position) == 0) {
            CompletedViewHolder holder = (CompletedViewHolder) genericHolder;
            progressHelper.loadImage(items.get(position).getImageUrl(), holder.image);
            holder.title.setText(items.get(position).getTitle());

            holder.saveButton.setTag(position);
            holder.saveButton.setText(PelviriaUtils.translateText(context, "Save"));
            holder.saveButton.setOnClickListener(saveClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type maps to the same layout family used in onBindViewHolder; any other value
        // returns null.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.processing_converting_row, null, false);
            return new ConvertingViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.processing_completed_row, null, false);
            return new CompletedViewHolder(view);
        } else if (viewType == 3 || viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.processing_failed, null, false);
            return new FailedViewHolder(view);
        } else if (viewType == 2 || viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.processing_uploading_row, null, false);
            return new UploadingViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's count field doubles as its view type, so pause and resume change which layout
        // the row binds to.
        return items.get(position).getCount();
    }

    /**
     * Deletes the pending-file record and cancels its transfer using the item's key, then asks the
     * listener to remove the item. The list itself is left unchanged here.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = (Integer) view.getTag();

            PendingFileApi.deleteFile(context,
                    (items.get(position).getTotal()));
            UploadManager.getInstance().cancelTransfer(items.get(position).getTotal());

            if (listener != null)
                listener.onRemoved(items.get(position));
        }
    };


    private View.OnClickListener retryClickListener;
    /**
     * Pausing calls UploadManager, sets the item's type to 5 and flips the tag to "resume" so the
     * next tap resumes. Resuming does the reverse with type 2. notifyDataSetChanged then rebinds
     * every row from the new types.
     */
    private View.OnClickListener pauseResumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = Integer.parseInt(((String) view.getTag()).split("777")[1]);
            String type = ((String) view.getTag()).split("777")[0];
            ImageView button = (ImageView) view;
            if (type.equalsIgnoreCase("pause")) {
                //set for pause
                UploadManager.getInstance().pause(items.get(position).getTotal());
                button.setImageResource(R.drawable.ic_resume);
                items.get(position).setCount(5);
                view.setTag("resume777" + position);
            } else {
                UploadManager.getInstance().resume(items.get(position).getTotal());
                button.setImageResource(R.drawable.ic_pause);
                items.get(position).setCount(2);
                view.setTag("pause777" + position);
            }
            self.notifyDataSetChanged();
        }
    };

    /**
     * Passes a completed item to the listener; nothing is saved here.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = (Integer) view.getTag();

            if (listener != null) {
                listener.onSaveRequested(items.get(position));
            }
        }
    };

    class UploadingViewHolder extends RecyclerView.ViewHolder {
        TextView title, status, progress, extension;
        ImageView image,
                remove,
                pauseButton;

        public UploadingViewHolder(View view) {
            super(view);
            extension = (TextView) view.findViewById(ViewIds.extension);
            extension.setTypeface(PelviriaUtils.typeface);
            title = (TextView) view.findViewById(ViewIds.title);
            title.setTypeface(PelviriaUtils.typeface);
            status = (TextView) view.findViewById(ViewIds.status);
            status.setTypeface(PelviriaUtils.typeface);
            remove = (ImageView) view.findViewById(ViewIds.remove);
            image = (ImageView) view.findViewById(ViewIds.image);
            progress = (TextView) view.findViewById(ViewIds.progress);
            progress.setTypeface(PelviriaUtils.typeface);
            pauseButton = (ImageView) view.findViewById(ViewIds.pause);
        }
    }

    private final Adapter_FilesInProcess self;

    class FailedViewHolder extends RecyclerView.ViewHolder {
        TextView title, status, extension;
        ImageView image,
                remove;

        public FailedViewHolder(View view) {
            super(view);
            extension = (TextView) view.findViewById(ViewIds.extension);
            extension.setTypeface(PelviriaUtils.typeface);
            title = (TextView) view.findViewById(ViewIds.title);
            title.setTypeface(PelviriaUtils.typeface);
            status = (TextView) view.findViewById(ViewIds.status);
            status.setTypeface(PelviriaUtils.typeface);
            remove = (ImageView) view.findViewById(ViewIds.remove);
            image = (ImageView) view.findViewById(ViewIds.image);
        }
    }

    class ConvertingViewHolder extends RecyclerView.ViewHolder {
        TextView title, status, extension;
        ImageView image, settingsIcon;

        public ConvertingViewHolder(View view) {
            super(view);
            extension = (TextView) view.findViewById(ViewIds.extension);
            extension.setTypeface(PelviriaUtils.typeface);
            title = (TextView) view.findViewById(ViewIds.title);
            title.setTypeface(PelviriaUtils.typeface);
            status = (TextView) view.findViewById(ViewIds.status);
            status.setTypeface(PelviriaUtils.typeface);
            settingsIcon = (ImageView) view.findViewById(ViewIds.settings_icon);

            // Starts a full 0-to-360-degree turn about the centre of the settings icon when the
            // row is created.
            RotateAnimation rotate =
                    new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(0);
            settingsIcon.startAnimation(rotate);

            image = (ImageView) view.findViewById(ViewIds.image);
        }
    }

    class CompletedViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        Button saveButton;

        public CompletedViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(ViewIds.image);
            title = (TextView) view.findViewById(ViewIds.title);
            title.setTypeface(PelviriaUtils.typeface);
            saveButton = (Button) view.findViewById(ViewIds.save);
            saveButton.setTypeface(PelviriaUtils.typeface);
        }
    }

    /**
     * Shows the action of any broadcast it receives in a short toast.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "Action: " + intent.getAction(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callbacks for the owner of the list: onRemoved follows the pending-file delete and transfer
     * cancel, and onSaveRequested comes from the Save button on a completed row.
     */
    protected interface ProcessListener {
        void onRemoved(LibraryItem2 item);

        void onSaveRequested(LibraryItem2 item);
    }
}
