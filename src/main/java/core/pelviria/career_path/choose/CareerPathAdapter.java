/*
 * Binds a list of CareerJob rows that each expand and collapse under a header. A job's editable
 * flag records whether its body is open, and its selected flag records whether its CareerPath has
 * arrived. Rows without a path show a loading view until setCareerPath stores one. User actions go
 * out through OnJobActionListener: opening an unloaded row asks for its path, and the follow and
 * preview buttons report the row position kept in their tags.
 */
package core.pelviria.career_path.choose;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.academy.CareerJob;
import core.pelviria.utils.CircleProgress;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class CareerPathAdapter extends RecyclerView.Adapter<CareerPathAdapter.JobViewHolder> {

    private Context context;
    /**
     * Same list object the caller passes in; the fragment removes items from it directly and then
     * asks for a rebind.
     */
    private List<CareerJob> jobs;
    private OnJobActionListener listener;

    public CareerPathAdapter(Context context, List<CareerJob> jobs, OnJobActionListener listener) {
        this.context = context;
        this.jobs = jobs;
        this.listener = listener;
    }


    /**
     * Every bind rewrites fonts and labels and restores the open or closed state from isEditable,
     * because holders are recycled between jobs.
     */
    @Override
    public void onBindViewHolder(final JobViewHolder holder, final int position) {

        CareerJob job = jobs.get(position);

        holder.title.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        holder.title.setText(job.getName());

        holder.rankingTitle.setTypeface(PelviriaUtils.typeface);
        holder.rankingTitle.setText(PelviriaUtils.translateSafe("Your Ranking") + ":");

        holder.rankingSubtitle.setTypeface(PelviriaUtils.typeface);
        holder.homeTitle.setTypeface(PelviriaUtils.typeface);
        holder.homeSubtitle.setTypeface(PelviriaUtils.typeface);
        holder.previewButton.setText(PelviriaUtils.translateSafe("Preview Path"));
        holder.followButton.setText(PelviriaUtils.translateSafe("Follow Path"));
        holder.skillsProgressText.setTypeface(PelviriaUtils.typeface);
        holder.skillsText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        holder.skillsText.setText(PelviriaUtils.translateSafe("Your Jobs Strength"));

        holder.body.setVisibility(job.isEditable() ? View.VISIBLE : View.GONE);

        holder.homeIcon.setImageDrawable(PelviriaUtils.tintDrawable(holder.itemView.getContext(), R.drawable.home, Color.parseColor("#a3acb1")));

        if (job.isEditable()) {
            holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up));
        } else {
            holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down));
        }

        // A job without a loaded path shows only the loading view; the detail fields and button
        // listeners are filled once isSelected is true.
        if (!jobs.get(position).isSelected()) {
            holder.loading.setVisibility(View.VISIBLE);
        } else {

            holder.loading.setVisibility(View.GONE);

            // The rank arrives as a string and may be null, empty or the literal "null". Any other
            // non-numeric value makes parseInt throw. For example, "3" is passed to ordinalSuffix
            // as 3.
            if (job.getChoice().getRank() != null && !job.getChoice().getRank().equals("") && !job.getChoice().getRank().equals("null")) {
                holder.rankingSubtitle.setText(PelviriaUtils.ordinalSuffix(Integer.parseInt(job.getChoice().getRank())));
            } else {
                holder.rankingSubtitle.setText("");
            }

            // Only the first store in the path is shown as the home store.
            if (!job.getChoice().getStores().isEmpty()) {
                StoreInfo storeInfo = job.getChoice().getStores().get(0);
                holder.homeTitle.setText(storeInfo.getName() + ":");

                if (!storeInfo.getRank().equals("") && !storeInfo.getRank().equals("null")) {
                    // As with the overall rank, any non-numeric text other than "null" makes
                    // parseInt throw; for example "12" becomes ordinalSuffix(12).
                    holder.homeSubtitle.setText(PelviriaUtils.ordinalSuffix(Integer.parseInt(storeInfo.getRank())));
                } else {
                    holder.homeSubtitle.setText("");
                }
            }

            holder.skillsProgress.setProgress(job.getChoice().getYourSkill());
            holder.skillsProgressText.setText(job.getChoice().getYourSkill() + "%");

            holder.followButton.setOnClickListener(followListener);
            // Tagging each button with the position lets the two shared listeners below tell rows
            // apart without creating a listener on every bind.
            holder.followButton.setTag(position);

            holder.previewButton.setOnClickListener(previewListener);
            holder.previewButton.setTag(position);
        }

        // The click handler captures the position from this bind; a rebind through
        // notifyDataSetChanged replaces it after the list changes.
        holder.header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The load is requested only while the job is not selected, so a load that
                    // failed is asked for again the next time the row is opened.
                    if (!jobs.get(position).isSelected()) {
                        listener.onLoadPath(position);
                    }
                    listener.onItemToggled(position);
                }

                // The body is toggled from its current visibility and the result is stored in the
                // job, so the next bind opens or closes the row the same way.
                holder.body.setVisibility(holder.body.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                jobs.get(position).setEditable(holder.body.getVisibility() == View.VISIBLE);

                if (holder.body.getVisibility() == View.VISIBLE) {
                    holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up));
                } else {
                    holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down));
                }
            }
        });
    }

    @Override
    public CareerPathAdapter.JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_choose_career_path, parent, false);
        return new JobViewHolder(view);
    }

    /**
     * Looks up each view of a row once, so binds avoid repeated findViewById calls.
     */
    public class JobViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout header;
        TextView title;
        RelativeLayout body;
        ImageView expandIcon;
        ImageView homeIcon;
        TextView rankingTitle;
        TextView rankingSubtitle;
        TextView homeTitle;
        TextView homeSubtitle;
        Button previewButton;
        Button followButton;
        CircleProgress skillsProgress;
        TextView skillsProgressText;
        TextView skillsText;
        RelativeLayout loading;

        public JobViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(ViewIds.header);
            title = itemView.findViewById(ViewIds.tv_title);
            body = itemView.findViewById(ViewIds.body);
            expandIcon = itemView.findViewById(ViewIds.iv_expand_collapse);
            homeIcon = itemView.findViewById(ViewIds.iv_home);
            rankingTitle = itemView.findViewById(ViewIds.tv_ranking_title);
            rankingSubtitle = itemView.findViewById(ViewIds.tv_ranking_subtitle);
            homeTitle = itemView.findViewById(ViewIds.tv_home_title);
            homeSubtitle = itemView.findViewById(ViewIds.tv_home_subtitle);
            previewButton = itemView.findViewById(ViewIds.bt_preview_path);
            followButton = itemView.findViewById(ViewIds.bt_follow_path);
            skillsProgress = itemView.findViewById(ViewIds.skills_progress);
            skillsProgressText = itemView.findViewById(ViewIds.skills_progress_text_view);
            skillsText = itemView.findViewById(ViewIds.skills_text_view);
            loading = itemView.findViewById(ViewIds.loading);
        }
    }

    /**
     * Callbacks the host implements; each method receives the adapter position of the row that was
     * acted on.
     */
    public interface OnJobActionListener {

        void onFollowClicked(int position);

        void onLoadPath(int position);

        void onPreviewClicked(int position);

        void onItemToggled(int position);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    /**
     * Shared by all follow buttons; the position comes from the tag set during bind, so it is the
     * row's position at its last bind.
     */
    private View.OnClickListener followListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if(listener != null){
                listener.onFollowClicked(position);
            }
        }
    };

    private View.OnClickListener previewListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if(listener != null){
                listener.onPreviewClicked(position);
            }
        }
    };

    /**
     * Rebinds the whole list, which also refreshes the positions captured by header listeners and
     * button tags after an item is removed.
     */
    public void refreshAt(int position) {
        notifyDataSetChanged();
    }

    /**
     * Marks the job loaded and stores its path, then rebinds so the row replaces its loading view
     * with the details.
     */
    public void setCareerPath(CareerPath careerPath, int position) {
        jobs.get(position).setSelected(true);
        jobs.get(position).setChoice(careerPath);
        notifyDataSetChanged();
    }
}
