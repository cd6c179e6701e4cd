/*
 * Screen that hosts a single PrerequisitesFragment. On first launch it reads its configuration
 * from the intent extras, and after recreation from the saved bundle. It sets the toolbar title
 * from those values, then writes them back on save so the fragment can be rebuilt the same way.
 */
package core.pelviria.prerequisites;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_Prerequisites extends PelviriaActivity {

    private int mode;
    private int courseId;
    private int academyId;
    private int tpId;
    private boolean isEquivalent;
    private boolean isManaged;
    private int eventId;
    private String eventType;


    /**
     * isEquivalent with an empty eventType gives "Equivalent", isEquivalent with any other
     * eventType gives "Equivalent Events", and everything else gives "Prerequisites". eventType
     * must be non-null, and both load paths default it to "".
     */
    private void updateTitle() {
        if (isEquivalent && eventType.equals("")) {
            setToolbarTitle(PelviriaUtils.translateSafe("Equivalent"));
        } else if (isEquivalent) {
            setToolbarTitle(PelviriaUtils.translateSafe("Equivalent Events"));
        } else {
            setToolbarTitle(PelviriaUtils.translateSafe("Prerequisites"));
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_prerequisites);

        // Saved state wins over the intent so values survive recreation. The keys here must match
        // those written in onSaveInstanceState.
        if (saveInstanceState != null) {
            mode = saveInstanceState.getInt("mode");
            courseId = saveInstanceState.getInt("courseId");
            academyId = saveInstanceState.getInt("academyId");
            tpId = saveInstanceState.getInt("tpId");
            isEquivalent = saveInstanceState.getBoolean("isEquivalent", false);
            isManaged = saveInstanceState.getBoolean("isManaged", false);
            eventId = saveInstanceState.getInt("eventId");
            eventType = saveInstanceState.getString("eventType", "");
        } else {
            // Extras must be present on first launch. Missing int keys read as 0 and missing
            // booleans as false.
            mode = getIntent().getExtras().getInt("mode");
            courseId = getIntent().getExtras().getInt("courseId");
            academyId = getIntent().getExtras().getInt("academyId");
            tpId = getIntent().getExtras().getInt("tpId");
            isEquivalent = getIntent().getExtras().getBoolean("isEquivalent", false);
            isManaged = getIntent().getExtras().getBoolean("isManaged", false);
            eventId = getIntent().getExtras().getInt("eventId");
            eventType = getIntent().getExtras().getString("eventType", "");
        }

        updateTitle();

        PrerequisitesFragment fragment = PrerequisitesFragment.newInstance(academyId, courseId, tpId, eventId, eventType, mode, isEquivalent, isManaged);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On recreation a restored fragment may already sit in content_frame, and replace swaps it
        // for a new instance built from the values read above.
        fragmentTransaction.replace(ViewIds.content_frame, fragment, "prerequisites");
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // onCreate returns.
        fragmentTransaction.commitNow();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Every field read in onCreate is saved under the same key, so the restore branch rebuilds
        // identical state.
        bundle.putInt("mode", mode);
        bundle.putInt("courseId", courseId);
        bundle.putInt("academyId", academyId);
        bundle.putInt("tpId", tpId);
        bundle.putBoolean("isEquivalent", isEquivalent);
        bundle.putBoolean("isManaged", isManaged);
        bundle.putInt("eventId", eventId);
        bundle.putString("eventType", eventType);
    }
}
