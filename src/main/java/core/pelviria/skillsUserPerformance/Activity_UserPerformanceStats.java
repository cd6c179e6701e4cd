package core.pelviria.skillsUserPerformance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerImage;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.FSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_UserPerformanceStats extends PelviriaActivity
{
	private ProgressBar		progressBar;
	private TextView		nameText;
	private ImageView		userImage;
	private TextView		headerText;
	private TextView		titleText;
	private TextView		percentText;

	private TextView		dateLabel, dateValue;
	private TextView		rankingLabel, rankingValue;

	private RelativeLayout	tileContainer;


	private LineChart lineChart;

	private AcademyMemberInfo	academyMember;
	private ChartSeries			timeline;
	private PerformanceInfo		performanceInfo;
	private String				mode;

	private void loadTimeline()
	{
		Application_Pelviria application_pelviria = (Application_Pelviria) getApplicationContext();
		new LoadTimelineTask(application_pelviria.getCurrentAcademy().getId(), academyMember.userId, performanceInfo).execute();
	}

	private void initViews()
	{
		progressBar = (ProgressBar) findViewById(ViewIds.loading_bar);

		nameText = (TextView) findViewById(ViewIds.name);
		userImage = (ImageView) findViewById(ViewIds.user_image);

		headerText = (TextView) findViewById(ViewIds.header_textView);
		titleText = (TextView) findViewById(ViewIds.title_textView);
		percentText = (TextView) findViewById(ViewIds.percent_textView);

		lineChart = (LineChart) findViewById(ViewIds.line_chart);

		dateLabel = (TextView) findViewById(ViewIds.date);
		dateLabel.setText(PelviriaUtils.translateSafe("Date"));
		dateValue = (TextView) findViewById(ViewIds.date_value);
		rankingLabel = (TextView) findViewById(ViewIds.ranking);
		rankingLabel.setText(PelviriaUtils.translateSafe("Ranking"));
		rankingValue = (TextView) findViewById(ViewIds.ranking_value);

		tileContainer = (RelativeLayout) findViewById(ViewIds.tile_container);
	}

	private void bindPerformanceInfo(PerformanceInfo info)
	{
		headerText.setText(PelviriaUtils.translateSafe("Performance Timeline"));
		titleText.setText(info.name);
		final Locale locale = getResources().getConfiguration().locale;

		if (info.isPercentage)
		{
			percentText.setText(info.value + "%");
		}
		else
		{
			percentText.setText(String.valueOf(info.value));
		}

		Description description = new Description();
		description.setText("");

		lineChart.setXAxisRenderer(new XAxisBorderRenderer(lineChart.getViewPortHandler(), lineChart.getXAxis(), lineChart.getTransformer(YAxis.AxisDependency.LEFT)));
		lineChart.setDescription(description);
		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);
		lineChart.getLegend().setEnabled(false);

		lineChart.setHighlightPerTapEnabled(true);
		lineChart.setHighlightPerDragEnabled(true);

		lineChart.setPinchZoom(false);
		lineChart.setDoubleTapToZoomEnabled(false);
		lineChart.setScaleYEnabled(false);

		// scale on the Y axis
		lineChart.getAxisLeft().setEnabled(true);
		lineChart.getAxisRight().setEnabled(false);
		lineChart.getAxisLeft().setDrawAxisLine(false);
		lineChart.getXAxis().setDrawGridLines(false);

		// the labels that should be drawn on the Y axis
		lineChart.getAxisLeft().setAxisMinimum(-25);

		lineChart.getAxisLeft().setAxisMaximum(100);
		lineChart.getAxisLeft().setLabelCount(6, true);
		lineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter()
		{
			@Override
			public String getFormattedValue(float value, AxisBase yAxis)
			{
				if (value == -25) return "";
				return String.format(locale, "%.0f", value) + "%";
			}
		});

		lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

		lineChart.getXAxis().setLabelRotationAngle(-35);
		lineChart.getXAxis().setTextSize(10);
		lineChart.getXAxis().setLabelCount(6);
		lineChart.getXAxis().setAxisMinimum(-1.0f);

		// the labels that should be drawn on the X axis
		if (timeline != null && timeline.categories != null && !timeline.categories.isEmpty())
		{
			lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter()
			{
				@Override
				public String getFormattedValue(float value, AxisBase xAxis)
				{
					if (value == -1 || value == lineChart.getLineData().getXMax())
						return "";

					String retVal = timeline.categories.get((int) value).replaceFirst(" ", "\n");
					// the last label gets a trailing control character
					if (value == lineChart.getLineData().getXMax() - 1)
						return retVal + "\u0003";
					return retVal;
				}
			});
		}

		MarkerImage mv = new MarkerImage(this, R.drawable.line_chart_marker);
		mv.setSize(new FSize(40, 40));
		mv.setOffset(-20, -20);
		lineChart.setMarker(mv);

		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
		{
			@Override
			public void onValueSelected(Entry entry, Highlight highlight)
			{
				tileContainer.setVisibility(View.VISIBLE);
				if (!timeline.categories.isEmpty())
					dateValue.setText(timeline.categories.get((int) entry.getX()));
				rankingValue.setText(String.format(locale, "%.2f", entry.getY()) + "%");
			}

			@Override
			public void onNothingSelected()
			{
			}
		});
	}

	/**
	 * Shows user's information
	 * @param academyMember User's information
	 */
	private void bindUser(final AcademyMemberInfo academyMember)
	{
		nameText.setText(academyMember.name);
		String imageUrl = academyMember.imageUrl;
		RequestCreator request = Picasso.with(this).load(imageUrl == null || imageUrl.trim().length() == 0 ? null : imageUrl);
		request.placeholder(R.drawable.no_user_image);
		request.error(R.drawable.no_user_image);
		request.into(userImage);
	}

	private LineData buildLineData(ChartSeries rankingTimeline)
	{
		List<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();
		List<Entry> values = new ArrayList<Entry>();

		for (int i = 0; i < rankingTimeline.values.size(); i++)
		{
			values.add(new Entry(i, Float.parseFloat(String.valueOf(rankingTimeline.values.get(i)))));
		}

		LineDataSet ds = new LineDataSet(values, "");

		int markersColor = R.color.standard_green;

		ds.setColor(ContextCompat.getColor(this, markersColor));

		ds.setDrawValues(false);
		ds.setDrawCircles(true);
		ds.setCircleColor(ContextCompat.getColor(this, markersColor));
		ds.setDrawCircleHole(false);

		ds.setCircleRadius(4);
		ds.setLineWidth(3);

		ds.setHighLightColor(android.R.color.transparent);

		lineDataSets.add(ds);

		LineData retVal = new LineData(lineDataSets);

		return retVal;
	}

	/**
	 * Populates UI with timeline's data
	 * @param timeline Timeline's series of values
	 */
	private void showTimeline(ChartSeries timeline)
	{
		this.timeline = timeline;
		bindPerformanceInfo(performanceInfo);

		LineData data = buildLineData(timeline);
		lineChart.setData(data);
		lineChart.notifyDataSetChanged();
		lineChart.invalidate();

		lineChart.getXAxis().setAxisMaximum(data.getXMax());
		lineChart.setVisibleXRangeMaximum(6);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skills_user_performance_stats);
		initViews();

		academyMember = (AcademyMemberInfo) getIntent().getExtras().getSerializable("academyMember");
		timeline = (ChartSeries) getIntent().getExtras().getSerializable("userPerformanceTimeline");
		performanceInfo = (PerformanceInfo) getIntent().getExtras().getSerializable("performanceInfo");
		mode = getIntent().getExtras().getString("mode");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		academyMember = (AcademyMemberInfo) savedInstanceState.getSerializable("academyMember");
		timeline = (ChartSeries) savedInstanceState.getSerializable("userPerformanceTimeline");
		performanceInfo = (PerformanceInfo) savedInstanceState.getSerializable("performanceInfo");
		mode = savedInstanceState.getString("mode");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setToolbarTitle(PelviriaUtils.translateSafe("User's Performance"));
		bindUser(academyMember);
		bindPerformanceInfo(performanceInfo);
		if (timeline == null)
			loadTimeline();
		else
			showTimeline(timeline);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putSerializable("academyMember", academyMember);
		outState.putSerializable("userPerformanceTimeline", timeline);
		outState.putSerializable("performanceInfo", performanceInfo);
		outState.putString("mode", mode);
		super.onSaveInstanceState(outState);
	}


	private class LoadTimelineTask extends AsyncTask<String, String, String>
	{
		private final int	academyId;
		private final long	userId;
		private final int	jobId, skillId;
		private final String action;

		LoadTimelineTask(int academyId, long userId, PerformanceInfo performanceInfo)
		{
			this.academyId = academyId;
			this.userId = userId;

			if (performanceInfo.isJob)
			{
				this.jobId = performanceInfo.id;
				this.skillId = 0;
				this.action = "getUserJobTimeline";
			}
			else
			{
				this.jobId = 0;
				this.skillId = performanceInfo.id;
				this.action = "getUserSkillTimeline";
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
			String url = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/reports.php?action=" + action + "&acadId=" + academyId + "&userId=" + userId + "&jobId=" + jobId + "&skillId=" + skillId;
			String response = ApiClient.INSTANCE.get(getApplicationContext(), url, true);

			PelviriaUtils.logMessage(response);

			return response;
		}

		@Override
		protected void onPostExecute(String s)
		{
			super.onPostExecute(s);
			try
			{
				ChartSeries series = ChartSeries.parse(new JSONObject(s));
				showTimeline(series);
			}
			catch (JSONException e)
			{
				PelviriaUtils.showNetworkError(Activity_UserPerformanceStats.this);
			}

			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}


	public static class AcademyMemberInfo implements Serializable
	{
		public final long	userId;
		public final String	imageUrl;
		public final String	name;

		public AcademyMemberInfo(long userId, String name, String imageUrl)
		{
			this.userId = userId;
			this.name = name;
			this.imageUrl = imageUrl;
		}
	}
}
