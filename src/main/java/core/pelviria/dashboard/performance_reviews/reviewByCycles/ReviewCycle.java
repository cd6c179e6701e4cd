/*
 * Holds one review cycle as read from server JSON. The adapter uses it for row text, and the
 * fragment uses it to open the employee screen. Instances are built only through fromJson, which
 * copies each field with a default and takes period start and end from a nested object. The
 * canView and canReview flags decide whether a row is clickable and which button it shows.
 */
package core.pelviria.dashboard.performance_reviews.reviewByCycles;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ReviewCycle implements Serializable {

    private int id;
    private String name;
    private String category;
    private String reviewDate;
    private String reviewPeriod;
    private String periodEnd;
    private String periodStart;

    private String cycle;
    private String dueTime;
    private int status;
    private String reviewStatus;

    private boolean canReview;
    private boolean canView;

    /**
     * Private so that fromJson is the only way to build an instance.
     */
    private ReviewCycle() {}

    /**
     * Missing keys do not fail: optInt gives 0 and optString gives an empty string, so a bare {}
     * yields id 0 and empty texts. Any exception thrown while reading is logged and turns the
     * whole result into null, so callers must expect null.
     */
    public static ReviewCycle fromJson(JSONObject jCycle) {
        ReviewCycle cycle = new ReviewCycle();
        try{
            cycle.setId(jCycle.optInt("id"));
            cycle.setName(jCycle.optString("name"));
            cycle.setCategory(jCycle.optString("category"));
            cycle.setReviewDate(jCycle.optString("review_date"));
            cycle.setCycle(jCycle.optString("cycle"));
            cycle.setReviewPeriod(jCycle.optString("review_period"));
            cycle.setDueTime(jCycle.optString("dueTime"));

            // Without a period key, periodStart and periodEnd keep their initial null. Inside
            // period, a missing start or end becomes "".
            if(jCycle.has("period") && jCycle.get("period") != null) {
                JSONObject jPeriod = jCycle.getJSONObject("period");
                cycle.setPeriodStart(jPeriod.optString("start", ""));
                cycle.setPeriodEnd(jPeriod.optString("end", ""));
            }

            cycle.setShowButton(jCycle.optInt("button", 1) == 0);
            // Both flags default to false, so the adapter shows a cycle without them as disabled.
            cycle.setCanView(jCycle.optBoolean("canView", false));
            cycle.setCanReview(jCycle.optBoolean("canReview", false));

            // The adapter colours the status red only when this value equals 2.
            cycle.setStatus(jCycle.optInt("status"));
            // Defaults to "" rather than null because the adapter passes it straight to
            // translation and setText.
            cycle.setReviewStatus(jCycle.optString("reviewStatus", ""));

        } catch(Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return cycle;
    }

    public void setShowButton(boolean showButton) {
    }

    public void setCanReview(boolean canReview) {
        this.canReview = canReview;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public boolean canReview() {
        return canReview;
    }

    public boolean canView() {
        return canView;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReviewPeriod(String reviewPeriod) {
        this.reviewPeriod = reviewPeriod;
    }

    public void setPeriodEnd(String periodEnd) {
        this.periodEnd = periodEnd;
    }

    public void setPeriodStart(String periodStart) {
        this.periodStart = periodStart;
    }

    public String getCategory() {
        return category;
    }

    public String getCycle() {
        return cycle;
    }

    public String getDueTime() {
        return dueTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public String getReviewPeriod() {
        return reviewPeriod;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public String getPeriodStart() {
        return periodStart;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }
}
