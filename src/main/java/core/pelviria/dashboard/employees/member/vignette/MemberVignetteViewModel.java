/*
 * Starts member vignette fetch tasks, keeps each running task in a list, and turns whether that
 * list is empty into a busy flag published through LiveData. One shared callback handles every
 * task: it removes the finished task, posts error code 0 on failure, and on success stores the
 * returned offset as the position before posting the response. The waitForTasks flag from the
 * latest loadMembers call decides whether busy is recomputed when a task is added and after each
 * success, or after a success only once the list is empty.
 */
package core.pelviria.dashboard.employees.member.vignette;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import core.pelviria.dashboard.employees.member.MemberTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks in-flight member vignette requests and publishes the busy flag, the error code and the
 * latest response.
 */
public class MemberVignetteViewModel extends AndroidViewModel {

  private int position;
  /**
   * Overwritten by every loadMembers call and read by the shared callback, so the latest call's
   * value also governs tasks that were started earlier.
   */
  private boolean waitForTasks;

  public MemberVignetteViewModel(Application application) {
    super(application);
  }

  public MutableLiveData<Integer> errorCode = new MutableLiveData<>();
  public MutableLiveData<Boolean> busy = new MutableLiveData<>();
  public MutableLiveData<VignetteResponse> memberResult = new MutableLiveData<>();
  private List<AsyncTask> tasks = new ArrayList<>();

  private void addTask(AsyncTask task) {
    tasks.add(task);
    if (waitForTasks) updateBusy();
  }

  // Publishes the busy state only when it differs from the current value.
  private void updateBusy() {
    boolean busy = !tasks.isEmpty();
    // Null is handled first because the comparison below unboxes the stored Boolean, which would
    // throw on null before any value was posted.
    if (this.busy.getValue() == null) {
      this.busy.postValue(busy);
    } else if (this.busy.getValue() != busy) {
      this.busy.postValue(busy);
    }
  }

  private MemberTasks.TaskCallback<VignetteResponse, Object> taskListener = new MemberTasks.TaskCallback<VignetteResponse, Object>() {

    @Override
    public void onError(AsyncTask task, Object error) {
      removeTask(task);
      // The error object is ignored; every failure posts the same code 0.
      errorCode.postValue(0);
    }

    @Override
    public void onCancelled(AsyncTask task) {
      removeTask(task);
    }

    @Override
    public void onSuccess(AsyncTask task, VignetteResponse result, int offset) {
      tasks.remove(task);
      // With waitForTasks false, busy changes only when the last task ends; for example, with two
      // tasks running, the first success leaves busy as it was.
      if (waitForTasks || tasks.isEmpty()) updateBusy();
      // The offset is stored before the result is posted, so observers of memberResult can read it
      // through getPosition.
      setPosition(offset);
      memberResult.postValue(result);
    }
  };

  private void removeTask(AsyncTask task) {
    tasks.remove(task);
    updateBusy();
  }

  public void loadMembers(int schoolId, long academyId, int courseId, String query, String column, String order, int offset, int from, boolean nullifyText, boolean loadCount, boolean waitForTasks) {
    this.waitForTasks = waitForTasks;
    // AsyncTask.execute returns the task itself, so the instance tracked here is the one later
    // passed back to the callbacks for removal.
    addTask(new MemberTasks.MemberVignetteTask(schoolId, from, academyId, courseId, nullifyText, taskListener, loadCount, offset, order, query, column).execute());
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
