/*
 * Posts a request that registers a list of training records as members of a group within an
 * academy. onPreExecute fills the shared params map on the UI thread from the constructor fields,
 * doInBackground posts that map, and onPostExecute reports success or error through the callback.
 * A cancelled task reports only onComplete, without onSuccess or onError.
 */
package core.pelviria.groups;

import android.os.AsyncTask;

import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssignGroupTask extends AsyncTask<Void, Void, String>
{
	public final ResultCallback<Integer, Object> callback;
	private HashMap<String, String> params = new HashMap<>();

	private List<TrainingRecord> members;
	private int groupId;
	private int academyId;
	private boolean priority;
	private int interval;
	private String message;

	AssignGroupTask(int aAcademyId, int aGroupId, List<TrainingRecord> aMembers, boolean aPriority, int aInterval, String aMessage, ResultCallback<Integer, Object> aCallback)
	{
		this.callback = aCallback;
		academyId = aAcademyId;
		groupId = aGroupId;
		// Copied so that later changes to the caller's list do not change what gets sent.
		members = new ArrayList<>(aMembers);
		priority = aPriority;
		interval = aInterval;
		message = aMessage;
	}

	@Override
	protected String doInBackground(Void... aVoids)
	{
		String url = PelviriaUtils.mobileBaseUrl + "academies/panel/organize/actions.php?action=postAssign&page=individual";

		ApiClient apiClient = ApiClient.INSTANCE;
		String result = apiClient.post(Application_Pelviria.getInstance(), url, 1, params, null, true);

		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);

		try
		{
			if (result != null)
			{
				// Any non-null response counts as success; the body is not parsed, and the value 1
				// is the only success payload.
				callback.onSuccess(this, 1);
			}
			else
			{
				callback.onError(this, null);
			}
		}
		catch (Exception e)
		{
			callback.onError(this, null);
		}
	}

	@Override
	protected void onCancelled()
	{
		callback.onComplete(this);
		super.onCancelled();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		params.put("academyId", Integer.toString(academyId));
		params.put("type", "group_register");
		params.put("id", Integer.toString(groupId));
		// Sent as the text "true" or "false".
		params.put("priority", String.valueOf(priority));
		params.put("interval", Integer.toString(interval));
		params.put("message", message);

		for (int i = 0; i < members.size(); i++)
		{
			// Each member is a separate indexed key; two records with ids 7 and 9 produce
			// members[0]=7 and members[1]=9, and an empty list sends no member keys.
			params.put("members[" + i + "]", String.valueOf(members.get(i).getId()));
		}
	}
}
