/*
 * Holds one course step's display and progress state as a mutable bean: the getters and setters
 * only store and return fields, with no checks, and subclasses may override the empty hook
 * methods. Every field is a String or a primitive, so default Java serialization covers the whole
 * item.
 */
package core.pelviria.course_card;

import java.io.Serializable;

public abstract class LectureItem implements Serializable {
    /** The step's kind, as the course card names it ("lecture", "exam", "poll", ...). */
    private String type;
    private String image;
    /**
     * Kept apart from done; setting either flag never changes the other, and isCompleted and
     * isDone read them separately.
     */
    private boolean completed;
    private String wordingPassed;
    private String wordingFailed;
    private int id;
    private String title;
    private String subtitle;
    private String description;
    private int position;
    /**
     * Stored exactly as given; nothing in this class keeps it in step with position or stepNumber.
     */
    private int incrementedIndex;
    private boolean locked;
    private boolean available;
    private int stepNumber;
    private boolean done;
    private boolean demo;
    private boolean mobileCompatible;
    private boolean allowFileDownload;

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIncrementedIndex() {
        return incrementedIndex;
    }

    public int getPosition() {
        return position;
    }
    
    public int getStepNumber() {
    	return stepNumber;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Only stores the flag; no setter in this class calls the matching on... hook.
     */
    public void setDone(boolean done) {
        this.done = done;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the parameter as the incremented index; the class does no arithmetic on it.
     */
    public void setIncrementedIndex(int displayIndex) {
        this.incrementedIndex = displayIndex;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    
    public void setStepNumber(int step) {
    	stepNumber = step;
    }
    
	/**
	 * Empty default hooks for subclasses; nothing in this class calls them, so any call has to
	 * come from outside.
	 */
	public void onPositionChanged(int position) {}

	public void onDone(boolean done) {}

	public void onLockChanged(boolean locked) {}

	public void onAvailabilityChanged(boolean available) {}

	@Override
	public String toString() {
		String tag = new String();
		// Uses the runtime subclass: id 3, title Intro and index 1 on a subclass named Exam in
		// this package give "id:3, title:Intro, incrementedIndex:1 type:class
		// core.pelviria.course_card.Exam". A null title prints as null.
		tag += "id:" + id + ", title:" + title + ", incrementedIndex:" + incrementedIndex + " type:" + String.valueOf(getClass());
		return tag;
	}
    

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /** The label shown for a passed exam. */
    public String getWordingPassed() {
        return wordingPassed;
    }

    public void setWordingPassed(String wordingPassed) {
        this.wordingPassed = wordingPassed;
    }

    /** The label shown for a failed exam. */
    public String getWordingFailed() {
        return wordingFailed;
    }

    public void setWordingFailed(String wordingFailed) {
        this.wordingFailed = wordingFailed;
    }

    public void setDemo(boolean demo) { this.demo = demo; }

    public void setMobileCompatible(boolean mobileCompatible) { this.mobileCompatible = mobileCompatible; }

    public void setAllowFileDownload(boolean allowFileDownload) { this.allowFileDownload = allowFileDownload; }
}
