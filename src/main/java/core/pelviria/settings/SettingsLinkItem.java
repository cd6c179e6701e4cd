/*
 * A settings item with type 5, which SettingsAdapter shows in the dropdown row with a down arrow.
 * It also keeps a url for the caller.
 */
package core.pelviria.settings;

import java.util.Map;

public class SettingsLinkItem extends SettingsItem {
    public final String url;

    public SettingsLinkItem(String title, String subtitle, String value, String url, Map<String, String> items, SettingsItemListener listener) {
        super(title, subtitle, value, 5, listener);
        this.url = url;
    }
}
