/*
 * Parses one page of the course list reply into a total counter, a load-more flag and the list of
 * CourseInfo entries.
 */
package core.pelviria.dashboard.employees.course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseListResponse {

    private boolean loadMore;
    /**
     * Starts as an empty list, so a reply without a courses key yields an empty list, not null.
     */
    private List<CourseInfo> courses=new ArrayList<>();
    private int counter;

    public CourseListResponse(){
        
    }

    /**
     * Returns null for a null or non-object reply, and missing keys keep the defaults of counter 0
     * and loadMore false. Bad course entries do not fail the page, because parseList handles its
     * own errors.
     */
    public static CourseListResponse parse(String response){
        CourseListResponse result = new CourseListResponse();

        if (response == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("counter")){
                result.setCounter(obj.optInt("counter"));
            }
            if (obj.has("loadMore")){
                result.setLoadMore(obj.optBoolean("loadMore"));
            }
            if (obj.has("courses")){
                result.setCourses(CourseInfo.parseList(obj.get("courses").toString()));
            }
            return result;
        } catch (Exception exception) {

        }
        return null;
    }

    public int getCounter() {
        return counter;
    }

    public List<CourseInfo> getCourses() {
        return courses;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setCourses(List<CourseInfo> courses) {
        this.courses = courses;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
