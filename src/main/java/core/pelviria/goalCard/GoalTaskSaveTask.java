/*
 * Creates or updates a task under a goal in the background and publishes the server's copy as a
 * GoalTask. The body carries the academy and user ids, the goal id, a fixed tab value of tasks and
 * the task's title, description, due date and completed flag. An id is added only when taskId is
 * not empty, so an empty taskId asks for a new task and a filled one names the task to change. The
 * reply's data.task object becomes the GoalTask. A null or empty reply, a JSON error or a
 * NullPointerException yields null, and cancellation also posts null.
 */
package core.pelviria.goalCard;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GoalTaskSaveTask
  extends AsyncTask<String, Void, GoalTask>
{
  String url = "ajax/goals/actions.php?action=saveTask&page=goalTask";
  private long goalId;
  private String title;
  private String description;
  private String dueDate;
  private String taskId;
  private MutableLiveData<GoalTask> result;
  private boolean completed;
  
  GoalTaskSaveTask(long goalId, String title, String description, String dueDate, String taskId, boolean completed, MutableLiveData<GoalTask> result)
  {
    url = (PelviriaUtils.mobileBaseUrl + url);
    this.goalId = goalId;
    this.title = title;
    this.description = description;
    this.dueDate = dueDate;
    this.completed = completed;
    this.taskId = taskId;
    this.result = result;
  }
  
  protected GoalTask doInBackground(String... params)
  {
    try
    {
      int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
      // The user id comes from the application instance, not from the caller.
      long userId = Application_Pelviria.getInstance().getUserId();
      JSONObject body = new JSONObject();
      try
      {
        body.put("acadId", String.valueOf(academyId));
        body.put("goalId", goalId);
        body.put("tab", "tasks");
        body.put("userId", userId);
        body.put("title", title);
        body.put("description", description);
        body.put("dueDate", dueDate);
        // Sent as a JSON boolean, not a string.
        body.put("completed", completed);
        // Calling equalsIgnoreCase on the literal keeps a null taskId from throwing here; putting
        // a null value in a JSONObject leaves no id key, so a null taskId is sent like an empty
        // one.
        if (!"".equalsIgnoreCase(taskId)) {
          body.put("id", taskId);
        }
      }
      catch (JSONException jsonException)
      {
        PelviriaUtils.logException(jsonException);
        return null;
      }
      String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 0, null, body.toString(), true);
      if ((response != null) && (!response.equalsIgnoreCase("")))
      {
        // The reply must have the shape {"data":{"task":{...}}}; a missing level throws
        // JSONException, caught below and turned into null.
        return GoalTask.fromJson(new JSONObject(response).getJSONObject("data").getJSONObject("task"));
      }
      return null;
    }
    catch (NullPointerException|JSONException exception)
    {
      PelviriaUtils.logException(exception);
      return null;
    }
  }
  
  protected void onPostExecute(GoalTask goalTask)
  {
    super.onPostExecute(goalTask);
    result.postValue(goalTask);
  }
  
  protected void onCancelled()
  {
    super.onCancelled();
    result.postValue(null);
  }
}
