/*
 * Wraps one page of exams together with a "more" flag that says whether further pages exist; both
 * are read from the response's "data" object.
 */
package core.pelviria.dashboard.employees.member.exams;

import core.pelviria.utils.PelviriaUtils;

import java.util.List;

import org.json.JSONObject;

public class ExamsPage {
    private List<Exam> exams;
    private boolean more;

    /**
     * Logs and returns null when the JSON has no "data" object or cannot be parsed. On success
     * exams is never null, though it may be empty.
     */
    public static ExamsPage parse(String json) {
        ExamsPage examsPage = new ExamsPage();
        List<Exam> exams;

        try {
            JSONObject dataObj = new JSONObject(json).getJSONObject("data");
            // Passes the whole response rather than dataObj, because Exam.parseList looks up
            // "data" itself.
            exams = Exam.parseList(json);

            examsPage.setExams(exams);
            // optBoolean yields false when "more" is absent, so a page without the flag is treated
            // as the last one.
            examsPage.setMore(dataObj.optBoolean("more"));

            return examsPage;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public List<Exam> getExams() {
        return exams;
    }

    public boolean isMore() {
        return more;
    }

    public void setExams(List<Exam> exams) {
        this.exams = exams;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
