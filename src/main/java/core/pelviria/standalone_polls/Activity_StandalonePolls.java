/*
 * Hosts a StandalonePollsFragment in the content frame and passes it the group and academy ids.
 * The ids come from intent extras on first start and from saved state after recreation, and
 * onSaveInstanceState stores them again. The toolbar home button acts as back.
 */
package core.pelviria.standalone_polls;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_StandalonePolls extends PelviriaActivity {
    private int groupId;
    private int acadId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        setToolbarTitle(PelviriaUtils.translateSafe("Group Polls"));
        // When the extras lack a value, the id defaults to 0. A missing extras bundle altogether
        // would throw.
        groupId = savedInstanceState == null? (getIntent().getExtras().getInt("groupId", 0)):savedInstanceState.getInt("groupId");
        acadId = savedInstanceState == null ? (getIntent().getExtras().getInt("acadId", 0)):savedInstanceState.getInt("acadId");

        Fragment fragment = new StandalonePollsFragment();
        Bundle args = new Bundle();
        args.putInt("acadId", acadId);
        args.putInt("groupId", groupId);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Using replace rather than add means that, after recreation, the fragment restored by the
        // fragment manager is swapped out instead of having a second one stacked over it.
        transaction.replace(ViewIds.content_frame, fragment,"polls");
        transaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up button behaves as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("groupId", groupId);
        outState.putInt("acadId", acadId);
    }

}
