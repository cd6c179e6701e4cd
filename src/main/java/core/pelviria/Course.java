/*
 * Holds a course as plain fields that a parser sets one by one through the setters. No JSON is
 * kept and no value is derived from another; counts, dates and flags stay exactly as given.
 * Primitive fields start at 0 or false and strings at null, except alert, which starts at "". The
 * lists elements, extraFields, licenseAdvancedInfo, curricula and mandatoryForTpList are created
 * with the object and have no setter, so they are never null and are filled through getters that
 * hand out the live list. academyCategories is the one list that stays null until set.
 */
package core.pelviria;

import core.pelviria.course_card.CourseInfo2;
import core.pelviria.course_card.LectureItem;
import core.pelviria.course_card.ReviewSummary;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course as the server's course card and course lists describe it (ApiResponseParser fills it),
 * with its steps ("elements"). Serializable, as the screens pass it in their arguments.
 */
public class Course implements Serializable {
    /**
     * 0 until setId; unlike Academy there is no -1 for a missing id, so 0 cannot be told apart
     * from unset.
     */
    private int id;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * A double, so a partial percent such as 37.5 is kept; nothing here limits it to 0–100.
     */
    private double progress;
    private int rating;
    private boolean enrolled;
    private boolean mustEnroll;
    /**
     * The lecture, vignette, exam, material, review and step counts are stored as given, not
     * counted from elements, so they can differ from its size.
     */
    private int lecturesNum;
    private int vignettesNum;
    private int examsNum;
    private int materialsNum;
    private int reviewsNum;
    private int stepsNum;
    /**
     * mandatory and showRequired are stored apart, so a course can be mandatory yet not shown as
     * required.
     */
    private boolean mandatory;
    private boolean seek;
    private String citation;
    private String notes;
    private boolean assigned;
    /**
     * An int as the parser passes it; no currency or unit is stored with it.
     */
    private int price;
    private String couponCode;
    private String enrollUrl;
    private boolean canShowDropout;
    private String dropoutUrl;
    /**
     * dueDate and dueDate2 are separate values with separate setters: setting one leaves the other
     * as it was, and hasExpired is not computed from either.
     */
    private double dueDate;
    private long dueDate2;
    private boolean hasExpired;
    private boolean discussions;
    private boolean canRate;
    private boolean canSeeRate;
    private String language;
    private boolean mobileCompatible;
    /**
     * Whole minutes as an int, so 90 reads as 1 h 30 min only when a caller splits it; 0 until
     * set.
     */
    private int estimatedDuration;
    private boolean showRequired;
    private boolean archived;
    private boolean canDownloadDocumentLectures;
    /**
     * Null until setRatingData, so getRatingData returns null and callers must check before
     * reading it.
     */
    private ReviewSummary ratingData;
    private boolean canAssign;
    private boolean canAssignToEmployees;
    private boolean canSendAnnouncements;
    private boolean hasCertifications;
    private boolean mandatoryForTp;
    /**
     * canEdit and canEdit2 are independent flags for the course and its lectures; one being true
     * says nothing about the other.
     */
    private boolean canEdit;
    private boolean canEdit2;
    private String totalTime;
    /**
     * Created with the object and never replaced, so getElements returns the same list every time
     * and steps are added to it in place.
     */
    private ArrayList<LectureItem> elements = new ArrayList<>();
    private boolean retake;
    private boolean managed;
    private boolean restrictAccess;
    private boolean canBeAttendedViaCellular;
    private int academyId;
    private String academyName;
    private int academyCategoryId;
    private String academyCategoryName;
    /**
     * The only list that starts null; getAcademyCategories returns null until setAcademyCategories
     * runs.
     */
    private ArrayList<?> academyCategories;
    private int instructorId;
    private String instructorName;
    private String instructorAbout;
    private boolean showInstructorInfo;
    /**
     * A raw ArrayList, so readers must cast each item themselves.
     */
    private ArrayList extraFields = new ArrayList();
    private int categoryId;
    private String categoryName;
    private String licenseLink;
    private String licenseImage;
    private ArrayList<CourseInfo2> licenseAdvancedInfo = new ArrayList<>();
    private boolean prerequisite;
    private boolean allPrerequisitesCompleted;
    private int prerequisiteForTpId;
    private boolean student;
    private int totalCompletions;
    private boolean hasEquivalents;
    private boolean tpLocked;
    /**
     * Both lists hold Object, so items must be cast when read; neither list is ever null.
     */
    private ArrayList<Object> curricula = new ArrayList<>();
    private ArrayList<Object> mandatoryForTpList = new ArrayList<>();
    /**
     * waitingEnrollApproval and enrolled are set separately, and nothing here keeps both from
     * being true.
     */
    private boolean waitingEnrollApproval;
    private boolean showPendingEnrollRequests;
    private boolean disabled;
    private String alert = "";
    /**
     * Null until setTpMaterials runs, so a course a parser has not filled has null here rather
     * than "0".
     */
    private String tpMaterials;
    private int level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The user's progress in percent. */
    public double getProgress() {
        return progress;
    }

