/*
 * Parses one privacy settings group from JSON: its id, title, birthdate and its settings, which
 * are read inline into Setting objects. The objects are Serializable and only a group's birthdate
 * and a setting's value can be changed afterwards. Activity_PermissionList reads and updates these
 * values.
 */
package core.pelviria.settings.my_settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of privacy settings; the birthdate group (99) carries the birthdate in seconds.
 */
public class SettingsGroup implements Serializable {
    private long id;
    private String title;
    private long birthdate;
    /**
     * Initialised here, so a group without "settings" has an empty list.
     */
    private List<Setting> settings = new ArrayList<>();

    public static SettingsGroup fromJson(JSONObject json) {
        SettingsGroup group = new SettingsGroup();
        group.id = json.optLong("id");
        group.title = json.optString("title");
        // A missing birthdate gives 0.
        group.birthdate = json.optLong("birthdate");
        JSONArray settings = json.optJSONArray("settings");
        // A missing array gives no passes, so the group keeps its empty list.
        for (int i = 0; settings != null && i < settings.length(); i++) {
            JSONObject item = settings.optJSONObject(i);
            Setting setting = new Setting();
            // The outer class sets the Setting's private fields directly, which Java allows for a
            // nested class.
            setting.id = item.optLong("id");
            setting.title = item.optString("title");
            // Stored as a string. Activity_PermissionList shows a setting as on only when this is
            // exactly "1".
            setting.value = item.optString("value");
            group.settings.add(setting);
        }
        return group;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(long birthdate) {
        this.birthdate = birthdate;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /**
     * One setting of a group; its value is the audience it is shown to.
     */
    public static class Setting implements Serializable {
        private long id;
        private String title, value;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            // Activity_PermissionList calls this with "0" or "1" when the user flips a switch.
            this.value = value;
        }
    }
}
