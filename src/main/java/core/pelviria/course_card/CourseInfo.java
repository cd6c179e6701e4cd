/*
 * Converts a course-information JSON response into a serializable value object of ids, names,
 * texts and integer flags. parse reads a flat object with its fields at top level; the category
 * and academy-category id and name sit in nested sub-objects. parseWrapped unwraps an outer
 * response that carries the same object under "courseInfo" and hands it to parse. Both treat a
 * non-empty "error" string as failure and return null. The parsers fill the object through its
 * setters, and toString prints most of the fields for logging.
 */
package core.pelviria.course_card;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfo implements Serializable {
    private boolean academyHasCourseDiscussionBoards;
    private int academyCategoryId;
    private int academyId;
    private int categoryId;
    private int complianceCourse;
    private int copyright;
    private int courseDiscussions;
    private int courseRating;
    private int expirationMonths;
    private int id;
    private int licence;
    private int licence2;
    private String academyCategoryName;
    private String categoryName;
    private String description;
    private String language;
    private String level;
    private String licenceLink;
    private String title;
    /**
     * Written only when the response contains its key; otherwise it keeps the field default of
     * false.
     */
    private boolean complianceCourseDefaultValue;

    /**
     * Returns null for null input or when "error" is non-empty. optString gives "" for a missing
     * key, so a response with no "error" key counts as success. Missing numeric keys become 0 and
     * missing top-level strings become "". For example, {"id":7} yields id 7, title "" and
     * courseRating 0.
     */
    public static CourseInfo parse(String jsonResponseString) {
        if (jsonResponseString == null) {
            return null;
        }

        CourseInfo course = null;

        try {
            course = new CourseInfo();
            JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
            final String error = jsonResponseObject.optString("error");
            if (error == null || error.equals("")) {
                course.setId(jsonResponseObject.optInt("id"));
                course.setTitle(jsonResponseObject.optString("title"));
                course.setDescription(jsonResponseObject.optString("description"));
                // Category is optional. Without the sub-object, categoryId stays 0 and
                // categoryName stays null, unlike top-level strings, which become "". The academy
                // category below follows the same rule.
                final JSONObject categoryObject = jsonResponseObject.optJSONObject("category");
                if (categoryObject != null) {
                    course.setCategoryId(categoryObject.optInt("id"));
                    course.setCategoryName(categoryObject.optString("name"));
                }
                course.setLanguage(jsonResponseObject.optString("language"));
                final JSONObject acadCatObject = jsonResponseObject.optJSONObject("academyCategory");
                if (acadCatObject != null) {
                    course.setAcademyCategoryId(acadCatObject.optInt("id"));
                    course.setAcademyCategoryName(acadCatObject.optString("name"));
                }
                if (jsonResponseObject.has("isComplianceCourseVisible")) course.setComplianceCourseVisible(jsonResponseObject.optBoolean("isComplianceCourseVisible"));
                // Read only when the key exists, so an absent key leaves
                // complianceCourseDefaultValue at false rather than passing a parsed value.
                if (jsonResponseObject.has("complianceCourseDefaultValue")) course.setComplianceCourseDefaultValue(jsonResponseObject.optBoolean("complianceCourseDefaultValue"));
                course.setLevel(jsonResponseObject.optString("level"));
                course.setAcademyId(jsonResponseObject.optInt("academyId"));
                course.setExpirationMonths(jsonResponseObject.optInt("expirationMonths"));
                course.setComplianceCourse(jsonResponseObject.optInt("complianceCourse"));
                course.setCourseRating(jsonResponseObject.optInt("courseRating"));
                course.setCourseDiscussions(jsonResponseObject.optInt("courseDiscussions"));
                // The key read is the all-lower-case "licencelink", not the camel-case spelling of
                // the field name.
                course.setLicenceLink(jsonResponseObject.optString("licencelink"));
                course.setCopyright(jsonResponseObject.optInt("copyright"));
                course.setLicence(jsonResponseObject.optInt("licence"));
                course.setLicence2(jsonResponseObject.optInt("licence2"));
                // optBoolean gives false when the key is missing or not a boolean.
                course.setAcademyHasCourseDiscussionBoards(jsonResponseObject.optBoolean("academyHasCourseDiscussionBoards"));
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return course;
    }

    /**
     * Expects an outer object such as {"courseInfo":{...}}. Returns null on null input, malformed
     * JSON or a non-empty outer "error". When "courseInfo" is absent, it returns the fresh
     * instance made before the check, with every field at its Java default (0, false, null), not
     * null. When "courseInfo" is present, the result is whatever parse returns, which includes
     * null for an inner error.
     */
    public static CourseInfo parseWrapped(String jsonResponseString) {

        if (jsonResponseString == null) {
            return null;
        }

        CourseInfo course = null;

        try {
            course = new CourseInfo();
            final JSONObject jsonResponseObject = new JSONObject(jsonResponseString);

            final String error = jsonResponseObject.optString("error");
            if (error == null || error.equals("")) {
                final JSONObject courseInfoJSONObject = jsonResponseObject.optJSONObject("courseInfo");
                if (courseInfoJSONObject != null) {
                    // The inner object is serialized back to text because parse accepts only a
                    // string. Its result replaces the empty instance created above.
                    course = parse(courseInfoJSONObject.toString());
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return course;
    }

    public void setAcademyCategoryId(int academyCategoryId) {
        this.academyCategoryId = academyCategoryId;
    }

    public void setAcademyCategoryName(String academyCategoryName) {
        this.academyCategoryName = academyCategoryName;
    }

    public void setAcademyHasCourseDiscussionBoards(boolean academyHasCourseDiscussionBoards) {
        this.academyHasCourseDiscussionBoards = academyHasCourseDiscussionBoards;
    }

    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setComplianceCourse(int complianceCourse) {
        this.complianceCourse = complianceCourse;
    }

    public void setComplianceCourseDefaultValue(boolean complianceCourseDefaultValue) {
        this.complianceCourseDefaultValue = complianceCourseDefaultValue;
    }

    public void setComplianceCourseVisible(boolean complianceCourseVisible) {

    }

    public void setCopyright(int copyright) {
        this.copyright = copyright;
    }

    public void setCourseDiscussions(int courseDiscussions) {
        this.courseDiscussions = courseDiscussions;
    }

    public void setCourseRating(int courseRating) {
        this.courseRating = courseRating;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationMonths(int expirationMonths) {
        this.expirationMonths = expirationMonths;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLicence(int licence) {
        this.licence = licence;
    }

    public void setLicence2(int licence2) {
        this.licence2 = licence2;
    }

    public void setLicenceLink(String licenceLink) {
        this.licenceLink = licenceLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAcademyHasCourseDiscussionBoards() {
        return academyHasCourseDiscussionBoards;
    }

    public int getAcademyCategoryId() {
        return academyCategoryId;
    }

    public String getAcademyCategoryName() {
        return academyCategoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getComplianceCourse() {
        return complianceCourse;
    }

    public int getCopyright() {
        return copyright;
    }

    public int getCourseDiscussions() {
        return courseDiscussions;
    }

    public int getCourseRating() {
        return courseRating;
    }

    public String getDescription() {
        return description;
    }

    public int getExpirationMonths() {
        return expirationMonths;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public int getLicence() {
        return licence;
    }

    public int getLicence2() {
        return licence2;
    }

    public String getLicenceLink() {
        return licenceLink;
    }

    public String getTitle() {
        return title;
    }

    public boolean isComplianceCourseDefaultValue() {
        return complianceCourseDefaultValue;
    }

    /**
     * Concatenates 18 of the fields. The two booleans academyHasCourseDiscussionBoards and
     * complianceCourseDefaultValue are not included.
     */
    @Override
    public String toString() {
        return "S_CourseInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", language='" + language + '\'' +
                ", academyCategoryId=" + academyCategoryId +
                ", acadeyCategoryName='" + academyCategoryName + '\'' +
                ", level='" + level + '\'' +
                ", academyId=" + academyId +
                ", expirationMonths=" + expirationMonths +
                ", complianceCourse=" + complianceCourse +
                ", courseRating=" + courseRating +
                ", courseDiscussions=" + courseDiscussions +
                ", licencelink='" + licenceLink + '\'' +
                ", copyright=" + copyright +
                ", licence2=" + licence2 +
                ", licence=" + licence +
                '}';
    }
}