    /**
     * No range check: any double, negative or above 100, is stored.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public void setMustEnroll(boolean mustEnroll) {
        this.mustEnroll = mustEnroll;
    }

    public int getLecturesNum() {
        return lecturesNum;
    }

    public void setLecturesNum(int lecturesNum) {
        this.lecturesNum = lecturesNum;
    }

    /** The number of vignettes (quizzes). */
    public int getVignettesNum() {
        return vignettesNum;
    }

    public void setVignettesNum(int vignettesNum) {
        this.vignettesNum = vignettesNum;
    }

    public int getExamsNum() {
        return examsNum;
    }

    public void setExamsNum(int examsNum) {
        this.examsNum = examsNum;
    }

    public int getMaterialsNum() {
        return materialsNum;
    }

    public void setMaterialsNum(int materialsNum) {
        this.materialsNum = materialsNum;
    }

    public void setReviewsNum(int reviewsNum) {
        this.reviewsNum = reviewsNum;
    }

    /** The number of steps. */
    public int getStepsNum() {
        return stepsNum;
    }

    /**
     * Stored as given; adding to elements does not change it.
     */
    public void setStepsNum(int stepsNum) {
        this.stepsNum = stepsNum;
    }

    /** Whether the course is mandatory. */
    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /** Whether seeking (fast forward) in its lectures is allowed. */
    public boolean isSeek() {
        return seek;
    }

    public void setSeek(boolean seek) {
        this.seek = seek;
    }

