/*
 * Lists game activities, with each row showing the activity name, an optional role and the credits
 * earned. Credits appear as two styled parts: the number in green at normal size, then a
 * translated "pt" suffix in grey at 60% size. Hidden points or zero credits show " - " instead.
 * activities starts null, so setActivities must be called before the list is shown, since
 * getItemCount reads its size.
 */
package core.pelviria.profile;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

/**
 * Adapter for the game activities list.
 */

public class GameActivityAdapter extends RecyclerView.Adapter<GameActivityAdapter.ActivityViewHolder> {

    private ArrayList<ActivityCredit> activities;

    /**
     * With credits "120" and pt "pt" the text is "120 pt". The green span covers 0–3 and the grey,
     * smaller span covers 4–6, leaving the space between them unstyled.
     */
    private Spannable buildCreditsText(String credits, String pt, Context ctx) {
        SpannableString creditsS = new SpannableString(credits + " " + pt);
        int start = 0;
        int end = credits.length();
        creditsS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        creditsS.setSpan(new RelativeSizeSpan(1.0f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = end + 1;
        end  += 1 + pt.length();
        creditsS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.exams_grey)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        creditsS.setSpan(new RelativeSizeSpan(0.6f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return creditsS;
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_game_activity, viewGroup, false);

        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int i) {
        if (holder instanceof ActivityViewHolder) {
            ActivityCredit item = activities.get(i);

            Context ctx = holder.itemView.getContext();
            holder.activityView.setText(item.getActivity());

            // If role is not empty show it
            if (!StringUtils.isEmpty(item.getRole())) {
                holder.roleView.setVisibility(View.VISIBLE);
                holder.roleView.setText(item.getRole());
            } else {
                // Else hide it
                holder.roleView.setVisibility(View.GONE);
            }

            // Show the credits only when points are not hidden and credits are not 0
            if (!item.getHidePoints() && item.getCredits() != 0)
                holder.creditsView.setText(buildCreditsText(String.valueOf(item.getCredits()), PelviriaUtils.translateSafe("pt"), ctx));
            else {
                // The dash also replaces a value a recycled row may still show.
                holder.creditsView.setText(" - ");
            }
        }
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * Keeps the list reference itself and rebinds every row. Later changes made to the same list
     * need another notify to appear.
     */
    public void setActivities(ArrayList<ActivityCredit> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        private TextView roleView;
        private TextView creditsView;
        private TextView activityView;


        public ActivityViewHolder(View itemView) {
            super(itemView);
            activityView = (TextView) itemView.findViewById(ViewIds.tv_activity);
            creditsView = (TextView) itemView.findViewById(ViewIds.tv_credits);
            roleView = (TextView) itemView.findViewById(ViewIds.tv_role);
        }
    }
}
