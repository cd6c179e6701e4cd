/*
 * Binds polls to display-only rows that show the poll name, a status icon and a status text. A
 * status of 0 marks a poll not yet answered, and any other value marks it answered. No click
 * handling is attached to the rows.
 */
package core.pelviria.dashboard.employees.course_steps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class PollStepAdapter extends RecyclerView.Adapter<PollStepAdapter.PollViewHolder>  {

    private Context context;
    private List<Poll> polls;

    public PollStepAdapter(Context context, List<Poll> polls) {
        this.context = context;
        this.polls = polls;
    }

    @Override
    public void onBindViewHolder(@NonNull PollViewHolder holder, int position) {
        Poll poll = polls.get(position);

        // The last row hides its divider footer. Both branches are needed because holders are
        // reused across positions.
        if (position == polls.size() -1) {
            holder.footer.setVisibility(View.GONE);
        }else {
            holder.footer.setVisibility(View.VISIBLE);
        }

        holder.position = position;

        holder.nameText.setTypeface(PelviriaUtils.typeface);
        holder.nameText.setText(poll.getName());

        // Only exactly 0 counts as not answered. Any other value, including a negative one, shows
        // the answered icon, text and green colour.
        if (poll.getStatus() == 0) {
            holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wait_ipad));
            holder.statusText.setText(PelviriaUtils.translateText(context, "Not answered yet"));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.exam_red));
        }else {
            holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_passed));
            holder.statusText.setText(PelviriaUtils.translateText(context, "Answered"));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.ribbon_green));
        }

        // Applied on every bind, after the text is chosen, so both status variants use the shared
        // typeface.
        holder.statusText.setTypeface(PelviriaUtils.typeface);
    }

    @NonNull
    @Override
    public PollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_step_polls, parent, false);
        return new PollViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    public class PollViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView nameText;
        ImageView statusIcon;
        TextView statusText;
        LinearLayout footer;

        public PollViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.name);
            statusIcon = itemView.findViewById(ViewIds.icon_status);
            statusText = itemView.findViewById(ViewIds.status);
            LinearLayout row = itemView.findViewById(ViewIds.first_row);
            footer = itemView.findViewById(ViewIds.footer);
        }
    }
}
