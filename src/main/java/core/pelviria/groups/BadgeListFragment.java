/*
 * Shows a list of badges with dividers, or an empty-state message when there are none, and
 * forwards badge taps to the host activity. The adapter reports a click to this fragment, which
 * passes it to the ActionListener taken in onAttach. The badge list survives recreation:
 * onSaveInstanceState stores it, onCreate restores it, and onCreateView redisplays it through
 * setupList and showBadges. The host must implement ActionListener or attaching fails.
 */
package core.pelviria.groups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class BadgeListFragment extends Fragment implements BadgeAdapter.OnBadgeClickListener
{

	private BadgeAdapter adapter;
	/**
	 * Current badges; null until showBadges is called or a saved list is restored, and null
	 * displays the empty state.
	 */
	private ArrayList<Badge> badges;
	private ActionListener listener;
	private LinearLayout emptyStateContainer;
	private RecyclerView recyclerView;
	private TextView emptyStateText;

	public interface ActionListener
	{
		void onBadgeSelected(Badge aBadge);
	}

	/**
	 * Create a new Fragment_BadgeList empty fragment.
	 * @return The new fragment.
	 */
	public static BadgeListFragment newInstance()
	{
		// Carries no arguments; badges arrive later through showBadges or saved state.
		return new BadgeListFragment();
	}

	@Override
	public void onAttach(Context aContext)
	{
		super.onAttach(aContext);
		if (aContext instanceof ActionListener)
		{
			listener = (ActionListener) aContext;
		}
		else
		{
			throw new RuntimeException(aContext.toString() + " must implement Fragment_BadgeList.ActionListener");

		}
	}

	@Override
	public void onBadgeClick(Badge aBadge)
	{
		// listener is cleared in onDetach, so this relies on clicks only arriving while attached.
		listener.onBadgeSelected(aBadge);
	}

	@Override
	public void onCreate(@Nullable Bundle aSavedInstanceState)
	{
		super.onCreate(aSavedInstanceState);
		if (aSavedInstanceState != null)
		{
			// The saved value is cast unchecked to a list of Badge; when the key is absent badges
			// becomes null and the empty state is shown.
			badges = (ArrayList<Badge>) aSavedInstanceState.getSerializable("badges");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater aInflater, @Nullable ViewGroup aContainer, @Nullable Bundle aSavedInstanceState)
	{
		View root = aInflater.inflate(R.layout.fragment_group_badge_list, aContainer, false);

		recyclerView = root.findViewById(ViewIds.badge_list);
		emptyStateContainer = root.findViewById(ViewIds.empty_state_container);
		emptyStateText = root.findViewById(ViewIds.empty_state_text_view);

		// Must come after the three views are found, because setupList ends with showBadges, which
		// uses them.
		setupList();

		return root;
	}

	private void setupList()
	{
		FragmentActivity activity = getActivity();

		emptyStateText.setText(PelviriaUtils.translateText(activity, "No badges to show"));

		adapter = new BadgeAdapter();
		recyclerView.setAdapter(adapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);

		adapter.setOnBadgeClickListener(this);

		// Add separator
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, layoutManager.getOrientation());
		Drawable divider = ContextCompat.getDrawable(activity, R.drawable.horizontal_divider);
		// Tints the shared divider drawable with the divider colour before it is installed.
		DrawableCompat.setTint(divider, ContextCompat.getColor(activity, R.color.divider_color));
		dividerItemDecoration.setDrawable(divider);
		recyclerView.addItemDecoration(dividerItemDecoration);

		// Redisplays whatever list was restored or set earlier, so a view recreated after rotation
		// shows the same badges.
		showBadges(badges);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Drops the activity reference so a detached fragment does not hold it.
		listener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle aOutState)
	{
		// Serializing the list requires every Badge in it to be serializable.
		aOutState.putSerializable("badges", badges);
		super.onSaveInstanceState(aOutState);
	}

	/**
	 * Show the given badges in this Fragment_BadgeList's list. If aBadges are null or the list is empty, empty state is shown.
	 * @param aBadges The list of badges to show.
	 */
	public void showBadges(ArrayList<Badge> aBadges)
	{
		// Views must already exist, so this may only be called after onCreateView.
		badges = aBadges;

		// Null and empty are handled the same way.
		if (badges == null || badges.isEmpty())
		{
			emptyStateContainer.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the list's layout space while the empty state
			// shows.
			recyclerView.setVisibility(View.INVISIBLE);
		}
		else
		{
			emptyStateContainer.setVisibility(View.INVISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			// The adapter is only updated for a non-empty list, so switching to an empty list
			// leaves the previous badges in the adapter, just hidden.
			adapter.setBadges(badges);
			adapter.notifyDataSetChanged();
		}
	}
}
