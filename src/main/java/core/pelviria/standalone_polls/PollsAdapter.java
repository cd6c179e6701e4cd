/*
 * Binds Poll items to standalone_poll_item rows, loading each poll's image with Picasso and
 * showing its title, question count and completion status. The list and the load-more listener are
 * passed to BaseRecyclerAdapter. The same list reference is kept here, so binding and clicks read
 * the caller's list, including items appended later and announced with notifyDataSetChanged. A tap
 * reports the poll at the row's position through PollClickListener.
 */
package core.pelviria.standalone_polls;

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
import core.pelviria.course_card.Poll;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class PollsAdapter extends BaseRecyclerAdapter<Poll> {

    private PollClickListener clickListener;

    private Context context;
    /**
     * The same list object the caller owns; StandalonePollsFragment appends pages to it and
     * replaces items in place.
     */
    private List<Poll> polls;

    public PollsAdapter(RecyclerView recyclerView, List<Poll> polls, Context context, LoadMoreListView.OnLoadMoreListener onLoadMoreListener,PollClickListener clickListener) {
        super(recyclerView, polls, onLoadMoreListener);
        this.clickListener = clickListener;
        this.context = context;
        this.polls=polls;
    }

    /**
     * A locked poll is shown as "Completed" in green; otherwise it shows "Pending" in dark red. If
     * a locked poll also has stats enabled, " - View Results" is appended to its status.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PollViewHolder viewHolder=(PollViewHolder) holder;

        // The same icon serves as placeholder and error image, so a poll without a loadable image
        // still shows it.
        RequestCreator requestCreator = Picasso.with(context).load(polls.get(position).getImageUrl());
        requestCreator.fit();

        requestCreator.centerCrop();
        requestCreator.placeholder(R.drawable.polls_icon_phone_light);
        requestCreator.error(R.drawable.polls_icon_phone_light);
        requestCreator.into(viewHolder.pollIcon);
        // The position is stored on each bind because holders are recycled; onClick uses it to
        // find the poll.
        viewHolder.itemView.setTag(position);
        // The label is singular only when the step count is 1 or less. For example, 1 gives
        // "Question | " and 3 gives "Questions | ".
        viewHolder.questionsLabel.setText(PelviriaUtils.translateText(context,polls.get(position).getStepNumber()>1 ? "Questions" : "Question") + " | ");
        viewHolder.titleView.setText(polls.get(position).getTitle());
        viewHolder.questionCountView.setText(String.valueOf(polls.get(position).getStepNumber()));
        viewHolder.statusView.setText(PelviriaUtils.translateText(context,polls.get(position).isLocked() ? "Completed" : "Pending"));
        viewHolder.statusView.setTextColor(context.getResources().getColor(polls.get(position).isLocked()?R.color.green:R.color.dark_red));
        if(polls.get(position).isLocked() && polls.get(position).isViewStatsEnabled()){
            viewHolder.statusView.setText(viewHolder.statusView.getText()+" - "+PelviriaUtils.translateText(context,"View Results"));
        }
        viewHolder.statusIcon.setImageResource(polls.get(position).isLocked() ? R.drawable.ic_exam_lecture_passed : R.drawable.ic_exam_lecture_pending);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.standalone_poll_item, parent, false);
        return new PollViewHolder(view);
    }

    private class PollViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView statusIcon;
        private ImageView pollIcon;
        private TextView titleView;
        private TextView statusView;
        private TextView questionsLabel;
        private TextView questionCountView;

        PollViewHolder(View v) {

            super(v);

            titleView = (TextView) v.findViewById(ViewIds.lecture_title);
            titleView.setTypeface(PelviriaUtils.typeface);

            questionCountView = (TextView) v.findViewById(ViewIds.no_of_questions);
            questionCountView.setTypeface(PelviriaUtils.typeface);

            questionsLabel = (TextView) v.findViewById(ViewIds.questions_num);
            questionsLabel.setTypeface(PelviriaUtils.typeface);
            // This is only an initial label; onBindViewHolder overwrites it with the singular or
            // plural form.
            questionsLabel.setText(PelviriaUtils.translateText(context,"Questions") + " |");

            statusView = (TextView) v.findViewById(ViewIds.status);
            statusView.setTypeface(PelviriaUtils.typeface);

            statusIcon = (ImageView) v.findViewById(ViewIds.status_icon);
            pollIcon = (ImageView) v.findViewById(ViewIds.icon);

            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reads the position stored in the tag by onBindViewHolder and reports the poll at
            // that index.
            clickListener.onPollClicked(polls.get((Integer) v.getTag()));
        }
    }

    /**
     * Implemented by StandalonePollsFragment, which decides whether the poll can be opened.
     */
    interface PollClickListener {
        void onPollClicked(Poll poll);
    }

}
