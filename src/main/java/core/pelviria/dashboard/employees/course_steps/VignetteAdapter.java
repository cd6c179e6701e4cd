/*
 * Binds vignettes to display-only rows. A row shows the name followed either by a lone "No
 * attempts" label or by best attempt, best score, attempt count and a status. The status is
 * Passed, Failed or Pending, worked out from the evaluated and passed flags. Every view hidden in
 * the no-attempt case is made visible again in the other case, because row holders are reused.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class VignetteAdapter extends RecyclerView.Adapter<VignetteAdapter.VignetteViewHolder> {

    private Context context;
    private List<Vignette> vignettes;

    public VignetteAdapter(Context context, List<Vignette> vignettes) {
        this.context = context;
        this.vignettes = vignettes;
    }

    @Override
    public void onBindViewHolder(@NonNull VignetteViewHolder holder, int position) {
        Vignette vignette = vignettes.get(position);

        // The last row hides its divider footer.
        if (position == vignettes.size() -1) {
            holder.footer.setVisibility(View.GONE);
        }else {
            holder.footer.setVisibility(View.VISIBLE);
        }

        holder.position = position;

        holder.nameText.setTypeface(PelviriaUtils.typeface);
        holder.nameText.setText(vignette.getName());

        // With zero attempts the best-attempt label doubles as the "No attempts" message, and
        // every other detail view is hidden.
        if (vignette.getAttempts() == 0) {
            holder.bestAttemptLabel.setTypeface(PelviriaUtils.typeface);
            holder.bestAttemptLabel.setText(PelviriaUtils.translateText(context, "No attempts"));

            holder.bestAttemptValue.setVisibility(View.GONE);
            holder.bestScoreLabel.setVisibility(View.GONE);
            holder.bestScoreValue.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
            holder.retakeText.setVisibility(View.GONE);
            holder.retakeIcon.setVisibility(View.GONE);

        }else {
            // These resets are needed because a recycled holder may have been hidden by a
            // zero-attempt vignette.
            holder.bestAttemptValue.setVisibility(View.VISIBLE);
            holder.bestScoreLabel.setVisibility(View.VISIBLE);
            holder.bestScoreValue.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.retakeText.setVisibility(View.VISIBLE);
            holder.retakeIcon.setVisibility(View.VISIBLE);

            holder.bestAttemptLabel.setTypeface(PelviriaUtils.typeface);
            holder.bestAttemptLabel.setText(PelviriaUtils.translateText(context, "Best Attempt") + ":");

            holder.bestAttemptValue.setTypeface(PelviriaUtils.typeface);
            // When nullIfEmpty returns null the value shows "-", otherwise the raw best-attempt
            // text appears.
            String bestAttempt = PelviriaUtils.nullIfEmpty(vignette.getBestAttempt());
            holder.bestAttemptValue.setText(bestAttempt == null ? "-" : vignette.getBestAttempt());

            holder.bestScoreLabel.setTypeface(PelviriaUtils.typeface);
            holder.bestScoreLabel.setText(PelviriaUtils.translateText(context, "Best Score") + ":");

            holder.bestScoreValue.setTypeface(PelviriaUtils.typeface);
            holder.bestScoreValue.setText(vignette.getBestScore());

            // Runs after the visibility reset above, so a vignette whose score is hidden ends up
            // with both score views GONE.
            holder.bestScoreLabel.setVisibility(vignette.isScoreVisible() ? View.VISIBLE : View.GONE);
            holder.bestScoreValue.setVisibility(vignette.isScoreVisible() ? View.VISIBLE : View.GONE);

            // The retake slot shows the total attempt count. For example, 3 attempts shows "3".
            holder.retakeText.setText(String.valueOf(vignette.getAttempts()));

            // Passed counts only once evaluated, and an evaluated vignette that did not pass is
            // Failed. When not evaluated it is Pending even if isPassed is true. Failed and
            // Pending share the same red text colour.
            if (vignette.isPassed() && vignette.isEvaluated()) {
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_passed));
                holder.statusText.setText(PelviriaUtils.translateText(context, "Passed"));
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
            }else if (vignette.isEvaluated()) {
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_failed_answer_phone));
                holder.statusText.setText(PelviriaUtils.translateText(context, "Failed"));
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            }else {
                holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pending_icon));
                holder.statusText.setText(PelviriaUtils.translateText(context, "Pending"));
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            }
        }
    }

    @NonNull
    @Override
    public VignetteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_step_vingettes, parent, false);
        return new VignetteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return vignettes.size();
    }

    public class VignetteViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView nameText;
        TextView bestAttemptLabel;
        TextView bestAttemptValue;
        ImageView statusIcon;
        TextView statusText;
        TextView retakeText;
        ImageView retakeIcon;
        TextView bestScoreLabel;
        TextView bestScoreValue;
        LinearLayout footer;

        public VignetteViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.name);
            bestAttemptLabel = itemView.findViewById(ViewIds.tv_best_attempt_label);
            bestAttemptValue = itemView.findViewById(ViewIds.tv_best_attempt_value);
            statusIcon = itemView.findViewById(ViewIds.icon_status);
            statusText = itemView.findViewById(ViewIds.status);
            retakeText = itemView.findViewById(ViewIds.retake);
            retakeIcon = itemView.findViewById(ViewIds.icon_retake);
            bestScoreLabel = itemView.findViewById(ViewIds.tv_best_score_label);
            bestScoreValue = itemView.findViewById(ViewIds.tv_best_score_value);
            LinearLayout row = itemView.findViewById(ViewIds.first_row);
            footer = itemView.findViewById(ViewIds.footer);
        }
    }
}
