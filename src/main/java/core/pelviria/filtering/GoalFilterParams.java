/*
 * Plain serializable holder of one screen's filter state with no logic: callers read and write the
 * params map and the typed fields independently, and nothing here keeps the two in step.
 */
package core.pelviria.filtering;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The filter state of a list screen: the map of chosen filter values sent with the list request
 * (group key to option value, plus "sortBy", "sort" and "sub_type_id"), and the typed values some
 * screens keep beside it: the organization filter (type, above unit, unit, job), category,
 * search text, page, sort and the review filters. Serializable, to pass between screens and keep
 * in saved state.
 */
public class GoalFilterParams implements Serializable {
    /**
     * Starts as an empty map; setParams stores the given map itself rather than a copy, so later
     * changes to that map show through here, which is how FilterParser stores its presets.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * All text fields start as "", so a fresh instance reads back empty values rather than null
     * until set.
     */
    private String typeId = "";
    private String aboveUnitId = "";
    private String unitId = "";
    private String jobId = "";
    private String category = "";
    private String searchKey = "";
    /**
     * Stays 0 until set.
     */
    private int page;
    private String sort = "";
    private String sortBy = "";
    private String profile = "";
    private String status = "";
    private String current = "";

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Passing null makes getParams return null, so callers that read the map expect a map here,
     * not null.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getAboveUnitId() {
        return aboveUnitId;
    }

    public void setAboveUnitId(String aboveUnitId) {
        this.aboveUnitId = aboveUnitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Overload for numeric category ids, stored as their decimal text; for example 12 becomes
     * "12".
     */
    public void setCategory(int category) {
        this.category = String.valueOf(category);
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** The sort direction, "ASC" or "DESC". */
    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    /** The field sorted by. */
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
