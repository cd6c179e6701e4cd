/*
 * Holds the settings, progress flags, question list, sections and result data of one exam as plain
 * fields, read and written through getters and setters with no checks or derived values. Being
 * Serializable, an Exam also writes the questions, sections, result and summary it points to when
 * serialized, so those types must be serializable too. The question fragments read the question at
 * the activity's current index through getQuestions and check isFinished to decide whether input
 * is still taken. Until a setter runs, numbers stay 0, flags false and references null.
 */
package core.pelviria.exams;

import java.io.Serializable;
import java.util.ArrayList;

public class Exam implements Serializable {
	private int attempts;
	private int position;
	private boolean active;
	private boolean published;
	private boolean saved;
	private boolean graded;
	private boolean hidden;
	private int timeLimit;
	private String locale;
	private String code;
	private boolean closed;
	private boolean locked;
	private boolean started;
	private String description;
	private String instructions;
	private String note;
	/**
	 * No setter writes this field in this class, so getDropdownTitle returns whatever it holds,
	 * null by default.
	 */
	private String dropdownTitle;
	private int count;
	private boolean showAnswers;
	private boolean randomized;
	private boolean timed;
	private boolean allowRetake;

	/**
	 * Nothing in this class compares attempts or timesTaken with maxAttempts; the three are stored
	 * independently.
	 */
	private int maxAttempts;
	/**
	 * Indexed by the exam screen's current index, and the fragments cast each element they show to
	 * TrueFalseQuestion, so such entries must be of that type.
	 */
	private ArrayList<ExamQuestion> questions;
	private String url;
	private ExamQuestionData result;
	private boolean submitted;
	private ExamQuestionData summary;

	/**
	 * When true and the submit button is hidden, the multiple-choice fragment ignores taps and the
	 * open-ended fragment disables its text box.
	 */
	private boolean finished;
	private int timesTaken;
	private ArrayList<DropdownOption> sections;
	private String name;

	public String getName() {
		return name;
	}

	public void setTimesTaken(int timesTaken) {
		this.timesTaken = timesTaken;
	}

	public int getTimesTaken() {
		return timesTaken;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isRandomized() {
		return randomized;
	}

	public boolean isAllowRetake() {
		return allowRetake;
	}

	public boolean isSaved() {
		return saved;
	}

	public boolean isTimed() {
		return timed;
	}

	public boolean isPublished() {
		return published;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isShowAnswers() {
		return showAnswers;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setResult(ExamQuestionData result) {
		this.result = result;
	}

	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSections(ArrayList<DropdownOption> sections) {
		this.sections = sections;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setGraded(boolean graded) {
		this.graded = graded;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public int getPosition() {
		return position;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ExamQuestionData getResult() {
		return result;
	}

	public void setSummary(ExamQuestionData summary) {
		this.summary = summary;
	}

	public boolean isSubmitted() {
		return submitted;
	}

	/**
	 * Accepts a value but stores nothing, as do setTitle, setEnabled, setPoints, setTimezone,
	 * setType and setFlagged, so these calls leave the exam unchanged.
	 */
	public void setDuration(int duration) {

	}

	public boolean isLocked() {
		return locked;
	}

	public void setTitle(String title) {

	}

	public boolean isStarted() {
		return started;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getMaxAttempts() {
		return maxAttempts;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this exam.
	 */
	public ArrayList<DropdownOption> getSections() {
		return sections;
	}

	public void setRandomized(boolean randomized) {
		this.randomized = randomized;
	}

	public String getInstructions() {
		return instructions;
	}

	/** The label of the sections dropdown; the screen shows a default one while it is null. */
	public String getDropdownTitle() {
		return dropdownTitle;
	}

	public String getNote() {
		return note;
	}

	public boolean isGraded() {
		return graded;
	}

	public void setEnabled(boolean enabled) {

	}

	public void setQuestions(ArrayList<ExamQuestion> questions) {
		this.questions = questions;
	}

	public void setAllowRetake(boolean allowRetake) {
		this.allowRetake = allowRetake;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public void setTimed(boolean timed) {
		this.timed = timed;
	}

	public String getCode() {
		return code;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public ExamQuestionData getSummary() {
		return summary;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getUrl() {
		return url;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public int getCount() {
		return count;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setShowAnswers(boolean showAnswers) {
		this.showAnswers = showAnswers;
	}

	/**
	 * Returns the live list, the same one the fragments index into, not a separate list.
	 */
	public ArrayList<ExamQuestion> getQuestions() {
		return questions;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoints(int points) {

	}

	public boolean isHidden() {
		return hidden;
	}

	public void setTimezone(String timezone) {

	}

	public void setType(String type) {

	}

	public String getLocale() {
		return locale;
	}

	public void setFlagged(boolean flagged) {

	}

}
