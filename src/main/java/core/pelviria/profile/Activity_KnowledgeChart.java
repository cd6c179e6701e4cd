/*
 * Shows one KnowledgeCategory, taken from intent extras or saved state, as a pie or radar chart
 * chosen by its type string, with a RecyclerView legend below it. onCreate reads the data and
 * finds the views, then calls setupTitlesAndLegend before loadChart, because the show methods fill
 * legendAdapter, which setupTitlesAndLegend creates. Clicks on legend rows come back through
 * onEntryClick, which highlights the matching chart entry. Pie legends leave out zero-percent
 * items while pie slices keep them, so pieEntryIndex converts a legend row back into an item
 * index.
 */
package core.pelviria.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import core.pelviria.R;
import core.pelviria.utils.ChartColors;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Activity_KnowledgeChart extends PelviriaActivity implements ChartAdapter.ChartListener {
    /**
     * Key used for the category both in the launching intent's extras and in saved state.
     */
    public static String PROFILE_KEY = "knowledgeProfile";

    private KnowledgeCategory data;

    private TextView titleView;
    private TextView subtitleView;
    private RadarChart radarChart;
    private PieChart pieChart;
    private RecyclerView legendList;
    private ChartAdapter legendAdapter;

    /**
     * Items with zero percent are skipped, but i counts every item, so legend colors match the pie
     * slice colors that createPieData picks by raw index. Example: items 0%, 40%, 60% get legend
     * colors 1 and 2, like their slices. ChartColors.COLORS must hold at least as many colors as items.
     */
    public static List<ChartEntry> buildPercentItems(KnowledgeCategory category) {
        List<ChartEntry> items = new ArrayList();
        DecimalFormat df = new DecimalFormat("#.##");
        int i = 0;
        for (KnowledgeItem item : category.getItems()) {
            if (item.getPercentage() == 0) {
                i++;
                continue;
            }
            items.add(new ChartEntry(ChartColors.COLORS[i], item.getLabel(), df.format(item.getPercentage()) + "%"));
            i++;
        }
        return items;
    }

    /**
     * Adds one slice per item, zero-percent items included, each colored by its item index.
     * Keeping the empty slices keeps slice indexes equal to item indexes, which the legend colors
     * and pieEntryIndex rely on.
     */
    private PieData createPieData(final List<KnowledgeItem> items) {
        ArrayList<PieEntry> entries = new ArrayList();
        ArrayList<Integer> colors = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            KnowledgeItem item = items.get(i);
            entries.add(new PieEntry((float) item.getPercentage(), item.getLabel()));
            colors.add(ChartColors.COLORS[i]);
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(10f);

        PieData data = new PieData(dataSet);
        // Slice values are not drawn; the selected slice's percentage is shown as center text
        // instead.
        data.setDrawValues(false);

        return data;
    }

    /**
     * Unlike buildPercentItems, no item is skipped, so legend row n is radar entry n, and
     * onEntryClick can pass the row straight through.
     */
    public static List<ChartEntry> buildPointItems(KnowledgeCategory category) {
        List<ChartEntry> items = new ArrayList();
        int i = 0;
        for (KnowledgeItem item : category.getItems()) {
            items.add(new ChartEntry(ChartColors.COLORS[i], item.getLabel(), item.getValue() + " Points"));
            i++;
        }
        return items;
    }

    private RadarData createRadarData(final List<KnowledgeItem> items) {
        List<RadarEntry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            KnowledgeItem item = items.get(i);
            // Each entry carries its KnowledgeItem as its data object, and its x position is the
            // item's index.
            entries.add(new RadarEntry(item.getValue(), item));
        }

        int color = Color.rgb(103, 110, 129);

        RadarDataSet dataSet = new RadarDataSet(entries, "");
        dataSet.setColor(color);
        dataSet.setFillColor(color);
        dataSet.setDrawFilled(true);
        // The fill is drawn at 180 of 255 alpha, so the web lines show through.
        dataSet.setFillAlpha(180);
        dataSet.setLineWidth(2f);
        dataSet.setDrawHighlightCircleEnabled(true);
        dataSet.setHighlightCircleFillColor(color);
        dataSet.setDrawHighlightIndicators(false);

        List<IRadarDataSet> sets = new ArrayList<>();
        sets.add(dataSet);

        RadarData radarData = new RadarData(sets);
        radarData.setValueTextSize(8f);
        radarData.setDrawValues(false);
        radarData.setValueTextColor(Color.BLACK);

        return radarData;
    }

    private void loadChart() {
        // Both charts are hidden first so only the one chosen below becomes visible. An unmatched
        // type leaves both hidden and the legend empty.
        pieChart.setVisibility(View.GONE);
        radarChart.setVisibility(View.GONE);

        switch (data.getType()) {
            case "courseStructure":
                // Only courseStructure uses weight mode, which draws a solid pie without a hole or
                // center text.
                showPieChart(data.getItems(), true);
                break;
            case "learningFocus":
                showPieChart(data.getItems(), false);
                break;
            case "profileGraph":
                showRadarChart(data.getItems());
                break;
            case "socialGraph":
                showPieChart(data.getItems(), false);
                break;
        }
    }

    private void showPieChart(List<KnowledgeItem> items, boolean weightMode) {
        pieChart.setVisibility(View.VISIBLE);
        pieChart.setBackgroundColor(Color.TRANSPARENT);
        pieChart.setRotationEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.animateY(800, Easing.EasingOption.EaseInOutQuad);

        pieChart.setDrawSliceText(false);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setCenterTextSize(18f);

        // In weight mode no selection listener is set, so tapping a slice only highlights it.
        if (weightMode) {
            pieChart.setDrawHoleEnabled(false);
            pieChart.setDrawCenterText(false);
        } else {
            pieChart.setDrawHoleEnabled(true);
            pieChart.setDrawCenterText(true);
            pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    // Shows the slice value with at most two decimals, for example 33.333 becomes
                    // "33.33%".
                    pieChart.setCenterText(df.format(e.getY()) + "%");

                    // Center text takes the color of the selected slice
                    int selectedIndex = pieChart.getData().getDataSet().getEntryIndex((PieEntry) e);
                    // The entry's index in the data set is also its color index, because
                    // createPieData added the colors in item order.
                    pieChart.setCenterTextColor(pieChart.getData().getDataSet().getColor(selectedIndex));
                }

                @Override
                public void onNothingSelected() {
                }
            });
        }

        pieChart.setData(createPieData(items));
        pieChart.invalidate();

        legendAdapter.setEntries(buildPercentItems(data));
        legendAdapter.notifyDataSetChanged();
    }

    private void showRadarChart(final List<KnowledgeItem> items) {
        radarChart.setVisibility(View.VISIBLE);
        radarChart.setBackgroundColor(Color.TRANSPARENT);
        radarChart.setRotationEnabled(false);
        radarChart.getDescription().setEnabled(false);

        // The marker view is drawn at the highlighted radar point.
        MarkerView marker = new RadarMarkerView(this, R.layout.radar_marker_view);
        marker.setChartView(radarChart);
        radarChart.setMarker(marker);

        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.LTGRAY);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.LTGRAY);
        radarChart.setWebAlpha(100);
        radarChart.getLegend().setEnabled(false);
        radarChart.setHighlightPerTapEnabled(true);
        radarChart.animateXY(800, 800, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values on a radar chart are entry indexes 0 to n-1, so the cast picks the item
                // whose label names each spoke.
                return items.get((int) value).getLabel();
            }
        });
        xAxis.setTextColor(Color.BLACK);

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Y labels drop the fraction, for example 12.7 shows as "12".
                return String.valueOf((int) value);
            }
        });
        yAxis.setDrawTopYLabelEntry(false);

        radarChart.setData(createRadarData(items));
        radarChart.invalidate();

        legendAdapter.setEntries(buildPointItems(data));
        legendAdapter.notifyDataSetChanged();
    }

    private void setupTitlesAndLegend() {
        // An unmatched type keeps both texts empty; only learningFocus has a subtitle.
        String title = "";
        String subtitle = "";

        switch (data.getType()) {
            case "courseStructure":
                title = "Course subjects and structure";
                break;
            case "learningFocus":
                title = "Learning Focus";
                subtitle = "How well you have focused on subject areas";
                break;
            case "profileGraph":
                title = "Profile Graph";
                break;
            case "socialGraph":
                title = "Social Graph";
                break;
        }

        titleView.setText(PelviriaUtils.translateText(this, title));
        subtitleView.setText(PelviriaUtils.translateText(this, subtitle));

        // The adapter must exist before loadChart, which calls setEntries on it.
        legendAdapter = new ChartAdapter();
        legendAdapter.setListener(this);
        legendList.setAdapter(legendAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        legendList.setLayoutManager(layoutManager);

        Context ctx = getApplicationContext();
        DividerItemDecoration divider = new DividerItemDecoration(ctx, layoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(ctx, R.drawable.horizontal_divider);
        // The divider drawable is tinted with divider_color before it is used between legend rows.
        DrawableCompat.setTint(drawable, ContextCompat.getColor(ctx, R.color.divider_color));
        divider.setDrawable(drawable);
        legendList.addItemDecoration(divider);
    }

    private void readData(Bundle savedInstanceState) {
        // The same key works for both sources, because onSaveInstanceState writes the category
        // under PROFILE_KEY, the key the launching intent uses.
        data = (KnowledgeCategory) savedInstanceState.getSerializable(PROFILE_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_chart);

        readData(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        titleView = findViewById(R.id.title_text_view);
        subtitleView = findViewById(R.id.subtitle_text_view);
        radarChart = findViewById(R.id.radar_chart);
        pieChart = findViewById(R.id.pie_chart);
        legendList = findViewById(R.id.list);

        setToolbarTitle(PelviriaUtils.translateSafe("Knowledge Profile"));

        // Order matters: loadChart fills the adapter that setupTitlesAndLegend creates.
        setupTitlesAndLegend();
        loadChart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(PROFILE_KEY, data);
    }

    @Override
    public void onEntryClick(int position) {
        switch (data.getType()) {
            case "courseStructure":
            case "learningFocus":
            case "socialGraph":
                // Pie legend rows skip zero-percent items, so the row is converted to an item
                // index before highlighting in data set 0.
                pieChart.highlightValue(pieEntryIndex(position), 0);
                break;
            case "profileGraph":
                // Radar legend rows match entry indexes one to one.
                radarChart.highlightValue(position, 0);
                break;
        }
    }

    /**
     * Walks the items and counts only non-zero ones until the count reaches legendRow. For 0%,
     * 40%, 60%, row 0 maps to index 1 and row 1 maps to index 2. A row beyond the non-zero count
     * is returned unchanged.
     */
    private int pieEntryIndex(int legendRow) {
        List<KnowledgeItem> items = data.getItems();
        int row = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPercentage() == 0) continue;
            if (row == legendRow) return i;
            row++;
        }
        return legendRow;
    }
}
