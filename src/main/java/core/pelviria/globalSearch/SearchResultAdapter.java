/*
 * Shows search results in a RecyclerView as rows with an image, a title and a type badge,
 * optionally followed by one loader row at the end. The three static tables are indexed by a
 * result's type, 0 to 4. The type picks the default image path that hides the badge, the badge's
 * background colour and its icon, which is tinted white. A tap on a result row is reported to the
 * registered listener.
 */
package core.pelviria.globalSearch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * All three tables are indexed by SearchResult.type; a type outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException in bind.
     */
    private final static String[] defaultImages = new String[]{
            "course/images/Course_default_image.png",
            "curriculum/images/curriculum_default_image.png",
            "images/academies/in_class_training.jpg",
            "images/academies/live_session.jpg",
            "notAthing"};

    private final static String[] badgeColors = new String[]{
            "#169be7",
            "#014876",
            "#637c8c",
            "#adc279",
            "#30a5b3"};

    private final static int[] badgeIcons = new int[] {
            R.drawable.courses_icon,
            R.drawable.curriculum_icon_phone,
            R.drawable.in_classes_training_phone,
            R.drawable.live_session_phone,
            R.drawable.main_menu_library_icon_up_phone};

    private List<SearchResult> items = new ArrayList<>();

    private OnItemClickListener listener;

    /**
     * Adds one extra row after the items. setShowLoader does not notify the RecyclerView, so the
     * caller must refresh the list after changing it.
     */
    private boolean showLoader;

    public List<SearchResult> getItems() {
        return items;
    }

    public boolean getShowLoader(){
        return showLoader;
    }

    public void setItems(List<SearchResult> items) {
        // The list is stored, not copied, so later changes the caller makes to it appear on the
        // next bind.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowLoader(boolean show){
        showLoader = show;
    }

    @Override
    public int getItemCount() {
        // Example: three results with the loader on give four rows, and the last of them is the
        // loader.
        return items.size() + (showLoader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the loader row, 0 a result row; position getItemCount()-1 only holds the loader when
        // showLoader is set.
        if(showLoader && position == getItemCount()-1)
            return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Loader rows bind nothing, and this check also keeps the loader's position from being
        // used to index items.
        if(viewHolder instanceof ResultViewHolder){
            final SearchResult item = items.get(position);
            ResultViewHolder resultViewHolder = (ResultViewHolder) viewHolder;
            resultViewHolder.bind(item);
            resultViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must be set before any row is tapped.
                    listener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Inflating with a null parent means the root layout parameters of the row layout are not
        // applied.
        View view = layoutInflater.inflate(viewType == 0 ? R.layout.row_global_search_item : R.layout.row_global_search_loader, null);

        return viewType == 0 ? new ResultViewHolder(view) : new LoaderViewHolder(view);

    }

    class ResultViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        ImageView imageView;

        ImageView badgeView;

        public ResultViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(ViewIds.text_view);
            imageView = (ImageView) itemView.findViewById(ViewIds.image_view);
            badgeView = (ImageView) itemView.findViewById(ViewIds.badge_image_view);

        }

        void bind(SearchResult searchResult){

            Context context = this.itemView.getContext();

            // Picasso loads the image asynchronously into the recycled view and replaces any
            // earlier request for that view.
            Picasso.with(context).load(searchResult.imageUrl).into(imageView);

            titleView.setText(searchResult.title);

            // The badge is hidden when the result still uses its type's default image, matched by
            // substring. Example: a course result whose imageUrl contains
            // course/images/Course_default_image.png gets an invisible badge, which still takes up
            // its space.
            badgeView.setVisibility(searchResult.imageUrl.contains(defaultImages[searchResult.type]) ? View.INVISIBLE : View.VISIBLE);
            // parseColor reads the #RRGGBB strings in badgeColors; the circle is tinted per type.
            badgeView.setBackground(PelviriaUtils.tintDrawable(context, R.drawable.green_solid_circle, Color.parseColor(badgeColors[searchResult.type])));
            badgeView.setImageDrawable(PelviriaUtils.tintDrawable(context, badgeIcons[searchResult.type], Color.parseColor("#FFFFFF")));
        }
    }

    class LoaderViewHolder extends RecyclerView.ViewHolder {

        LoaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    interface OnItemClickListener {
        void onItemClick(SearchResult searchResult);
    }
}
