/*
 * Hosts the employees dashboard: a member listing and, for a chosen member, a details fragment.
 * Whether the inflated layout contains content_frame_second decides two-pane mode, where details
 * sit beside the listing, or single-pane mode, where details are added over the listing in the
 * same frame. Fragments are found later by their tags, listing and details, which back handling
 * and the permission callback rely on. A pane-visibility flag, a first-load flag, the status value
 * and the course list are saved across recreation so onCreate can rebuild the same layout.
 */
package core.pelviria.dashboard.employees.member;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.utils.Analytics;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class Activity_MembersDashboard extends PelviriaActivity implements MembersDashboardFragment.MemberSelectListener {
    private Application_Pelviria application;
    private FrameLayout contentFrame;
    private FrameLayout secondContentFrame;
    private Activity_MembersDashboard activity;
    /**
     * True only when the layout has the second frame; decided once in onCreate.
     */
    private boolean twoPane;
    /**
     * Whether the second pane has been widened and shown; saved so it is shown again after
     * recreation.
     */
    private boolean isSecondFragmentVisible;
    /**
     * False only on the very first creation, because onSaveInstanceState always stores true, so
     * any recreated instance skips adding the listing again.
     */
    private boolean loadsFirstTime;
    private ImageView infoIcon;
    /**
     * Defaults to 1 when absent from the intent or saved state, and is passed on to both
     * fragments.
     */
    private int acadMembersStatus;
    /**
     * Replaced in onCreate by the list from the intent extras or saved state, then handed to the
     * listing fragment.
     */
    private ArrayList<MemberItem> courseStatusList = new ArrayList<>();

    private void setupToolbar() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);

        // After setSupportActionBar the action bar wraps this toolbar, which is what shows the up
        // arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView title = toolbar.findViewById(ViewIds.toolbar_title);
        title.setText(PelviriaUtils.translateSafe("Employees") + " " + PelviriaUtils.translateSafe("Dashboard"));
        title.setTextColor(PelviriaUtils.getGreyTextColor());

        // Kept in a field because onBackPressed makes it visible again after removing the details
        // fragment.
        infoIcon = toolbar.findViewById(ViewIds.info_icon);
        infoIcon.setImageDrawable(PelviriaUtils.tintDrawable(Application_Pelviria.getInstance(), R.drawable.info, PelviriaUtils.getGreyTextColor()));
        infoIcon.setVisibility(View.VISIBLE);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EmployeesDashboardInfoDialog().show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
            }
        });

        PelviriaUtils.styleToolbar(toolbar);
    }

    public void showSecondPane() {
        // Width 0 with weight 0.5 makes the two frames split the row equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

        contentFrame.setLayoutParams(params);

        // This is the same object as params, and the second frame receives it too, so both frames
        // share one params instance and one set of 10 dp margins.
        ViewGroup.MarginLayoutParams cParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
        cParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

        secondContentFrame.setLayoutParams(params);

        ViewGroup.MarginLayoutParams secondContentParams = (ViewGroup.MarginLayoutParams) secondContentFrame.getLayoutParams();
        secondContentParams.setMargins(PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10), PelviriaUtils.convertDpToPixels(activity, 10));

        // Setting the params again after changing the margins triggers a new layout pass, so the
        // margins take effect.
        contentFrame.setLayoutParams(cParams);
        secondContentFrame.setLayoutParams(secondContentParams);

        secondContentFrame.setVisibility(View.VISIBLE);
        // Saved in onSaveInstanceState so the pane is widened again after recreation.
        isSecondFragmentVisible = true;
    }

    @Override
    public void onMemberSelected(EmployeeItem member) {
        // The member id must be numeric text; Long.parseLong throws NumberFormatException
        // otherwise.
        MemberDashboardFragment detailsFragment = MemberDashboardFragment.newInstance(Long.parseLong(member.getId()), member.getName(), member.getSurname(), member.getPhoto(), twoPane, acadMembersStatus, false);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Two-pane replaces whatever details fragment sits beside the list; single-pane adds the
        // details on top of the listing in the same frame, so the listing stays underneath and
        // back can reveal it.
        if (twoPane) {
            showSecondPane();
            fragmentTransaction.replace(ViewIds.content_frame_second, detailsFragment, "details");
        } else {
            fragmentTransaction.add(ViewIds.content_frame, detailsFragment, "details");
        }
        // commitNow applies the change synchronously, so findFragmentByTag with the details tag
        // sees it at once, as onBackPressed and the permission callback expect.
        fragmentTransaction.commitNow();
    }

    @Override
    public void onBackPressed() {
        PelviriaUtils.logMessage("backpressed");
        // In two-pane mode the details never cover the listing, so back closes the screen.
        if (twoPane) {
            finish();
        } else {
            MemberDashboardFragment detailsFragment = (MemberDashboardFragment) getSupportFragmentManager().findFragmentByTag("details");

            // Only a present and visible details fragment is removed; otherwise back closes the
            // screen. super.onBackPressed is not called, so the back stack plays no part.
            if (detailsFragment != null && detailsFragment.getUserVisibleHint()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.remove(detailsFragment);

                fragmentTransaction.commitNow();

                // The info icon is shown again once the listing is back in view.
                infoIcon.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_members_dashboard);

        Bundle params = new Bundle();
        params.putString("selected_screen", "reporting_team_members");
        // Logged on every creation, including after a configuration change.
        Analytics.logEvent("pathway_screen", params);

        // Saved state takes precedence over the intent, so a recreated screen keeps the values it
        // had.
        if (savedInstanceState != null) {
            isSecondFragmentVisible = savedInstanceState.getBoolean("isSecondFragmentVisible");
            loadsFirstTime = savedInstanceState.getBoolean("loadsFirstTime");
            acadMembersStatus = savedInstanceState.getInt("acadMembersStatus", 1);
            // The list stored by onSaveInstanceState is restored here.
            courseStatusList = (ArrayList<MemberItem>) savedInstanceState.getSerializable("courseStatusList");
        } else {
            // getExtras must be non-null here, so the starting intent has to carry extras; a
            // missing courseStatusList gives null.
            acadMembersStatus = getIntent().getExtras().getInt("acadMembersStatus", 1);
            courseStatusList = (ArrayList<MemberItem>) getIntent().getExtras().getSerializable("courseStatusList");
        }

        application = (Application_Pelviria) getApplication();
        activity = this;

        contentFrame = findViewById(ViewIds.content_frame);
        // Two-pane mode follows from the layout alone: only a layout containing the second frame
        // sets twoPane.
        if (findViewById(ViewIds.content_frame_second) != null) {
            secondContentFrame = findViewById(ViewIds.content_frame_second);
            twoPane = true;
        }

        setupToolbar();

        if (twoPane) {
            // -1 and empty strings are used when no details fragment exists yet, as on the first
            // launch in two-pane layout.
            long memberId = -1;

            String name, surname, photo;
            name = surname = photo = "";
            FragmentManager manager = getSupportFragmentManager();
            // After recreation the restored details fragment still exists, so its arguments carry
            // the previously shown member into the new instance.
            if (manager.findFragmentByTag("details") != null) {
                MemberDashboardFragment detailsFragment = (MemberDashboardFragment) getSupportFragmentManager().findFragmentByTag("details");
                memberId = detailsFragment.getArguments().getLong("member");
                name = detailsFragment.getArguments().getString("memberName");
                surname = detailsFragment.getArguments().getString("memberSurname");
                photo = detailsFragment.getArguments().getString("memberPhoto");
            }

            MemberDashboardFragment detailsFragment = MemberDashboardFragment.newInstance(memberId, name, surname, photo, twoPane, acadMembersStatus, false);

            // isSecondFragmentVisible is false on first creation, so the second frame keeps its
            // layout defaults until a member is picked.
            if (isSecondFragmentVisible) {
                showSecondPane();
            }

            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(ViewIds.content_frame_second, detailsFragment, "details");
            fragmentTransaction.commitNow();

            // Receives this activity, which implements
            // MembersDashboardFragment.MemberSelectListener.
            MembersDashboardFragment firstFragment = MembersDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), acadMembersStatus, activity, courseStatusList);

            FragmentTransaction transactionListing = getSupportFragmentManager().beginTransaction();
            // The listing is replaced on every create, including after recreation.
            transactionListing.replace(ViewIds.content_frame, firstFragment, "listing");
            transactionListing.commitNow();
        } else {
            // On recreation the fragment manager has already restored the listing fragment, so
            // adding it again would stack a second copy; loadsFirstTime is true then.
            if (!loadsFirstTime) {
                MembersDashboardFragment objInstance = MembersDashboardFragment.newInstance("members", application.getCurrentAcademy().getId(), acadMembersStatus, activity, courseStatusList);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(ViewIds.content_frame, objInstance, "listing");
                fragmentTransaction.commitNow();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the only one handled; other codes are ignored.
        switch (requestCode) {
            case 1:
                // An empty result array, which a cancelled request can produce, is treated as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FragmentManager manager = getSupportFragmentManager();
                    if (manager.findFragmentByTag("details") != null) {
                        MemberDashboardFragment detailsFragment = (MemberDashboardFragment) getSupportFragmentManager().findFragmentByTag("details");
                        // The export runs in the details fragment, which must be present under the
                        // details tag for anything to happen.
                        detailsFragment.exportExcel();
                    }
                }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, which has already read these flags from the same bundle, so reading
        // them again leaves them unchanged.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            isSecondFragmentVisible = savedInstanceState.getBoolean("isSecondFragmentVisible");
            loadsFirstTime = savedInstanceState.getBoolean("loadsFirstTime");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("isSecondFragmentVisible", isSecondFragmentVisible);
        // Always true, because once state is saved the listing fragment exists and must not be
        // added again on recreation.
        outState.putBoolean("loadsFirstTime", true);
        outState.putInt("acadMembersStatus", acadMembersStatus);
        // Read back in onCreate with a cast that relies on this being an ArrayList of MemberItem.
        outState.putSerializable("courseStatusList", courseStatusList);
    }
}
