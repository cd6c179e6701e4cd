/*
 * Models one group of the filter dialog, built from server JSON by fromJson, and turns a screen's
 * chosen params back into chips. getSelectedOptions maps the params to fresh FilterOption copies,
 * while optionsFor returns the group's own option objects that match a category id.
 */
package core.pelviria.filtering;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * A group of choices in the sorting and filtering dialog: the key its chosen value is kept under
 * in the params, its type ("sorting" for the sort group), its title, its options, and whether a
 * change in it reloads the filters from the server.
 */
public class FilterGroup implements Serializable {
    private String key;
    private String type;
    private String title;
    private boolean reloadsOnChange;
    private ArrayList<FilterOption> options = new ArrayList<>();

    /** Reads {"key", "type", "title", "reload", "options": [...]}. */
    static FilterGroup fromJson(JSONObject json) {
        FilterGroup group = new FilterGroup();
        // Missing texts become "" and a missing reload flag means false, so none of the fields
        // read here is null.
        group.key = json.optString("key", "");
        group.type = json.optString("type", "");
        group.title = json.optString("title", "");
        group.reloadsOnChange = json.optBoolean("reload", false);
        JSONArray jOptions = json.optJSONArray("options");
        // Without an options array the group keeps its empty list. An entry that is not an object
        // reaches FilterOption.fromJson as null and throws NullPointerException.
        if (jOptions != null) {
            for (int i = 0; i < jOptions.length(); i++) {
                group.options.add(FilterOption.fromJson(jOptions.optJSONObject(i)));
            }
        }
        return group;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<FilterOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<FilterOption> options) {
        this.options = options;
    }

    public boolean reloadsOnChange() {
        return reloadsOnChange;
    }

    /**
     * The chips shown above a list for the chosen params: for the sort group, the option of the
     * params' "sortBy" with the direction of "sort"; for each other group, the option whose value
     * the params hold under the group's key. Groups with nothing chosen give no chip.
     */
    public static ArrayList<FilterOption> getSelectedOptions(Map<String, String> params, ArrayList<FilterGroup> groups) {
        ArrayList<FilterOption> selected = new ArrayList<>();
        if (params == null || groups == null) {
            return selected;
        }
        for (FilterGroup group : groups) {
            // The sort group is looked up by the fixed "sortBy" param instead of its key. For
            // example, params {sortBy: "date", sort: "DESC", level: "2"} give a chip for the sort
            // option valued "Date" with direction DESC, and one for the option "2" of the group
            // keyed "level"; matching ignores case.
            boolean sorting = "sorting".equalsIgnoreCase(group.getType());
            String value = params.get(sorting ? "sortBy" : group.getKey());
            if (value == null) {
                continue;
            }
            for (FilterOption option : group.getOptions()) {
                if (value.equalsIgnoreCase(option.getValue())) {
                    // A copy is made so that setting the sort direction leaves the group's own
                    // option untouched; only the first matching option of a group becomes a chip.
                    FilterOption chip = new FilterOption();
                    chip.setValue(option.getValue());
                    chip.setName(option.getName());
                    if (sorting) {
                        chip.setSortDirection(params.get("sort"));
                    }
                    selected.add(chip);
                    break;
                }
            }
        }
        return selected;
    }

    /** The chips of the options, in any group, whose value is the chosen category's id. */
    public static ArrayList<FilterOption> optionsFor(String categoryId, ArrayList<FilterGroup> groups) {
        ArrayList<FilterOption> selected = new ArrayList<>();
        if (categoryId == null || groups == null) {
            return selected;
        }
        for (FilterGroup group : groups) {
            for (FilterOption option : group.getOptions()) {
                // Every match in every group is added, not only the first, and the option objects
                // themselves are returned rather than copies.
                if (categoryId.equalsIgnoreCase(option.getValue())) {
                    selected.add(option);
                }
            }
        }
        return selected;
    }
}
