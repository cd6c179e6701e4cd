/*
 * Tells the user the e-mail address is confirmed, starts Activity_LoggingIn with no extras and
 * closes at once, so no screen of its own is ever shown.
 */
package core.pelviria.login;

import android.content.Intent;
import android.os.Bundle;

import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Opened once the e-mail link has confirmed the user's address: says so, and signs the user in
 * again with the stored login, now that the account is confirmed.
 */
public class Activity_ConfirmUser extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.showToast(this, PelviriaUtils.translateSafe("Your email address has been confirmed"));
        startActivity(new Intent(this, Activity_LoggingIn.class));
        // Closing right away keeps this activity off the back stack.
        finish();
    }
}
