/*
 * Holds a poll's display data with every server value stored as a String exactly as received, even
 * flags such as isPoll and the academy id, so callers compare or parse text themselves. Reads go
 * through getTitle, getDescription, getImageUrl (the thumbnail) and getAcademyId. The other fields
 * are filled through setters.
 */
package core.pelviria.wall;

/**
 * A poll published in a post; the server's values are kept as text, the academy id too.
 */
public class PollElement extends WallItemBase {
    private String isPoll;
    private String title;
    private String description;
    private String url;
    private String thumb;
    private String rated;
    private String review;
    private String academyId;
    private String publishedTo;
    private String share;
    private String save;
    private String yamit;
    private String deleteIt;

    public void setIsPoll(String isPoll) {
        this.isPoll = isPoll;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public void setReview(String review) {
        this.review = review;
    }

    /**
     * The academy id comes back as text, for example "12" rather than 12. A caller that needs a
     * number parses it and must handle a null or non-numeric value.
     */
    public String getAcademyId() {
        return academyId;
    }

    public void setAcademyId(String academyId) {
        this.academyId = academyId;
    }

    public void setPublishedTo(String publishedTo) {
        this.publishedTo = publishedTo;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setSave(String save) {
        this.save = save;
    }

    public void setYamit(String yamit) {
        this.yamit = yamit;
    }

    public void setDeleteIt(String deleteIt) {
        this.deleteIt = deleteIt;
    }
}
