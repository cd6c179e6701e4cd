/*
 * Holds the label, detail, image URL and description of a wall attachment, with its id inherited
 * from WallItemBase; every field stays null until its setter runs.
 */
package core.pelviria.wall;

public class WallAttachment extends WallItemBase {

    /**
     * Plain mutable fields with no validation; setters store whatever they receive, including
     * null.
     */
    private String label;
    private String detail;
    private String imageUrl;
    private String description;

    public String getDetail() {
        return detail;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
