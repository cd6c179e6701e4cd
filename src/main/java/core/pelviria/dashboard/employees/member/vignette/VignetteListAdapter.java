/*
 * Binds a list of Vignette objects to rows showing an image, name, status and best score, plus a
 * loader row type used while another page is being fetched. The fragment supplies the list through
 * setItems and toggles isLoadingMore around page requests. setLoadingMore does not refresh the
 * view, so callers notify afterwards.
 */
package core.pelviria.dashboard.employees.member.vignette;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class VignetteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Vignette> items;
    private Context context;
    private boolean isLoadingMore;

    public VignetteListAdapter(Context context, VignetteAdapterListener listener) {
        super();
        this.context = context;
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Keeps the caller's list object itself, so items the fragment appends to that list show up
     * once a notify call follows.
     */
    public void setItems(List<Vignette> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        this.isLoadingMore = loadingMore;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Type 1 is the loading row shown at the end while more items are fetched
    @Override
    public int getItemViewType(int position) {
        // While loading, the last position is reported as type 1. Example: with 10 items, position
        // 9 is built as a LoaderViewHolder and left unbound.
        return isLoadingMore && position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VignetteViewHolder) {
            VignetteViewHolder itemHolder = (VignetteViewHolder) holder;
            itemHolder.nameText.setText(items.get(position).getName());
            itemHolder.nameText.setTypeface(PelviriaUtils.typeface);

            itemHolder.statusTitleText.setText(PelviriaUtils.translateSafe("Status") + ":");
            itemHolder.statusTitleText.setTypeface(PelviriaUtils.typeface);
            String status;
            // A completed vignette shows "Passed" in green or "Failed" in red depending on isPass;
            // one not completed shows "Pending" in red.
            if (items.get(position).getGeneral().isCompleted()) {
                if (items.get(position).getGeneral().isPass()) {
                    status = PelviriaUtils.translateSafe("Passed");
                    itemHolder.statusValueText.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                } else {
                    status = PelviriaUtils.translateSafe("Failed");
                    itemHolder.statusValueText.setTextColor(context.getResources().getColor(R.color.exam_red));
                }
            } else {
                status = PelviriaUtils.translateSafe("Pending");
                itemHolder.statusValueText.setTextColor(context.getResources().getColor(R.color.exam_red));
            }
            itemHolder.statusValueText.setText(status);
            itemHolder.statusValueText.setTypeface(PelviriaUtils.typeface);

            itemHolder.bestScoreTitleText.setText(PelviriaUtils.translateSafe("Best Score") + ":");
            itemHolder.bestScoreTitleText.setTypeface(PelviriaUtils.typeface);
            // An empty or null score shows "-", and any other score is shown as is.
            String bestScore = PelviriaUtils.nullIfEmpty(items.get(position).getGeneral().getScore());
            itemHolder.bestScoreValueText.setText(bestScore == null ? "-" : items.get(position).getGeneral().getScore());
            itemHolder.bestScoreValueText.setTypeface(PelviriaUtils.typeface);

            RequestCreator picassoCreator = Picasso.with(context)
                    .load(items.get(position).getImageUrl());
            picassoCreator.placeholder(R.drawable.exams_pic);
            picassoCreator.error(R.drawable.exams_pic);
            picassoCreator.into(itemHolder.pictureImage);

            // The footer is shown only under the last item and the first-row block only on
            // position 0. Both are set every time because holders are reused for other positions.
            if (position == items.size() - 1) {
                itemHolder.footer.setVisibility(View.VISIBLE);
            } else {
                itemHolder.footer.setVisibility(View.GONE);
            }

            if (position == 0) {
                itemHolder.firstRow.setVisibility(View.VISIBLE);
            } else {
                itemHolder.firstRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? R.layout.members_dashboard_vingettes_main_row : R.layout.goal_list_loader, parent, false);

        if (viewType == 0) {
            return new VignetteViewHolder(view);
        } else {
            return new LoaderViewHolder(view);
        }
    }

    public class VignetteViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureImage;
        TextView nameText;
        TextView bestScoreTitleText;
        TextView bestScoreValueText;
        TextView statusTitleText;
        TextView statusValueText;
        LinearLayout footer;
        LinearLayout firstRow;

        public VignetteViewHolder(View itemView) {
            super(itemView);
            pictureImage = (ImageView) itemView.findViewById(ViewIds.vingette_picture);
            nameText = (TextView) itemView.findViewById(ViewIds.name);
            bestScoreTitleText = (TextView) itemView.findViewById(ViewIds.tv_best_score_title);
            bestScoreValueText = (TextView) itemView.findViewById(ViewIds.tv_best_score_value);
            statusTitleText = (TextView) itemView.findViewById(ViewIds.tv_status_title);
            statusValueText = (TextView) itemView.findViewById(ViewIds.tv_status_value);
            firstRow = (LinearLayout) itemView.findViewById(ViewIds.first_row);
            footer = (LinearLayout) itemView.findViewById(ViewIds.footer);
        }
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface VignetteAdapterListener {
    }

}
