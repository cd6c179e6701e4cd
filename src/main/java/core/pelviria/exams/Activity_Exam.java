/*
 * Reads examId and courseId from the intent, starts ExamInfoTask once on first creation, and
 * receives the raw response in onExamInfoLoaded. That method turns the JSON into an Exam through
 * parseExam and hands it to a new ExamInfoFragment as the serialized "exam" argument. examId and
 * courseId stay in fields because onDestroy needs both to start ExamProgressTask. A null response
 * and a JSON error both end in the same network-error message.
 */
package core.pelviria.exams;

import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An exam's info screen, opened from a course card's exam step (extras examId, courseId, title):
 * loads the exam through ExamInfoTask and shows it in ExamInfoFragment. When the screen closes,
 * ExamProgressTask sends the course's exam progress to the course card as "update-exam".
 */
public class Activity_Exam extends PelviriaActivity implements ExamInfoListener {

    private int examId;
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        examId = getIntent().getIntExtra("examId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        setupActionBar(getIntent().getStringExtra("title"));
        // On recreation the fragment manager restores the shown fragment, so the request is not
        // repeated.
        if (savedInstanceState == null) {
            addTask(new ExamInfoTask(examId, this).execute());
        }
    }

    @Override
    public void onExamInfoLoaded(String response) {
        // A null response is the failure case; only the error is shown.
        if (response == null) {
            PelviriaUtils.showNetworkError(this);
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("exam", parseExam(new JSONObject(response)));
            ExamInfoFragment fragment = new ExamInfoFragment();
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the result be shown even when it arrives after the
            // activity state was saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, fragment).commitAllowingStateLoss();
        } catch (JSONException e) {
            PelviriaUtils.logException(e);
            PelviriaUtils.showNetworkError(this);
        }
    }

    /**
     * mobile/exams2.php?action=get_info: the exam's settings, the user's attempts ("attemptsNum",
     * "lastAttempt", "bestAttempt") and which of start, retake, resume and restart the user may do.
     */
    private static Exam parseExam(JSONObject json) throws JSONException {
        // Keys read with get* are required: a missing one throws JSONException, which
        // onExamInfoLoaded turns into a network error. Keys read with opt* fall back to empty,
        // false or 0.
        Exam exam = new Exam();
        exam.setAttempts(json.getInt("id"));
        exam.setName(json.getString("title"));
        exam.setDescription(json.optString("description"));
        exam.setCode(json.optString("instructions"));
        exam.setLocale(json.optString("timeLimit"));
        // optString gives "" for a missing timeLimit, so graded is false then; a timeLimit of "30"
        // makes it true.
        exam.setGraded(!json.optString("timeLimit").isEmpty());
        exam.setActive(json.getBoolean("skipQuestions"));
        exam.setFinished(json.getBoolean("realTimeScore"));
        exam.setPublished(json.getBoolean("retake"));
        // This flag, read from showFinalScore, is what ExamSubmitFragment checks before it shows
        // the final score.
        exam.setHidden(json.getBoolean("showFinalScore"));
        exam.setRandomized(json.optBoolean("hasPassword"));
        exam.setTimeLimit(json.getInt("maxAttempts"));
        exam.setPosition(json.getInt("attemptsNum"));
        exam.setTimesTaken(json.optInt("waitingTime"));
        exam.setCount(json.getInt("passPercentage"));
        exam.setShowAnswers(json.getBoolean("canStart"));
        exam.setTimed(json.getBoolean("canRetake"));
        exam.setSaved(json.getBoolean("canResume"));
        exam.setAllowRetake(json.getBoolean("canRestart"));
        JSONObject last = json.optJSONObject("lastAttempt");
        // Without a lastAttempt the exam gets no summary, and without a bestAttempt no result.
        if (last != null) {
            ExamQuestionData summary = new ExamQuestionData();
            summary.setStatus(last.getString("status"));
            summary.setStartTime(seconds(last.getLong("dateStart")));
            summary.setDeadline(seconds(last.getLong("dateEnd")));
            exam.setSummary(summary);
        }
        JSONObject best = json.optJSONObject("bestAttempt");
        if (best != null) {
            ExamQuestionData result = new ExamQuestionData();
            result.setStatus(best.getString("status"));
            result.setScore(best.getInt("score"));
            result.setTotalPoints(best.getInt("fullScore"));
            result.setAttempts(best.getInt("attemptId"));
            exam.setResult(result);
        }
        return exam;
    }

    private static GregorianCalendar seconds(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        // The server sends seconds since the epoch; multiplying by 1000 as a long gives
        // milliseconds, so 90 becomes 90000.
        calendar.setTimeInMillis(time * 1000);
        return calendar;
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs when the activity is recreated, for example on rotation, so the
        // progress is sent each time.
        new ExamProgressTask(courseId, examId).execute();
        super.onDestroy();
    }
}
