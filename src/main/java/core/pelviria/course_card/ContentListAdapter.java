/*
 * Binds a list of LibraryItem rows into reusable row views, and lets the user open and select
 * rows. getView inflates a row once and stores a ContentViewHolder in its tag. On each bind it
 * refreshes the holder's position and every view from items.get(position). Clicks read the
 * position back from that tag and report it to the ContentListener. Toggling the select icon also
 * flips the item's selected flag and redraws the row's overlay at once. onRated writes a new
 * rating into the matching item and refreshes the list.
 */
package core.pelviria.course_card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.content_library.RatingDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class ContentListAdapter extends ArrayAdapter<LibraryItem>  implements RatingDialog.RatingListener{

    /**
     * Same list passed to the ArrayAdapter constructor. getCount and getView read it directly, and
     * selection and rating changes are written into its items in place.
     */
    private List<LibraryItem> items;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Item being bound by the latest getView call. Each bind overwrites it, so it only has meaning
     * inside getView.
     */
    private LibraryItem currentItem;
    private Application_Pelviria app;
    /**
     * May be null. Then clicks and selection changes are not reported, and getView uses 0 for both
     * row counts.
     */
    private ContentListener listener;
    private ContentListAdapter adapter;
    /**
     * Read once in the constructor from the current academy. When true, the Private label is
     * hidden on every row.
     */
    private boolean hidePrivate;



    //ViewHolder contains all the views of the tile
    protected class ContentViewHolder {
        View rootView;
        TextView title;
        TextView creator;
        TextView description;
        RelativeLayout categoryContainer;
        TextView categoryName;
        ImageView thumbnail;
        ImageView typeIcon;
        TextView typeName;

        ImageView timeIcon;
        TextView time;
        TextView size;
        TextView views;
        ImageView viewsIcon;
        LinearLayout detailsLayout;
        TextView privateLabel;
        View separator;
        FrameLayout imageOverlay;
        ImageView selectedIcon;
        /**
         * Adapter position of the item currently bound to this row. getView rewrites it on every
         * bind because recycled rows change items, and the click listeners read it through the
         * view tag.
         */
        int position;
    }

    /**
     * Receives row clicks and selection toggles by adapter position. getView asks getTopRowCount
     * and getBottomRowCount on every call when a listener is set.
     */
    public static interface ContentListener{
        public void onItemClicked(int position);
        public void onItemSelectionChanged(int position, boolean isSelected);
        public int getTopRowCount();
        public int getBottomRowCount();
    }


    /**
     * resource goes only to ArrayAdapter, since getView inflates its own row layout. The
     * activity's Application is cast to Application_Pelviria, so it must be of that type.
     */
    public ContentListAdapter(Activity activity,
                              int resource,
                              List<LibraryItem> items,
                              ContentListener listener){
        super(activity, resource, items);
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.app = (Application_Pelviria)activity.getApplication();
        this.listener = listener;
        adapter = this;
        hidePrivate = !app.getCurrentAcademy().showsPrivateLabels();
    }



    //fill the view holder
    private ContentViewHolder createViewHolder(View v, final int position) {
        // Called only when a new row is inflated, so the listeners set here stay with the row for
        // its whole life. They must not rely on the position argument, which goes stale once the
        // row is recycled.
        final ContentViewHolder holder = new ContentViewHolder();
        holder.thumbnail = (ImageView) v.findViewById(ViewIds.image);
        holder.title = (TextView) v.findViewById(ViewIds.title);
        holder.rootView = v.findViewById(ViewIds.relative_root);
        holder.position = position;
        PelviriaUtils.logMessage(Integer.toString(position));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PelviriaUtils.logMessage("first target pressed");
                if(listener != null){
                    // The position comes from the holder in the view tag, which getView keeps
                    // current, so a recycled row reports the item it shows now.
                    int position = ((ContentViewHolder)v.getTag()).position;
                    listener.onItemClicked(position);
                }
            }
        });

        holder.selectedIcon = (ImageView) v.findViewById(ViewIds.img_selected);
        holder.selectedIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the item's selected flag and updates this row's overlay, separator and
                // check icon directly, without a full refresh. Example: for an unselected item the
                // overlay turns VISIBLE and the listener gets (position, true).
                if(listener != null) {
                    int position = ((ContentViewHolder) v.getTag()).position;
                    if(!items.get(position).isSelected()) {
                        // imageOverlay and separator are looked up further down in
                        // createViewHolder. This works because the click can only run after the
                        // holder is complete.
                        holder.imageOverlay.setVisibility(View.VISIBLE);
                        holder.separator.setVisibility(View.VISIBLE);
                        items.get(position).setSelected(true);
                        holder.selectedIcon.setImageResource(R.drawable.exam_b_multiple_answers_checked);
                    }
                    else{
                        holder.imageOverlay.setVisibility(View.GONE);
                        holder.separator.setVisibility(View.INVISIBLE);
                        items.get(position).setSelected(false);
                        holder.selectedIcon.setImageResource(R.drawable.exam_b_multiple_answers_unchecked);
                    }
                    // Reports the flag after the toggle, so the listener receives the new state.
                    listener.onItemSelectionChanged(position, items.get(position).isSelected());
                }
            }
        });
        holder.privateLabel = (TextView) v.findViewById(ViewIds.private_frame);
        holder.creator = (TextView) v.findViewById(ViewIds.creator);
        holder.description = (TextView) v.findViewById(ViewIds.description);
        holder.categoryContainer = (RelativeLayout) v.findViewById(ViewIds.category_container);
        ImageView categoryIcon = (ImageView)v.findViewById(ViewIds.calendar_icon);
        holder.categoryName = (TextView)v.findViewById(ViewIds.category_name);
        holder.typeIcon = (ImageView)v.findViewById(ViewIds.type_icon);
        holder.typeName = (TextView)v.findViewById(ViewIds.type_name);
        holder.timeIcon = (ImageView) v.findViewById(ViewIds.time_icon);
        holder.time = (TextView) v.findViewById(ViewIds.time);
        holder.size = (TextView) v.findViewById(ViewIds.size);
        holder.views = (TextView) v.findViewById(ViewIds.views);
        holder.viewsIcon = (ImageView) v.findViewById(ViewIds.views_icon);
        holder.detailsLayout = (LinearLayout) v.findViewById(ViewIds.details_linear);
        holder.separator = v.findViewById(ViewIds.line2);
        holder.imageOverlay = (FrameLayout)v.findViewById(ViewIds.image_frame_overlay);

        return holder;
    }

    //Formats a duration in seconds as [h:]m:ss
    private String formatDuration(int duration){
        String formatedString = "";
        int max = 60;
        // Hours appear only when above zero, and minutes are never padded. Example: 3725 gives
        // hours 1, 125 seconds left, minutes 2 and seconds 5, so the result is "1:2:05". 65 gives
        // "1:05".
        int hours = duration /60/60;
        int minutesInSeconds = duration - hours * max * max;
        int minutes = minutesInSeconds / 60;
        int seconds = minutesInSeconds - minutes * 60;
        if(hours > 0) {
            formatedString = formatedString + hours + ":";
        }
        if(seconds <10){
            formatedString = formatedString + minutes + ":0" + seconds;
        }
        else
            formatedString = formatedString + minutes + ":" + seconds;
        return formatedString;

    }

    @Override
    public void onRated(int libraryItemId, double rating) {
        // Finds the first item whose id equals libraryItemId, stores the rating on it and redraws
        // the list. An id with no match changes nothing.
        for(LibraryItem item: items){
            if(item.getId() == libraryItemId){
                item.setRating(rating);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is one view type and any convertView can be
        // reused for any position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    //Get the items of tile Item based on the position
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row from this list or null. Only null leads to inflation and
        // holder creation; later binds reuse the holder from the tag.
        View v = convertView;
        int rows = listener == null ? 0 : listener.getBottomRowCount();
        int topRows = listener == null ? 0 : listener.getTopRowCount();
        // extra rows reported by the listener are not part of this adapter's positions
        if (v == null) {
            v = inflater.inflate(R.layout.row_add_lecture, null);
            ContentViewHolder holder = createViewHolder(v, position);
            v.setTag(holder);
        }
        final ContentViewHolder holder = (ContentViewHolder) v.getTag();
        // The selection look is taken from position, the same item as the content below.
        if(items.get(position).isSelected()){
            holder.imageOverlay.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);
            holder.selectedIcon.setImageResource(R.drawable.exam_b_multiple_answers_checked);
        }
        else{
            holder.imageOverlay.setVisibility(View.GONE);
            holder.separator.setVisibility(View.INVISIBLE);
            holder.selectedIcon.setImageResource(R.drawable.exam_b_multiple_answers_unchecked);
        }

        // Must be updated on every bind, since the row may have been created for a different
        // position.
        holder.position = position;
        currentItem = items.get(position);
        String imgPath = currentItem.getImage();
        // Picasso shows the placeholder until the image has loaded into the thumbnail.
        com.squareup.picasso.RequestCreator p = com.squareup.picasso.Picasso.with(activity).load(imgPath);
        p.placeholder(R.drawable.library_default_image);
        p.into(holder.thumbnail);
        holder.title.setText(currentItem.getTitle());
        holder.description.setText(currentItem.getDescription());

        // Only items with a positive user id show a creator line, made of the translated "by" plus
        // first and last name. Other items get empty text, so a recycled row does not keep an old
        // name.
        if (currentItem.getUserId() > 0) {
            String firstName = currentItem.getUserFirstname();
            String lastName = currentItem.getUserLastname();
            String creator = firstName + " " + lastName;
            String byTxt = PelviriaUtils.translateText(activity, "by") + " " + creator;
            holder.creator.setText(byTxt);



        }
        else{
            holder.creator.setText("");
        }

        // A null category list hides the whole category box. A non-null list whose label trims to
        // empty shows the translated "Uncategorized" in parentheses instead.
        if(currentItem.getCategories() != null) {
            holder.categoryContainer.setVisibility(View.VISIBLE);
            holder.categoryName.setText(currentItem.buildCategoryLabel(getContext()));
            if(currentItem.buildCategoryLabel(getContext()).trim().equals(""))
                holder.categoryName.setText("("+ PelviriaUtils.translateText(activity, "Uncategorized") + ")");
        }
        else{
            holder.categoryContainer.setVisibility(View.GONE);
        }
        PelviriaUtils.logMessage("provider:" + currentItem.getThumbnail() + ",viewClass:" + currentItem.getViewClass() + ",providerCode:" + currentItem.getProviderCode() + ",viewTarget:" + currentItem.getDisplayType()
                + "," + "sprites:" + currentItem.getTypeLabel() + ",fileExtension:" + currentItem.getFileExtension());

        //Display the size if we have one

        if(currentItem.getFileSize() != null){
            // Each optional view is set both ways, visible or gone, because a recycled row keeps
            // the visibility from the item it showed before.
            holder.size.setVisibility(View.VISIBLE);
            holder.size.setText(currentItem.getFileSize());
        }
        else{
            holder.size.setVisibility(View.GONE);
        }

        //Display the views if we have any views

        if(currentItem.isPinned()){
            // Shown only for pinned items, with the text taken from the item's position value.
            holder.viewsIcon.setVisibility(View.VISIBLE);
            holder.views.setVisibility(View.VISIBLE);
            holder.views.setText(String.valueOf(currentItem.getPosition()));

        }
        else{
            holder.viewsIcon.setVisibility(View.GONE);
            holder.views.setVisibility(View.GONE);
        }

        // The type line prefers a remote icon from getIconUrl, with getThumbnail as its text.
        // Without one it falls back to the file extension, shown upper-cased ("pdf" becomes "PDF")
        // with a local icon. After that it falls back to the locked look.
        if(currentItem.getIconUrl() != null){
            holder.detailsLayout.setVisibility(View.VISIBLE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeName.setVisibility(View.VISIBLE);
            com.squareup.picasso.Picasso.with(activity).load(currentItem.getIconUrl()).into(holder.typeIcon);
            holder.typeName.setText(currentItem.getThumbnail());
        }
        else {
            if (currentItem.getFileExtension() != null) {
                holder.detailsLayout.setVisibility(View.VISIBLE);
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeName.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(currentItem.getIconResource());
                holder.typeName.setText(currentItem.getFileExtension().toUpperCase());
            } else if (currentItem.isLocked()) {
                // A locked item with no icon or extension keeps the details bar but hides type,
                // size and time. The duration step below may show the time views again.
                holder.detailsLayout.setVisibility(View.VISIBLE);
                holder.typeIcon.setVisibility(View.GONE);
                holder.typeName.setVisibility(View.GONE);
                holder.size.setVisibility(View.GONE);
                holder.timeIcon.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
            } else {
                // With no icon, no extension and no lock, the whole details bar is hidden.
                holder.detailsLayout.setVisibility(View.GONE);

            }
        }

        // The text is set on every bind, so visibility alone decides whether it shows.
        holder.privateLabel.setText(PelviriaUtils.translateText(activity, "Private"));
        // Shown only for items that are not public, and only when the academy shows private
        // labels.
        if(!currentItem.isPublic() && !hidePrivate){
            holder.privateLabel.setVisibility(View.VISIBLE);
        }
        else{
            holder.privateLabel.setVisibility(View.GONE);
        }
        // Runs after the type block. For a positive duration it shows the time views even where
        // the locked branch hid them; zero or a negative value hides them.
        if(currentItem.getDuration() > 0) {
            holder.timeIcon.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(formatDuration(currentItem.getDuration()));
        }
        else{
            holder.timeIcon.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);

        }
        // Tags are set again on each bind so both click listeners find this holder and its current
        // position.
        holder.rootView.setTag(holder);
        holder.selectedIcon.setTag(holder);
        return v;
    }

}
