/*
 * Binds a list of PollQuestion results to rows of two kinds. Questions with fixed answers become
 * horizontal bar charts with a legend, and open-ended ones become a nested list of written
 * answers. getItemViewType picks type 0 or 1 for each item, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it, showing a placeholder when the item's
 * isShowAnswers is false. Each nested OpenQuestionAdapter is created during binding, kept in
 * innerAdapters and given the reviewMode flag and delete listener from the constructor.
 * refreshAnswers sends one removal to all of them and then redraws the whole list.
 */
package core.pelviria.polls;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ChartColors;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ChartViewHolder serves view type 0 and OpenQuestionViewHolder type 1; both extend PollViewHolder
 * so a single adapter type covers them.
 */
class PollResultsAdapter extends  RecyclerView.Adapter<PollResultsAdapter.PollViewHolder> {

    private List<PollQuestion> items;
    private OpenQuestionAdapter.OnDeleteListener listener;
    private Context context;
    private boolean reviewMode;
    /**
     * Grows by one adapter each time an open-ended row with answers is bound, and refreshAnswers
     * walks every entry.
     */
    private ArrayList<OpenQuestionAdapter> innerAdapters = new ArrayList<>();

    /**
     * The list is kept as passed in, without copying, so changes the caller makes to it appear on
     * the next bind.
     */
    PollResultsAdapter(List<PollQuestion> items, boolean reviewMode, Context context, OpenQuestionAdapter.OnDeleteListener listener) {
        this.items = items;
        this.context = context;
        this.reviewMode = reviewMode;
        this.listener = listener;

    }

