/*
 * Hosts the global search screen. It logs a screen-view analytics event and takes the SearchState
 * from the saved bundle, or else from the launching intent. It titles the toolbar by whether a
 * group is being searched and puts a GlobalSearchFragment built from that state into the content
 * frame. The state is saved again with the instance state, so a recreated activity rebuilds the
 * fragment with the same scope.
 */
package core.pelviria.globalSearch;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.PelviriaActivity;

public class Activity_GlobalSearch extends PelviriaActivity {

    private GlobalSearchFragment.SearchState searchState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putString("selected_screen", "search_page");
        Analytics.logEvent("pathway_screen", bundle);
        setContentView(R.layout.activity_exam);

        if(savedInstanceState != null){
            searchState = (GlobalSearchFragment.SearchState) savedInstanceState.getSerializable("state");
        }else{
            // The launching intent must carry a SearchState extra under the key "state"; if the
            // intent has no extras, getExtras() returns null.
            searchState = (GlobalSearchFragment.SearchState) getIntent().getExtras().getSerializable("state");
        }

        // A positive groupId means group content search; zero or a negative value uses the general
        // title.
        if(searchState.groupId > 0)
            setToolbarTitle("Group Content");
        else
            setToolbarTitle("Search");

        setupActionBar();

        FragmentManager fragmentManager = getSupportFragmentManager();

        GlobalSearchFragment globalSearchFragment = GlobalSearchFragment.newInstance(searchState);

        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(ViewIds.content_frame, globalSearchFragment, "globalSearch");

        ft.commitNow();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("state", searchState);
    }
}
