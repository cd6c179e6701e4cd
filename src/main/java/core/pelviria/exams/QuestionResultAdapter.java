/*
 * Shows a numbered list of exam questions, marking each row as correct, wrong or skipped from its
 * answer status, and reports row taps through a listener. onCreateViewHolder inflates a row, and
 * the holder finds its views and sets the shared typeface once. onBindViewHolder fills the row for
 * a position and stores that position as the row's tag. One click listener, shared by every row,
 * reads the tag back to find the tapped question. The adapter keeps the list it was given and
 * reads it on each bind and count.
 */
package core.pelviria.exams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class QuestionResultAdapter extends RecyclerView.Adapter<QuestionResultAdapter.ResultViewHolder> {

    private ArrayList<ExamQuestion> results;
    private Context context;
    /**
     * Scratch value overwritten on every bind; it means something only inside the current
     * onBindViewHolder call.
     */
    private int statusCode;
    private OnResultClickListener listener;

    QuestionResultAdapter(Context context, ArrayList<ExamQuestion> results, OnResultClickListener listener) {
        this.results = results;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        PelviriaUtils.setHtmlTextWithLinks(holder.textView, results.get(position).getText(), false);
        // 1 = correct, 2 = wrong, anything else (or no answer) = skipped
        if (results.get(position).getAnswer() == null) {
            // A question with no answer gets 3, which matches neither 1 nor 2, so it falls into
            // the skipped branch below.
            statusCode = 3;
        } else {
            statusCode = results.get(position).getAnswer().getStatus();
        }

        // Plate numbers are 1-based: position 0 shows "1".
        holder.plateView.setText(Integer.toString(position + 1));
        if (statusCode == 1) {
            holder.plateView.setBackgroundResource(R.drawable.green_circle);
            holder.plateView.setTextColor(ContextCompat.getColor(context, R.color.green));
            holder.iconView.setImageResource(R.drawable.icon_succeed_answer_phone);
        } else if (statusCode == 2) {
            holder.plateView.setBackgroundResource(R.drawable.red_circle);
            holder.plateView.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
            holder.iconView.setImageResource(R.drawable.icon_failed_answer_phone);
        } else {
            holder.plateView.setBackgroundResource(R.drawable.white_circle);
            holder.plateView.setTextColor(ContextCompat.getColor(context, R.color.grey_text));
            holder.iconView.setImageResource(R.drawable.icon_skipped_answer_phone);
        }
        // The tag is set again on every bind because RecyclerView reuses rows, so the tag always
        // matches the question now shown; clickListener depends on it.
        holder.rootLayout.setTag(position);
        holder.rootLayout.setOnClickListener(clickListener);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes from the XML are not applied
        // against the RecyclerView.
        View layout = LayoutInflater.from(context).inflate(R.layout.question_result_row, null, false);
        return new ResultViewHolder(layout);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only rows that have been through onBindViewHolder carry an Integer tag; the cast
            // unboxes it back to the adapter position.
            int position = (int) view.getTag();
            // With no listener, taps are ignored.
            if (listener != null) {
                listener.onResultClick(results.get(position), position);
            }
        }
    };

    public class ResultViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView plateView, textView;
        ImageView iconView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(ViewIds.root);
            plateView = (TextView) itemView.findViewById(ViewIds.plate);
            // The typeface is applied once when the holder is created, not on each bind.
            plateView.setTypeface(PelviriaUtils.typeface);
            textView = (TextView) itemView.findViewById(ViewIds.text);
            textView.setTypeface(PelviriaUtils.typeface);
            iconView = (ImageView) itemView.findViewById(ViewIds.icon);
        }
    }

    public interface OnResultClickListener {
        void onResultClick(ExamQuestion question, int questionIndex);
    }
}
