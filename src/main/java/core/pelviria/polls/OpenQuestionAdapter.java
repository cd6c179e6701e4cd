/*
 * Shows each typed answer in a row that holds its text and a Delete label, which appears only when
 * canDelete is set. A tap on Delete removes nothing by itself: it passes the question and answer
 * ids to the listener. The caller then calls removeAnswer, which removes the answer from the list
 * given to the constructor, changing it in place, and animates the row away.
 */
package core.pelviria.polls;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * The typed answers to an open poll question; where answers may be deleted, each has a Delete
 * action that asks the listener.
 */
public class OpenQuestionAdapter extends RecyclerView.Adapter<OpenQuestionAdapter.AnswerHolder> {

    public interface OnDeleteListener {
        void onDeleteClicked(int questionId, int answerId);
    }

    private final int questionId;
    private final List<PollAnswer> answers;
    private final boolean canDelete;
    private final OnDeleteListener listener;

    public OpenQuestionAdapter(int questionId, List<PollAnswer> answers, boolean canDelete, OnDeleteListener listener) {
        this.questionId = questionId;
        this.answers = answers;
        this.canDelete = canDelete;
        this.listener = listener;
    }

    /** Drops a deleted answer when it belongs to this question. */
    public void removeAnswer(int questionId, int answerId) {
        // Lets a caller send the same deletion to every question's adapter; only the adapter for
        // the matching question acts on it.
        if (questionId != this.questionId) return;
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getId() == answerId) {
                // Removing the item and then notifying the same index keeps the adapter's
                // positions in step with the list. Only the first answer with a matching id is
                // removed.
                answers.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = PelviriaUtils.dpToPixels(8);
        row.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(parent.getContext());
        // A width of 0 with weight 1 makes the text fill the space left over, so the Delete label
        // keeps its natural width at the end of the row.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView delete = new TextView(parent.getContext());
        delete.setText(PelviriaUtils.translateSafe("Delete"));
        row.addView(delete);
        return new AnswerHolder(row, text, delete);
    }

    @Override
    public void onBindViewHolder(AnswerHolder holder, int position) {
        final PollAnswer answer = answers.get(position);
        holder.text.setText(answer.getName());
        // GONE hides the label and also frees its space, so the text can use the full row.
        holder.delete.setVisibility(canDelete ? android.view.View.VISIBLE : android.view.View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the answer captured when the row was bound, so the id sent is the one for
                // the text this row shows.
                listener.onDeleteClicked(questionId, answer.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        final TextView text, delete;

        AnswerHolder(LinearLayout row, TextView text, TextView delete) {
            super(row);
            this.text = text;
            this.delete = delete;
        }
    }
}
