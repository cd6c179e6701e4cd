/*
 * Hosts the career path preview screen. It gets a PreviewPathFragment.PathState under the "state"
 * key, from the intent extras on first creation or from the saved bundle after recreation. It
 * hands that state to a new PreviewPathFragment in the content frame and sets the toolbar title
 * from whether the path can be followed.
 */
package core.pelviria.career_path.preview_path;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_PreviewPath extends PelviriaActivity {

    private PreviewPathFragment.PathState pathState;

    private void restoreState(Bundle bundle) {
        pathState = (PreviewPathFragment.PathState) bundle.getSerializable("state");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "state" key that restoreState reads, so a recreated activity rebuilds the
        // fragment with the state it had.
        outState.putSerializable("state", pathState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_path);
        restoreState(savedInstanceState == null ?
                getIntent().getExtras() :
                savedInstanceState);

        PreviewPathFragment fragment = PreviewPathFragment.newInstance(pathState);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.content_frame, fragment);
        fragmentTransaction.commit();

        // canFollow true gives "Preview Path" and false gives "View Path", both passed through
        // translation.
        setToolbarTitle(PelviriaUtils.translateText(this, pathState.canFollow ? "Preview Path" : "View Path"));
    }
}
