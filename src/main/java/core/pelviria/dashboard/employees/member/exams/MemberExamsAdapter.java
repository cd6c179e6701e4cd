/*
 * Binds a list of exams to rows, each with a name, status, best score, points and picture, and
 * opens Activity_ExamAttempts for the tapped row's exam. The fragment hands over lists through
 * setExams, which notifies the view, and sets showFooter while another page loads. getItemViewType
 * then turns the last position into a loader row. The adapter keeps the list reference it
 * receives, so items the caller appends to that list appear after the next notification.
 */
package core.pelviria.dashboard.employees.member.exams;

import android.content.Context;
import android.content.Intent;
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
import core.pelviria.exams.Activity_ExamAttempts;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class MemberExamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    
    /**
     * Used to start the attempts activity, translate labels and read colours for each row.
     */
    private Context context;
    private List<Exam> exams;
    /**
     * Does not notify on its own; callers pair setShowFooter with notifyDataSetChanged or
     * setExams.
     */
    private boolean showFooter;
    
    /**
     * This and myDashboard are passed unchanged into every attempts intent.
     */
    private long userId;
    private boolean myDashboard;
    
    
    public interface ExamsResult {
    }
    
    
    public MemberExamsAdapter(Context context, long userId, boolean myDashboard, ExamsResult listener) {
        this.context = context;
        this.userId = userId;
        this.myDashboard = myDashboard;
    }
    
    
    public boolean getShowFooter() {
        return showFooter;
    }
    
    
    public void setExams(List<Exam> exams) {
        this.exams = exams;
        notifyDataSetChanged();
    }
    
    
    /**
     * Changing the flag alone does not redraw, so the caller must notify the adapter afterwards.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
    
    
    @Override
    public int getItemCount() {
        // The loader is not an extra row: the count is the exam count alone, so the loader takes
        // the place of the last exam.
        return exams.size();
    }
    
    
    // While more exams are loading, the last row is shown as the loader (type 1)
    @Override
    public int getItemViewType(int position) {
        // With 10 exams and showFooter set, position 9 returns 1 and gets the loader layout, so
        // the tenth exam is not drawn until the flag is cleared.
        return (showFooter && position == getItemCount() - 1) ? 1 : 0;
    }
    
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loader holders have nothing to bind, so only exam rows are filled.
        if (holder instanceof ExamViewHolder) {
            final ExamViewHolder itemHolder = (ExamViewHolder) holder;
            
            // The listener captures the bound position and reads the list at click time, so the
            // row opens whatever exam sits at that index then. The intent carries the exam id, and
            // the general score and points as passScore and pointsAll.
            itemHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Activity_ExamAttempts.class);
                    intent.putExtra("examId", exams.get(position).getId());
                    intent.putExtra("myDashboard", myDashboard);
                    intent.putExtra("userId", userId);
                    intent.putExtra("passScore", exams.get(position).getGeneral().getScore());
                    intent.putExtra("pointsAll", exams.get(position).getGeneral().getPoints());
                    context.startActivity(intent);
                }
            });
            
            itemHolder.name.setText(exams.get(position).getName());
            itemHolder.name.setTypeface(PelviriaUtils.typeface);
            
            itemHolder.statusTitle.setText(PelviriaUtils.translateText(context, "Status") + ":");
            itemHolder.statusTitle.setTypeface(PelviriaUtils.typeface);
            String translateStatus;
            // Status "1" is shown green with the status string itself, and "-1" is shown red with
            // the status string. Any other value is shown red with getNoAttemptsStatus instead.
            if (exams.get(position).getGeneral().getStatus().equals("1")) {
                itemHolder.statusValue.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                translateStatus = exams.get(position).getGeneral().getStatus();
            } else {
                itemHolder.statusValue.setTextColor(context.getResources().getColor(R.color.exam_red));
                if (exams.get(position).getGeneral().getStatus().equals("-1")) {
                    translateStatus = exams.get(position).getGeneral().getStatus();
                } else {
                    translateStatus = exams.get(position).getNoAttemptsStatus();
                }
            }
            itemHolder.statusValue.setText(translateStatus);
            itemHolder.statusValue.setTypeface(PelviriaUtils.typeface);
            
            
            itemHolder.bestScoreTitle.setText(PelviriaUtils.translateText(context, "Best Score") + ":");
            itemHolder.bestScoreTitle.setTypeface(PelviriaUtils.typeface);
            itemHolder.bestScoreValue.setText(exams.get(position).getGeneral().getScore());
            itemHolder.bestScoreValue.setTypeface(PelviriaUtils.typeface);
            
            itemHolder.pointsTitle.setText(PelviriaUtils.translateText(context, "Points") + ":");
            itemHolder.pointsTitle.setTypeface(PelviriaUtils.typeface);
            itemHolder.pointsValue.setText(exams.get(position).getGeneral().getPoints());
            itemHolder.pointsValue.setTypeface(PelviriaUtils.typeface);
            
            
            // Picasso shows exams_pic while the photo loads and also when it fails to load.
            RequestCreator creator = Picasso.with(context).load(exams.get(position).getPhoto());
            creator.placeholder(R.drawable.exams_pic);
            creator.error(R.drawable.exams_pic);
            creator.into(itemHolder.picture);
            
            
            // The footer appears only under the last exam and firstRow only above the first. For
            // example, three exams give firstRow on row 0 and the footer on row 2, and a single
            // exam shows both.
            if (position == exams.size() - 1) itemHolder.footer.setVisibility(View.VISIBLE);
            else itemHolder.footer.setVisibility(View.GONE);
            
            if (position == 0) itemHolder.firstRow.setVisibility(View.VISIBLE);
            else itemHolder.firstRow.setVisibility(View.GONE);
        }
        
    }
    
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the exam row; any other type, which getItemViewType only gives as 1,
        // inflates the loader.
        View v = LayoutInflater
                .from(parent.getContext()).inflate(viewType == 0 ? R.layout.members_dashboard_exams_main_row : R.layout.goal_list_loader, parent, false);
        return viewType == 0 ? new ExamViewHolder(v) : new LoaderViewHolder(v);
    }
    
    
    public class LoaderViewHolder extends RecyclerView.ViewHolder {
        
        public LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    
    /**
     * Looks up each child view once per holder, so binding only sets content.
     */
    public class ExamViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView name;
        TextView bestScoreTitle;
        TextView pointsTitle;
        TextView statusTitle;
        
        TextView bestScoreValue;
        TextView pointsValue;
        TextView statusValue;
        
        
        ImageView picture;
        
        
        LinearLayout firstRow;
        LinearLayout footer;
        
        
        public ExamViewHolder(View v) {
            super(v);
            root = v.findViewById(ViewIds.root);
            picture = (ImageView) v.findViewById(ViewIds.exams_picture);
            name = (TextView) v.findViewById(ViewIds.name);
            bestScoreTitle = (TextView) v.findViewById(ViewIds.tv_best_score_title);
            bestScoreValue = (TextView) v.findViewById(ViewIds.tv_best_score_value);
            pointsTitle = (TextView) v.findViewById(ViewIds.tv_points_title);
            pointsValue = (TextView) v.findViewById(ViewIds.tv_points_value);
            statusTitle = (TextView) v.findViewById(ViewIds.tv_status_title);
            statusValue = (TextView) v.findViewById(ViewIds.tv_status_value);
            
            firstRow = (LinearLayout) v.findViewById(ViewIds.first_row);
            footer = (LinearLayout) v.findViewById(ViewIds.footer);
        }
    }
}
