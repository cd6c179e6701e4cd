/*
 * Opens the Help & Support web page in the inherited web view screen. The page name comes from
 * helpPage, which brand subclasses override.
 */
package core.pelviria.settings;

import android.os.Bundle;

import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.PelviriaUtils;

/**
 * Help & Support page of the app, shown in the web view screen. Brand variants show their own
 * page.
 */
public class Activity_Help extends WebsiteViewLollipop {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are put on the launching intent before super.onCreate, so they are already
        // there when the base screen starts.
        getIntent().putExtra("url", PelviriaUtils.mobileBaseUrl + "mobile/help.php?page=" + helpPage());
        getIntent().putExtra("nolecture", PelviriaUtils.translateSafe("Help & Support"));
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the value of the page query parameter. Subclasses return their own page name.
     */
    protected String helpPage() {
        return "help";
    }
}
