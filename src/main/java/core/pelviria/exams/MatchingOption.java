/*
 * Holds one option of a matching question: a title, a description, and optional thumbnail and
 * image URLs that stay null until set. It only stores values, and nothing here links options to
 * each other.
 */
package core.pelviria.exams;

public class MatchingOption extends ExamOption {

	private String title;
	private String thumbnailUrl = null;
    private String description;
	private String imageUrl = null;
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

    public String getDescription() {
        return description;
    }

	public String getImageUrl() {
		return imageUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public void setDescription(String description) {
        this.description = description;
    }

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
