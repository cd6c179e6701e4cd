package core.pelviria.inbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.home_page.HomePageFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Hosts the inbox fragment and tells the home page to refresh whenever the user leaves by back or
 * the toolbar home button.
 */
public class Activity_Inbox extends PelviriaActivity
{
	private int academyId;

	private void readArguments(Bundle sourceBundle)
	{
		academyId = sourceBundle.getInt("academyId");
	}

	private void notifyInboxRefresh()
	{
		Intent updateIntent = new Intent(HomePageFragment.updateHomePageAction);
		updateIntent.putExtra("refresh", true);
		// Sends the refresh request as a local broadcast for
		// HomePageFragment.updateHomePageAction, so only receivers in this app get it.
		LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);
	}

	@Override
	public void onBackPressed()
	{
		notifyInboxRefresh();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_exam);
			setToolbarTitle(PelviriaUtils.translateSafe("Inbox"));

		// Clears the academy's unread flag as soon as the inbox opens, before any message has
		// loaded.
		Application_Pelviria.getInstance().getCurrentAcademy().setHasUnreadMessages(false);

		// Read the arguments.
		Bundle sourceBundle = (savedInstanceState == null)
				? getIntent().getExtras()
				: savedInstanceState;
		// After recreation the id is read from the saved state. This class writes no "academyId"
		// into that state, so the value can come back as 0.
		readArguments(sourceBundle);

		// Instantiate fragment.
		InboxFragment inboxFragment = InboxFragment.newInstance(academyId);

		// Show the fragment.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(ViewIds.content_frame, inboxFragment);
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only the home button triggers a refresh, and the event is still passed on so the
		// superclass can handle navigation.
		if (item.getItemId() == android.R.id.home)
		{
			notifyInboxRefresh();
		}
		return super.onOptionsItemSelected(item);
	}
}
