/*
 * Holds one choice of a choice-type question: its text, optional image and audio URLs, and whether
 * it counts as correct. True/false questions use the text of their first two options as button
 * labels.
 */
package core.pelviria.exams;

public class ChoiceOption extends ExamOption {

	private boolean correct;
	private String imageUrl;
	private String audioUrl;
	private String text;
	

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getText() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
