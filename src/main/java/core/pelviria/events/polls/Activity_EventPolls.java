/*
 * Hosts a PollListFragment for one event. It reads the academy id, event id and poll type from the
 * launching intent, or from saved state after recreation, and passes them as fragment arguments
 * under the same keys. onSaveInstanceState writes them back out so the next onCreate can restore
 * them.
 */
package core.pelviria.events.polls;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class Activity_EventPolls extends PelviriaActivity
{
    private int academyId;
    private int eventId;
    private String pollType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        setToolbarTitle(PelviriaUtils.translateSafe("Polls"));
        // On first launch the intent must carry extras, because getExtras() is used without a null
        // check. Missing ids default to 0 and a missing type to null.
        academyId = savedInstanceState == null ? getIntent().getExtras().getInt("acadId", 0) : savedInstanceState.getInt("acadId");
        eventId = savedInstanceState == null ? getIntent().getExtras().getInt("event_id", 0) : savedInstanceState.getInt("event_id");
        pollType = savedInstanceState == null ? getIntent().getExtras().getString("type") : savedInstanceState.getString("type");
        // A new fragment replaces whatever fills content_frame on every onCreate, including
        // recreation, so a fragment restored under the tag "polls" is swapped for a fresh one.
        Fragment fragment = new PollListFragment();
        Bundle args = new Bundle();
        args.putInt("acadId", academyId);
        args.putInt("event_id", eventId);
        args.putString("type", pollType);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.content_frame, fragment, "polls");
        transaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar home button behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("acadId", academyId);
        outState.putInt("event_id", eventId);
        outState.putString("type", pollType);
    }
}
