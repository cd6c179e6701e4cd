/*
 * Callbacks a course card screen implements to receive fetch results, parsed data, user actions,
 * and progress or error signals from the tasks and helpers in this package.
 */
package core.pelviria.course_card;

import core.pelviria.Course;

import org.json.JSONObject;

public interface CourseCardCallback {
    void onMessageReceived(String message);
    void showMessage(String message);
    /**
     * Receives the raw response from CourseCardFetchTask, or null when the request failed.
     */
    void onCourseCardFetched(String result);
    void onCourseCardParsed(JSONObject result);
    void onDataReset();
    void onStatusChanged(Course course, boolean value);
    void onTitleChanged(String title);
    void onStepSelected(CourseModel model);
    void onRefresh();
    void onItemAdded(CourseInfo response);
    void onItemUpdated(CourseInfo response);
    void onReplySaved(String result);
    void showErrorMessage(String message);
    void hideProgress();
}
