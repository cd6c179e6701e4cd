/*
 * Parses a privacy settings block from JSON: its id, title and the list of SettingsGroup entries
 * under "subBlocks", each parsed by SettingsGroup.fromJson in array order. It is Serializable so
 * it can be stored whole.
 */
package core.pelviria.settings.my_settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of the privacy settings: a "Name: value" title and its groups.
 */
public class PrivacyBlock implements Serializable {
    private long id;
    private String title;
    /**
     * Initialised here, so a block without "subBlocks" has an empty list rather than null.
     */
    private List<SettingsGroup> subBlocks = new ArrayList<>();

    public static PrivacyBlock fromJson(JSONObject json) {
        PrivacyBlock block = new PrivacyBlock();
        // A missing id gives 0 and a missing title gives "".
        block.id = json.optLong("id");
        block.title = json.optString("title");
        JSONArray subBlocks = json.optJSONArray("subBlocks");
        // The null check in the loop condition turns a missing array into zero passes.
        for (int i = 0; subBlocks != null && i < subBlocks.length(); i++)
            block.subBlocks.add(SettingsGroup.fromJson(subBlocks.optJSONObject(i)));
        return block;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<SettingsGroup> getSubBlocks() {
        return subBlocks;
    }
}
