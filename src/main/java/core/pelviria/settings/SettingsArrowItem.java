/*
 * A settings item with type 2, which SettingsAdapter draws as a row with a tinted right arrow.
 */
package core.pelviria.settings;

public class SettingsArrowItem extends SettingsItem {
    public SettingsArrowItem(String title, String subtitle, String value, SettingsItemListener listener) {
        super(title, subtitle, value, 2, listener);
    }
}
