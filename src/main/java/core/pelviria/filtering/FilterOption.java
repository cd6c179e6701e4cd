/*
 * Holds one selectable option parsed from server JSON and, when it is shown as a chip or in the
 * sorting list, the direction picked for it.
 */
package core.pelviria.filtering;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One choice of a filter or sort group: the value sent to the server under the group's key, the
 * name shown, an optional subtype id sent as sub_type_id, and for a sort choice its direction.
 */
public class FilterOption implements Serializable {
    /**
     * The texts start as "", so an option made with the no-argument constructor, as the chips in
     * FilterGroup are, has no null value or name before its setters run.
     */
    private String value = "";
    private String name = "";
    private String subTypeId = "";
    private boolean bold;
    /**
     * Stays null unless set; FilterGroup sets it only on the chip of the chosen sort, from the
     * params' "sort" entry, which may itself be absent.
     */
    private String sortDirection;
    /** The sort direction picked in the sorting list: 1 ascending, 0 descending, -1 neither. */
    int sortOrder = -1;

    /** Reads {"value", "name", "sub_type_id", "bold"}; missing texts become "". */
    public static FilterOption fromJson(JSONObject json) {
        FilterOption option = new FilterOption();
        // The sort fields are not read from JSON, so a parsed option starts with no direction and
        // sortOrder -1.
        option.value = json.optString("value", "");
        option.name = json.optString("name", "");
        option.subTypeId = json.optString("sub_type_id", "");
        option.bold = json.optBoolean("bold", false);
        return option;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public boolean isBold() {
        return bold;
    }

    /** "ASC" or "DESC", for a chip of the chosen sort; null for any other option. */
    public String getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
