/*
 * Serializable model of one library block. It holds display fields, an academy id and image, and a
 * flat list of categories. LibraryParser fills it with main categories and their subcategories.
 * clone makes a shallow copy, so the copy and the original share the same categories list.
 */
package core.pelviria.content_library;

import java.io.Serializable;
import java.util.ArrayList;

public class LibraryBlock implements Serializable,Cloneable {
    private String name;
    private boolean hasMore;
    private int id;
    private boolean searchable;
    private boolean multiple;
    /**
     * The label starts as an empty string rather than null, and the parser never sets it.
     */
    private String label = "";
    private String subtitle;
    private String type;
    /**
     * Each main category is followed directly by its subcategories. Parent links on each Category
     * tell the two kinds apart.
     */
    private ArrayList<Category> categories = new ArrayList<Category>();
    private String imageUrl;
    private int academyId;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWritable(boolean writable){
    }

    public void setAlwaysOpen(boolean writable){
    }

    /**
     * The list is created again if setCategories was given null, so adding never fails on a
     * missing list.
     */
    public void addCategory(Category category){
        if (categories == null){
            categories = new ArrayList<Category>();
        }
        categories.add(category);
    }

    @Override
    public Object clone(){
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    public int getAcademyId() {
        return academyId;
    }

    public void setAcademyId(int academyId) {
        this.academyId = academyId;
    }
}
