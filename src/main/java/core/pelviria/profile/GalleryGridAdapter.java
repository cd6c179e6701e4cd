/*
 * Supplies grid cells for a gallery screen in one of two forms picked by mode. One form shows
 * album tiles, each with its first photo as a thumbnail plus its name and photo count. The other
 * shows one album's photos as cells whose height is a third of the screen width. Images load
 * through Glide with a grey placeholder and center crop. Taps, selection and long presses go to
 * the activity through GalleryActions, which the constructor takes from the activity itself. Each
 * photo's selected flag lives in the album's photo objects and decides whether it gets a blue
 * border.
 */
package core.pelviria.profile;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import java.util.ArrayList;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

class GalleryGridAdapter extends BaseAdapter {

    private byte mode;
    private LayoutInflater inflater;
    private ImageAlbum album;
    /**
     * Album thumbnails are 250dp high, converted to pixels once here.
     */
    private int thumbSize;
    private boolean selectionMode;
    private Activity_GalleryPreview activity;
    private GalleryActions actions;
    /**
     * Used for album tiles, while album holds the photos shown in photo mode.
     */
    private ArrayList<ImageAlbum> albums;

    GalleryGridAdapter(Activity_GalleryPreview activity, byte mode, ArrayList<ImageAlbum> albums, ImageAlbum album, boolean selectionMode) {
        this.activity = activity;
        actions = activity;
        this.album = album;
        this.albums = albums;
        this.mode = mode;
        this.selectionMode = selectionMode;
        thumbSize = PelviriaUtils.convertDpToPixels(activity, 250);
        inflater = activity.getLayoutInflater();
    }

    /**
     * A selected photo gets the blue border drawable with 9px padding so the border shows around
     * the image. An unselected one resets both, which matters because grid cells are recycled.
     */
    private void updateSelection(final int position, ImageView imageView) {
        if (album.getPhotos().get(position).isSelected()) {
            imageView.setBackgroundResource(R.drawable.blue_border);
            imageView.setPadding(9, 9, 9, 9);
        } else {
            imageView.setBackgroundResource(android.R.color.transparent);
            imageView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * A new cell is inflated once and keeps its holder in the view's tag. Recycled views reuse
     * that holder.
     */
    private View getAlbumView(final int position, View view) {
        AlbumViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.photo_album_grid_item, null);
            holder = new AlbumViewHolder();
            holder.image = (ImageView) view.findViewById(ViewIds.img_album);
            holder.image.getLayoutParams().height = thumbSize;
            holder.title = (TextView) view.findViewById(ViewIds.album_title);
            holder.title.setTypeface(PelviriaUtils.typeface);
            view.setTag(holder);
        }
        holder = (AlbumViewHolder) view.getTag();
        bindAlbum(holder, position, view);
        return view;
    }

    private void bindAlbum(final AlbumViewHolder holder, final int position, View view) {
        holder.image.setVisibility(View.VISIBLE);
        holder.title.setVisibility(View.VISIBLE);

        // The album cover is the album's first photo, so each listed album is expected to hold at
        // least one photo.
        RequestBuilder<Drawable> request = Glide.with(activity).load(albums.get(position).getPhoto(0).getPath());
        request.placeholder(R.color.dark_grey);
        request.centerCrop();
        request.into(holder.image);
        // An album named "Trips" with 12 photos shows "Trips (12)".
        holder.title.setText(albums.get(position).getName() + " (" + albums.get(position).getPhotos().size() + ")");

        // The listener is replaced on every bind so the captured position matches the row now
        // shown.
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                actions.onAlbumClick(albums.get(position), position);
            }
        });
    }

    /**
     * Photo cells are plain ImageViews built in code. Their height is a third of the screen width,
     * so a 1080px screen gives 360px cells.
     */
    private View getPhotoView(final int position, View view) {
        ImageView imageView;
        if (view == null) {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, PelviriaUtils.getScreenWidth(activity) / 3));
        } else imageView = (ImageView) view;


        RequestBuilder<Drawable> request = Glide.with(activity).load(album.getPhotos().get(position).getPath());
        request.placeholder(R.color.dark_grey);
        request.centerCrop();
        request.into(imageView);
        // Reapplied on every bind because a recycled view may still carry the previous photo's
        // border.
        updateSelection(position, imageView);
        final ImageView photo = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // In selection mode the activity alone handles the tap. Otherwise its return value
                // becomes the photo's selected flag, and the border is redrawn at once without
                // rebinding the grid.
                if (selectionMode) {
                    actions.onPhotoSelect(album, position, true);
                } else {
                    boolean newSelection = actions.onPhotoSelect(album, position, selectionMode);
                    album.getPhotos().get(position).setSelected(newSelection);
                    updateSelection(position, photo);
                }
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                actions.onPhotoLongClick(album.getPhotos().get(position).getPath());
                // Returning false leaves the long press unconsumed, so Android still delivers the
                // normal click when the finger lifts.
                return false;
            }
        });
        return imageView;
    }

    /**
     * Both the id and the item are just the position; no data object is returned.
     */
    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // mode -1 shows the photos of one album, any other mode shows the albums
        if (mode == -1)
            return getPhotoView(position, view);
        else
            return getAlbumView(position, view);
    }

    @Override
    public int getCount() {
        // mode 1 lists the albums, any other mode lists the photos of one album
        return (mode == 1 ? albums : album.getPhotos()).size();
    }

    private class AlbumViewHolder {
        private ImageView image;
        private TextView title;
    }

    /**
     * Implemented by the preview activity. The booleans returned by onAlbumClick are not read
     * here.
     */
    interface GalleryActions {
        boolean onAlbumClick(ImageAlbum album, int position);

        boolean onPhotoSelect(ImageAlbum album, int position, boolean selectionMode);

        void onPhotoLongClick(String photo);
    }
}
