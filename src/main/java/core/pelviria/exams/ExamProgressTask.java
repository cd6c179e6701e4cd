/*
 * Asks the mobile API for one exam's progress in a course on a background thread, turns the reply
 * into a CourseExamStatus and, when that is not null, sends it as a local "update-exam" broadcast
 * under the extra "examProgress".
 */
package core.pelviria.exams;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class ExamProgressTask extends AsyncTask<Void, Void, CourseExamStatus> {

  String courseId;
  String examId;

  /**
   * The ids are kept as strings because they are used only to build the query URL.
   */
  ExamProgressTask(int courseId, int examId) {
    this.courseId = Integer.toString(courseId);
    this.examId = Integer.toString(examId);
  }

  @Override public CourseExamStatus doInBackground(Void... params) {
    String url =
        PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=get_progress_exam&courseId=" + courseId
            + "&examId=" + examId;
    String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(), url, true);
    PelviriaUtils.logMessage("sync progress:" + response);
    return CourseExamStatus.fromJson(response);
  }

  @Override protected void onPostExecute(CourseExamStatus examProgress) {
    super.onPostExecute(examProgress);
    // A null result is dropped without a broadcast, so receivers get only parsed progress.
    if (examProgress != null) {
      Intent intent = new Intent("update-exam");
      intent.putExtra("examProgress", examProgress);
      LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).sendBroadcast(intent);
    }
  }
}
