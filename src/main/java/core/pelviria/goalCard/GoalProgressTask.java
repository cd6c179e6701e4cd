/*
 * Saves a goal's progress in the background and publishes the server's parsed GoalProgress to a
 * LiveData. One endpoint takes either kind of value: isCurrentValue decides whether the progress
 * string is sent under current_value or under progress. The body also carries the academy id, goal
 * id and view type. The full reply goes to GoalProgress.parse. A JSON build error, a null or empty
 * reply, or a NullPointerException gives null, and cancellation posts null as well.
 */
package core.pelviria.goalCard;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GoalProgressTask
  extends AsyncTask<String, Void, GoalProgress>
{
  String url = "ajax/goals/actions.php?action=saveGoalCurrentValue&page=dashboard";
  private long goalId;
  private String progress;
  private MutableLiveData<GoalProgress> result;
  private boolean isCurrentValue;
  private String viewType;
  
  GoalProgressTask(boolean isCurrentValue, long goalId, String progress, String viewType, MutableLiveData<GoalProgress> result)
  {
    // Runs once per instance, so url is absolute by the time the request is made.
    url = (PelviriaUtils.mobileBaseUrl + url);
    this.goalId = goalId;
    this.progress = progress;
    this.viewType = viewType;
    this.result = result;
    this.isCurrentValue = isCurrentValue;
  }
  
  protected GoalProgress doInBackground(String... params)
  {
    try
    {
      int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
      JSONObject body = new JSONObject();
      try
      {
        body.put("acadId", String.valueOf(academyId));
        body.put("goalId", goalId);
        // Exactly one of the two keys is sent; for example isCurrentValue true with "40" yields
        // {"acadId":..,"goalId":..,"current_value":"40","viewType":..}.
        if (isCurrentValue) {
          body.put("current_value", progress);
        } else {
          body.put("progress", progress);
        }
        body.put("viewType", viewType);
      }
      catch (JSONException jsonException)
      {
        PelviriaUtils.logException(jsonException);
        return null;
      }
      String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, body.toString(), true);
      // Unlike the chat and task posts, the raw reply string is passed on whole, so any nesting is
      // left to GoalProgress.parse.
      return (response == null) || (response.equalsIgnoreCase("")) ? null : GoalProgress.parse(response);
    }
    catch (NullPointerException exception)
    {
      PelviriaUtils.logException(exception);
      return null;
    }
  }
  
  protected void onPostExecute(GoalProgress goalProgress)
  {
    super.onPostExecute(goalProgress);
    result.postValue(goalProgress);
  }
  
  protected void onCancelled()
  {
    super.onCancelled();
    result.postValue(null);
  }
}
