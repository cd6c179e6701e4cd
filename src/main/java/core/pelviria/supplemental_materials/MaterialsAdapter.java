/*
 * Binds supplemental materials to rows showing a thumbnail, title, lecture or course label,
 * description and download button, optionally followed by one loader row at the end. Taps on a row
 * or its download button go to a MaterialActionListener, with the material read from the view's
 * tag. Callers page in data by turning the loader on, then replacing the items and turning it off.
 * Each setter notifies a full data change.
 */
package core.pelviria.supplemental_materials;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;

public class MaterialsAdapter extends RecyclerView.Adapter<ViewHolder> {
    public interface MaterialActionListener {
        void onMaterialClick(SupplementalMaterial action);

        void onDownloadClick(SupplementalMaterial material);
    }

    private ArrayList<SupplementalMaterial> items = new ArrayList<>();
    private MaterialActionListener listener;
    /**
     * When true, one extra row using the loader layout is added after the materials.
     */
    private boolean loaderShown = false;

    public MaterialsAdapter(MaterialActionListener listener) {
        this.listener = listener;
    }

    public boolean isLoaderShown() {
        return loaderShown;
    }

    public void setItems(ArrayList<SupplementalMaterial> items) {
        // The caller's list itself is kept, not a copy. A caller that appends to that list and
        // calls setItems again therefore shows the longer list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoaderShown(boolean loaderShown) {
        this.loaderShown = loaderShown;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 10 materials with the loader on give 11 rows, the last of which is the
        // loader.
        return loaderShown ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final row can be the loader. With 10 materials and the loader on, position 10
        // gets type 1 and positions 0 to 9 get type 0.
        return loaderShown && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(viewType == 0 ? R.layout.supplemental_materials_item : R.layout.goal_list_loader, null);
        return viewType == 0 ? new MaterialViewHolder(itemView) : new LoaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loader rows are left exactly as inflated; nothing is bound to them.
        if (holder instanceof MaterialViewHolder) {
            MaterialViewHolder viewHolder = (MaterialViewHolder) holder;
            Context context = viewHolder.itemView.getContext();
            SupplementalMaterial material = items.get(position);

            // When there is no thumbnail URL, the default image is set directly. This also clears
            // any image a recycled holder showed before.
            if (material.getThumb() != null && !StringUtils.isEmpty(material.getThumb())) {
                RequestCreator creator = Picasso.with(context).load(material.getThumb());
                creator.placeholder(R.drawable.supplemental_materials_default_image);
                creator.into(viewHolder.image);
            } else {
                viewHolder.image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.supplemental_materials_default_image));
            }

            viewHolder.title.setText(material.getTitle());

            // A lecture name takes precedence over a course name, and each is shown with a
            // translated prefix such as "Lecture: ".
            if (material.getLectureName() != null && !StringUtils.isEmpty(material.getLectureName())) {
                viewHolder.lectureLabel.setText(PelviriaUtils.translateSafe("Lecture") + ": " + material.getLectureName());
            } else if (material.getCourseName() != null && !StringUtils.isEmpty(material.getCourseName())) {
                viewHolder.lectureLabel.setText(PelviriaUtils.translateSafe("Course") + ": " + material.getCourseName());
            }

            viewHolder.description.setText(!StringUtils.isEmpty(material.getDescription()) ? material.getDescription() : "");

            // INVISIBLE keeps the button's space in the layout. The button is hidden when the
            // download value is empty or equals "false" in any letter case.
            viewHolder.downloadButton.setVisibility(StringUtils.isEmpty(material.getDownload()) || material.getDownload().equalsIgnoreCase("false") ? INVISIBLE : VISIBLE);
            viewHolder.downloadButton.setTag(material);
            viewHolder.downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDownloadClick((SupplementalMaterial) v.getTag());
                }
            });

            // The whole row uses the same tag pattern; a tap on the row opens the material through
            // onMaterialClick.
            viewHolder.itemView.setTag(material);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMaterialClick((SupplementalMaterial) v.getTag());
                }
            });
        }
    }

    public class MaterialViewHolder extends ViewHolder {
        private RoundedImageView image;
        private TextView title;
        private TextView lectureLabel;
        private TextView description;
        private ImageView downloadButton;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(ViewIds.supplemental_materials_image);
            title = (TextView) itemView.findViewById(ViewIds.tv_title);
            lectureLabel = (TextView) itemView.findViewById(ViewIds.tv_lecture);
            description = (TextView) itemView.findViewById(ViewIds.tv_description);
            downloadButton = (ImageView) itemView.findViewById(ViewIds.download_button);
        }
    }

    public class LoaderViewHolder extends ViewHolder {
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
