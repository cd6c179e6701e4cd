/*
 * Opens the course, exam or curriculum members dashboard named by an incoming link or extras, once
 * the server confirms that the user may see it. readExtras or readUri fill the ids, then
 * onUserReady checks the academy and starts CoursePermissionCheck, whose reply supplies the title
 * before it calls openTarget. All three steps test the ids in the same order (course, then exam,
 * then curriculum), so only the first positive id counts: with courseId 0, examId 5 and
 * curriculumId 9, the exam URL is called and the exam listing opens. buildArgs, readExtras and
 * onSaveInstanceState use the same keys, so readExtras reads back what the other two write.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.dashboard.employees.course.Activity_CourseDashboardMembersListing;
import core.pelviria.dashboard.employees.curricula.Activity_CurriculumDashboardMembersListing;
import core.pelviria.dashboard.employees.exam.Activity_ExamsDashboardMembersListing;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

public class Activity_EmailCourseDashboard extends Activity_EmailBase {

    /**
     * readUri sets this to -1 when the link's acadId is missing or not a number. The ids below use
     * 0 for that case, and every positive-id test treats 0 as absent.
     */
    private int academyId;
    private int courseId;
    /**
     * Filled only from the permission reply's title, never from extras or the link, so it is set
     * just before openTarget uses it; examName and curriculumName work the same way.
     */
    private String courseName;
    private int examId;
    private String examName;
    private int curriculumId;
    private String curriculumName;
    /**
     * Null when the link has no couponCode; only the course permission URL carries it.
     */
    private String couponCode;

    @Override
    protected Bundle buildArgs() {
        final Bundle bundle = super.buildArgs();
        bundle.putInt("course_id", courseId);
        bundle.putInt("exam_id", examId);
        bundle.putInt("acadId", academyId);
        bundle.putString("couponCode", couponCode);
        bundle.putInt("curriculumId", curriculumId);
        return bundle;
    }

    @Override
    protected void saveState(final Bundle bundle) {
        PelviriaUtils.setBundleR(bundle);
    }

    @Override
    protected void onUserReady() {
        if (ensureAcademy(academyId)) {
            // At least one positive id is needed. If all are zero, for example after every parse
            // in readUri failed, the network error message is shown and no request is made.
            if (courseId > 0 || examId > 0 || curriculumId > 0) {
                // The task reads academyId from this activity's field when it builds its URL, so
                // the academy id must be in place before the task is created.
                new CoursePermissionCheck(examId, courseId, couponCode, curriculumId).execute();
            } else {
                // no valid course, exam or curriculum id
                PelviriaUtils.showNetworkError(this);
            }
        }
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        // This chain of checks mirrors the one in the task, so the screen that opens matches the
        // permission that was checked.
        if (courseId > 0) {
            Intent intent = new Intent(Activity_EmailCourseDashboard.this, Activity_CourseDashboardMembersListing.class);
            Bundle bundle = new Bundle();
            bundle.putInt("courseId", courseId);
            bundle.putString("courseName", courseName);
            bundle.putInt("complianceDashboard", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (examId > 0) {
            Intent intent = new Intent(Activity_EmailCourseDashboard.this, Activity_ExamsDashboardMembersListing.class);
            Bundle bundle = new Bundle();
            bundle.putInt("examId", examId);
            bundle.putString("examName", examName);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (curriculumId > 0) {
            Intent intent = new Intent(Activity_EmailCourseDashboard.this, Activity_CurriculumDashboardMembersListing.class);
            Bundle bundle = new Bundle();
            bundle.putInt("curriculumId", curriculumId);
            bundle.putString("curriculumName", curriculumName);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void readExtras(final Bundle b) {
        super.readExtras(b);
        // Bundle.getInt returns 0 for a missing key, which reads as "no course"; the other ids
        // behave the same way.
        courseId = b.getInt("course_id");
        curriculumId = b.getInt("curriculumId");
        examId = b.getInt("exam_id");
        // A missing acadId gives 0 here, not the -1 that readUri uses.
        academyId = b.getInt("acadId");
        couponCode = b.getString("couponCode");
    }

    @Override
    protected void readUri(final Uri data) {
        super.readUri(data);
        try {
            // Integer.parseInt throws on a null or non-numeric value, so a missing course_id lands
            // in the catch and becomes 0.
            courseId = Integer.parseInt(data.getQueryParameter("course_id"));
        } catch (final Exception e) {
            courseId = 0;
        }
        try {
            examId = Integer.parseInt(data.getQueryParameter("exam_id"));
        } catch (final Exception e) {
            examId = 0;
        }
        try {
            academyId = Integer.parseInt(data.getQueryParameter("acadId"));
        } catch (final Exception e) {
            academyId = -1;
        }
        try {
            // getQueryParameter returns null for an absent parameter, so couponCode becomes null
            // without reaching the catch.
            couponCode = data.getQueryParameter("couponCode");
        } catch (final Exception e) {
            couponCode = null;
        }
        try {
            curriculumId = Integer.parseInt(data.getQueryParameter("curriculumId"));
        } catch (final Exception e) {
            curriculumId = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("acadId", academyId);
        outState.putInt("course_id", courseId);
        outState.putInt("exam_id", examId);
        outState.putString("couponCode", couponCode);
        outState.putInt("curriculumId", curriculumId);
    }

    protected class CoursePermissionCheck extends AsyncTask<String, String, String> {

        private String url;

        CoursePermissionCheck(int examId, int courseId, String couponCode, int curriculumId) {
            // Only one URL is built, with the course checked first; onUserReady starts the task
            // only when some id is positive, so one branch sets url.
            if (courseId > 0) {
                url = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=check_permission_course_dashboard&acadId=" + academyId + "&courseId=" + courseId;
                if (couponCode != null){
                    // The coupon is appended as given, and only for the course check.
                    url += "&couponCode=" + couponCode;
                }
            } else if (examId > 0) {
                url = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=check_permission_exam_dashboard&acadId=" + academyId + "&examId=" + examId;
            }
            else if (curriculumId > 0)
            {
                // The curriculum id is sent to the server under the name tpId.
                url = PelviriaUtils.mobileBaseUrl + "mobile/dashboard.php?action=check_permission_curriculum_dashboard&acadId=" + academyId + "&tpId=" + curriculumId;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; onPostExecute treats a null result as a network error.
            return ApiClient.INSTANCE.get(Activity_EmailCourseDashboard.this, url, true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                PelviriaUtils.showNetworkError(Activity_EmailCourseDashboard.this);
                return;
            }
            try {
                if (courseId > 0) {
                    // A reply without a data object throws here, and the catch reports it as a
                    // network error.
                    JSONObject jo = new JSONObject(s).getJSONObject("data");
                    // org.json's get throws rather than returning null, so in practice any value
                    // under error, even JSON null, means no access.
                    if (jo.has("error") && jo.get("error") != null) {
                        // user has no access to course dashboard
                        PelviriaUtils.showMessage(Activity_EmailCourseDashboard.this, "No access");
                    } else {
                        // all good, open course dashboard
                        courseName = jo.optString("title");
                        // optString gives an empty title when title is absent, and the dashboard
                        // still opens.
                        openTarget();
                    }
                } else if (examId > 0) {
                    JSONObject jo = new JSONObject(s).getJSONObject("data");
                    if (jo.has("error") && jo.get("error") != null) {
                        // user has no access to exam dashboard
                        PelviriaUtils.showMessage(Activity_EmailCourseDashboard.this, "No access");
                    } else {
                        // all good, open exam dashboard
                        examName = jo.optString("title");
                        openTarget();
                    }
                } else if (curriculumId > 0) {
                    JSONObject jo = new JSONObject(s).getJSONObject("data");
                    if (jo.has("error") && jo.get("error") != null) {
                        // user has no access to curriculum dashboard
                        PelviriaUtils.showMessage(Activity_EmailCourseDashboard.this, "No access");
                    } else {
                        // all good, open curriculum dashboard
                        curriculumName = jo.optString("title");
                        openTarget();
                    }
                }
            } catch (final Exception e) {
                // Any parse failure is logged and then shown to the user as a network error, the
                // same as an empty reply.
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(Activity_EmailCourseDashboard.this);
            }
        }
    }
}
