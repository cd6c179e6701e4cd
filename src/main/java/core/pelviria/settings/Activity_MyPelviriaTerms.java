/*
 * Terms screen shown after log-in: two links open the terms and the privacy policy. Cancel clears
 * the session and closes the screen. Continue, with the box ticked, starts AcceptMyTermsTask,
 * which reports back through the TermsCallback methods below. Acceptance moves on to the
 * logging-in screen, and a failed acceptance shows a network error while the user stays on this
 * screen.
 */
package core.pelviria.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import core.pelviria.R;
import core.pelviria.binding.SettingsBaseBinding;
import core.pelviria.login.AcceptMyTermsTask;
import core.pelviria.login.Activity_LoggingIn;
import core.pelviria.login.TermsCallback;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * Asked after log-in when the user has not accepted the open community's terms: accepting them
 * goes on with the log-in, cancelling signs the user out.
 */
public class Activity_MyPelviriaTerms extends PelviriaActivity implements TermsCallback {

    /**
     * Kept as a field because the continue listener reads the checkbox state when it is tapped.
     */
    private SettingsBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.my_pelviria_terms);
        binding.termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Activity_Terms with type "terms", which loads terms.php?type=terms.
                openTerms("terms");
            }
        });
        binding.privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTerms("privacy");
            }
        });
        binding.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the session before finishing, so no logged-in state remains, and starts
                // no other screen.
                PelviriaUtils.clearUserSession(Activity_MyPelviriaTerms.this);
                finish();
            }
        });
        binding.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing needs the box ticked.
                if (binding.acceptCheckBox.isChecked())
                    new AcceptMyTermsTask(Activity_MyPelviriaTerms.this).execute();
            }
        });
    }

    /**
     * Both links go through here, and only the "type" extra differs between them.
     */
    private void openTerms(String type) {
        Intent intent = new Intent(this, Activity_Terms.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onTermsAccepted(int acceptedAcademyId, int acceptedRuleId) {
        startActivity(new Intent(this, Activity_LoggingIn.class));
        // Finishing means Back from the logging-in screen does not return here.
        finish();
    }

    /**
     * The acceptance did not reach the server.
     */
    @Override
    public void onTermsDeclined() {
        // The user stays on this screen and can tap continue again.
        PelviriaUtils.showNetworkError(this);
    }
}
