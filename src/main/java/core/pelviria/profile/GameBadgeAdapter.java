/*
 * Lists game badges with the credits each needs, marking which ones the user's point total already
 * reaches. The point total is fixed at construction, and setBadges supplies the list and refreshes
 * every row. Each row loads its badge image through Picasso, falls back to the phone badge image
 * on error, and shows the required points over a translated two-line label.
 */
package core.pelviria.profile;

import android.content.Context;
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
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class GameBadgeAdapter extends RecyclerView.Adapter<GameBadgeAdapter.BadgeViewHolder>{

    /**
     * Null until setBadges runs; getItemCount reads its size, so setBadges has to come before the
     * RecyclerView asks for a count.
     */
    private ArrayList<Badge2> badges;
    private long points;
    public GameBadgeAdapter(long points){
        super();
        this.points = points;
    }

    @Override
    public void onBindViewHolder(GameBadgeAdapter.BadgeViewHolder holder, int position) {

        if (holder instanceof GameBadgeAdapter.BadgeViewHolder) {
            Badge2 badge = badges.get(position);

            Context c = holder.itemView.getContext();

            // A badge counts as earned when its required points are at or below the user's points:
            // with 500 points, a 500-point badge is fully opaque with green points, while a
            // 600-point badge is dimmed to 40% with grey text.
            if(badge.getPoints()<=points){
                holder.badgeImage.setAlpha(1f);
                holder.pointsText.setTextColor(androidx.core.content.ContextCompat.getColor(c, R.color.green));
                holder.labelText.setTextColor(androidx.core.content.ContextCompat.getColor(c, R.color.black_text));
            }else{
                holder.badgeImage.setAlpha(0.4f);
                holder.pointsText.setTextColor(androidx.core.content.ContextCompat.getColor(c, R.color.goals_text_light_grey));
                holder.labelText.setTextColor(androidx.core.content.ContextCompat.getColor(c, R.color.goals_text_light_grey));
            }
            RequestCreator X = Picasso.with(c).load(badge.getBadge());
            // Using the drawable the recycled view already shows as placeholder keeps the previous
            // image on screen until the new one loads, instead of flashing blank.
            X.placeholder(holder.badgeImage.getDrawable());
            X.error(R.drawable.badge_phone);
            X.into(holder.badgeImage);

            holder.pointsText.setText(String.valueOf(badge.getPoints()));
            // Two translated words on separate lines, "needed" above "credits".
            holder.labelText.setText(PelviriaUtils.translateSafe("needed") + "\n" + PelviriaUtils.translateSafe("credits"));
        }

    }

    @Override
    public GameBadgeAdapter.BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_badge, parent, false);
        return new GameBadgeAdapter.BadgeViewHolder(row);
    }

    public void setBadges(ArrayList<Badge2> badges) {
        this.badges = badges;
        // Refreshes the whole list, because nothing tracks which badges changed.
        notifyDataSetChanged();
    }


    public class BadgeViewHolder extends RecyclerView.ViewHolder {
        private ImageView badgeImage;
        private TextView  pointsText, labelText;

        public BadgeViewHolder(View item) {
            super(item);
            badgeImage = item.findViewById(ViewIds.badge_image);
            pointsText = (TextView) item.findViewById(ViewIds.tv_points);
            labelText = item.findViewById(ViewIds.tv_label);

        }
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }
}
