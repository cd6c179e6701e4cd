/*
 * Hosts a LibraryFragment for one group, with a search button that opens global search limited to
 * the library module. Files picked under request codes 2 to 4 are loaded by
 * FileUtils.FileLoadTask, and its FileCallback and FileSaver then start the upload and record it
 * as a pending group file. Each result that is handled is also forwarded to the fragment. The
 * group id, the upload flag and the academy id survive recreation through onSaveInstanceState.
 */
package core.pelviria.content_library;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentTransaction;
import core.pelviria.R;
import core.pelviria.globalSearch.Activity_GlobalSearch;
import core.pelviria.globalSearch.GlobalSearchFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class Activity_GroupContent extends PelviriaActivity{

    /**
     * Package-visible because FileSaver reads it to tag new pending uploads with this group.
     */
    int groupId;
    private ImageButton searchButton;
    private int acadId;
    private LibraryFragment contentFragment;
    private boolean openUpload;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is only forwarded to the fragment; codes outside 1 to 4 go to super
        // alone.
        if (requestCode == 1) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2 || requestCode == 3 || requestCode == 4) {

            // Results with no data or no URI return here and are not forwarded to the fragment.
            if (data == null) {
                return;
            }
            if (data.getData() == null) {
                return;
            }

            // The load runs asynchronously, so the fragment is told about the result before the
            // file has been saved.
            new FileUtils.FileLoadTask(this, data.getData(),
                    new FileCallback(this,data)).execute();

            contentFragment.onActivityResult(requestCode, resultCode, data);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_group);
        setToolbarTitle(PelviriaUtils.translateSafe("Group Content"));


        if (savedInstanceState == null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            openUpload = getIntent().getBooleanExtra("openUpload", false);
            // A fresh start takes the academy id from the signed-in user, not from the intent.
            acadId = ((Application_Pelviria) getApplication()).getCurrentUser().getAcademyId();
        } else {
            groupId = savedInstanceState.getInt("groupId", 0);
            openUpload = savedInstanceState.getBoolean("openUpload", false);
            acadId = savedInstanceState.getInt("acadId");
        }

        searchButton = (ImageButton) findViewById(R.id.search_button);
        searchButton.setImageDrawable(
                PelviriaUtils.tintDrawable(
                        this,
                        R.drawable.global_search_phone,
                        PelviriaUtils.getGreyTextColor()
                )
        );
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long userId = Application_Pelviria.getInstance().getUserId();

                List<String> modules = new ArrayList<>();
                modules.add("library");
                Intent intent = new Intent(Activity_GroupContent.this, Activity_GlobalSearch.class);
                // The search state carries the academy, user and group ids, with "library" as the
                // only module and also as the final argument.
                GlobalSearchFragment.SearchState state = new GlobalSearchFragment.SearchState(
                        acadId,
                        userId,
                        groupId,
                        modules,
                        "library"
                );
                intent.putExtra("state", state);
                startActivity(intent);
            }
        });


       // A new fragment replaces whatever is in content_frame on every create, including
       // recreation, and the field keeps pointing at the instance that receives forwarded results.
       contentFragment = new LibraryFragment();
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putBoolean("openUpload", openUpload);
        contentFragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, contentFragment);
        transaction.commit();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("groupId", groupId);
        outState.putBoolean("openUpload", openUpload);
        outState.putInt("acadId", acadId);
    }

}
