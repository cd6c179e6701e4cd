/*
 * Binds a list of ReviewItem into review rows showing an avatar, name, date, rating bar, text and
 * an optional reply block. Which controls are visible depends on the review's permission flags and
 * on whether the review belongs to the current user. Taps on delete, reply, edit reply and delete
 * reply pass the row's review to the ReviewListener. onCreateViewHolder creates only ReviewHolder,
 * so the cast in binding always succeeds.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewBaseHolder> {

    private Context context;
    private ReviewListener listener;
    /**
     * Held by reference. The caller must notify the adapter after changing the list.
     */
    private ArrayList<ReviewItem> reviews;

    public interface ReviewListener {
        void onDeleteReview(ReviewItem review);
        void onReplyClicked(ReviewItem review);

        void onEditReply(ReviewItem review);
        void onDeleteReply(ReviewItem review);
    }


    public ReviewAdapter(Context context, ArrayList<ReviewItem> reviews, ReviewListener listener) {
        this.context = context;
        this.reviews = reviews;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ReviewBaseHolder baseHolder, int position) {
            ReviewHolder holder = (ReviewHolder) baseHolder;

            // Final so the click listeners below capture this row's review.
            final  ReviewItem review = reviews.get(position);

            holder.name.setText(reviews.get(position).getUserName());
            holder.name.setTypeface(PelviriaUtils.typeface);

            holder.date.setText(review.getDate());
            holder.date.setTypeface(PelviriaUtils.typeface);

            // Picasso shows the placeholder until the avatar loads. Loading into a recycled
            // ImageView replaces any earlier request for that view.
            RequestCreator requestCreator = Picasso.with(context).load(review.getAvatarUrl());
            requestCreator.placeholder(R.drawable.no_user_image);
            requestCreator.into(holder.icon);

            holder.reviewLabel.setText(PelviriaUtils.translateSafe("Your review"));

            // On the user's own review, the "Your review" label shows and the stars are removed
            // from the layout. On other reviews, the label is removed.
            if(review.getUserId() == Application_Pelviria.getInstance().getUserId()){
                holder.reviewLabel.setVisibility(View.VISIBLE);
                holder.starsLayout.setVisibility(View.GONE);
            }else {
                // The rating is scaled by 20 for the bar, so only a rating of 0 gives 0. INVISIBLE
                // hides the stars but keeps their space, so rows line up.
                if (review.getRating() * 20 == 0)
                    holder.starsLayout.setVisibility(View.INVISIBLE);
                else
                    holder.starsLayout.setVisibility(View.VISIBLE);

                holder.reviewLabel.setVisibility(View.GONE);
            }

            // Example: a rating of 4 sets the progress to 80. This runs even when the stars are
            // hidden.
            holder.progressBar.setProgress(review.getRating()*20);

            holder.reviewText.setText(review.getReviewText());

            // Listeners are attached whatever the visibility, but a GONE view cannot be tapped.
            holder.deleteReview.setVisibility(review.canDelete() ? View.VISIBLE : View.GONE);
            holder.deleteReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteReview(review);
                }
            });

            holder.replyButtonLabel.setText(PelviriaUtils.translateSafe("Reply"));

            holder.replyButton.setVisibility(review.canReply() ? View.VISIBLE : View.GONE);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onReplyClicked(review);
                }
            });

            // Both branches set the reply views' visibility because holders are recycled. Without
            // the else branch, a row that showed a reply would keep showing it for a review
            // without one.
            if(review.hasReply()) {
                holder.divider.setVisibility(View.VISIBLE);
                holder.replyContainer.setVisibility(View.VISIBLE);
                holder.replyText.setVisibility(View.VISIBLE);

                RequestCreator replyRequest = Picasso.with(context).load(review.getReply().getImage());
                replyRequest.placeholder(R.drawable.no_user_image);
                replyRequest.into(holder.replyIcon);

                holder.replyName.setText(review.getReply().getUserName());

                holder.replyText.setText(review.getReply().getText());

                // The edit icon depends on canEdit and the delete icon on canDeleteReply, so each
                // can show alone.
                holder.editReply.setVisibility(review.canEdit() ? View.VISIBLE : View.GONE);
                holder.deleteReply.setVisibility(review.canDeleteReply() ? View.VISIBLE : View.GONE);

                holder.editReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onEditReply(review);
                    }
                });

                holder.deleteReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDeleteReply(review);
                    }
                });
            }else{
                holder.divider.setVisibility(View.GONE);
                holder.replyContainer.setVisibility(View.GONE);
                holder.replyText.setVisibility(View.GONE);
            }
    }

    @Override
    public ReviewBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.row_details_review, parent, false);

        return new ReviewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * The adapter's declared holder type. ReviewHolder is its only subclass here.
     */
    public class ReviewBaseHolder extends RecyclerView.ViewHolder {
        public ReviewBaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every row view once, so binding does not search the layout each time.
     */
    class ReviewHolder extends ReviewBaseHolder {
        private RelativeLayout starsLayout;
        private ProgressBar progressBar;
        private RoundedImageView12 icon;
        private TextView name;
        private TextView date;
        private TextView reviewLabel;
        private TextView reviewText;
        private ImageView deleteReview;
        private View divider;
        private RoundedImageView12 replyIcon;
        private TextView replyName;
        private TextView replyText;
        private ImageView editReply;
        private ImageView deleteReply;
        private LinearLayout replyContainer;
        private LinearLayout replyButton;
        private TextView replyButtonLabel;


        public ReviewHolder(View view) {
            super(view);
            icon = (RoundedImageView12) view.findViewById(ViewIds.icon_image_view);
            name = (TextView) view.findViewById(ViewIds.tv_name);
            date = (TextView) view.findViewById(ViewIds.tv_date);
            reviewText = (TextView) view.findViewById(ViewIds.tv_review);
            progressBar = (ProgressBar) view.findViewById(ViewIds.progress);
            deleteReview = (ImageView) view.findViewById(ViewIds.delete_review);
            divider = view.findViewById(ViewIds.line);
            replyContainer = (LinearLayout)view.findViewById(ViewIds.reply_container);
            replyIcon = (RoundedImageView12) view.findViewById(ViewIds.reply_icon_image_view);
            replyName = (TextView)view.findViewById(ViewIds.tv_name_reply);
            editReply = (ImageView)view.findViewById(ViewIds.edit_reply);
            deleteReply = (ImageView)view.findViewById(ViewIds.delete_reply);
            replyText = (TextView) view.findViewById(ViewIds.tv_reply);
            replyButton = (LinearLayout) view.findViewById(ViewIds.reply_btn);
            replyButtonLabel = (TextView) view.findViewById(ViewIds.tv_reply_btn);
            starsLayout = (RelativeLayout)view.findViewById(ViewIds.stars_relative);
            reviewLabel = (TextView) view.findViewById(ViewIds.review_label);

        }
    }
}
