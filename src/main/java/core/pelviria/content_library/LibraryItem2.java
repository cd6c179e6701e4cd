/*
 * Mutable holder for one library list entry: every one of its fourteen fields has a plain getter
 * and setter and there is no other logic. The type parameter T is used by no member; the payload
 * is kept as an Object in data, so readers cast it themselves.
 */
package core.pelviria.content_library;

public class LibraryItem2<T> {

    private int parentId;
    private String title;
    private int total;
    private int depth;
    private String itemType;
    private int level;
    private int count;
    /**
     * A boxed Double, so it stays null until set, unlike the int fields, which start at 0.
     */
    private Double rating;
    private String imageUrl;
    /**
     * Untyped payload; its runtime type depends on whoever calls setData.
     */
    private Object data;
    private String slug;
    private String label;
    private String description;
    private int order;

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getData() {
        return data;
    }

    public int getOrder() {
        return order;
    }

    public int getLevel() {
        return level;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getItemType() {
        return itemType;
    }

    public int getParentId() {
        return parentId;
    }

    public int getDepth() {
        return depth;
    }

    public Double getRating() {
        return rating;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getTotal() {
        return total;
    }

    public String getDescription() {
        return description;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
