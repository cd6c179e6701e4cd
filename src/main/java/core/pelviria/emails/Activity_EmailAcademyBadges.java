/*
 * Entry screen for a link that opens an academy's system badges. The academy id comes from the
 * link's query or from extras and saved state; once the base class finds the user logged in,
 * ensureAcademy either switches academy (ending this screen) or lets openTarget start
 * Activity_SystemBadges for the current user and finish.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.utils.PelviriaUtils;

/**
 * Opens the system badges of an academy from an e-mail or push link.
 */
public class Activity_EmailAcademyBadges extends Activity_EmailBase
{
	/**
	 * -1 when the link lacks a numeric acadId; ensureAcademy only switches for positive ids, so -1
	 * keeps the current academy.
	 */
	private int academyId;

	@Override
	protected Bundle buildArgs()
	{
		Bundle args = super.buildArgs();
		args.putInt("acadId", academyId);
		return args;
	}

	@Override
	protected void saveState(Bundle outState)
	{
		// Called by the base class with the bundle from buildArgs before leaving for login or an
		// academy switch.
		PelviriaUtils.setBundleU(outState);
	}

	@Override
	protected void onUserReady()
	{
		if(!ensureAcademy(academyId)) return;

		openTarget();
	}

	@Override
	protected void readExtras(Bundle savedBundle)
	{
		super.readExtras(savedBundle);
		// No default here, so a missing key gives 0, which ensureAcademy treats like no request
		// and does not switch.
		academyId = savedBundle.getInt("acadId");
	}

	@Override
	protected void readUri(Uri uri)
	{
		super.readUri(uri);
		academyId = parseIntParam(uri, "acadId", -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("acadId", academyId);
	}

	@Override
	protected void openTarget() {
		super.openTarget();

		Intent intentGotoPath = new Intent(Activity_EmailAcademyBadges.this, Activity_SystemBadges.class);
		Bundle args = new Bundle();
		args.putLong("userId", PelviriaUtils.getUserId());
		// Passed as a long to the badges screen, although this class stores and saves it as an
		// int.
		args.putLong("acadId", academyId);
		args.putBoolean("games", true);
		intentGotoPath.putExtras(args);
		startActivity(intentGotoPath);
		// Finishing removes the loading screen, so back navigation from the badges screen skips
		// it.
		finish();
	}


}
