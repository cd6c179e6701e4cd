/*
 * Confirms a user's e-mail address from a link. Hash, e-mail, user id and academy id come from the
 * link's query or from extras and saved state; once the user is logged in and in the right
 * academy, onUserReady sends a confirm_user request on a background task. A reply without an error
 * message opens Activity_ConfirmUser through openTarget; any failure shows a network error.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.login.Activity_ConfirmUser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

/**
 * Confirms a user's e-mail address from a link and then opens the
 * confirmation screen.
 */
public class Activity_EmailConfirm extends Activity_EmailBase
{
	private String hash;
	private String email;
	private String userId;
	/**
	 * -1 from a link without a numeric acadId; readExtras replaces -1 with the current academy's
	 * id.
	 */
	private int academyId;

	@Override
	protected Bundle buildArgs()
	{
		Bundle args = super.buildArgs();
		args.putString("hash", hash);
		args.putString("email", email);
		args.putString("userId", userId);
		args.putInt("acadId", academyId);
		return args;
	}

	@Override
	protected void saveState(Bundle outState)
	{
		// The whole args bundle is kept in a static field while the user is sent elsewhere.
		PelviriaUtils.pendingBundle = outState;
	}

	@Override
	protected void onUserReady()
	{
		if(!ensureAcademy(academyId)) return;

		// The text parameters are URI-encoded, while the academy id is appended as a plain int.
		String confirmUserUrl = PelviriaUtils.mobileBaseUrl + "mobile/confirm.php?hash=" + Uri.encode(hash) + "&email=" + Uri.encode(email) + "&userId=" + Uri.encode(userId) + "&acadId=" + academyId +
				"&action=confirm_user";

		new ConfirmUserTask(confirmUserUrl).execute();
	}

	@Override
	protected void openTarget()
	{
		super.openTarget();

		Intent myIntentCU = new Intent(getApplicationContext(), Activity_ConfirmUser.class);
		startActivity(myIntentCU);
		finish();
	}
	@Override
	protected void readExtras(Bundle savedBundle)
	{
		super.readExtras(savedBundle);

		hash = savedBundle.getString("hash");
		email = savedBundle.getString("email");
		userId = savedBundle.getString("userId");
		academyId = savedBundle.getInt("acadId", -1);
		if(academyId == -1)
		{
			// If there is no current academy, this throws inside onCreate's try block and the user
			// is sent home.
			academyId = ((Application_Pelviria) getApplicationContext()).getCurrentAcademy().getId();
		}
	}

	@Override
	protected void readUri(Uri uri)
	{
		super.readUri(uri);

		hash = uri.getQueryParameter("hash");
		email = uri.getQueryParameter("email");
		userId = uri.getQueryParameter("userId");
		academyId = parseIntParam(uri, "acadId", -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("acadId", academyId);
		outState.putString("hash", hash);
		outState.putString("email", email);
		outState.putString("userId", userId);
	}

	/**
	 * Task that starts the process of confirming user email address
	 */
	private class ConfirmUserTask extends AsyncTask<String, Void, Boolean>
	{
		private String url;

		public ConfirmUserTask(String url)
		{
			this.url = url;
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			try
			{
				// Confirm user email
				String confirmUserResponseString = ApiClient.INSTANCE.get(Activity_EmailConfirm.this, url, false);

				// A null reply counts as failure.
				if(confirmUserResponseString != null)
				{
					// Fails only if "message" contains "error" in any case, e.g.
					// {"message":"Error: expired"} fails, while {"message":"ok"} or a reply
					// without "message" succeeds; non-JSON text throws and fails.
					if(new JSONObject(confirmUserResponseString).has("message") && new JSONObject(confirmUserResponseString).getString("message").toLowerCase().contains("error"))
					{
						return false;
					}
					else return true;
				}else return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean contentLoaded)
		{
			final Activity_EmailConfirm activity = Activity_EmailConfirm.this;
			try
			{
				// openTarget marks the notification, then starts the confirmation screen.
				if (contentLoaded)
					openTarget();
				else
				{
					// Server-reported errors and network failures both end here with the same
					// network-error message.
					PelviriaUtils.showNetworkError(activity);
				}

			}
			catch (Exception e)
			{
				// If opening the target throws, only a message is shown and the loading screen
				// stays.
				PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Something unexpected happened"));
			}
		}
	}
}
