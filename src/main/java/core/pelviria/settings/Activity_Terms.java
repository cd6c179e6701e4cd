/*
 * Loads the terms.php page for the "type" extra into the inherited web view screen, setting the
 * URL and title extras before the base onCreate runs.
 */
package core.pelviria.settings;

import android.os.Bundle;

import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.PelviriaUtils;

/**
 * Shows the terms page of the given "type" (for example "open", the open source licences) in the
 * web view screen.
 */
public class Activity_Terms extends WebsiteViewLollipop {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the extra is missing, type is null and the URL ends in "type=null" through string
        // concatenation.
        String type = getIntent().getStringExtra("type");
        getIntent().putExtra("url", PelviriaUtils.mobileBaseUrl + "mobile/terms.php?type=" + type);
        getIntent().putExtra("nolecture", PelviriaUtils.translateSafe("Licences"));
        super.onCreate(savedInstanceState);
    }
}
