/*
 * Holds a career path result: a list of path summaries plus counters, a name, a rank and three
 * flags. fromJson fills only the list, from a JSON array of objects. Every other field keeps its
 * default (false, 0 or null) until a setter is called. CareerPathSummary holds the id, title and
 * progress of one path.
 */
package core.pelviria.dashboard.employees.member;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareerPathsResult {

    private boolean loaded;
    private boolean visible;
    private boolean own;
    /**
     * Starts as an empty list, so getCareerPaths returns a list rather than null until
     * setCareerPaths replaces it with whatever list it is given.
     */
    private List<CareerPathSummary> careerPaths = new ArrayList<>();
    private int progress;
    private int total;
    private int completedCount;
    private int totalEmployees;
    private int activeEmployees;
    private String name;
    private int rank;

    /**
     * Missing keys fall back to the org.json opt defaults: 0, false and "". Example:
     * [{"id":3,"title":"Sales"}] gives one summary with id 3, progress 0 and title "Sales".
     * Returns null when the text is not a JSON array or an element is not an object, so callers
     * must check for null.
     */
    public static CareerPathsResult fromJson(String json) {
        CareerPathsResult result = new CareerPathsResult();

        try {
            JSONArray root = new JSONArray(json);
            List<CareerPathSummary> paths = new ArrayList<>();

            // For "[]" the setter is skipped and the result keeps its initial empty list.
            if (root.length() > 0) {
                for (int i = 0; i < root.length(); i++) {
                    JSONObject object = root.getJSONObject(i);
                    CareerPathSummary summary = new CareerPathSummary();
                    summary.setId(object.optInt("id"));
                    summary.setOwn(object.optBoolean("own"));
                    summary.setProgress(object.optInt("progress"));
                    summary.setTitle(object.optString("title"));
                    paths.add(summary);
                }

                result.setCareerPaths(paths);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    public List<CareerPathSummary> getCareerPaths() {
        return careerPaths;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public int getTotalEmployees() {
        return totalEmployees;
    }

    public int getActiveEmployees() {
        return activeEmployees;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isOwn() {
        return own;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public void setCareerPaths(List<CareerPathSummary> careerPaths) {
        this.careerPaths = careerPaths;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setTotalEmployees(int totalEmployees) {
        this.totalEmployees = totalEmployees;
    }

    public void setActiveEmployees(int activeEmployees) {
        this.activeEmployees = activeEmployees;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Built only through its setters. fromJson creates one for each array element.
     */
    static class CareerPathSummary {
        private int id;
        private String title;
        private int progress;

        public CareerPathSummary() {
            super();
        }

        public int getId() {
            return id;
        }

        public int getProgress() {
            return progress;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOwn(boolean own) {
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
