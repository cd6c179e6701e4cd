/*
 * Binds a list of profile field definitions to badge rows in a RecyclerView, loading each badge
 * image with Picasso and showing a title plus an award count. An entry whose position is -1 gets
 * the default badge image, no count and no tap action. Any other entry loads its image from its
 * value, shows its hint as a multiplier, and opens Activity_AwardBadge when tapped, passing that
 * position as the badge id along with the user id given at construction.
 */
package core.pelviria.profile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.groups.Activity_AwardBadge;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

class AwardBadgeAdapter extends RecyclerView.Adapter<AwardBadgeAdapter.AwardViewHolder> {

    /**
     * Held as passed in, not copied; getItemCount, each bind and each tap read it by position.
     */
    private List<ProfileFieldDefinition> awards;
    private Context context;
    private long userId;

    AwardBadgeAdapter(List<ProfileFieldDefinition> awards, Context context,long userId) {
        this.awards = awards;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onBindViewHolder(AwardViewHolder holder, final int position) {

        // A position of -1 is the marker for an entry with no badge of its own, so no image URL is
        // loaded for it.
        if (awards.get(position).getPosition() == -1) {
            Picasso.with(context).load(R.drawable.post_default_badge_image).into(holder.badgeImage);
            holder.awardedText.setVisibility(View.GONE);
        } else {
            // The default badge image stays visible while the URL from getValue loads.
            RequestCreator X = Picasso.with(context).load(awards.get(position).getValue());
            X.placeholder(R.drawable.post_default_badge_image);
            X.into(holder.badgeImage);
            // The hint carries the award count as text: "1" hides the label, while "3" shows "×3";
            // the text is set even when hidden.
            holder.awardedText.setVisibility(awards.get(position).getHint().equals("1") ? View.GONE : View.VISIBLE);
            holder.awardedText.setText("×" + awards.get(position).getHint());
        }
        holder.titleText.setText(awards.get(position).getType());
    }

    @Override
    public AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.badges_item, parent, false);
        return new AwardViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return awards.size();
    }


    class AwardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView badgeImage;
        TextView titleText, awardedText;

        AwardViewHolder(View itemView) {
            super(itemView);
            badgeImage = (ImageView) itemView.findViewById(ViewIds.image_badge);
            titleText = (TextView) itemView.findViewById(ViewIds.tv_title);
            titleText.setTypeface(PelviriaUtils.typeface);
            awardedText = (TextView) itemView.findViewById(ViewIds.tv_awarded);
            awardedText.setTypeface(PelviriaUtils.typeface);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is read at tap time, so it follows the row's current place in the list
            // rather than the one it was bound at.
            if (awards.get(getAdapterPosition()).getPosition() != -1) {
                Intent intent = new Intent(context, Activity_AwardBadge.class);
                intent.putExtra("badgeId", awards.get(getAdapterPosition()).getPosition());
                intent.putExtra("userId", userId);
                intent.putExtra("awardRevokeBadgeMode",false);
                context.startActivity(intent);
            }
        }
    }
}
