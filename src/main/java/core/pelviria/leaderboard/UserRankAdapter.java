/*
 * Lists users in rank order: each row's rank is its list position plus one, shown with an ordinal
 * suffix next to a trend arrow, the user's full name, points and a photo that Picasso loads.
 * setUsers replaces the list and redraws every row, and a tap on a row passes that row's RankEntry
 * to the listener if there is one. Because the rank is never read from the entry, the list must
 * already be sorted best first.
 */
package core.pelviria.leaderboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserRankAdapter extends RecyclerView.Adapter<UserRankAdapter.UserRankViewHolder> {

    private List<LeaderboardData.RankEntry> users = new ArrayList<>();
    private final OnUserClickListener listener;

    public interface OnUserClickListener {
        void onUserClick(LeaderboardData.RankEntry user);
    }

    public UserRankAdapter(OnUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UserRankViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        final LeaderboardData.RankEntry user = users.get(position);
        // Position 0 shows rank 1 and position 2 shows rank 3, so reordering or filtering the list
        // renumbers the rows.
        final int rank = position + 1;
        // A trend of exactly 0 picks the descending arrow, and any other value, positive or
        // negative, picks the ascending one.
        Drawable arrow = ContextCompat.getDrawable(context, user.trend ==0 ? R.drawable.descending_arrow_phone : R.drawable.ascending_arrow_phone);
        // Both arrows get the same grey tint, so only their shape shows the direction.
        DrawableCompat.setTint(arrow, ContextCompat.getColor(context, R.color.grey_CC));
        holder.arrowImage.setImageDrawable(arrow);
        holder.rankText.setText(String.valueOf(rank));
        holder.rankPostText.setText(StringUtils.getOrdinalSuffix(rank));
        // Joined with a single space, so a null first or last name appears as the text "null".
        holder.nameText.setText(user.firstName + " " + user.lastName);
        holder.pointsText.setText(String.valueOf(user.points));
        RequestCreator requestCreator = Picasso.with(context)
                .load(user.imageUrl);
                // The image already on the view stays as the placeholder while loading, so a
                // recycled row shows the previous user's photo until the new one arrives; if the
                // load fails, no_user_image is shown.
                requestCreator.placeholder(holder.userImage.getDrawable());
                    requestCreator.error(R.drawable.no_user_image);
                        requestCreator.into(holder.userImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onUserClick(user);
            }
        });
    }

    @NonNull
    @Override
    public UserRankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserRankViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_rank_leaderboard, parent, false));
    }

    /**
     * The list is kept as passed, not copied, so later changes to it need another setUsers call or
     * notify call before they appear.
     */
    public void setUsers(List<LeaderboardData.RankEntry> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UserRankViewHolder extends RecyclerView.ViewHolder {

        ImageView arrowImage;
        TextView rankText;
        TextView rankPostText;
        ImageView userImage;
        TextView nameText;
        TextView pointsText;

        public UserRankViewHolder(@NonNull View itemView) {
            super(itemView);
            arrowImage = itemView.findViewById(ViewIds.arrow_image_view);
            rankText = itemView.findViewById(ViewIds.user_rank_value_text_view);
            rankPostText = itemView.findViewById(ViewIds.user_rank_post_value_text_view);
            userImage = itemView.findViewById(ViewIds.user_image_view);
            nameText = itemView.findViewById(ViewIds.user_name_text_view);
            pointsText = itemView.findViewById(ViewIds.user_points_value_text_view);
        }
    }
}
