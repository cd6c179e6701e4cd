/*
 * Holds one course's data on top of LectureItem. This covers catalogue details such as name,
 * category, price, rating and images, the learner's state such as progress, enrolment and
 * completion, and the exam result fields. It is almost entirely plain fields with setters and
 * getters. Only isLocked, getFormattedPrice and getTime compute their results, and
 * onAvailabilityChanged is the one writer of the archived flag.
 */
package core.pelviria.course_card;

import core.pelviria.utils.StringUtils;

import java.util.ArrayList;

public class Course extends LectureItem {
    /**
     * Stored and returned as given; no range is enforced here.
     */
    private int progress;
    /** The lecture's length in minutes. */
    private double time;
    private int supplementalCount;
    private boolean hasExam;
    /** The lecture's own exam: whether it was taken, its percent, points, full points and "pass"/"fail". */
    private boolean examFinished;
    private int examPercent;
    private int examScore;
    private int examFullScore;
    private String examProgress;
    private String category;
    private int attempts;
    private String name;
    private String imageUrl;
    /**
     * Stored by reference: setLectures keeps the list it is given and getLectures returns that
     * same list, so changes made through either are shared.
     */
    private ArrayList<Subtitle> lectures;
    private int questionCount;
    /**
     * Kept as a raw number. getFormattedPrice turns it into display text through
     * StringUtils.formatPrice.
     */
    private double price;
    /**
     * Held as a float, so setRating takes a float rather than a double.
     */
    private float rating;
    private String subject;
    /**
     * A second duration, in seconds, kept apart from time and returned without formatting.
     */
    private int durationSeconds;
    private String sourceUrl;
    private boolean hidden;
    private int viewCount;
    private int sortOrder;
    private String status;
    private String authorName;
    private boolean completed;
    private boolean enrolled;
    private String label;
    private int rank;
    private String description2;
    private String thumbnail;
    /**
     * Set only through setLocked2 and separate from isLocked, which does not look at it.
     */
    private boolean locked2;
    /**
     * Changed only through onAvailabilityChanged and read through isArchived; there is no setter.
     */
    private boolean archived;
    private boolean published;
    private boolean scormEngine;
    private boolean file;
    private String fileSize;
    private String path;
    private int pageNumber;
    private String displayTypeName;
    private boolean masteryScore;
    private String downloadUrl;


    /**
     * Leaves every field at its Java default until the setters fill them in: null strings and
     * list, zero numbers and false flags.
     */
    public Course(){

    }

    public void setLectures(ArrayList<Subtitle> lectures) {
        this.lectures = lectures;
    }

    @Override
    public void onAvailabilityChanged(boolean archived) {
        // Handles the LectureItem availability hook by recording the new archived state on this
        // object.
        this.archived = archived;
    }


    @Override
    public boolean isLocked(){
        // Derived, not stored: true only when questionCount is above 99, so 100 questions locks
        // the course and 99 does not.
        return questionCount > 99;
    }

    public double getPrice() {
        return price;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getFormattedPrice() {
        // Formats from the current price on each call, so a later setPrice shows up at once.
        return StringUtils.formatPrice(price);
    }


    public ArrayList<Subtitle> getLectures() {
        return lectures;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setEnrolled(boolean enrolled){
        this.enrolled = enrolled;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getDurationSeconds(){
        return durationSeconds;
    }

    public void setDurationSeconds(int durationSeconds){
        this.durationSeconds = durationSeconds;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isLocked2() {
        return locked2;
    }

    public void setLocked2(boolean locked2) {
        this.locked2 = locked2;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getTime() {
        // Formats the stored minutes through StringUtils.formatDuration on each call, while
        // setTime stores the raw number.
        return StringUtils.formatDuration(time);
    }

    public void setTime(double time) {
        this.time = time;
    }

    public int getSupplementalCount() {
        return supplementalCount;
    }

    public void setSupplementalCount(int supplementalCount) {
        this.supplementalCount = supplementalCount;
    }

    public boolean hasExam() {
        return hasExam;
    }

    public void setHasExam(boolean hasExam) {
        this.hasExam = hasExam;
    }

    public boolean isExamFinished() {
        // Independent of hasExam; nothing here ties a finished exam to having one.
        return examFinished;
    }

    public void setExamFinished(boolean examFinished) {
        this.examFinished = examFinished;
    }

    public int getExamPercent() {
        // Stored as given; nothing here keeps it in line with examScore and examFullScore.
        return examPercent;
    }

    public void setExamPercent(int examPercent) {
        this.examPercent = examPercent;
    }

    public int getExamScore() {
        return examScore;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public int getExamFullScore() {
        return examFullScore;
    }

    public void setExamFullScore(int examFullScore) {
        this.examFullScore = examFullScore;
    }

    public String getExamProgress() {
        return examProgress;
    }

    public void setExamProgress(String examProgress) {
        this.examProgress = examProgress;
    }

    public void setScormEngine(boolean scormEngine) { this.scormEngine = scormEngine; }

    public void setFile(boolean file) { this.file = file; }

    public void setFileSize(String fileSize) { this.fileSize = fileSize; }

    public void setPath(String path) { this.path = path; }

    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    public void setDisplayTypeName(String displayTypeName) { this.displayTypeName = displayTypeName; }

    public void setMasteryScore(boolean masteryScore) { this.masteryScore = masteryScore; }

    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
}