    /**
     * Builds one BarDataSet per answer, each holding a single bar at x = j with the answer's
     * percentage as its height, so every bar carries its own colour and name. For answers at 40
     * and 60, the bars sit at x 0 and 1 with heights 40 and 60, coloured COLORS[0] and COLORS[1].
     * A percentage string that Float.parseFloat cannot read throws NumberFormatException.
     */
    private BarData buildChartData(int i) {

        ArrayList dataSets = new ArrayList<>();

        for (int j = 0; j < items.get(i).getAnswers().size(); j++) {
            BarEntry entry = new BarEntry(j, Float.parseFloat(items.get(i).getAnswers().get(j).getPercentage()));
            BarDataSet dataSet = new BarDataSet(Arrays.asList(entry), items.get(i).getAnswers().get(j).getName());
            // Colours are chosen by answer position, so the same position gets the same colour in
            // every chart.
            dataSet.setColor(ChartColors.COLORS[j]);
            dataSets.add(dataSet);
        }

        BarData data = new BarData(dataSets);

        // Labels keep at most two decimals: 33.333 prints as 33.33 % and 50.0 as 50 %.
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Zero values get no label
                if (value == 0) {
                    return "";
                }
                // Show rounded value otherwise
                return new DecimalFormat("#.##").format(value) + " %";
            }
        });

        data.setValueTextColor(Color.BLACK);
        data.setValueTextSize(9f);
        // Bars are one x unit apart, so a width of 0.9 leaves a gap of 0.1 between neighbours.
        data.setBarWidth(0.9f);


        return data;
    }

    @Override
    public PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 gets a chart row and every other value an open-question row, matching
        // getItemViewType.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chart_item, parent, false);
            return new ChartViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_poll_open_question_item, parent, false);
            return new OpenQuestionViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Open-ended items are type 1. Everything else is a chart row, including items with no
        // answers.
        if (items.get(position).isOpenEnded()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(PollResultsAdapter.PollViewHolder holder, int position) {

        // The item's view type decides the cast, matching the holder that onCreateViewHolder built
        // for the same type.
        if (getItemViewType(position) == 0) {
            ChartViewHolder chartHolder = (ChartViewHolder) holder;
            // When answers may be shown, the chart data and styling are rebuilt on every bind.
            // Otherwise only the placeholder is made visible and the answer and participant views
            // are hidden.
            if (items.get(position).isShowAnswers()) {
                chartHolder.chart.setData(buildChartData(position));
                chartHolder.chart.getDescription().setEnabled(false);
                chartHolder.chart.getLegend().setEnabled(false);
                chartHolder.chart.animateXY(1200, 1200);
                chartHolder.chart.setPinchZoom(false);
                chartHolder.chart.setDrawGridBackground(false);
                chartHolder.chart.setFitBars(true);
                chartHolder.chart.setDrawBorders(false);
                chartHolder.chart.setExtraBottomOffset(20.0f);

                chartHolder.chart.getAxisRight().setDrawAxisLine(true);
                // Both value axes are pinned to 0 to 100, so bar length reads directly as a
                // percentage on the same scale in every row.
                chartHolder.chart.getAxisRight().setAxisMinimum(0f);
                chartHolder.chart.getAxisRight().setAxisMaximum(100f);
                chartHolder.chart.getAxisRight().setLabelCount(10);

                chartHolder.chart.getXAxis().setDrawLabels(false);
                chartHolder.chart.getXAxis().setDrawAxisLine(false);
                chartHolder.chart.getXAxis().setDrawGridLines(false);

                chartHolder.chart.getAxisLeft().setDrawLabels(false);
                chartHolder.chart.getAxisLeft().setDrawAxisLine(false);
                chartHolder.chart.getAxisLeft().setAxisMinimum(0f);
                chartHolder.chart.getAxisLeft().setAxisMaximum(100f);
                chartHolder.chart.getAxisLeft().setDrawGridLines(false);

                chartHolder.chart.setDrawValueAboveBar(true);
                // With touch off the chart is display only and cannot be zoomed or highlighted.
                chartHolder.chart.setTouchEnabled(false);

                chartHolder.chart.invalidate();
                PelviriaUtils.setLinkedHtml(chartHolder.questionText, items.get(position).getTitle());
                chartHolder.currentPoll.setText(String.valueOf(position + 1));
                chartHolder.totalQuestions.setText(String.valueOf(items.size()));
                chartHolder.participantsValue.setVisibility(View.VISIBLE);
                chartHolder.participantsTitle.setVisibility(View.VISIBLE);
                // The participant count is taken from the first answer, and shows 0 when there are
                // no answers.
                chartHolder.participantsValue.setText(items.get(position).getAnswers().isEmpty() ? "0" : String.valueOf(items.get(position).getAnswers().get(0).getParticipants()));

                LegendAdapter legendAdapter = new LegendAdapter(items.get(position).getAnswers(), context);
                // Legend entries are laid out in a horizontal row.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
                chartHolder.legendsList.setLayoutManager(mLayoutManager);
                chartHolder.legendsList.setAdapter(legendAdapter);
                chartHolder.legendsList.setNestedScrollingEnabled(false);
                chartHolder.emptyAnswers.setVisibility(View.GONE);
                chartHolder.answersLayout.setVisibility(View.VISIBLE);
            } else {
                chartHolder.emptyAnswers.setVisibility(View.VISIBLE);
                chartHolder.answersLayout.setVisibility(View.GONE);
                chartHolder.participantsValue.setVisibility(View.GONE);
                chartHolder.participantsTitle.setVisibility(View.GONE);
            }

        } else {
            OpenQuestionViewHolder openHolder = (OpenQuestionViewHolder) holder;
            openHolder.currentPoll.setText(String.valueOf(position + 1));
            openHolder.totalQuestions.setText(String.valueOf(items.size()));
            PelviriaUtils.setLinkedHtml(openHolder.questionText, items.get(position).getTitle());

            if (items.get(position).isShowAnswers()) {
                // The message is set first so it is ready if the answers list turns out to be
                // empty.
                openHolder.emptyAnswers.setText(PelviriaUtils.translateText(context, "Not answered yet"));
                if (!items.get(position).getAnswers().isEmpty()) {
                    openHolder.answersList.setVisibility(View.VISIBLE);
                    openHolder.emptyAnswers.setVisibility(View.GONE);
                    // A new inner adapter is made for this bind and appended, so the list below is
                    // given the last entry, which is this new adapter.
                    innerAdapters.add(new OpenQuestionAdapter(items.get(position).getId(), items.get(position).getAnswers(), reviewMode, listener));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
                    openHolder.answersList.setLayoutManager(mLayoutManager);
                    openHolder.answersList.setAdapter(innerAdapters.get(innerAdapters.size() - 1));
                    openHolder.answersList.setNestedScrollingEnabled(false);

                    openHolder.participantsValue.setVisibility(View.VISIBLE);
                    openHolder.participantsTitle.setVisibility(View.VISIBLE);
                    // For open questions the participant count is the number of written answers.
                    openHolder.participantsValue.setText(String.valueOf(items.get(position).getAnswers().size()));
                } else {
                    openHolder.answersList.setVisibility(View.GONE);
                    openHolder.participantsValue.setText(String.valueOf(0));
                    openHolder.emptyAnswers.setVisibility(View.VISIBLE);
                }
                openHolder.currentPoll.setText(String.valueOf(position + 1));
                openHolder.totalQuestions.setText(String.valueOf(items.size()));

            } else {
                openHolder.emptyAnswers.setText(PelviriaUtils.translateText(context, "No answers available"));
                openHolder.emptyAnswers.setVisibility(View.VISIBLE);
                openHolder.answersList.setVisibility(View.GONE);
                openHolder.participantsValue.setVisibility(View.GONE);
                openHolder.participantsTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks every inner adapter to drop the answer with answerId under questionId, then redraws all
     * rows through notifyDataSetChanged. Which adapter holds that pair is left to removeAnswer.
     */
    public void refreshAnswers(int questionId, int answerId) {

        for (OpenQuestionAdapter adapter : innerAdapters) {
            adapter.removeAnswer(questionId, answerId);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the chart row's views once and sets the fixed translated labels, so binding only fills
     * in per-question content. It is an inner class so it can read the adapter's context for
     * translation.
     */
    class ChartViewHolder extends PollResultsAdapter.PollViewHolder {

        HorizontalBarChart chart;
        TextView participantsValue;
        TextView emptyAnswers;
        TextView answersTitle;
        TextView percentageTitle;
        TextView participantsTitle;
        TextView questionText;
        TextView currentPoll;
        TextView totalQuestions;
        TextView outOfText;
        RecyclerView legendsList;
        RelativeLayout answersLayout;

        ChartViewHolder(View v) {
            super(v);
            chart = v.findViewById(ViewIds.chart);
            this.answersTitle = v.findViewById(ViewIds.tv_answers);
            this.answersTitle.setTypeface(PelviriaUtils.typeface);
            this.answersTitle.setText(PelviriaUtils.translateText(context, "Answers"));
            this.percentageTitle = v.findViewById(ViewIds.tv_percentage);
            this.percentageTitle.setTypeface(PelviriaUtils.typeface);
            this.percentageTitle.setText(PelviriaUtils.translateText(context, "Percentage") + " (%)");
            this.participantsTitle = v.findViewById(ViewIds.tv_participants_poll_title);
            this.participantsTitle.setTypeface(PelviriaUtils.typeface);
            this.participantsTitle.setText("- " + PelviriaUtils.translateText(context, "Participants") + ":");
            participantsValue = v.findViewById(ViewIds.tv_participants_poll_value);
            this.participantsValue.setTypeface(PelviriaUtils.typeface);
            questionText = v.findViewById(ViewIds.tv_question);
            this.questionText.setTypeface(PelviriaUtils.typeface);
            currentPoll = v.findViewById(ViewIds.tv_current_poll);
            this.currentPoll.setTypeface(PelviriaUtils.typeface);
            totalQuestions = v.findViewById(ViewIds.tv_total_questions);
            this.totalQuestions.setTypeface(PelviriaUtils.typeface);
            outOfText = v.findViewById(ViewIds.tv_out_of);
            this.outOfText.setTypeface(PelviriaUtils.typeface);
            this.outOfText.setText(" " + PelviriaUtils.translateText(context, "out of") + " ");
            legendsList = v.findViewById(ViewIds.recycler_legends);
            emptyAnswers = v.findViewById(ViewIds.tv_empty_answers);
            // This default placeholder text is never changed by binding, unlike the open-question
            // row, which switches its message per item.
            this.emptyAnswers.setText(PelviriaUtils.translateText(context, "No answers available"));
            answersLayout = v.findViewById(ViewIds.answers_relative_layout);


        }
    }

    /**
     * Same approach for the open-question row: views are found and fixed labels set once per
     * holder, using the adapter's context.
     */
    class OpenQuestionViewHolder extends PollResultsAdapter.PollViewHolder {

        RecyclerView answersList;
        TextView participantsValue;
        TextView emptyAnswers;
        TextView participantsTitle;
        TextView questionText;
        TextView currentPoll;
        TextView totalQuestions;
        TextView outOfText;

        public OpenQuestionViewHolder(View v) {
            super(v);
            TextView answersTitle = v.findViewById(ViewIds.tv_answers);
            answersList = v.findViewById(ViewIds.recycler_answers);
            questionText = v.findViewById(ViewIds.tv_question);
            this.questionText.setTypeface(PelviriaUtils.typeface);
            this.participantsTitle = v.findViewById(ViewIds.tv_participants_poll_title);
            this.participantsTitle.setTypeface(PelviriaUtils.typeface);
            this.participantsTitle.setText("- " + PelviriaUtils.translateText(context, "Participants") + ":");
            participantsValue = v.findViewById(ViewIds.tv_participants_poll_value);
            this.participantsValue.setTypeface(PelviriaUtils.typeface);
            this.totalQuestions = v.findViewById(ViewIds.tv_total_questions);
            this.totalQuestions.setTypeface(PelviriaUtils.typeface);
            this.outOfText = v.findViewById(ViewIds.tv_out_of);
            this.outOfText.setTypeface(PelviriaUtils.typeface);
            this.outOfText.setText(" " + PelviriaUtils.translateText(context, "out of") + " ");
            this.currentPoll = v.findViewById(ViewIds.tv_current_poll);
            this.currentPoll.setTypeface(PelviriaUtils.typeface);
            RelativeLayout answersLayout = v.findViewById(ViewIds.rltv_answers);
            emptyAnswers = v.findViewById(ViewIds.tv_empty_answers);
            this.emptyAnswers.setTypeface(PelviriaUtils.typeface);
        }
    }

    /**
     * Common base type that lets the adapter be declared over both row holders.
     */
    public class PollViewHolder extends RecyclerView.ViewHolder {
        public PollViewHolder(View itemView) {
            super(itemView);
        }
    }

}
