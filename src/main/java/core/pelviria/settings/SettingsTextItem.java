package core.pelviria.settings;

/**
 * Read-only info row item with view type 3. The text field holds the extra info string.
 */
public class SettingsTextItem extends SettingsItem {
    public final String text;

    public SettingsTextItem(String title, String subtitle, String value, String info, SettingsItemListener listener) {
        super(title, subtitle, value, 3, listener);
        this.text = info;
    }
}
