package core.pelviria.settings;

/**
 * Toggle row item with view type 4. The checked field is its initial state.
 */
public class SettingsSwitchItem extends SettingsItem {
    public final boolean checked;

    public SettingsSwitchItem(String title, String subtitle, String value, boolean checked, SettingsItemListener listener) {
        super(title, subtitle, value, 4, listener);
        this.checked = checked;
    }
}
