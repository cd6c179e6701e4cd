/*
 * Binds EventPoll rows in a RecyclerView. Each row shows the title, the question count, a
 * translated status with a color and an icon, and passes taps to a PollClickListener. Binding
 * stores the row position as the view tag, and a click reads that tag to pick the poll from the
 * caller's list. Changes made to that list appear after notifyDataSetChanged.
 */
package core.pelviria.events.polls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class PollAdapter extends BaseRecyclerAdapter<EventPoll>
{
    private List<EventPoll> polls;
    private Context context;
    private PollClickListener listener;

    public PollAdapter(RecyclerView recyclerView, List<EventPoll> dataSet, Context context, LoadMoreListView.OnLoadMoreListener loadMoreListener, PollClickListener listener)
    {
        super(recyclerView, dataSet, null);
        this.listener = listener;
        this.context = context;
        // polls keeps the caller's list reference, and both binding and clicks read from it.
        polls = dataSet;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PollViewHolder pollViewHolder = (PollViewHolder) holder;
        // The tag is set on every bind, so a recycled view always points at the row it currently
        // shows.
        pollViewHolder.itemView.setTag(position);
        // filterType holds the question count. A count of 3 gives "Questions | ", while 1, 0 or -1
        // give "Question | ".
        pollViewHolder.questionsLabelView.setText(PelviriaUtils.translateText(context, polls.get(position).getFilterType() > 1 ? "Questions" : "Question") + " | ");
        pollViewHolder.titleView.setText(polls.get(position).getName());
        pollViewHolder.questionCountView.setText(String.valueOf(polls.get(position).getFilterType()));
        // isCanViewStats holds the completed key: true shows green "Completed", false shows dark
        // red "Pending".
        pollViewHolder.statusView.setText(PelviriaUtils.translateText(context, polls.get(position).isCanViewStats() ? "Completed" : "Pending"));
        pollViewHolder.statusView.setTextColor(context.getResources().getColor(polls.get(position).isCanViewStats() ? R.color.green : R.color.dark_red));
        // When the poll is completed and isInitialized (the canViewStats key) is also true, the
        // status reads "Completed - View Results".
        if (polls.get(position).isCanViewStats() && polls.get(position).isInitialized())
            pollViewHolder.statusView.setText(pollViewHolder.statusView.getText() + " - " + PelviriaUtils.translateText(context, "View Results"));
        pollViewHolder.statusIconView.setImageResource(polls.get(position).isCanViewStats() ? R.drawable.ic_exam_lecture_passed : R.drawable.ic_exam_lecture_pending);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.standalone_poll_item, parent, false);
        return new PollViewHolder(view);
    }

    interface PollClickListener
    {
        void onPollClicked(EventPoll poll);
    }

    private class PollViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView titleView, questionCountView, questionsLabelView, statusView;
        private ImageView statusIconView;

        PollViewHolder(View itemView)
        {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.lecture_title);
            titleView.setTypeface(PelviriaUtils.typeface);
            questionCountView = (TextView) itemView.findViewById(ViewIds.no_of_questions);
            questionCountView.setTypeface(PelviriaUtils.typeface);
            questionsLabelView = (TextView) itemView.findViewById(ViewIds.questions_num);
            questionsLabelView.setTypeface(PelviriaUtils.typeface);
            // This label is overwritten on each bind with the singular or plural form.
            questionsLabelView.setText(PelviriaUtils.translateText(context, "Questions") + " |");
            statusView = (TextView) itemView.findViewById(ViewIds.status);
            statusView.setTypeface(PelviriaUtils.typeface);
            statusIconView = (ImageView) itemView.findViewById(ViewIds.status_icon);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view)
        {
            // The tag set in onBindItemViewHolder maps the tapped row back to its poll; listener
            // must be non-null.
            listener.onPollClicked(polls.get((Integer) view.getTag()));
        }
    }

}
