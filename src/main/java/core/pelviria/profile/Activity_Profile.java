/*
 * Opens a single ProfileFragment for the user id given in the intent or in the saved state. It
 * builds a ProfileData holding that id and the current academy id, and passes it to the fragment
 * together with a "me" flag. The toolbar home button acts like back.
 */
package core.pelviria.profile;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_Profile extends PelviriaActivity {

    private Application_Pelviria app;
    private long userId;
    private ProfileData profile;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Both sources fall back to -1 when no user id is stored.
        userId = savedInstanceState == null ? getIntent().getLongExtra("userId", -1) : savedInstanceState.getLong("userId", -1);
        app = (Application_Pelviria) getApplication();
        profile = new ProfileData();
        profile.setUserId(userId);
        // Requires the application to have a current academy at creation time.
        profile.setAcademyId(app.getCurrentAcademy().getId());
        setupToolbar("");
        addProfileFragment();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addProfileFragment() {
        ProfileFragment f = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userProfile", profile);
        // "me" is true when the shown profile belongs to the logged-in user.
        bundle.putBoolean("me", PelviriaUtils.getUserId() == userId);
        f.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content_frame, f, "Profile");
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userProfile", profile);
        outState.putLong("userId", userId);
    }
}
