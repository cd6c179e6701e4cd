/*
 * Shows one academy member's scores in two tabs, jobs and metrics, and lets the user switch the
 * source the scores come from. onCreate reads the member from the intent extras and sets mode to
 * empty. onResume binds the filter label and the member, then fetches scores with LoadScoresTask
 * unless userPerformance is already set. The result goes to every tab fragment. A row click opens
 * Activity_UserPerformanceStats with the member, the row and the current mode, and choosing a
 * filter from the bottom sheet sets mode and fetches again.
 */
package core.pelviria.skillsUserPerformance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_UserPerformance extends PelviriaActivity implements UserPerformanceListFragment.ActionListener, ActionsBottomSheet.ActionListener
{
	private ProgressBar				loadingBar;
	private TextView				nameText;
	private ImageView				userImage;
	private TextView				assessmentTypeText;
	private ViewPager				pager;
	private TrainingRecord			academyMember;
	private SkillJobRatings			userPerformance;
	private String					mode;
	/**
	 * Filter choices for the bottom sheet; each actionId becomes the auto parameter of the scores
	 * request. The list is filled in initViews, so initViews must run only once or the choices
	 * repeat.
	 */
	private ArrayList<ActionItem>	filterOptions	= new ArrayList<ActionItem>();

	private void loadScores()
	{
		Application_Pelviria app = (Application_Pelviria) getApplicationContext();
		// Each call starts a new background request; the academy comes from the application and
		// the member and filter from this activity's fields, so academyMember must be set before
		// this runs.
		new LoadScoresTask(app.getCurrentAcademy().getId(), academyMember.getId(), mode).execute();
	}

	/**
	 * Find views and initialize contents
	 */
	private void initViews()
	{
		loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);

		nameText = (TextView) findViewById(ViewIds.name);
		userImage = (ImageView) findViewById(ViewIds.user_image);
		assessmentTypeText = (TextView) findViewById(ViewIds.textview_assessment_type);

		// The empty id matches the empty mode set in onCreate, so the label starts on the combined
		// choice.
		filterOptions.add(new ActionItem(PelviriaUtils.translateSafe("Combined"), ""));
		filterOptions.add(new ActionItem(PelviriaUtils.translateSafe("From Online Training"), "1"));
		filterOptions.add(new ActionItem(PelviriaUtils.translateSafe("From Managers"), "2"));

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the sections adapter.
		pager = (ViewPager) findViewById(ViewIds.pager);
		pager.setAdapter(adapter);
		// With two pages and a limit of 2, both tab fragments keep their views while the other tab
		// is shown.
		pager.setOffscreenPageLimit(2);

		TabLayout tabLayout = (TabLayout) findViewById(ViewIds.tab_strip);
		tabLayout.setupWithViewPager(pager);
	}

	private void bindAssessmentType(String assessmentType)
	{
		// The label takes the title whose id matches, ignoring case; if none matches, including a
		// null assessmentType, the label keeps its earlier text.
		for (ActionItem item : filterOptions)
			if (item.actionId.equalsIgnoreCase(assessmentType))
				assessmentTypeText.setText(item.title);

		assessmentTypeText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialogFragment(ActionsBottomSheet.newInstance(filterOptions));
			}
		});
	}

	/**
	 * Shows user's information
	 * @param academyMember User's information
	 */
	private void bindUser(final TrainingRecord academyMember)
	{
		nameText.setText(academyMember.getName());
		String comment = academyMember.getComment();
		// A null or blank comment is passed as a null path, so Picasso shows the placeholder
		// instead of loading an image.
		RequestCreator request = Picasso.with(this).load(comment == null || comment.trim().length() == 0 ? null : comment);
		request.placeholder(R.drawable.no_user_image);
		request.error(R.drawable.no_user_image);
		request.into(userImage);
	}

	private void bindPerformance(final SkillJobRatings userPerformance)
	{
		this.userPerformance = userPerformance;
		final TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
		// Every tab gets the same result object, and each tab picks its own list from it by its
		// ranking. Posted to the pager, this runs once the pager has laid out its pages.
		pager.post(new Runnable()
		{
			@Override
			public void run()
			{
				for (int i = 0; i < adapter.getCount(); i++)
					adapter.getFragmentAt(i).showPerformance(userPerformance);
			}
		});

	}

	@Override
	public void onActionChosen(String actionType, Serializable data)
	{
		// Same lookup as bindAssessmentType: the chosen id sets the label before the new scores
		// load.
		for (ActionItem item : filterOptions)
			if (item.actionId.equalsIgnoreCase(actionType))
				assessmentTypeText.setText(item.title);

		// mode is also forwarded to the stats screen in onPerformanceClicked.
		mode = actionType;
		loadScores();

	}

	@Override
	public void onPerformanceClicked(PerformanceInfo performanceInfo)
	{
		Intent intent = new Intent(Activity_UserPerformance.this, Activity_UserPerformanceStats.class);
		// Only the id, name and comment are passed; the comment serves as the image URL on the
		// stats screen, as it does in bindUser.
		intent.putExtra("academyMember", new Activity_UserPerformanceStats.AcademyMemberInfo(academyMember.getId(), academyMember.getName(), academyMember.getComment()));
		intent.putExtra("performanceInfo", performanceInfo);
		intent.putExtra("mode", mode);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skills_user_performance);
		initViews();

		// The activity needs this extra: onResume passes academyMember to bindUser and loadScores.
		academyMember = (TrainingRecord) getIntent().getExtras().getSerializable("academyMember");
		// An empty mode asks for combined scores, matching the first filter option.
		mode = "";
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
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		academyMember = (TrainingRecord) savedInstanceState.getSerializable("academyMember");
		mode = savedInstanceState.getString("mode");
		userPerformance = (SkillJobRatings) savedInstanceState.getSerializable("userPerformance");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setToolbarTitle(PelviriaUtils.translateSafe("Assessments: by Users"));
		bindAssessmentType(mode);
		bindUser(academyMember);
		// With no result held, each resume starts a fetch; otherwise the held result is rebound to
		// the tabs.
		if (userPerformance == null)
		{
			loadScores();
		}
		else
		{
			bindPerformance(userPerformance);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putSerializable("academyMember", academyMember);
		outState.putString("mode", mode);
		super.onSaveInstanceState(outState);
	}

	private class LoadScoresTask extends AsyncTask<String, String, String>
	{
		private final int	academyId;
		private final long	userId;
		private final String filter;

		LoadScoresTask(int academyId, long userId, String filter)
		{
			this.academyId = academyId;
			this.userId = userId;
			this.filter = filter;
		}

		@Override
		protected String doInBackground(String... params)
		{
			// For example, mode "" makes the URL end in "&auto=", and the "From Managers" choice
			// makes it end in "&auto=2".
			String url = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/reports.php?action=getScores&userId=" + userId + "&acadId=" + academyId + "&auto=" + filter;
			String response = ApiClient.INSTANCE.get(getApplication(), url, true);

			PelviriaUtils.logMessage(response);

			return response;
		}

		@Override
		protected void onPostExecute(String s)
		{
			super.onPostExecute(s);

			try
			{
				// On a JSONException while parsing, the tabs keep what they showed before and a
				// network error appears.
				SkillJobRatings userPerformance = SkillJobRatings.parse(new JSONObject(s));
				bindPerformance(userPerformance);
			}
			catch (JSONException e)
			{
				PelviriaUtils.showNetworkError(Activity_UserPerformance.this);
			}

			// Runs on success and on a JSON error alike, so the loading bar always hides after a
			// request that reaches here.
			loadingBar.setVisibility(View.GONE);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	private class TabPagerAdapter extends TabFragmentPagerAdapter<UserPerformanceListFragment>
	{
		/**
		 * These are translation keys, and their order matches the ranking each fragment gets in
		 * getItem: 0 for jobs, 1 for metrics.
		 */
		private final String[] tabTitles = { "Job Score", "Metrics Average Score" };

		TabPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return PelviriaUtils.translateSafe(tabTitles[position]);
		}

		@Override
		public Fragment getItem(int position)
		{

			// The position becomes the fragment's ranking, which picks its list and its
			// empty-state text.
			switch (position)
			{
			case 0:
				return UserPerformanceListFragment.newInstance(0);
			case 1:
				return UserPerformanceListFragment.newInstance(1);
			}

			return null;
		}

		@Override
		public int getCount()
		{
			// Must stay equal to the length of tabTitles and to the cases in getItem.
			return 2;
		}
	}
}
