/*
 * Holds immutable data for one settings row: its texts, a type number that SettingsAdapter uses as
 * the view type, and an optional listener. click passes the item itself to that listener and does
 * nothing when no listener was given.
 */
package core.pelviria.settings;

public class SettingsItem {
    public final String title;
    public final String subtitle;
    public final String value;
    public final int type;
    public final SettingsItemListener listener;

    public SettingsItem(String title, String subtitle, String value, int type, SettingsItemListener listener) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.type = type;
        this.listener = listener;
    }

    public void click() {
        if (listener != null) {
            listener.onSettingClick(this);
        }
    }

    public interface SettingsItemListener {
        void onSettingClick(SettingsItem item);
    }
}
