/*
 * Parses one employee entry of the performance review list, including the jobs that are passed on
 * to the next screen.
 */
package core.pelviria.dashboard.performance_reviews.reviewByEmployees;

import core.pelviria.performance.data.EmployeeJob;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An employee listed for performance reviews, with the jobs whose reviews can be opened.
 */
public class ReviewEmployee implements Serializable {

    private long id;
    private String name;
    private String photo;
    private boolean hasReviews;
    /**
     * The list starts empty, so an employee without "jobs" still has a list, which
     * EmployeesFragment puts into the intent as it is.
     */
    private ArrayList<EmployeeJob> jobs = new ArrayList<>();

    public static ReviewEmployee fromJson(JSONObject json) {
        ReviewEmployee employee = new ReviewEmployee();
        employee.id = json.optLong("id");
        // Explicit empty defaults keep the name and photo non-null for the list and for the intent
        // extras.
        employee.name = json.optString("name", "");
        employee.photo = json.optString("photo", "");
        employee.hasReviews = json.optBoolean("hasReviews", false);
        JSONArray jobs = json.optJSONArray("jobs");
        if (jobs != null)
            for (int i = 0; i < jobs.length(); i++)
                employee.jobs.add(EmployeeJob.fromJson(jobs.optJSONObject(i)));
        return employee;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean hasReviews() {
        return hasReviews;
    }

    public ArrayList<EmployeeJob> getJobs() {
        return jobs;
    }
}
