/*
 * Lists the reviewers of one performance review as cards showing role, name and score, and opens
 * the matching detail screen when a card is tapped. The owner calls setItems, setEmployee,
 * setReviewIds and setReviewType. onBindViewHolder picks the target activity from reviewType and
 * copies review and employee values into the Intent extras. The click listeners read these fields
 * when tapped, not when bound, so a later setter call affects cards already shown. Every screen is
 * started with startActivityForResult and request code 100 on the stored activity, so results come
 * back to that activity.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.preview;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.general_comment.Activity_PerformanceReviewsGeneralComment;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.goals.Activity_PerformanceReviewsGoals;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.performanceAreas.Activity_PerformanceReviewsPerformanceAreas;
import core.pelviria.dashboard.performance_reviews.reviewCard.review.skills.Activity_PerformanceReviewsSkills;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class ReviewCardPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ReviewRole> items = new ArrayList<>();
    /**
     * Used both to inflate rows and to start the detail screens, so results are delivered to this
     * activity.
     */
    private FragmentActivity activity;

    private long employeeId;
    private String employeePhoto;
    private String employeeName;
    private String employeeJobId;

    private int reviewInstanceId;
    private int reviewProfileId;
    private int reviewId;

    /**
     * Selects the detail screen: 1 skills, 2 goals, 3 performance areas, 4 general comment. Any
     * other value shows the score and sets no click listener here.
     */
    private int reviewType;

    ReviewCardPreviewAdapter(FragmentActivity activity){
        this.activity = activity;
    }

    public void setReviewType(int type){
        reviewType = type;
    }

    /**
     * Only stores the ids; they are read when a card is tapped.
     */
    public void setReviewIds(int reviewProfileId, int reviewInstanceId, int reviewId){
        this.reviewProfileId = reviewProfileId;
        this.reviewInstanceId = reviewInstanceId;
        this.reviewId = reviewId;
    }

    public void setEmployee(long employeeId, String employeePhoto, String employeeName, String employeeJobId){
        this.employeeId = employeeId;
        this.employeePhoto = employeePhoto;
        this.employeeName = employeeName;
        this.employeeJobId = employeeJobId;
    }

    /**
     * Keeps the given list reference, and no notify call is made here.
     */
    public void setItems(ArrayList<ReviewRole> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PreviewViewHolder) {
            final ReviewRole item = items.get(position);
            PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
            // The role type is translated before display, then followed by ": ".
            viewHolder.typeText.setText(PelviriaUtils.translateSafe(item.getType()) + ": ");

            // Expects the reviewer id to be a numeric string; parseLong throws otherwise.
            if(Long.parseLong(item.getId()) != employeeId){
                // The name is set only for reviewers other than the employee: with employeeId 42
                // and a reviewer id of "42", the name view is left as it was.
                viewHolder.nameText.setText(item.getName());
            }

            // The general comment screen shows no score, so the score view is hidden.
            if(reviewType == 4){
                viewHolder.scoreText.setVisibility(View.GONE);
                viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, Activity_PerformanceReviewsGeneralComment.class);
                        intent.putExtra("reviewId", reviewId);
                        // This screen receives reviewInstanceId under the "reviewProfileId" key
                        // and gets no separate reviewInstanceId extra.
                        intent.putExtra("reviewProfileId", reviewInstanceId);
                        // The reviewer id is passed as the string from ReviewRole, while
                        // employeeId goes as a long.
                        intent.putExtra("reviewerId", item.getId());
                        intent.putExtra("reviewerPhoto", item.getPhoto());
                        intent.putExtra("reviewerName", item.getName());
                        intent.putExtra("reviewerType", item.getType());
                        intent.putExtra("employeeId", employeeId);
                        intent.putExtra("employeeJobId", employeeJobId);
                        intent.putExtra("employeePhoto", employeePhoto);
                        intent.putExtra("employeeName", employeeName);
                        activity.startActivityForResult(intent, 100);
                    }
                });
            }else{
                // Types other than 4 show the role's score text.
                viewHolder.scoreText.setText(item.getScore());
                if(reviewType == 1){
                    viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The skills and performance areas screens receive the same set of
                            // extras.
                            Intent intent = new Intent(activity, Activity_PerformanceReviewsSkills.class);
                            intent.putExtra("reviewId", reviewId);
                            intent.putExtra("reviewInstanceId", reviewInstanceId);
                            intent.putExtra("reviewProfileId", reviewProfileId);
                            intent.putExtra("reviewerId", item.getId());
                            intent.putExtra("reviewerPhoto", item.getPhoto());
                            intent.putExtra("reviewerName", item.getName());
                            intent.putExtra("reviewerType", item.getType());
                            intent.putExtra("employeeId", employeeId);
                            intent.putExtra("employeeJobId", employeeJobId);
                            intent.putExtra("employeePhoto", employeePhoto);
                            intent.putExtra("employeeName", employeeName);
                            activity.startActivityForResult(intent, 100);
                        }
                    });
                }else if(reviewType == 2){
                    viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The goals screen gets only the ids: no reviewer photo, name or type,
                            // and no employee photo or name.
                            Intent intent = new Intent(activity, Activity_PerformanceReviewsGoals.class);
                            intent.putExtra("reviewId", reviewId);
                            intent.putExtra("reviewInstanceId", reviewInstanceId);
                            intent.putExtra("reviewProfileId", reviewProfileId);
                            intent.putExtra("reviewerId", item.getId());
                            intent.putExtra("employeeId", employeeId);
                            intent.putExtra("employeeJobId", employeeJobId);
                            activity.startActivityForResult(intent, 100);
                        }
                    });
                }else if(reviewType == 3){
                    viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, Activity_PerformanceReviewsPerformanceAreas.class);
                            intent.putExtra("reviewId", reviewId);
                            intent.putExtra("reviewInstanceId", reviewInstanceId);
                            intent.putExtra("reviewProfileId", reviewProfileId);
                            intent.putExtra("reviewerId", item.getId());
                            intent.putExtra("reviewerPhoto", item.getPhoto());
                            intent.putExtra("reviewerName", item.getName());
                            intent.putExtra("reviewerType", item.getType());
                            intent.putExtra("employeeId", employeeId);
                            intent.putExtra("employeeJobId", employeeJobId);
                            intent.putExtra("employeePhoto", employeePhoto);
                            intent.putExtra("employeeName", employeeName);
                            activity.startActivityForResult(intent, 100);
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored activity rather than the parent's context; attachToRoot is
        // false because the RecyclerView adds the row itself.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.item_performance_review_preview_card, parent, false);
        return new PreviewViewHolder(itemView);
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder{
        private TextView typeText;
        private TextView nameText;
        private TextView scoreText;
        private RelativeLayout cardContainer;

        /**
         * Looks up the card's views once, so each bind reuses them.
         */
        public PreviewViewHolder(View itemView) {
            super(itemView);
            cardContainer = (RelativeLayout)itemView.findViewById(ViewIds.card_main_container);
            typeText = (TextView)itemView.findViewById(ViewIds.card_title_user_type);
            nameText = (TextView)itemView.findViewById(ViewIds.card_title_user_name);
            scoreText = (TextView)itemView.findViewById(ViewIds.card_score);
        }
    }
}
