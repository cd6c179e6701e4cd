/*
 * Turns the JSON body of a review-card response into a ReviewCard that the review screen shows in
 * its pager. parse reads the employee, job and profile objects, then builds one ordered role list
 * from "sections.roles" and passes that same list to ReviewSection.parse for the skills, goals and
 * performance-area sections, so every section's columns line up with the same role headers. Action
 * flags and comments are read last. The activity reads getCanViewComments to decide between one
 * and two tabs, and a null result from parse must be handled by whoever calls it.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard;

import core.pelviria.dashboard.performance_reviews.reviewCard.comments.ReviewComment;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewRole;
import core.pelviria.dashboard.performance_reviews.reviewCard.preview.ReviewRoleType;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a parsed review card. Several setters (released, cycle, due date and others) discard their
 * value, so those JSON fields are read but never kept.
 */
public class ReviewCard implements Serializable {

    private String employeeName;
    private String employeePhoto;
    /**
     * Filled from optLong on the employee "id", so it is 0 when that key is missing or not a
     * number.
     */
    private long employeeId;
    private String jobId;
    /**
     * Taken from the profile "id" with optInt, so a missing id leaves 0.
     */
    private int profileId;
    private boolean skillsVisible;
    private boolean goalsVisible;
    private boolean performanceAreasVisible;
    private boolean generalCommentVisible;
    private boolean approveRejectButtonsVisible;
    private boolean releaseButtonVisible;
    private boolean releaseButtonEnabled;
    /**
     * Decides the page count in the review pager: true gives the Review and Comments tabs, false
     * gives Review alone.
     */
    private boolean canViewComments;
    /**
     * Each of the four sections stays null when its key is absent from the section data, or when
     * ReviewSection.parse gave up on it. Callers must therefore check for null even when the
     * matching visibility flag is true.
     */
    private ReviewSection skills;
    private ReviewSection goals;
    private ReviewSection performanceAreas;
    private ReviewSection generalReview;
    /**
     * Starts as an empty list, so a response without "comments" still gives a non-null list from
     * getComments, unless setComments is passed null.
     */
    private ArrayList<ReviewComment> comments = new ArrayList<>();
    private String statusRole;
    private String statusText;
    private int reviewId;
    private boolean canComment;

    public boolean getReleaseButtonVisible() {
        return releaseButtonVisible;
    }

    public boolean getSkillsVisible() {
        return skillsVisible;
    }

