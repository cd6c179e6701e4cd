/*
 * Shows the academy's terms in a web view, with Accept and Decline as menu items. onCreate reads
 * the academy and rule ids from the "termsText" extra. Accept posts them through
 * AcceptRuleTermsTask, which reports back through the TermsCallback methods. Decline calls
 * onTermsDeclined directly.
 */
package core.pelviria.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the terms that the academy asks the user to accept before signing in ("termsText" is the
 * whole get_academy answer; its "data" holds "terms" as HTML, "ruleId" and "academyId"), with
 * Accept and Decline in the toolbar. Accepting posts it and loads the academy again; declining ends
 * the session and returns to the login screen.
 */
public class Activity_AcceptTerms extends PelviriaActivity implements TermsCallback {

    /**
     * Both ids are 0 when "termsText" cannot be parsed or lacks them; they are passed to
     * AcceptRuleTermsTask unchanged.
     */
    private int academyId;
    private int ruleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        setToolbarTitle(PelviriaUtils.translateSafe("Terms of use"));

        JSONObject data;
        try {
            data = new JSONObject(getIntent().getStringExtra("termsText")).optJSONObject("data");
        } catch (JSONException e) {
            // Invalid JSON or a missing "data" ends in an empty object, so the screen opens with
            // blank terms rather than failing.
            data = null;
        }
        if (data == null)
            data = new JSONObject();
        academyId = data.optInt("academyId");
        ruleId = data.optInt("ruleId");
        // The terms are local HTML, so the page-load progress bar is hidden from the start.
        findViewById(ViewIds.smooth_progress_bar).setVisibility(View.GONE);
        ((WebView) findViewById(ViewIds.web)).loadDataWithBaseURL(null, data.optString("terms"), "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 1 and 2 are the ones onOptionsItemSelected tests; they must stay in step.
        menu.add(Menu.NONE, 1, Menu.NONE, PelviriaUtils.translateSafe("Accept")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 2, Menu.NONE, PelviriaUtils.translateSafe("Decline")).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // The options are switched off before the request starts. Their state is not switched
            // back on in this class.
            setOptionEnabled(false);
            new AcceptRuleTermsTask(this, academyId, ruleId).execute();
            return true;
        } else if (item.getItemId() == 2) {
            onTermsDeclined();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTermsAccepted(int acceptedAcademyId, int acceptedRuleId) {
        // Activity_LoggingIn is started with "light" and the accepted academy id; finish() keeps
        // this screen off the back stack.
        Intent intent = new Intent(this, Activity_LoggingIn.class);
        intent.putExtra("light", true);
        intent.putExtra("academyId", acceptedAcademyId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTermsDeclined() {
        // The session is cleared before the factory screen opens.
        PelviriaUtils.clearUserSession(this);
        HomeNavigator.startFactoryActivityFromActivity(this);
    }
}
