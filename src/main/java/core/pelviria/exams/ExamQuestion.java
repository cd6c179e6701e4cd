/*
 * Abstract base for exam questions, holding the shared text, media URLs, options, scoring points
 * and the learner's current answer. Subclasses add their own fields or override the id and number
 * accessors.
 */
package core.pelviria.exams;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class ExamQuestion implements Serializable, Cloneable {

	private int id;
	private int number;
	private String text;
	/**
	 * Options are held as the base type, so callers cast them to the concrete kind, as the
	 * true/false fragment does with ChoiceOption. The list is stored and returned by reference.
	 */
	private ArrayList<ExamOption> options;
	private AnswerBase answer;
	private int points;
	/**
	 * The media URLs default to null, which callers check to hide the image and video views.
	 */
	private boolean shuffleOptions = false;
	private String imageUrl = null;
	private String videoUrl = null;

	
	public ArrayList<ExamOption> getOptions() {
		return options;
	}

	public AnswerBase getAnswer() {
		return answer;
	}

	public int getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getPoints() {
		return points;
	}

	public String getText() {
		return text;
	}

	public int getNumber() {
		return number;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public boolean isShuffleOptions() {
		return shuffleOptions;
	}

	public void setShuffleOptions(boolean shuffleOptions) {
		this.shuffleOptions = shuffleOptions;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setOptions(ArrayList<ExamOption> options) {
		this.options = options;
	}

	public void setAnswer(AnswerBase answer) {
		this.answer = answer;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLocked(boolean b) {
	}

	public void setPoints(int points) {
		this.points = points;
	}

}