    public void setCitation(String citation) {
        this.citation = citation;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAssigned(boolean assigned) {
        this.assigned = assigned;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /** The coupon code. */
    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setEnrollUrl(String enrollUrl) {
        this.enrollUrl = enrollUrl;
    }

    /** Whether the user may drop out. */
    public boolean isCanShowDropout() {
        return canShowDropout;
    }

    public void setCanShowDropout(boolean canShowDropout) {
        this.canShowDropout = canShowDropout;
    }

    public void setDropoutUrl(String dropoutUrl) {
        this.dropoutUrl = dropoutUrl;
    }

    public void setDueDate(double dueDate) {
        this.dueDate = dueDate;
    }

    /** The due date, in seconds. */
    public long getDueDate2() {
        return dueDate2;
    }

    /**
     * Seconds, not milliseconds: multiply by 1000 before passing it to java.util.Date, so
     * 1,700,000,000 becomes 1,700,000,000,000 ms.
     */
    public void setDueDate2(long dueDate2) {
        this.dueDate2 = dueDate2;
    }

    /** Whether the due date has passed. */
    public boolean isHasExpired() {
        return hasExpired;
    }

    /**
     * Stored as given; it is not derived from dueDate2 and the current time.
     */
    public void setHasExpired(boolean hasExpired) {
        this.hasExpired = hasExpired;
    }

    public void setDiscussions(boolean discussions) {
        this.discussions = discussions;
    }

    public void setCanRate(boolean canRate) {
        this.canRate = canRate;
    }

    /** Whether the ratings and reviews are shown. */
    public boolean isCanSeeRate() {
        return canSeeRate;
    }

    public void setCanSeeRate(boolean canSeeRate) {
        this.canSeeRate = canSeeRate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** Whether the course works on mobile. */
    public boolean isMobileCompatible() {
        return mobileCompatible;
    }

    public void setMobileCompatible(boolean mobileCompatible) {
        this.mobileCompatible = mobileCompatible;
    }

    /** The estimated duration, in minutes. */
    public int getEstimatedDuration() {
        return estimatedDuration;
    }

    public void setEstimatedDuration(int estimatedDuration) {
        this.estimatedDuration = estimatedDuration;
    }

    /** Whether the course shows as required. */
    public boolean isShowRequired() {
        return showRequired;
    }

    public void setShowRequired(boolean showRequired) {
        this.showRequired = showRequired;
    }

    /** Whether the course is archived. */
    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    /** Whether its document lectures can be downloaded. */
    public boolean isCanDownloadDocumentLectures() {
        return canDownloadDocumentLectures;
    }

    public void setCanDownloadDocumentLectures(boolean canDownloadDocumentLectures) {
        this.canDownloadDocumentLectures = canDownloadDocumentLectures;
    }

    /** The ratings and reviews summary. */
    public ReviewSummary getRatingData() {
        return ratingData;
    }

    public void setRatingData(ReviewSummary ratingData) {
        this.ratingData = ratingData;
    }

    /** Whether the user may assign the course. */
    public boolean isCanAssign() {
        return canAssign;
    }

    public void setCanAssign(boolean canAssign) {
        this.canAssign = canAssign;
    }

    /** Whether the user may assign the course to employees. */
    public boolean isCanAssignToEmployees() {
        return canAssignToEmployees;
    }

    public void setCanAssignToEmployees(boolean canAssignToEmployees) {
        this.canAssignToEmployees = canAssignToEmployees;
    }

    /** Whether the user may send announcements. */
    public boolean isCanSendAnnouncements() {
        return canSendAnnouncements;
    }

    public void setCanSendAnnouncements(boolean canSendAnnouncements) {
        this.canSendAnnouncements = canSendAnnouncements;
    }

    /** Whether the course has certifications to view. */
    public boolean isHasCertifications() {
        return hasCertifications;
    }

    public void setHasCertifications(boolean hasCertifications) {
        this.hasCertifications = hasCertifications;
    }

    public void setMandatoryForTp(boolean mandatoryForTp) {
        this.mandatoryForTp = mandatoryForTp;
    }

    /** Whether the user may edit the course and configure its steps. */
    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /** Whether the user may edit its lectures. */
    public boolean isCanEdit2() {
        return canEdit2;
    }

    public void setCanEdit2(boolean canEdit2) {
        this.canEdit2 = canEdit2;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Returns the field itself, not a copy, so adding or removing items changes this course's
     * steps.
     */
    public ArrayList<LectureItem> getElements() {
        return elements;
    }

    public void setRetake(boolean retake) {
        this.retake = retake;
    }

    /** Whether the course is managed. */
    public boolean isManaged() {
        return managed;
    }

    public void setManaged(boolean managed) {
        this.managed = managed;
    }

    public void setRestrictAccess(boolean restrictAccess) {
        this.restrictAccess = restrictAccess;
    }

    public void setCanBeAttendedViaCellular(boolean canBeAttendedViaCellular) {
        this.canBeAttendedViaCellular = canBeAttendedViaCellular;
    }

    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }

    public void setAcademyName(String academyName) {
        this.academyName = academyName;
    }

    public void setAcademyCategoryId(int academyCategoryId) {
        this.academyCategoryId = academyCategoryId;
    }

    public void setAcademyCategoryName(String academyCategoryName) {
        this.academyCategoryName = academyCategoryName;
    }

    /** The academy categories (CourseCategory items). */
    public ArrayList<?> getAcademyCategories() {
        return academyCategories;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through the getter; null
     * may be passed and is kept.
     */
    public void setAcademyCategories(ArrayList<?> academyCategories) {
        this.academyCategories = academyCategories;
    }

    public int getInstructorId() {
        return instructorId;
    }

    public void setInstructorId(int instructorId) {
        this.instructorId = instructorId;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public void setInstructorName(String instructorName) {
        this.instructorName = instructorName;
    }

    /** The text about the instructor. */
    public String getInstructorAbout() {
        return instructorAbout;
    }

    public void setInstructorAbout(String instructorAbout) {
        this.instructorAbout = instructorAbout;
    }

    /** Whether the instructor block is shown. */
    public boolean isShowInstructorInfo() {
        return showInstructorInfo;
    }

    public void setShowInstructorInfo(boolean showInstructorInfo) {
        this.showInstructorInfo = showInstructorInfo;
    }

    /** The course's custom fields (Exam items). */
    public ArrayList getExtraFields() {
        // The live raw list; with no setter, items are added through it.
        return extraFields;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /** The license link; it names a copyright license or opens in the browser. */
    public String getLicenseLink() {
        return licenseLink;
    }

    public void setLicenseLink(String licenseLink) {
        this.licenseLink = licenseLink;
    }

    /** The license image URL, whose fifth character from the end is the license code. */
    public String getLicenseImage() {
        return licenseImage;
    }

    /**
     * Not checked: for "cc3.png" the fifth character from the end is '3', just before ".png", but
     * a null or shorter text is stored too, so readers must check the length first.
     */
    public void setLicenseImage(String licenseImage) {
        this.licenseImage = licenseImage;
    }

    /**
     * The live list, filled in place; there is no setter.
     */
    public ArrayList<CourseInfo2> getLicenseAdvancedInfo() {
        return licenseAdvancedInfo;
    }

    /** True when the course has prerequisites of its own. */
    public boolean isPrerequisite() {
        return prerequisite;
    }

    public void setPrerequisite(boolean prerequisite) {
        this.prerequisite = prerequisite;
    }

    /**
     * Stored as given; nothing here looks at the prerequisites themselves.
     */
    public boolean isAllPrerequisitesCompleted() {
        return allPrerequisitesCompleted;
    }

    public void setAllPrerequisitesCompleted(boolean allPrerequisitesCompleted) {
        this.allPrerequisitesCompleted = allPrerequisitesCompleted;
    }

    public void setPrerequisiteForTpId(int prerequisiteForTpId) {
        this.prerequisiteForTpId = prerequisiteForTpId;
    }

    public void setStudent(boolean student) {
        this.student = student;
    }

    public void setTotalCompletions(int totalCompletions) {
        this.totalCompletions = totalCompletions;
    }

    public void setHasEquivalents(boolean hasEquivalents) {
        this.hasEquivalents = hasEquivalents;
    }

    public void setTpLocked(boolean tpLocked) {
        this.tpLocked = tpLocked;
    }

    /** The curricula the course leads to (CurriculumLink items). */
    public ArrayList<Object> getCurricula() {
        return curricula;
    }

    /** The curricula the course is mandatory for (CurriculumLink items). */
    public ArrayList<Object> getMandatoryForTpList() {
        return mandatoryForTpList;
    }

    /** Whether enrolment waits for approval. */
    public boolean isWaitingEnrollApproval() {
        return waitingEnrollApproval;
    }

    public void setWaitingEnrollApproval(boolean waitingEnrollApproval) {
        this.waitingEnrollApproval = waitingEnrollApproval;
    }

    /** Whether the pending enrolment requests can be opened. */
    public boolean isShowPendingEnrollRequests() {
        return showPendingEnrollRequests;
    }

    public void setShowPendingEnrollRequests(boolean showPendingEnrollRequests) {
        this.showPendingEnrollRequests = showPendingEnrollRequests;
    }

    /** Whether the course is disabled (shown under an overlay). */
    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** The alert shown when the disabled course is tapped ("" when none). */
    public String getAlert() {
        return alert;
    }

    /**
     * Accepts null, which replaces the "" default, so an isEmpty() check would then throw.
     */
    public void setAlert(String alert) {
        this.alert = alert;
    }

    /** The number of supplemental materials, as text ("0" when none). */
    public String getTpMaterials() {
        return tpMaterials;
    }

    /**
     * Kept as text, so a caller testing for none must compare with "0" or parse it first.
     */
    public void setTpMaterials(String tpMaterials) {
        this.tpMaterials = tpMaterials;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
