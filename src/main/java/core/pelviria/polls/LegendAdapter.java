/*
 * Shows one line per PollAnswer as a colored square, the answer's name and its percentage. Row i
 * takes ChartColors.COLORS[i], so the answers must be in the same order as the chart's bars for
 * the colors to match.
 */
package core.pelviria.polls;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.utils.ChartColors;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * The legend of a poll question's chart: each answer in its bar's color, with its percentage.
 */
public class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.LegendHolder> {
    private final List<PollAnswer> answers;
    private final Context context;

    public LegendAdapter(List<PollAnswer> answers, Context context) {
        this.answers = answers;
        this.context = context;
    }

    @Override
    public LegendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context given to the constructor, not the parent's.
        TextView view = new TextView(context);
        int padding = PelviriaUtils.dpToPixels(6);
        view.setPadding(padding, padding, padding, padding);
        return new LegendHolder(view);
    }

    @Override
    public void onBindViewHolder(LegendHolder holder, int position) {
        PollAnswer answer = answers.get(position);
        // The position indexes COLORS directly, so the list must not hold more answers than COLORS
        // has entries.
        holder.text.setTextColor(ChartColors.COLORS[position]);
        // U+25A0 is a filled square, drawn in the text color as the color swatch; for example the
        // line reads "■ Yes 40%".
        holder.text.setText("\u25A0 " + answer.getName() + " " + answer.getPercentage() + "%");
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    static class LegendHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LegendHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
