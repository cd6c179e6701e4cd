/*
 * Posts one chat message on a goal to the server off the main thread and hands the parsed reply to
 * a LiveData. The constructor makes the relative action URL absolute and stores the goal, text and
 * recipient. doInBackground builds a JSON body with the current academy id, posts it, and parses
 * data.message from the reply into a GoalChatMessage. The observer gets a value both when the task
 * finishes and when it is cancelled, with null standing for a failed build, a failed post or an
 * empty reply.
 */
package core.pelviria.goalCard;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ChatMessagePostTask
  extends AsyncTask<String, Void, GoalChatMessage>
{
  String url = "ajax/goals/actions.php?action=postChatMessage&page=chat";
  private long goalId;
  private String text;
  private long toUserId;
  private MutableLiveData<GoalChatMessage> result;
  
  ChatMessagePostTask(long goalId, String text, long toUserId, MutableLiveData<GoalChatMessage> result)
  {
    // Done once per instance, so url already holds the full address when doInBackground reads it;
    // the params given to execute are never read.
    url = (PelviriaUtils.mobileBaseUrl + url);
    this.goalId = goalId;
    this.text = text;
    this.toUserId = toUserId;
    this.result = result;
  }
  
  protected GoalChatMessage doInBackground(String... params)
  {
    try
    {
      int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
      JSONObject body = new JSONObject();
      try
      {
        // The academy id is sent as a string, while goalId and the recipient go in as JSON
        // numbers.
        body.put("acadId", String.valueOf(academyId));
        body.put("goalId", goalId);
        body.put("text", text);
        body.put("to", toUserId);
      }
      catch (JSONException jsonException)
      {
        PelviriaUtils.logException(jsonException);
        return null;
      }
      String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, body.toString(), true);
      if ((response != null) && (!response.equalsIgnoreCase("")))
      {
        // The reply must have the shape {"data":{"message":{...}}}; a missing level throws
        // JSONException, which the outer catch turns into null.
        return GoalChatMessage.parse(new JSONObject(response).getJSONObject("data").getJSONObject("message"));
      }
      return null;
    }
    catch (NullPointerException|JSONException exception)
    {
      PelviriaUtils.logException(exception);
      return null;
    }
  }
  
  protected void onPostExecute(GoalChatMessage chatMessage)
  {
    super.onPostExecute(chatMessage);
    result.postValue(chatMessage);
  }
  
  protected void onCancelled()
  {
    super.onCancelled();
    result.postValue(null);
  }
}
