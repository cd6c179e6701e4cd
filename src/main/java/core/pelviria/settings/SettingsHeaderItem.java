/*
 * A settings item with type 1, which SettingsAdapter draws as a section header row.
 */
package core.pelviria.settings;

public class SettingsHeaderItem extends SettingsItem {

    public SettingsHeaderItem(String title, String subtitle, String value, SettingsItemListener listener) {
        super(title, subtitle, value, 1, listener);
    }
}
