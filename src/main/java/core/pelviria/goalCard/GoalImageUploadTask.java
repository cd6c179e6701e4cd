/*
 * Uploads a local image file for a goal in the background and publishes the parsed ResourceSource
 * to a LiveData. The form fields name the source as goalImage, give the goal id and file path, and
 * set a minimum size of 320 by 190. A null or empty reply, or a NullPointerException, yields null.
 * Cancellation also posts null, so the observer receives an answer on both the finish path and the
 * cancel path.
 */
package core.pelviria.goalCard;

import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

public class GoalImageUploadTask
  extends AsyncTask<String, String, ResourceSource>
{
  private MutableLiveData<ResourceSource> result;
  private HashMap<String, String> formData = new HashMap();
  private String filePath;
  private long goalId;
  
  public GoalImageUploadTask(MutableLiveData<ResourceSource> result, String filePath, long goalId)
  {
    this.result = result;
    this.filePath = filePath;
    this.goalId = goalId;
  }
  
  protected ResourceSource doInBackground(String... params)
  {
    try
    {
      String str = PelviriaUtils.mobileBaseUrl + "common/upload/saveimages.php";
      formData.put("source", "goalImage");
      formData.put("sourceId", String.valueOf(goalId));
      // The file travels as its path string in the map; ApiClient.post is what reads it.
      formData.put("file", filePath);
      formData.put("min_width", "320");
      formData.put("min_height", "190");
      // Mode 1 with the form map and no body, whereas the JSON tasks in this package pass mode 0
      // and a body string; str is reused to hold the reply.
      str = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), str, 1, formData, null, true);
      // The whole reply string goes to ResourceSource.parse rather than a nested JSON field.
      return (str == null) || (str.equalsIgnoreCase("")) ? null : ResourceSource.parse(str);
    }
    catch (NullPointerException exception)
    {
      PelviriaUtils.logException(exception);
      return null;
    }
  }
  
  protected void onPostExecute(ResourceSource resourceSource)
  {
    super.onPostExecute(resourceSource);
    result.postValue(resourceSource);
  }
  
  protected void onCancelled()
  {
    super.onCancelled();
    result.postValue(null);
  }
}