    public void setApproveRejectButtonsVisible(boolean approveRejectButtonsVisible) {
        this.approveRejectButtonsVisible = approveRejectButtonsVisible;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    public void setCanViewComments(boolean canViewComments) {
        this.canViewComments = canViewComments;
    }

    public void setComments(ArrayList<ReviewComment> comments) {
        this.comments = comments;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployeePhoto(String employeePhoto) {
        this.employeePhoto = employeePhoto;
    }

    public void setGeneralReview(ReviewSection generalReview) {
        this.generalReview = generalReview;
    }

    public void setGeneralCommentVisible(boolean generalCommentVisible) {
        this.generalCommentVisible = generalCommentVisible;
    }

    public void setGoals(ReviewSection goals) {
        this.goals = goals;
    }

    public void setGoalsVisible(boolean goalsVisible) {
        this.goalsVisible = goalsVisible;
    }

    public void setPerformanceAreas(ReviewSection performanceAreas) {
        this.performanceAreas = performanceAreas;
    }

    public void setPerformanceAreasVisible(boolean performanceAreasVisible) {
        this.performanceAreasVisible = performanceAreasVisible;
    }

    public void setReadOnly(boolean readOnly) {

    }

    public void setReleaseButtonEnabled(boolean releaseButtonEnabled) {
        this.releaseButtonEnabled = releaseButtonEnabled;
    }

    public void setReleaseButtonVisible(boolean releaseButtonVisible) {
        this.releaseButtonVisible = releaseButtonVisible;
    }

    public void setReleased(boolean value) {
    }

    public boolean getCanComment() {
        return canComment;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public void setCycle(String cycle) {
    }

    public ArrayList<ReviewComment> getComments() {
        return comments;
    }

    public void setDueDate(String value) {
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setProfileName(String value) {
    }

    public String getEmployeePhoto() {
        return employeePhoto;
    }

    public void setSkills(ReviewSection skills) {
        this.skills = skills;
    }

    public ReviewSection getGoals() {
        return goals;
    }

    public void setSkillsVisible(boolean skillsVisible) {
        this.skillsVisible = skillsVisible;
    }

    public ReviewSection getPerformanceAreas() {
        return performanceAreas;
    }

    public int getReviewId() {
        return reviewId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setStatusRole(String statusRole) {
        this.statusRole = statusRole;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public ReviewSection getSkills() {
        return skills;
    }

    public String getStatusRole() {
        return statusRole;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean getApproveRejectButtonsVisible() {
        return approveRejectButtonsVisible;
    }

    public boolean getCanViewComments() {
        return canViewComments;
    }

    public boolean getGeneralCommentVisible() {
        return generalCommentVisible;
    }

    public boolean getGoalsVisible() {
        return goalsVisible;
    }

    public boolean getPerformanceAreasVisible() {
        return performanceAreasVisible;
    }

    public boolean getReleaseButtonEnabled() {
        return releaseButtonEnabled;
    }

    public ReviewSection getGeneralReview() {
        return generalReview;
    }

    public void setApproved(boolean approved) {
    }

    public void setCanApprove(boolean approved) {
    }

    public void setCanRelease(boolean canRelease) {
    }

    public void setCommentType(int a) {
    }

    public void setJobName(String value) {
    }

    /**
     * Returns null on any parse failure, including a missing "data", "employee", "job" or
     * "profile" object, so callers must handle null.
     */
    public static ReviewCard parse(String jsonString) {
        // The card is created before the try block. On any failure this partly filled card is
        // dropped and null is returned instead.
        ReviewCard card = new ReviewCard();

        try {

            // A body that is not a JSON object, or that cannot be parsed at all, throws here and
            // ends in the catch below.
            JSONObject objReview = new JSONObject(jsonString);

            JSONObject objData = objReview.getJSONObject("data");

            JSONObject objEmployee = objData.getJSONObject("employee");
            // Missing fields fall back to 0 or "", so a successful parse never leaves the name or
            // photo null.
            card.setEmployeeId(objEmployee.optLong("id"));
            card.setEmployeeName(objEmployee.optString("name", ""));
            card.setEmployeePhoto(objEmployee.optString("photo", ""));

            JSONObject objJob = objData.getJSONObject("job");
            // A missing job id becomes "" rather than null. Code that compares it against a job
            // list therefore needs no null check.
            card.setJobId(objJob.optString("id", ""));
            card.setJobName(objJob.optString("name", ""));

            JSONObject objProfile = objData.getJSONObject("profile");
            card.setProfileId(objProfile.optInt("id"));
            card.setProfileName(objProfile.optString("name", ""));
            card.setCycle(objProfile.optString("cycle", ""));
            card.setDueDate(objProfile.optString("dueDate", ""));

            // The key must be present for this branch to run, but JSONObject.get never returns
            // null, so the != null test never skips it. A JSON null value makes getJSONObject
            // throw, and the whole parse then returns null.
            if (objData.has("sections") && objData.get("sections") != null) {

                // If "sections" is present but is not an object, for example an array, this throws
                // and the whole card is lost, not just the sections.
                JSONObject objSections = objData.getJSONObject("sections");

                // Inside sections, "roles" and later "data" are both required. Without either one,
                // parse returns null.
                JSONObject objRoles = objSections.getJSONObject("roles");
                // Order matters here: managers, then co-planners, then the employee.
                // ReviewSection.parse relies on this order to index the co-planner values.
                ArrayList<ReviewRole> roles = new ArrayList<>();

                if (objRoles.has("manager")) {
                    // optJSONArray gives null when "manager" is not an array, so a single object
                    // under that key is skipped silently instead of failing the parse.
                    JSONArray arrManagers = objRoles.optJSONArray("manager");
                    if (arrManagers != null)
                        for (int i = 0; i < arrManagers.length(); i++)
                            roles.add(ReviewRole.fromJson(arrManagers.getJSONObject(i), ReviewRoleType.MANAGER.getValue()));
                }

                if (objRoles.has("co_planner")) {

                    // The same rule applies here: a non-array "co_planner" adds no co-planner
                    // roles.
                    JSONArray arrCoplanners = objRoles.optJSONArray("co_planner");
                    if (arrCoplanners != null)
                        for (int i = 0; i < arrCoplanners.length(); i++)
                            roles.add(ReviewRole.fromJson(arrCoplanners.getJSONObject(i), ReviewRoleType.COPLANNER.getValue()));
                }


                // "employee" is a flag here, and the role itself is built from the top-level
                // employee object.
                if (objRoles.has("employee")) {
                    // A missing value or one that is not a boolean counts as false, and then no
                    // employee column is added.
                    boolean employee = objRoles.optBoolean("employee", false);
                    if (employee)
                        roles.add(ReviewRole.fromJson(objEmployee, ReviewRoleType.EMPLOYEE.getValue()));
                }


                JSONObject objSectionData = objSections.getJSONObject("data");

                // These flags are read whether or not the matching section objects exist. Note
                // that the performance-area flag uses the key "areasVisible", while its section
                // uses "performance_areas".
                card.setSkillsVisible(objSectionData.optBoolean("skillsVisible", false));
                card.setGoalsVisible(objSectionData.optBoolean("goalsVisible", false));
                card.setPerformanceAreasVisible(objSectionData.optBoolean("areasVisible", false));
                card.setGeneralCommentVisible(objSectionData.optBoolean("generalCommentVisible", false));

                // Passing the shared roles list means the score columns follow header order.
                // Example: headers [manager A, co-planner B] with a section
                // {"manager":["4"],"co_planner":["3"],"disabled":false} give A the score 4 and B
                // the score 3.
                if (objSectionData.has("skills") && objSectionData.get("skills") != null) {
                    JSONObject objSkills = objSectionData.getJSONObject("skills");
                    card.setSkills(ReviewSection.parse(objSkills, roles));
                }

                if (objSectionData.has("goals") && objSectionData.get("goals") != null) {
                    JSONObject objGoals = objSectionData.getJSONObject("goals");
                    card.setGoals(ReviewSection.parse(objGoals, roles));
                }

                if (objSectionData.has("performance_areas") && objSectionData.get("performance_areas") != null) {
                    JSONObject objPerformanceAreas = objSectionData.getJSONObject("performance_areas");
                    card.setPerformanceAreas(ReviewSection.parse(objPerformanceAreas, roles));
                }

                // The general review content is not parsed from JSON. Only its role columns are
                // set up, with every role except the employee.
                if (objSectionData.has("generalReview") && objSectionData.get("generalReview") != null) {
                    // A new ReviewSection keeps its default disabled value of false, because the
                    // response is never consulted for this section.
                    ReviewSection section = new ReviewSection();
                    ArrayList<ReviewRole> newRoles = new ArrayList<>();

                    // Example: the roles [manager A, co-planner B, employee E] become [A, B].
                    // These are the header objects themselves, so they carry no scores.
                    for (ReviewRole reviewRole : roles)
                        if (!reviewRole.getType().equals(ReviewRoleType.EMPLOYEE.getValue()))
                            newRoles.add(reviewRole);

                    section.setRoles(newRoles);
                    card.setGeneralReview(section);
                }
            }

            // A missing flag defaults to false, which hides the related button or feature.
            card.setReleaseButtonVisible(objData.optBoolean("releaseButtonIsVisible", false));
            // Only the three button flags, canViewComments and canComment are stored. released,
            // canRelease and readOnly go to setters that drop their values.
            card.setReleaseButtonEnabled(objData.optBoolean("releaseButtonIsEnabled", false));
            card.setApproveRejectButtonsVisible(objData.optBoolean("approveRejectButtonsAreVisible", false));
            card.setReleased(objData.optBoolean("released", false));
            card.setCanRelease(objData.optBoolean("canRelease", false));
            card.setReadOnly(objData.optBoolean("readOnly", false));
            card.setCanViewComments(objData.optBoolean("canViewComments", false));

            // When "comments" holds JSON null or a non-array value, getJSONArray throws, and the
            // whole card is returned as null rather than with an empty comment list.
            if (objData.has("comments") && objData.get("comments") != null) {

                JSONArray arrComments = objData.getJSONArray("comments");
                ArrayList<ReviewComment> comments = new ArrayList<ReviewComment>();
                // Every element must be a JSON object. One bad entry makes getJSONObject throw and
                // loses the card.
                for (int i = 0; i < arrComments.length(); i++)
                    comments.add(ReviewComment.fromJson(arrComments.getJSONObject(i)));
                card.setComments(comments);
            }

            card.setCanApprove(objData.optBoolean("canApprove", false));
            card.setApproved(objData.optBoolean("approved", false));
            // A missing reviewId defaults to 0.
            card.setReviewId(objData.optInt("reviewId"));
            card.setCanComment(objData.optBoolean("canComment", false));
            // commentType is read but then dropped, because setCommentType keeps nothing.
            card.setCommentType(objData.optInt("commentType"));
            // Status text and role default to "", so an absent status never shows up as null.
            card.setStatusText(objData.optString("statusText", ""));
            card.setStatusRole(objData.optString("statusRole", ""));

            // A card is returned only after every step has passed. There is no partial result.
            return card;

        } catch (Exception ex) {
            // Catching Exception means any exception that ReviewRole.fromJson or
            // ReviewComment.fromJson throws also makes the result null. ReviewSection.parse does
            // not throw in the same way: it catches its own failures and leaves just that section
            // null.
            PelviriaUtils.logException(ex);
            return null;
        }
    }

}
