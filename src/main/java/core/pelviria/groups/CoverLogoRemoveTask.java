/*
 * Asks the server to remove a group's cover or logo and reports the outcome to the calling
 * activity. The request is a GET built in the constructor; a JSON reply whose result field is
 * "success" calls onStatusResult with the cover flag, and anything else shows a network error. The
 * listener passed in has to be both a GroupDataListener and a PelviriaActivity.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class CoverLogoRemoveTask extends AsyncTask<String, Void, String>
{
	private final boolean isCover;
	private final String url;

	private final PelviriaActivity activity;

	CoverLogoRemoveTask(GroupDataListener aListener, int aGroupId, boolean aIsCover)
	{
		// The listener must also be a PelviriaActivity, otherwise this cast fails in the
		// constructor.
		activity = (PelviriaActivity) aListener;
		isCover = aIsCover;
		// For group 42 with aIsCover true this gives
		// groups/image.php?group_id=42&action=removeCover after the base URL.
		url = PelviriaUtils.mobileBaseUrl + "groups/image.php?group_id=" + aGroupId + (aIsCover ? "&action=removeCover" : "&action=removeLogo");
	}

	@Override
	protected String doInBackground(String... aParameters)
	{
		String result = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
		PelviriaUtils.logMessage(result);

		return result;
	}

	@Override
	protected void onPostExecute(String aResult)
	{
		try
		{
			JSONObject parse = new JSONObject(aResult);
			// A reply without a result field fails this check and is treated like any other
			// failure.
			if (parse.optString("result").equals("success"))
			{
				((GroupDataListener) activity).onStatusResult(isCover);
			}
			else
			{
				PelviriaUtils.showNetworkError(activity);
			}
		}
		catch (Exception e)
		{
			// Reached when the reply is null or not valid JSON.
			PelviriaUtils.showNetworkError(activity);
		}
	}
}
