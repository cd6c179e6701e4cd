/*
 * Parses the exam-list reply: a counter, a loadMore flag, and an exams array handed to
 * Exam.parseExamList. Missing keys keep the defaults 0, false and an empty list.
 */
package core.pelviria.dashboard.employees.exam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExamListResponse {

    private int counter;
    private boolean loadMore;
    private List<Exam> exams = new ArrayList();

    /**
     * Returns null for null input or for text that is not a JSON object, and the tasks treat null
     * as an error. A malformed exams array does not fail the whole response, because parseExamList
     * turns it into an empty list.
     */
    public static ExamListResponse parseResponse(String json) {
        ExamListResponse response = new ExamListResponse();

        if (json == null){
            return null;
        }

        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.has("counter")) {
                response.setCounter(jsonobj.optInt("counter"));
            }
            if (jsonobj.has("loadMore")) {
                response.setLoadMore(jsonobj.optBoolean("loadMore"));
            }
            if (jsonobj.has("exams")) {
                response.setExams(Exam.parseExamList(jsonobj.get("exams").toString()));
            }

            return response;
        } catch (Exception e) {
        }
        return null;
    }

    public int getCounter() {
        return counter;
    }

    public List<Exam> getExams() {
        return exams;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setExams(List<Exam> exams) {
        this.exams = exams;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
