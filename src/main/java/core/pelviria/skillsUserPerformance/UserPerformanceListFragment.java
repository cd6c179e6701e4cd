/*
 * Shows one tab of a user's performance: the jobs list when ranking is 0, otherwise the skills
 * list, each with its own empty-state image and text. onCreateView reads ranking from the
 * arguments before initViews, which depends on it. The hosting activity must implement
 * ActionListener, and row taps travel from the adapter to this fragment to that activity.
 * showPerformance uses the views built in initViews, so it needs onCreateView to have run.
 */
package core.pelviria.skillsUserPerformance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * A fragment with a list of {@link PerformanceInfo}s displayed in a {@link RecyclerView}
 */
public class UserPerformanceListFragment extends Fragment implements PerformanceInfoAdapter.OnItemClickListener
{
	private RecyclerView			recyclerView;
	private PerformanceInfoAdapter	adapter;
	private LinearLayout			emptyStateContainer;
	private ImageView				emptyStateImage;
	private TextView				emptyStateText;

	/**
	 * Set from the arguments in onCreateView; 0 selects jobs and any other value selects skills.
	 */
	private int ranking;
	/**
	 * A callback interface that all activities containing this fragment must implement. This mechanism allows activities to be notified of item selections.
	 */
	interface ActionListener
	{
		void onPerformanceClicked(PerformanceInfo performanceInfo);
	}

	private ActionListener listener;

	private void initViews(View rootView)
	{
		Context context = getContext();

		emptyStateContainer = (LinearLayout) rootView.findViewById(ViewIds.empty_state_container);
		emptyStateImage = (ImageView) rootView.findViewById(ViewIds.empty_state_image_view);
		// Reads ranking, so ranking must be set before initViews is called.
		emptyStateImage.setImageDrawable(ranking == 0 ? ContextCompat.getDrawable(getContext(), R.drawable.no_jobs_available_icon_phone) : ContextCompat.getDrawable(getContext(), R.drawable.no_skills_to_show_icon_phone));
		emptyStateText = (TextView) rootView.findViewById(ViewIds.empty_state_text_view);
		if(ranking == 0)
			emptyStateText.setText(PelviriaUtils.translateSafe("User has no Job"));
		else
			emptyStateText.setText(PelviriaUtils.translateSafe("User has no assigned Metrics"));

		// the adapter reports item clicks to this fragment
		recyclerView = (RecyclerView) rootView.findViewById(ViewIds.performance_info_list);
		adapter = new PerformanceInfoAdapter(this);
		recyclerView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		DividerItemDecoration itemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
		Drawable divider = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
		DrawableCompat.setTint(divider, ContextCompat.getColor(context, R.color.divider_color));
		itemDecoration.setDrawable(divider);

		recyclerView.addItemDecoration(itemDecoration);
	}

	/**
	 * Creates a {@link UserPerformanceListFragment}
	 * @param ranking {@link PerformanceInfo}s type selector
	 * @return Instantiated {@link UserPerformanceListFragment}
	 */
	public static UserPerformanceListFragment newInstance(int ranking)
	{
		UserPerformanceListFragment fragment = new UserPerformanceListFragment();
		Bundle args = new Bundle();
		args.putInt("ranking", ranking);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onItemClick(PerformanceInfo performanceInfo)
	{
		// Forwards the tap to the host activity stored in onActivityCreated.
		listener.onPerformanceClicked(performanceInfo);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Throws a RuntimeException when the host activity does not implement ActionListener, so
		// the cast below cannot fail.
		if (!(getActivity() instanceof ActionListener))
			throw new RuntimeException("Activity " + getActivity().getClass().getName() + " doesn't implemented Fragment_UserPerformanceList.ActionListener");

		// Let us know about item-level interactions
		listener = (ActionListener) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_skills_user_performance_list, container, false);
		// Defaults to 0, the jobs list, when the argument is absent.
		ranking = getArguments().getInt("ranking", 0);
		initViews(rootView);
		return rootView;
	}

	/**
	 * Populates a UI with a list of {@link PerformanceInfo} to be displayed
	 * @param userPerformance {@link SkillJobRatings} that contains the list of {@link PerformanceInfo}s and items to display
	 */
	public void showPerformance(SkillJobRatings userPerformance)
	{
		// For example, ranking 1 takes userPerformance.skills and ranking 0 takes
		// userPerformance.jobs.
		List<PerformanceInfo> items = ranking == 0 ? userPerformance.jobs : userPerformance.skills;

		// An empty list shows the empty state and hides the list without passing it to the
		// adapter, so the adapter keeps its previous rows behind the hidden list.
		if (items.isEmpty())
		{
			emptyStateContainer.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.INVISIBLE);
		}
		else
		{
			emptyStateContainer.setVisibility(View.INVISIBLE);
			// Items are diffed against the adapter's current rows, so a refetch after a filter
			// change updates only the rows that changed.
			adapter.setItems(items);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}
}
