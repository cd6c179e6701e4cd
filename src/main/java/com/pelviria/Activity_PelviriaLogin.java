/*
 * On launch, onCreate chooses one of three paths in order: the tour when HasSeenTour is not set in
 * the auth preferences, Activity_LoggingIn when PelviriaUtils.isLoggedIn holds, and otherwise the
 * login layout. On the last path it sets the texts through translateSafe and wires four click
 * listeners. login() is the only step that writes credentials; the other buttons just start their
 * sign-in activities, the SSO and HotSchedules ones with a URL built on mobileBaseUrl.
 */
package com.pelviria;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import core.pelviria.HomeNavigator;
import core.pelviria.login.Activity_HSLogin;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.login.Activity_SamlLogin;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * The launcher. On the first run it shows the quick tour, which comes back here; a user who is
 * still signed in goes straight to Activity_LoggingIn. Otherwise it shows the login form: the user
 * name and password are stored in "pelviriaAuth" with login way 0 for Activity_LoggingIn, and the
 * SSO, HotSchedules and social sign-in screens open from here.
 */
public class Activity_PelviriaLogin extends PelviriaActivity {

    /**
     * Set only once the login layout is inflated and null on the tour and re-login paths; login()
     * is reachable only from the listener wired after they are set.
     */
    private EditText emailText;
    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag counts as not seen. The finish() and return stop onCreate before
        // setContentView, so no form is built for a screen that is closing.
        if (!PelviriaUtils.getAuthPrefs(this).getBoolean("HasSeenTour", false)) {
            Bundle tourBundle = new Bundle();
            tourBundle.putBoolean("fromLogin", true);
            HomeNavigator.startFactoryIntent(this, tourBundle);
            finish();
            return;
        }

        // Checked only after the tour, so a first run shows the tour even when isLoggedIn would
        // hold.
        if (PelviriaUtils.isLoggedIn(this)) {
            Intent relogin = new Intent(this, Activity_LoggingIn.class);
            relogin.putExtra("light", true);
            startActivity(relogin);
            finish();
            return;
        }

        setContentView(R.layout.login);

        emailText = (EditText) findViewById(R.id.email);
        passwordText = (EditText) findViewById(R.id.password);
        // Prefills the last stored user name, or "" when none was saved.
        emailText.setText(PelviriaUtils.getAuthPrefs(this).getString("email", ""));
        emailText.setHint(PelviriaUtils.translateSafe("Username"));
        passwordText.setHint(PelviriaUtils.translateSafe("Password"));
        ((TextView) findViewById(R.id.login)).setText(PelviriaUtils.translateSafe("Log in"));
        ((TextView) findViewById(R.id.third_party_relative)).setText(getString(R.string.third_party_login));
        ((TextView) findViewById(R.id.hs_circle_frame)).setText("HotSchedules");
        ((TextView) findViewById(R.id.social_login_relative)).setText(PelviriaUtils.translateSafe("Social Login"));

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        findViewById(R.id.social_login_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_PelviriaLogin.this, Activity_SocialLogin.class));
            }
        });

        findViewById(R.id.third_party_relative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent saml = new Intent(Activity_PelviriaLogin.this, Activity_SamlLogin.class);
                // The path is appended directly to mobileBaseUrl, so the base must end with a
                // slash for the URL to be right.
                saml.putExtra("url", PelviriaUtils.mobileBaseUrl + "sso/login.php");
                startActivity(saml);
            }
        });

        findViewById(R.id.hs_circle_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hs = new Intent(Activity_PelviriaLogin.this, Activity_HSLogin.class);
                hs.putExtra("url", PelviriaUtils.mobileBaseUrl + "hsapi/hotschedules_login.php");
                startActivity(hs);
            }
        });
    }

    /**
     * An empty field is pointed out; otherwise the credentials are stored and Activity_LoggingIn
     * signs in with them.
     */
    private void login() {
        // Only the user name is trimmed: spaces in a password are kept as typed, so a password of
        // only spaces passes the empty check below.
        String email = emailText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            PelviriaUtils.showMessage(this, PelviriaUtils.translateSafe("Please fill in your username and password"));
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk later.
        PelviriaUtils.getAuthPrefs(this).edit()
                .putString("email", email)
                .putString("password", password)
                .apply();
        PelviriaUtils.setLoginWay(this, 0);
        startActivity(new Intent(this, Activity_LoggingIn.class));
        // Finishing takes the form off the back stack, so Back from the sign-in screen does not
        // return to it.
        finish();
    }
}
