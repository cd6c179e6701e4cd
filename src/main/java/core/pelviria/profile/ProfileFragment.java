/*
 * Shows a user profile for the current academy and lets the user edit parts of it.
 * onActivityCreated takes the profile from the saved state, from the per-academy file cache (own
 * profile) or from the fragment arguments (another user), draws it when it has one, and always
 * starts LoadProfileTask; that task's result replaces userProfile and redraws every section
 * through refreshAllSections. Edit buttons open separate screens chosen by numeric view tags, and
 * updateReceiver handles local broadcasts whose action strings use the same numbers, patching
 * userProfile and its views in place. Edit controls appear only after onEditPermissionsParsed
 * receives permissions, and a new photo goes through pick, crop, upload and save steps that end in
 * UploadImageTask. userProfile, accessRights and editMode are shared by all of these paths.
 */
package core.pelviria.profile;

import static core.pelviria.utils.PelviriaUtils.translateSafe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.Academy;
import core.pelviria.HomeNavigator;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.credits.add.Activity_AddExternalCreditsCertificates;
import core.pelviria.credits.pending_requests.Activity_CreditsPendingRequests;
import core.pelviria.groups.Activity_GroupBadges;
import core.pelviria.groups.GroupMember;
import core.pelviria.inbox.Activity_NewMessage;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.my_certificates.Activity_MyCertificates;
import core.pelviria.my_certificates.MyCertificatesState;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class ProfileFragment extends LibraryBaseFragment implements KnowledgeAdapter.KnowledgeListener, MemberAdapter.OnMemberSelectedListener, FriendRequestDialog.OnRequestSentListener, UploadManager.TransferCallback, EditPermissionsCallback {

    /**
     * Request code that onActivityResult matches for a picked image; that result is passed to the
     * crop step.
     */
    private static final int IMAGE_PICK_RESULT = 2;
    private Application_Pelviria app;
    /**
     * Set from the application's current academy in onActivityCreated. A value of 0 hides the
     * units section and the home button and changes the friends title.
     */
    private long academyId;
    /**
     * Parser that the background tasks use to turn the server's JSON into a ProfileData or an
     * image url.
     */
    private ApiResponseParser webService;
    private ProgressBar loadingBar;
    /**
     * Base name of the own-profile cache file. Both readObjectFile and writeObjectFile use it only
     * after onActivityCreated has appended the academy id.
     */
    private String cacheKey = "USER_PROFILE";
    private CoordinatorLayout coordinator;
    private ImageView imgProfile;
    private ImageView imgCover;
    private ImageButton homeButton;
    private TextView centreTitle;
    // ----PROFILE LABELS----
    private TextView tvRoleCaption;
    private TextView tvEmail;
    private TextView tvCountry;
    private TextView tvTotalScoreTitle;
    private TextView tvTotalScore;

    private TextView tvEduTitle;
    private TextView tvRankTitle;
    private TextView tvRankMore;
    private TextView tvExpTitle;
    private TextView tvNoEdu;
    private TextView tvNoExp;
    private TextView tvLanguageTitle;
    private TextView tvShortBioTitle;
    private Button btnViewMoreBio;
    private Button btnViewMoreEdu;
    private Button btnViewMoreExp;
    private TextView tvKnowledge;
    private TextView tvBadges;
    private TextView tvUnits;
    private TextView tvNoUnits;
    private TextView tvLatestBadge;
    private TextView tvSysBadges;
    private RelativeLayout relBadges;
    private TextView tvNoSocialBadges;
    private RecyclerView customAttrRecycler;
    private RelativeLayout relEdu;
    private RelativeLayout relExp;
    private RelativeLayout relRank;
    private RelativeLayout relUnits;
    private RelativeLayout relTitleEdu;
    private RelativeLayout relTitleExp;
    private RelativeLayout relCredits;
    private RelativeLayout relCert;
    private TextView tvPendingCreditsRequests;
    private TextView tvCreditsTitle;
    private TextView tvMoreCredits;
    private Button addCreditsButton;
    private RecyclerView rvCredits;
    private TextView tvNoCredits;
    private LinearLayout moreCredits;
    private ImageView certsLargeIcon;
    private ImageView arrowCertificatesNext;
    private Button goToCertificatesButton;
    private TextView tvCert;
    private View viewMoreUnits;
    private View viewMoreBio;
    private View viewMoreEdu;
    private View viewMoreExp;
    private Button btnViewMoreUnits;
    private TextView tvNoSystemBadges;
    private RelativeLayout linSysBadgesContainer;
    private TextView tvAcademyFriendsTitle;
    private TextView tvAcademyMembersTitle;
    private RecyclerView rvAcademyFriends;
    private RecyclerView rvAcademyMembers;
    private RelativeLayout relAcademyFriends;
    private RelativeLayout relAcademyMembers;
    private Button btnMoreFriends;
    private Button btnMoreMembers;
    private Button btnMoreSystemBadges;
    private RelativeLayout editLoaderLayout;
    private TextView tvEditLoader;


    // ----PROFILE DATA----
    private ProfilePermissions accessRights;
    /**
     * The profile on screen. LoadProfileTask replaces it as a whole, while updateReceiver and the
     * click handlers change it in place, and onSaveInstanceState serializes it.
     */
    private ProfileData userProfile;
    /**
     * Read from the "me" argument or from saved state. It decides whether the cache is used and
     * whether the action row, home button, rank link and leaderboard icon appear.
     */
    private boolean isMe;
    /**
     * Flipped by the floating edit button. The list adapters combine it with accessRights, and
     * they use it alone while no permissions have been stored yet.
     */
    private boolean editMode;
    // ----UI MANIPULATION----
    private ImageButton editLanguages, editShortBio, editBasicInfo, editImage;
    private ImageButton editCustomAttributes;
    private RelativeLayout relKnowledge;
    private LinearLayout linActions;
    private RelativeLayout relAddFriend, relAward, relMessage;
    private TextView tvAddFriend, tvMessage, tvAward;
    private RelativeLayout relSysBadges;

    private ImageView imgSystemBadge, systemBadgeIcon;
    private RecyclerView recyclerBadges;
    private ProgressBar profileProgressBar;
    private ImageView leaderboardImageView;
    /**
     * One row serves two actions. A received request is accepted through AcceptFriendshipTask,
     * which is registered with the activity's task list. Otherwise the request dialog opens if
     * adding is allowed and nothing is pending. With a request already sent, the tap does nothing.
     */
    private View.OnClickListener friendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userProfile.isFriendRequestReceived()) {
                ((PelviriaActivity) getActivity()).addTask(new AcceptFriendshipTask(userProfile.getUserId()).execute());
            } else if (userProfile.canAddFriend() && !userProfile.isRequestSent()) {
                FriendRequestDialog.newInstance(academyId, userProfile.getUserId())
                        .show(getChildFragmentManager(), FriendRequestDialog.TAG);
            }
        }
    };
    /**
     * Opens the new-message screen with the shown user's id as the "userId" extra.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Activity_NewMessage.class);
            intent.putExtra("userId", userProfile.getUserId());
            startActivity(intent);
        }
    };
    /**
     * The badge screen receives a GroupMember built only from the user id, together with the
     * current academy id, both inside one Bundle.
     */
    private View.OnClickListener awardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Activity_GroupBadges.class);
            GroupMember member = new GroupMember();
            member.setId(userProfile.getUserId());
            Bundle b = new Bundle();
            b.putLong("academyId", academyId);
            b.putSerializable("member", member);
            intent.putExtras(b);
            startActivity(intent);
        }
    };
    // ---LISTS---
    private RecyclerView recyclerKnowledge;
    private RecyclerView eduRecycler;
    private RecyclerView expRecycler;
    private RecyclerView ranksRecycler;
    private RecyclerView unitsRecycler;
    // ----ADAPTERS----
    private EducationAdapter eduAdapter;
    private EducationAdapter expAdapter;
    private Expandable eduExpandable;
    private Expandable expExpandable;
    /**
     * Holds -1 until showDownloadStarted stores the code it was given.
     */
    private int pendingRequestCode = -1;
    /**
     * The pending download fields are read by the request code 1 branch of
     * onRequestPermissionsResult. A null or empty path makes that method return early.
     */
    private String pendingFilePath;
    private String pendingSourceType;
    private String pendingSourceId;
    private boolean pendingFlag;
    /**
     * The most recent "download started" snackbar, shown on the coordinator layout.
     */
    private Snackbar snackbar;
    // ----FLOATING ACTION BUTTON----
    private FloatingActionButton editProfile;
    // ----ANIMATIONS MANIPULATION
    private ScaleAnimation shrinkAnimFill, growAnimFill;
    private ScaleAnimation shrinkAnim, growAnim;
    /**
     * The profile load in flight. onPause cancels it, onResume starts a new one if it was
     * cancelled, and the toolbar home item cancels it.
     */
    private LoadProfileTask loadTask;
    /**
     * LocalBroadcastManager delivers to this receiver on the main thread, so its branches can
     * change views directly.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each action carries the edited data back from an edit screen. The branch patches
            // userProfile and its views in place instead of reloading, and the cache is rewritten
            // at the end.
            if (intent.getAction().equals(String.valueOf(20))) {
                // The selected languages replace the level list, and updateLanguagesText then
                // rebuilds the joined codes and the title visibility.
                userProfile.getLanguageInfo().setLevels((List<Language>)
                        intent.getSerializableExtra("selectedLanguages"));
                updateLanguagesText();
            } else if (intent.getAction().equals(String.valueOf(21))) {
                userProfile.setFirstName(intent.getStringExtra("name"));
                userProfile.setSurname(intent.getStringExtra("surname"));
                // The country's name and id are both replaced. A missing "country_id" extra stores
                // -1.
                userProfile.getCountry().setName(intent.getStringExtra("country_name"));
                userProfile.getCountry().setId(intent.getIntExtra("country_id", -1));
                // The header shows first name and surname joined by one space, the same format
                // populateProfile uses.
                tvName.setText(userProfile.getFirstName() + " " + userProfile.getSurname());
                tvCountry.setText(userProfile.getCountry().getName());
                // The combined display name is also stored in the auth preferences, so other
                // screens that read "name" see the edit.
                SharedPreferences.Editor editor = PelviriaUtils.getAuthPrefs(context).edit();
                editor.putString("name", userProfile.getFirstName() + " " + userProfile.getSurname());
                editor.apply();
            } else if (intent.getAction().equals(String.valueOf(22))) {
                userProfile.setBio(intent.getStringExtra("bio"));
                updateBioText();
            } else if (intent.getAction().equals(String.valueOf(24))) {
                userProfile.setEducations((List<ProfileRecord>) intent.getSerializableExtra("list"));
                // If the list was empty at the last refresh, no adapter was created, so a full
                // rebuild is needed. Otherwise the existing adapter gets the new items and edit
                // state.
                if (eduRecycler.getAdapter() == null) {
                    updateEducation();
                } else {
                    ((EducationAdapter) eduRecycler.getAdapter()).setBasicItems(userProfile
                            .getEducations());
                    setAdapterEditMode((EducationAdapter) eduRecycler.getAdapter(),
                            accessRights != null ? accessRights.isCanEditEducation() && editMode : editMode);
                }
                eduRecycler.setVisibility(userProfile.getEducations().size() == 0 ? View.GONE : View.VISIBLE);
                tvNoEdu.setVisibility(userProfile.getEducations().size() == 0 ? View.VISIBLE : View.GONE);
            } else if (intent.getAction().equals(String.valueOf(25))) {
                userProfile.setExperiences((List<ProfileSummary2>) intent.getSerializableExtra("list"));

                if (expRecycler.getAdapter() == null) {
                    updateExperience();
                } else {
                    ((EducationAdapter) expRecycler.getAdapter()).setRichItems(userProfile.getExperiences());
                    setAdapterEditMode((EducationAdapter) expRecycler.getAdapter(),
                            accessRights != null ? accessRights.isCanEditExperience() && editMode : editMode);
                }
                expRecycler.setVisibility(userProfile.getExperiences().size() == 0 ? View.GONE : View.VISIBLE);
                tvNoExp.setVisibility(userProfile.getExperiences().size() == 0 ? View.VISIBLE : View.GONE);
            } else if (intent.getAction().equals(String.valueOf(26))) {
                // A missing extra gives -1. When several friends share the id, the loop keeps the
                // last match, and only that entry is removed.
                long friendId = intent.getLongExtra("removedFriendId", -1L);
                UserSummary removed = null;
                for (UserSummary friend : userProfile.getFriends()) {
                    if (friend.getId() == friendId) removed = friend;
                }
                // The friend count drops by one even when the removed id is not in the loaded
                // list, because that list may be only a partial preview of all friends.
                userProfile.setFriendCount(userProfile.getFriendCount() - 1);
                if (removed != null) {
                    List<UserSummary> newList = userProfile.getFriends();
                    // The list from getFriends is changed in place and set back, and then
                    // updateFriends rebuilds the friends row and its "View More" count.
                    newList.remove(removed);
                    userProfile.setFriends(newList);
                    updateFriends();
                }
            } else if (intent.getAction().equals(String.valueOf(27))) {
                // A missing count reads as 0, which updateCredits shows as "No" pending requests.
                int count = intent.getIntExtra("requestCount", 0);
                userProfile.getReport().setRequestsCount(count);
                updateCredits();

            } else if (intent.getAction().equals(String.valueOf(28))) {
                // The edited attributes replace the old list, and updateCustomAttributes builds a
                // new adapter for them.
                List<ProfileSummary> attrs = (List<ProfileSummary>) intent.getSerializableExtra(
                        "customAttributes");
                userProfile.setCustomAttributes(attrs);
                updateCustomAttributes();
            } else if (intent.getAction().equals(String.valueOf(29))
                    && intent.getLongExtra("userId", 0) == userProfile.getUserId()) {
                // A missing "badgeId" extra reads as 0 and is compared with each badge's position.
                int badgeId = intent.getIntExtra("badgeId", 0);
                boolean awarded = intent.getBooleanExtra("awarded", false);
                PelviriaUtils.logMessage(awarded ? "Awarded" : "Revoke");
                boolean addBadge = true;
                for (ProfileFieldDefinition proficiency : userProfile.getBadges()) {
                    // Badges are matched by position against the badge id. The hint holds the award
                    // count as a decimal string, and parseInt throws if it is not numeric.
                    if (badgeId == proficiency.getPosition()) {
                        int finalNumber = Integer.parseInt(proficiency.getHint());
                        // A count above 1 is moved up or down by one, for example from 3 to 4 when
                        // awarded or from 3 to 2 when revoked. At a count of 1, a revoke removes
                        // the badge. The iteration stops right after the change, so removing from
                        // the list inside the loop does not reach the next iteration.
                        if (finalNumber > 1) {
                            proficiency.setHint(String.valueOf(awarded ? finalNumber + 1 : finalNumber - 1));
                        } else {
                            // Remove badge from list
                            if (!awarded) {
                                userProfile.getBadges().remove(proficiency);
                            }
                        }
                        addBadge = false;
                        updateBadges();
                        break;
                    }
                }
                // A newly awarded badge that is not in the list cannot be built locally, so the
                // whole profile is reloaded. The method returns early because the load task saves
                // the cache itself.
                if (awarded && addBadge) {
                    loadProfile();
                    return;
                }
            }
            // On the user's own profile, every handled broadcast, and an unmatched one as well,
            // persists the current profile to the file cache.
            if (isMe) {
                saveProfileCache();
            }
        }
    };
    /**
     * Every edit button shares this listener. setupViews sets the tags on the edit icons and the
     * add-education and add-experience icons.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            // The tag selects the edit screen. The values match the broadcast actions that the
            // edit screens send back when they finish.
            int tag = (Integer) v.getTag();
            // Basic info (21) and bio (22) open the same screen. It receives the current values
            // and the three permission flags, so it can lock the fields that may not be edited.
            if (tag == 21 || tag == 22) {
                intent = new Intent(getActivity(), Activity_EditBasicInfo.class);
                intent.putExtra("bio", userProfile.getBio());
                intent.putExtra("name", userProfile.getFirstName());
                intent.putExtra("surname", userProfile.getSurname());
                intent.putExtra("country_id", userProfile.getCountry().getId());
                // accessRights is dereferenced here without a null check. The basic-info button is
                // only visible after updateEditControls has stored the permissions.
                intent.putExtra("canEditName", accessRights.isCanEditName());
                intent.putExtra("canEditCountry", accessRights.isCanEditCountry());
                intent.putExtra("canEditBio", accessRights.isCanEditBio());
            } else if (tag == 20) {
                intent = new Intent(getActivity(), Activity_EditLanguages.class);
                // The edit screen gets the user's current languages and the list of choices from
                // buildLevelList, whose first entry is the "Choose level" placeholder.
                intent.putExtra("languages", (Serializable) userProfile.getLanguageInfo().getLevels());
                intent.putExtra("levels", (Serializable) buildLevelList());
            } else if (tag == 24 || tag == 25) {
                // Education (24) and experience (25) share one screen. The list and the empty
                // template object are picked by the same tag, so they always match in type.
                intent = new Intent(getActivity(), Activity_EditEducationExperience.class);
                intent.putExtra("list", (Serializable) (tag == 24 ? userProfile.getEducations() : userProfile
                        .getExperiences()));
                // The type extra is 24 for education and 25 for experience, and the result
                // broadcast uses the same action number.
                intent.putExtra("type", (Integer) v.getTag());
                intent.putExtra("object", tag == 24 ? (Serializable) new
                        ProfileRecord() : (Serializable) new ProfileSummary2());
                // With "add" set to true, the screen receives an empty record of the right type as
                // the new entry.
                intent.putExtra("add", true);
            } else if (tag == 23) {
                // With storage permission the picker opens directly. Otherwise permission request
                // 7 is raised, and onRequestPermissionsResult opens the picker once it is granted.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    // Picking an image needs the storage permission on this path.
                    // onRequestPermissionsResult opens the same picker after request 7 is granted.
                    FileUtils.openFilePicker((PelviriaActivity) getActivity());
                } else {
                    PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 7);
                }
                return;
            } else if (tag == 28) {
                intent = new Intent(getActivity(), Activity_EditCustomFields.class);
                intent.putExtra("customAttributes", (Serializable) userProfile.getCustomAttributes());
            } else {
                // An unknown tag leaves the intent null and still reaches startActivity.
                intent = null;
            }
            // For a known tag, the intent built above starts the matching edit screen. The
            // screen's answer arrives later as a broadcast and not as an activity result.
            startActivity(intent);
        }
    };
    /**
     * The whole units list goes to the all-units screen, while the profile itself shows a short
     * preview.
     */
    private View.OnClickListener viewUnitsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Activity_AllUnits.class);
            intent.putExtra("units", (Serializable) userProfile.getUnits());
            startActivity(intent);
        }
    };
    // ----INFO FROM USER PROFILE----
    private TextView tvShortBio;
    private TextView tvLanguages;
    private RelativeLayout relShortBio;
    private TextView tvName;
    private RoundedImageView companyLogo;
    private LinearLayout linFlags;
    private ImageView imgAddNewEdu;
    private ImageView imgAddNewExp;
    private TextView tvNoRanks;

    /**
     * Builds the units preview as a vertical list inside the scrolling profile. Nested scrolling
     * is turned off so that the outer view does the scrolling.
     */
    private void showUnits() {
        // The units section needs flag nine and a non-zero academy. The same condition guards the
        // early return.
        relUnits.setVisibility(userProfile.getFlags().isFlagNine() && academyId != 0 ? View.VISIBLE : View.GONE);
        if (!userProfile.getFlags().isFlagNine() || academyId == 0) {
            return;
        }
        // An empty list shows the "No Units" text and leaves any earlier adapter attached but
        // hidden.
        if (userProfile.getUnits().size() == 0) {
            unitsRecycler.setVisibility(View.GONE);
            tvNoUnits.setVisibility(View.VISIBLE);
        } else {
            UnitsAdapter adapter = new UnitsAdapter(getActivity(), userProfile.getUnits(), false);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            unitsRecycler.setLayoutManager(manager);
            unitsRecycler.setAdapter(adapter);
            unitsRecycler.setNestedScrollingEnabled(false);

            btnViewMoreUnits.setText(PelviriaUtils.translateSafe("View More"));
            // More than 3 units shows the "View More" control that opens the full list.
            btnViewMoreUnits.setVisibility(userProfile.getUnits().size() > 3 ? View.VISIBLE : View
                    .GONE);
            viewMoreUnits.setVisibility(userProfile.getUnits().size() > 3 ? View.VISIBLE : View.GONE);

            btnViewMoreUnits.setOnClickListener(viewUnitsClickListener);
        }
    }

    /**
     * Shows or hides the full-screen loading bar, which sits apart from the photo upload progress
     * bar.
     */
    private void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Only RESULT_OK results are handled. Request code 666 is the add-certificates screen opened
     * by openAddCertificates, and any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The image flow runs pick (IMAGE_PICK_RESULT), then crop (7), then upload. An empty
            // result at either step shows a message and stops.
            if (requestCode == IMAGE_PICK_RESULT) {
                if (data == null || data.getData() == null) {
                    PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe("Adding image " +
                            "failed. Please try another app to select a file"));
                    return;
                }
                // The picked image is cropped before it is uploaded, so the upload always receives
                // the cropped file.
                startImageCrop(data.getData());
            } else if (requestCode == 7) {
                if (data == null || data.getData() == null) {
                    PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe("Cropping failed. " +
                            "Please try another app to crop the image"));
                    return;
                }
                // The cropped image's uri goes to the upload step, which loads the file in the
                // background first.
                uploadCroppedImage(data.getData());
            } else if (requestCode == 666) {
                // The add-certificates screen reports the new pending-request count, and every
                // section is then rebuilt from userProfile.
                userProfile.getReport().setRequestsCount(data.getIntExtra("requestCount", 0));
                refreshAllSections();
            }
        }
    }

    /**
     * Loads the cropped file and uploads it. A null uri skips both steps and shows a network error
     * instead.
     */
    private void uploadCroppedImage(Uri uri) {
        final FragmentActivity activity = getActivity();

        if (uri != null) {
            // The file loads off the main thread. The result is posted back to the main looper
            // because it shows messages and starts the upload.
            new FileUtils.FileLoadTask(activity, uri, new FileUtils.FileLoadCallback() {
                @Override
                public void onFileLoaded(final File file) {
                    new Handler(activity.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The extension comes from the file name and is passed to the uploader
                            // with the file.
                            String extension = StringUtils.getExtension(file.getName());
                            if (!FileUtils.isSupportedType(file)) {
                                PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe
                                        ("File type not supported"));
                                return;
                            }
                            // Upload progress and completion come back through the
                            // TransferCallback methods of this fragment. onCompleted then saves
                            // the uploaded image.
                            UploadManager.getInstance().uploadFile(file, extension, 3, false, false,
                                    ProfileFragment.this);
                        }
                    });
                }

            }).execute();
        } else {
            PelviriaUtils.showNetworkError(getActivity());
        }
    }

    /**
     * A null adapter means the list was empty and never got one, so there is nothing to update.
     */
    private void setAdapterEditMode(EducationAdapter adapter, boolean editMode) {
        // notifyDataSetChanged rebinds every row, so rows already on screen show or hide their
        // edit buttons at once.
        if (adapter != null) {
            PelviriaUtils.logMessage("Edit Mode: " + editMode);
            adapter.setShowEditButtons(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the add-credits screen with request code 666, which onActivityResult handles. The form
     * state carries the academy, the shown user and the credit types from the profile's report.
     */
    private void openAddCertificates() {
        Intent addIntent = new Intent(getActivity(), Activity_AddExternalCreditsCertificates.class);
        Activity_AddExternalCreditsCertificates.FormState state =
                new Activity_AddExternalCreditsCertificates.FormState();
        state.setAcademyId(academyId);
        state.setUserId(userProfile.getUserId());
        state.setTypeOptions(userProfile.getReport().getTypes());
        addIntent.putExtra("state", state);
        startActivityForResult(addIntent, 666);
    }

    /**
     * Builds the choices for the language edit screen. The placeholder with id 0 comes first and
     * the server's levels keep their own order after it.
     */
    private List<LanguageLevel> buildLevelList() {
        List<LanguageLevel> res = new ArrayList<>();
        LanguageLevel all = new LanguageLevel();
        all.setId(0);
        // The placeholder entry with id 0 leads the list of levels, and the server levels follow
        // it. The label contains HTML italics, so it must be rendered as HTML.
        all.setName(PelviriaUtils.translateSafe("Choose level") + " - <i>" + PelviriaUtils.translateSafe("Required") + "</i>");
        res.add(all);
        res.addAll(userProfile.getLanguageInfo().getRewards());

        return res;
    }

    /**
     * The button shrinks, and its icon and tint are swapped only after the shrink duration has
     * passed. Then it grows back. The fill variants keep the scaled state for the open icon.
     */
    private void animateEditButton(final boolean open) {
        // Opening uses the fill variants, and closing uses the plain ones.
        final ScaleAnimation shrink = open ? shrinkAnimFill : shrinkAnim;
        final ScaleAnimation grow = open ? growAnimFill : growAnim;
        editProfile.startAnimation(shrink);
        // The Handler is bound to the looper of the calling thread. The click comes from the main
        // thread, so the icon swap also runs on the main thread, after the 40 ms shrink set in
        // initAnimations.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editProfile.setImageResource(open ? R.drawable.upload_close_phone : R.drawable.edit_white_phone);
                // The open state gets a white background with the close icon. The closed state
                // gets the fixed colour with the edit icon.
                editProfile.setBackgroundTintList(ColorStateList.valueOf(open ? Color.WHITE : Color.parseColor("#169BE6")));
                editProfile.startAnimation(grow);
            }
        }, shrink.getDuration());

    }

    /**
     * One-time setup run from onActivityCreated before any profile is drawn. It sets fonts,
     * translated labels, tags and listeners. The listeners read userProfile when clicked, so they
     * always act on the profile loaded most recently.
     */
    private void setupViews() {
        getActivity();
        // The friend, message and award row is shown only on another user's profile.
        linActions.setVisibility(isMe ? View.GONE : View.VISIBLE);

        tvAddFriend.setTypeface(PelviriaUtils.typeface);
        tvMessage.setTypeface(PelviriaUtils.typeface);
        tvAward.setTypeface(PelviriaUtils.typeface);
        tvMessage.setText(PelviriaUtils.translateSafe("Send Message"));
        tvAward.setText(PelviriaUtils.translateSafe("Award a Badge"));

        tvLanguageTitle.setTypeface(PelviriaUtils.typeface);

        tvBadges.setTypeface(PelviriaUtils.typeface);
        tvShortBioTitle.setTypeface(PelviriaUtils.typeface);
        tvShortBio.setTypeface(PelviriaUtils.typeface);
        btnViewMoreBio.setAllCaps(false);
        tvEduTitle.setTypeface(PelviriaUtils.typeface);
        tvNoEdu.setTypeface(PelviriaUtils.typeface);
        // The add icons carry the education and experience tags, so actionClickListener opens the
        // shared edit screen for the right list.
        imgAddNewEdu.setTag(24);
        imgAddNewEdu.setOnClickListener(actionClickListener);
        tvExpTitle.setTypeface(PelviriaUtils.typeface);
        btnViewMoreExp.setAllCaps(false);
        tvNoExp.setTypeface(PelviriaUtils.typeface);
        imgAddNewExp.setTag(25);
        imgAddNewExp.setOnClickListener(actionClickListener);

        tvRankTitle.setTypeface(PelviriaUtils.typeface);
        tvNoRanks.setTypeface(PelviriaUtils.typeface);
        btnViewMoreEdu.setAllCaps(false);
        tvUnits.setTypeface(PelviriaUtils.typeface);
        tvNoUnits.setTypeface(PelviriaUtils.typeface);
        // Starts hidden. updateFriendButtons and loadProfileImage show it when the loaded profile
        // allows editing.
        editProfile.setVisibility(View.GONE);
        // Tags 20, 22, 21 and 23 match the branches in actionClickListener and, except for 23, the
        // actions registered in onAttach.
        editLanguages.setTag(20);
        editLanguages.setOnClickListener(actionClickListener);
        editShortBio.setTag(22);
        editShortBio.setOnClickListener(actionClickListener);
        editBasicInfo.setTag(21);
        editBasicInfo.setOnClickListener(actionClickListener);
        editImage.setTag(23);
        editImage.setOnClickListener(actionClickListener);
        // The order of the listener and the tag does not matter, because the tag is read only when
        // the button is clicked.
        editCustomAttributes.setOnClickListener(actionClickListener);
        editCustomAttributes.setTag(28);
        tvBadges.setText(PelviriaUtils.translateSafe("Social Badges"));
        tvShortBioTitle.setText(PelviriaUtils.translateSafe("Short Bio"));
        tvEduTitle.setText(PelviriaUtils.translateSafe("Education"));
        tvNoEdu.setText(PelviriaUtils.translateSafe("No Education to show"));
        tvExpTitle.setText(PelviriaUtils.translateSafe("Experience"));
        tvNoExp.setText(PelviriaUtils.translateSafe("No Experience to show"));
        tvRankTitle.setText(PelviriaUtils.translateSafe("Ranking"));
        tvNoRanks.setText(PelviriaUtils.translateSafe("No Rankings to show"));
        tvRankMore.setText(PelviriaUtils.translateSafe("View More"));
        tvUnits.setText(PelviriaUtils.translateSafe("Units/Jobs"));
        tvNoUnits.setText(PelviriaUtils.translateSafe("No Units to show"));

        tvName.setTypeface(PelviriaUtils.typeface);
        tvEmail.setTypeface(PelviriaUtils.typeface);
        tvCountry.setTypeface(PelviriaUtils.typeface);
        tvTotalScoreTitle.setTypeface(PelviriaUtils.typeface);
        tvTotalScore.setTypeface(PelviriaUtils.typeface);
        editLoaderLayout.setVisibility(View.GONE);
        tvEditLoader.setText(PelviriaUtils.translateSafe("Please Wait") + "...");
        // The flags row opens the languages dialog only when at least one language exists.
        linFlags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast below needs the level list to be an ArrayList at runtime.
                if (userProfile.getLanguageInfo().getLevels().size() > 0) {
                    LanguagesBadgeDialog dialog = LanguagesBadgeDialog.newInstance(
                            (ArrayList<Language>) userProfile.getLanguageInfo().getLevels());
                    dialog.show(getChildFragmentManager(),
                            LanguagesBadgeDialog.TAG);
                }
            }
        });
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the animation and the branch below both see the
                // new state.
                editMode = !editMode;
                animateEditButton(editMode);
                if (editMode) {
                    editLoaderLayout.setVisibility(View.VISIBLE);
                    // The user's own id comes from the auth preferences. parseLong throws if the
                    // stored value is not numeric.
                    long userId = !isMe ? userProfile.getUserId() : Long.parseLong(PelviriaUtils.getAuthPrefs(getActivity()).getString("userid", "0"));
                    // Editing stays hidden behind the loader until the permissions arrive in
                    // onEditPermissionsParsed. Leaving edit mode reuses the last permissions that
                    // were stored.
                    LoadEditPermissionsTask task = new LoadEditPermissionsTask(ProfileFragment.this,
                            String.valueOf(userId));
                    task.execute();
                } else {
                    // Leaving edit mode hides the controls. If no permissions were ever stored,
                    // the null branch of updateEditControls hides all of them.
                    updateEditControls(false, accessRights);
                }
            }
        });
        // The three action rows get fixed listeners here. updateFriendButtons later decides which
        // rows are visible.
        relAddFriend.setOnClickListener(friendClickListener);
        relMessage.setOnClickListener(messageClickListener);
        relAward.setOnClickListener(awardClickListener);
        tvLatestBadge.setTypeface(PelviriaUtils.typeface);
        tvLatestBadge.setText(PelviriaUtils.translateSafe("Latest badge earned"));
        tvRoleCaption.setTypeface(PelviriaUtils.typeface);
        tvKnowledge.setTypeface(PelviriaUtils.typeface);
        tvKnowledge.setText(PelviriaUtils.translateSafe("Knowledge Profile"));
        btnViewMoreUnits.setAllCaps(false);
        tvNoSystemBadges.setTypeface(PelviriaUtils.typeface);
        // With academy id 0 the section is titled plain "Friends".
        tvAcademyFriendsTitle.setText(PelviriaUtils.translateSafe(academyId == 0 ? "Friends" :
                "Academy Friends"));
        tvAcademyFriendsTitle.setTypeface(PelviriaUtils.typeface);
        tvAcademyMembersTitle.setText(PelviriaUtils.translateSafe("Academy Members"));
        tvAcademyMembersTitle.setTypeface(PelviriaUtils.typeface);
        // The rank link and leaderboard icon are only for the own profile. INVISIBLE keeps their
        // space, so the layout does not shift between the two modes.
        tvRankMore.setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
        Drawable arrowRight = PelviriaUtils.tintDrawable(getContext(), R.drawable.arrow_next_phone, ContextCompat.getColor(getContext(), R.color.goals_text_light_grey));
        tvRankMore.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
        tvRankMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeaderboard();
            }
        });
        leaderboardImageView.setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
        leaderboardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLeaderboard();
            }
        });
        // The add-credits button opens the form through openAddCertificates.
        addCreditsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddCertificates();
            }
        });

        // The certificate icons are tinted in code with fixed colours instead of coming tinted
        // from the drawable.
        certsLargeIcon.setImageDrawable(PelviriaUtils.tintDrawable(getContext(),
                R.drawable.certifications_icon, Color.parseColor("#D8DCDE")));
        arrowCertificatesNext.setImageDrawable(PelviriaUtils.tintDrawable(getContext(),
                R.drawable.arrow_next_phone, Color.parseColor("#a3acb1")));
        goToCertificatesButton.setText(PelviriaUtils.translateSafe("Go to Certificates"));
        tvCert.setText(PelviriaUtils.translateSafe("Certificates"));
        // The button is only decorative. The click is handled by the enclosing relCert row.
        goToCertificatesButton.setClickable(false);
        // The certificates screen receives the profile's academy id, the user id and whether this
        // is the own profile.
        relCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_MyCertificates.class);
                intent.putExtra("state", new MyCertificatesState.Input(userProfile.getAcademyId(),
                        userProfile.getUserId(), isMe));
                startActivity(intent);
            }
        });
    }

    /**
     * Writes the whole userProfile to the file named by cacheKey. Any failure is only logged, so
     * the screen carries on without a cache. Only the own profile is ever written, from
     * updateReceiver and from LoadProfileTask.
     */
    private void saveProfileCache() {
        try {
            PelviriaUtils.writeObjectFile(getActivity(), cacheKey, userProfile);
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
        }
    }

    /**
     * Only the '0' characters of the score pattern are kept, as leading padding. For example, a
     * pattern "000,0" gives "0000".
     */
    private String getScoreZeros() {
        // Reads the score's string form character by character. Every other character is dropped.
        char[] zeros = userProfile.getScore().getAsString().toCharArray();
        String res = "";
        for (char c : zeros) {
            if (c == '0') res += c;
        }
        return res;
    }

    /**
     * Passes the picked image to the crop helper. Its result comes back through the request code 7
     * branch of onActivityResult.
     */
    private void startImageCrop(Uri data) {
        FileUtils.cropImage(getActivity(), data, 1, 1);
    }

    /**
     * Called from populateProfile and from the languages broadcast, so both paths use the same
     * formatting and visibility rules.
     */
    private void updateLanguagesText() {
        tvLanguageTitle.setText(PelviriaUtils.translateSafe("Languages"));
        StringBuilder builder = new StringBuilder();
        // An empty language list, or a profile with languages hidden, shows no text. The title is
        // set INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (userProfile.getLanguageInfo().getLevels().isEmpty() ||
                !userProfile.getLanguageInfo().isEnabled()) {
            tvLanguages.setVisibility(View.GONE);
            tvLanguageTitle.setVisibility(View.INVISIBLE);
        } else {
            tvLanguages.setVisibility(View.VISIBLE);
            tvLanguageTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < userProfile.getLanguageInfo().getLevels().size(); i++) {
                if(i < userProfile.getLanguageInfo().getLevels().size()) {
                    if (i == 0) {
                        builder = new StringBuilder(userProfile.getLanguageInfo().getLevels()
                                .get(i).getCode());
                    } else {
                        // The codes are joined with " | ", and a new line starts after every third
                        // one. For five codes A to E the text is "A | B | C\nD | E".
                        if (i % 3 == 0) {
                            builder.append("\n").append(userProfile.getLanguageInfo().getLevels()
                                    .get(i).getCode());
                        } else {
                            builder.append(" | ").append(userProfile.getLanguageInfo().getLevels()
                                    .get(i).getCode());
                        }
                    }
                }
            }
        }
        tvLanguages.setText(builder.toString());
    }

    /**
     * Builds four 40 ms scale animations that pivot on the view's centre, between full size and
     * 0.4. They must exist before the edit button is first tapped.
     */
    private void initAnimations() {
        shrinkAnimFill = new ScaleAnimation(
                1.0f, 0.4f, // Start and end values for the X axis scaling
                1.0f, 0.4f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        // Fill-after keeps the button small once the shrink ends, until the grow animation
        // replaces it.
        shrinkAnimFill.setFillAfter(true);
        shrinkAnimFill.setDuration(40);
        growAnimFill = new ScaleAnimation(
                0.4f, 1.0f, // Start and end values for the X axis scaling
                0.4f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        growAnimFill.setFillAfter(true);
        growAnimFill.setDuration(40);

        // Unlike the other three, shrinkAnim has no fill-after, so the view snaps back before
        // growAnim runs when closing.
        shrinkAnim = new ScaleAnimation(
                1.0f, 0.4f, // Start and end values for the X axis scaling
                1.0f, 0.4f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        shrinkAnim.setDuration(40);
        growAnim = new ScaleAnimation(
                0.4f, 1.0f, // Start and end values for the X axis scaling
                0.4f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        growAnim.setFillAfter(true);
        growAnim.setDuration(40);
    }

    /**
     * Looks up every view field in the inflated layout. onCreateView calls it, so setupViews and
     * all update methods need the view to exist first.
     */
    private void bindViews(View v) {
        FrameLayout frameLayout = v.findViewById(ViewIds.frame_image2);

        coordinator = v.findViewById(ViewIds.coordinator);
        imgCover = (ImageView) v.findViewById(ViewIds.img_cover);
        imgProfile = (ImageView) v.findViewById(ViewIds.profile_image_2);
        companyLogo = v.findViewById(ViewIds.company_logo);
        loadingBar = (ProgressBar) v.findViewById(ViewIds.loading_bar);
        linFlags = (LinearLayout) v.findViewById(ViewIds.lin_flags);
        tvLanguages = (TextView) v.findViewById(ViewIds.tv_languages);
        tvLanguageTitle = (TextView) v.findViewById(ViewIds.tv_language_title);
        recyclerBadges = (RecyclerView) v.findViewById(ViewIds.horizontal_recycler_view);
        tvName = (TextView) v.findViewById(ViewIds.tv_name);
        tvEmail = (TextView) v.findViewById(ViewIds.tv_email);
        tvCountry = (TextView) v.findViewById(ViewIds.tv_country);
        tvTotalScoreTitle = (TextView) v.findViewById(ViewIds.tv_total_score_title);
        tvTotalScore = (TextView) v.findViewById(ViewIds.tv_total_score);
        tvBadges = (TextView) v.findViewById(ViewIds.tv_badges);
        relBadges = (RelativeLayout) v.findViewById(ViewIds.rel_badges);
        tvNoSocialBadges = (TextView) v.findViewById(ViewIds.tv_no_social_badges);
        customAttrRecycler = (RecyclerView) v.findViewById(ViewIds.rel_cust_attr);
        relShortBio = (RelativeLayout) v.findViewById(ViewIds.rel_short_bio);
        tvShortBioTitle = (TextView) v.findViewById(ViewIds.tv_short_bio_title);
        tvShortBio = (TextView) v.findViewById(ViewIds.tv_short_bio);
        btnViewMoreBio = (Button) v.findViewById(ViewIds.btn_view_more_bio);
        viewMoreBio = v.findViewById(ViewIds.btnView1);
        relEdu = (RelativeLayout) v.findViewById(ViewIds.rel_edu);
        tvEduTitle = (TextView) v.findViewById(ViewIds.tv_edu_title);
        eduRecycler = (RecyclerView) v.findViewById(ViewIds.edu_recycler_view);
        btnViewMoreEdu = (Button) v.findViewById(ViewIds.btn_view_more_edu);
        viewMoreEdu = v.findViewById(ViewIds.btnView2);
        tvNoEdu = (TextView) v.findViewById(ViewIds.tv_no_edu);
        imgAddNewEdu = (ImageView) v.findViewById(ViewIds.img_add_new_edu);
        relExp = (RelativeLayout) v.findViewById(ViewIds.rel_exp);
        tvExpTitle = (TextView) v.findViewById(ViewIds.tv_exp_title);
        expRecycler = (RecyclerView) v.findViewById(ViewIds.exp_recycler_view);
        btnViewMoreExp = (Button) v.findViewById(ViewIds.btn_view_more_exp);
        viewMoreExp = v.findViewById(ViewIds.btnView3);
        tvNoExp = (TextView) v.findViewById(ViewIds.tv_no_exp);
        imgAddNewExp = (ImageView) v.findViewById(ViewIds.img_add_new_exp);
        relRank = (RelativeLayout) v.findViewById(ViewIds.rel_rank);
        tvRankTitle = (TextView) v.findViewById(ViewIds.tv_rank_title);
        tvRankMore = (TextView) v.findViewById(ViewIds.tv_rank_more);
        tvNoRanks = (TextView) v.findViewById(ViewIds.tv_no_rank);
        ranksRecycler = (RecyclerView) v.findViewById(ViewIds.ranks_recycler_view);
        unitsRecycler = (RecyclerView) v.findViewById(ViewIds.units_recycler_view);
        relUnits = (RelativeLayout) v.findViewById(ViewIds.rel_units);
        tvUnits = (TextView) v.findViewById(ViewIds.tv_units);
        tvNoUnits = (TextView) v.findViewById(ViewIds.tv_no_units);
        // The floating edit button switches editMode, and animateEditButton changes its icon and
        // tint.
        editProfile = (FloatingActionButton) v.findViewById(ViewIds.edit_profile);
        editLanguages = v.findViewById(ViewIds.edit_languages);
        editShortBio = v.findViewById(ViewIds.edit_short_bio);
        editBasicInfo = v.findViewById(ViewIds.edit_basic_info);
        editImage = v.findViewById(ViewIds.edit_image);
        relSysBadges = v.findViewById(ViewIds.rel_sys_badges);
        tvLatestBadge = v.findViewById(ViewIds.tv_latest_badge);
        tvSysBadges = v.findViewById(ViewIds.tv_sys_badges);
        tvRoleCaption = v.findViewById(ViewIds.tv_role_caption);
        imgSystemBadge = v.findViewById(ViewIds.img_system_badge);
        systemBadgeIcon = v.findViewById(ViewIds.system_badge_icon);
        linActions = v.findViewById(ViewIds.lin_actions);
        relAddFriend = v.findViewById(ViewIds.rel_add_friend);
        relAward = v.findViewById(ViewIds.rel_award);
        relMessage = v.findViewById(ViewIds.rel_message);
        tvAddFriend = v.findViewById(ViewIds.tv_add_friend);
        tvMessage = v.findViewById(ViewIds.tv_message);
        tvAward = v.findViewById(ViewIds.tv_award);
        relKnowledge = (RelativeLayout) v.findViewById(ViewIds.rel_knowledge);
        recyclerKnowledge = (RecyclerView) v.findViewById(ViewIds.recycler_knowledge);
        tvKnowledge = (TextView) v.findViewById(ViewIds.tv_knowledge);
        viewMoreUnits = v.findViewById(ViewIds.btnViewUnits);
        btnViewMoreUnits = (Button) v.findViewById(ViewIds.btn_view_more_units);
        linSysBadgesContainer = (RelativeLayout) v.findViewById(ViewIds.lin_sys_badges_container);
        tvNoSystemBadges = v.findViewById(ViewIds.tv_no_system_badges);
        relAcademyFriends = (RelativeLayout) v.findViewById(ViewIds.rel_academy_friends);
        relAcademyMembers = (RelativeLayout) v.findViewById(ViewIds.rel_academy_members);
        tvAcademyFriendsTitle = (TextView) v.findViewById(ViewIds.tv_academy_friends_title);
        tvAcademyMembersTitle = (TextView) v.findViewById(ViewIds.tv_academy_members_title);
        rvAcademyFriends = (RecyclerView) v.findViewById(ViewIds.rv_academy_friends);
        rvAcademyMembers = (RecyclerView) v.findViewById(ViewIds.rv_academy_members);
        btnMoreFriends = v.findViewById(ViewIds.btn_more_friends);
        btnMoreMembers = v.findViewById(ViewIds.btn_more_members);
        btnMoreSystemBadges = (Button) v.findViewById(ViewIds.btn_more_system_badges);
        profileProgressBar = v.findViewById(ViewIds.profile_progress_bar);
        leaderboardImageView = (ImageView) v.findViewById(ViewIds.leaderboard_image_view);
        relTitleExp = (RelativeLayout) v.findViewById(ViewIds.relTitleExp);
        relTitleEdu = (RelativeLayout) v.findViewById(ViewIds.relTitleEdu);
        relCredits = (RelativeLayout) v.findViewById(ViewIds.rel_credits);
        tvMoreCredits = (TextView) v.findViewById(ViewIds.tv_more_credits);
        tvPendingCreditsRequests = (TextView) v.findViewById(ViewIds.tv_pending_credits_requests);
        addCreditsButton = (Button) v.findViewById(ViewIds.add_credits_button);
        tvNoCredits = (TextView) v.findViewById(ViewIds.tv_no_credits);
        rvCredits = (RecyclerView) v.findViewById(ViewIds.rv_credits);
        tvCreditsTitle = (TextView) v.findViewById(ViewIds.tv_credits_title);
        moreCredits = (LinearLayout) v.findViewById(ViewIds.more_credits);
        relCert = (RelativeLayout) v.findViewById(ViewIds.rel_cert);
        certsLargeIcon = (ImageView) v.findViewById(ViewIds.certs_large_icon);
        arrowCertificatesNext = (ImageView) v.findViewById(ViewIds.arrow_certificates_next);
        goToCertificatesButton = (Button) v.findViewById(ViewIds.go_to_certificates_button);
        tvCert = (TextView) v.findViewById(ViewIds.tv_cert);
        editCustomAttributes = (ImageButton) v.findViewById(ViewIds.edit_custom_attributs);
        editLoaderLayout = (RelativeLayout) v.findViewById(ViewIds.edit_loader_layout);
        tvEditLoader = (TextView) v.findViewById(ViewIds.tv_edit_loader);
    }

    /**
     * Non-null rights are stored in accessRights for later list rebuilds. Null rights hide every
     * edit control and leave the stored rights as they were.
     */
    private void updateEditControls(boolean editMode, ProfilePermissions rights) {
        if (rights != null) {
            accessRights = rights;
            editLanguages.setVisibility(editMode && rights.isCanEditLanguage() ? View.VISIBLE :
                    View.GONE);
            editShortBio.setVisibility(editMode && rights.isCanEditBio() ? View.VISIBLE : View.GONE);
            // The basic-info button appears if any one of bio, country or name may be edited,
            // because they share one screen.
            editBasicInfo.setVisibility((rights.isCanEditBio() || rights.isCanEditCountry() ||
                    rights.isCanEditName()) && editMode ? View.VISIBLE : View.GONE);
            editImage.setVisibility(editMode && rights.isCanUploadPhoto() ? View.VISIBLE : View.GONE);
            // The custom-attribute edit button needs at least one enabled attribute as well as
            // edit mode.
            editCustomAttributes.setVisibility((userProfile.getCustomAttributes() == null ||
                    userProfile.getCustomAttributes().isEmpty() || !hasEditableAttributes()) ||
                    !editMode ? View.GONE : View.VISIBLE);
            imgAddNewEdu.setVisibility(editMode && rights.isCanEditEducation() ? View.VISIBLE : View.GONE);
            imgAddNewExp.setVisibility(editMode && rights.isCanEditExperience() ? View.VISIBLE : View.GONE);
            setAdapterEditMode(eduAdapter, editMode && rights.isCanEditEducation());
            setAdapterEditMode(expAdapter, editMode && rights.isCanEditExperience());
        } else {
            editLanguages.setVisibility(View.GONE);
            editShortBio.setVisibility(View.GONE);
            editBasicInfo.setVisibility(View.GONE);
            editImage.setVisibility(View.GONE);
            editCustomAttributes.setVisibility(View.GONE);
            imgAddNewEdu.setVisibility(View.GONE);
            imgAddNewExp.setVisibility(View.GONE);
            setAdapterEditMode(eduAdapter, false);
            setAdapterEditMode(expAdapter, false);
        }
    }

    /**
     * Returns true at the first enabled attribute and false for an empty list. The caller checks
     * for a null list before calling.
     */
    private boolean hasEditableAttributes() {
        for (ProfileSummary info : userProfile.getCustomAttributes()) {
            if (info.isEnabled()) return true;
        }
        return false;
    }

    /**
     * Starts a fresh LoadProfileTask and keeps it in loadTask for the lifecycle methods. For
     * academy 12 and user 5 the query ends in acadId=12&action=get_profile&version=2&userId=5.
     */
    private void loadProfile() {
        loadTask = new LoadProfileTask();
        // Another user is loaded by id. The user's own profile uses the id from the auth
        // preferences, since a cached or empty profile may not carry it.
        long userId = !isMe ? userProfile.getUserId() : Long.parseLong(PelviriaUtils.getAuthPrefs(getActivity()).getString("userid", "0"));
        // A missing "userid" preference gives "0", so the request then asks for user 0.
        loadTask.execute(PelviriaUtils.mobileBaseUrl +
                "mobile/profile.php?acadId=" + academyId + "&action=get_profile&version=2&userId="
                + userId);

    }

    /**
     * The leaderboard starts with the profile's academy as filter, the user id as group and the
     * fixed filter name "learner".
     */
    private void openLeaderboard() {
        Intent intent = new Intent(getActivity(), Activity_LeaderboardDashboard.class);
        Activity_LeaderboardDashboard.DashboardState state = new Activity_LeaderboardDashboard.DashboardState();
        state.filterId = userProfile.getAcademyId();
        state.groupId = userProfile.getUserId();
        state.filterName = "learner";
        intent.putExtra(Activity_LeaderboardDashboard.STATE_KEY, state);
        startActivity(intent);
    }

    /**
     * Mode 1 lists friends and mode 0 lists academy members, both for the given user and academy.
     */
    private void openMemberList(boolean showFriends, long userId, long academyId) {
        Intent intent = new Intent(getActivity(), Activity_MemberList.class);
        Bundle b = new Bundle();
        b.putInt("mode", showFriends ? 1 : 0);
        b.putLong("userId", userId);
        b.putLong("academyId", academyId);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * fromPrefs reads the image url from the auth preferences instead of the profile.
     */
    private void loadProfileImage(boolean fromPrefs) {
        // A null profile skips the edit button and name, but the cover and image still load.
        ProfileData profile = this.userProfile;
        if (profile != null) {
            // Sets only the first name here, while populateProfile writes first name and surname.
            editProfile.setVisibility(profile.canEditProfile() ? View.VISIBLE : View.GONE);
            tvName.setText(userProfile.getFirstName());
        }
        // The cover depends on the current academy, not on the profile, so it reloads on every
        // call.
        loadCover();
        String imageUrl;
        if (fromPrefs) {
            // After an upload, the url just saved to the preferences matches the profile's url, so
            // both sources give the same image.
            imageUrl = PelviriaUtils.getAuthPrefs(getActivity()).getString("imageUrl", "");
        } else {
            imageUrl = userProfile.getImageUrl();
        }
        // Fall back to the default image when the stored url is missing or has no file name
        if (imageUrl.length() == 0 || imageUrl.length() == 1 || imageUrl.endsWith("/")) {
            imageUrl = "https://www.lms.example/user/images/no-user-image_small.gif";
        }
        // Spaces are percent-encoded so that the url loads.
        String url = imageUrl.contains(" ") ? imageUrl.replace(" ", "%20") : imageUrl;
        // The placeholder shows while Picasso loads the image and stays if the load fails.
        RequestCreator request = Picasso.with(getActivity()).load(url);
        request.placeholder(R.drawable.no_user_image);
        request.into(imgProfile);
    }

    /**
     * FriendRequestDialog calls this after a request is sent. The profile is marked as pending, so
     * a second tap on the row does nothing. The cache is not rewritten here.
     */
    @Override
    public void onRequestSent() {
        userProfile.setRequestSent(true);
        tvAddFriend.setText(PelviriaUtils.translateSafe("Pending friendship request"));
    }

    /**
     * Finds the knowledge category whose type equals the clicked name and keeps the last match.
     * With no match, null is passed to the chart screen.
     */
    @Override
    public void onCategoryClick(String category) {
        Intent intent = new Intent(getActivity(), Activity_KnowledgeChart.class);
        KnowledgeCategory profile = null;
        for (KnowledgeCategory k : userProfile.getKnowledge()) {
            if (Objects.equals(k.getType(), category)) profile = k;
        }
        intent.putExtra(Activity_KnowledgeChart.PROFILE_KEY, profile);
        startActivity(intent);
    }

    /**
     * Upload progress shows in the thin profile bar, using the item's depth as the progress value.
     */
    @Override
    public void onProgress(LibraryItem2 item) {
        profileProgressBar.setVisibility(View.VISIBLE);
        profileProgressBar.setProgress(item.getDepth());
    }

    /**
     * A cancelled upload only hides the progress bar. The current photo stays as it is.
     */
    @Override
    public void onCancelled(LibraryItem2 item) {
        profileProgressBar.setVisibility(View.GONE);
    }

    /**
     * After the file reaches storage, the item's title is sent as the file field of
     * UploadImageTask, which registers the image with the server and gets back its url.
     */
    @Override
    public void onCompleted(LibraryItem2 item) {
        new UploadImageTask(item.getTitle()).execute(PelviriaUtils.mobileBaseUrl + "common/upload/saveimages.php");
        profileProgressBar.setVisibility(View.GONE);
    }

    /**
     * Any member tapped in the friends or members row opens that member's profile. The edit flag
     * is not used here.
     */
    @Override
    public void onMemberSelected(UserSummary user, boolean edit) {
        ProfileLauncher.startProfile(getActivity(), user.getId());
    }

    /**
     * Transfer state changes are ignored, because progress, cancel and completion have their own
     * callbacks.
     */
    @Override
    public void onTransferStateChanged(LibraryItem2 item, TransferState state) {
    }

    /**
     * Shows the long snackbar and records the request code it was given in pendingRequestCode.
     */
    public void showDownloadStarted(int requestCode) {
        snackbar = Snackbar.make(coordinator, PelviriaUtils.translateSafe("Download started…"),
                Snackbar.LENGTH_LONG);
        pendingRequestCode = requestCode;
        snackbar.show();
    }

    /**
     * The order matters here. cacheKey needs the academy id, the profile needs isMe and cacheKey,
     * setupViews needs isMe and academyId, and centreTitle must be found before
     * refreshAllSections, because populateProfile writes the title into it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object supplies the current academy here, and loadCover and
        // populateProfile read it again later.
        app = (Application_Pelviria) getActivity().getApplication();
        academyId = app.getCurrentAcademy().getId();
        // The parser keeps the activity, so it is built only once the activity exists.
        webService = new ApiResponseParser(getActivity());
        // Appending the academy id keys the cache per academy. With academy 12 the file name is
        // "USER_PROFILE_12". This runs once per activity creation, so a second call on the same
        // instance would append the suffix again.
        cacheKey += "_" + String.valueOf(academyId);
        isMe = savedInstanceState == null ? getArguments().getBoolean("me") : savedInstanceState.getBoolean("me");
        // When no saved state exists, the own profile comes from the per-academy file cache and
        // another user's profile comes from the fragment arguments. A restored instance always
        // takes the serialized copy, so a rotation does not lose edits that arrived by broadcast.
        userProfile = savedInstanceState == null ? (isMe ? (ProfileData) PelviriaUtils.readObjectFile(Application_Pelviria.getInstance(), cacheKey) : (ProfileData) getArguments().getSerializable("userProfile")) : (ProfileData)savedInstanceState.getSerializable("userProfile");
        // Listeners and static labels are set up before any data is drawn, so refreshAllSections
        // only has to fill in content.
        setupViews();
        initAnimations();
        // The centre title belongs to the activity's toolbar, not to this fragment's layout.
        centreTitle = getActivity().findViewById(ViewIds.centre_title_up_text_view);
        centreTitle.setTextColor(PelviriaUtils.getGreyTextColor());

        // A cached own profile is drawn straight away and then refreshed by loadProfile. Another
        // user's profile, or a missing cache, shows the spinner until the network result arrives.
        if (!isMe) {
            setLoading(true);
        } else if (userProfile == null) {
            // An empty profile stands in until the load finishes, so code that reads userProfile
            // has an object to use.
            userProfile = new ProfileData();
            setLoading(true);
        } else {
            refreshAllSections();
            setLoading(false);
        }
        // The profile is always fetched, even when the cache was shown, so the cached copy is only
        // a first paint.
        loadProfile();
        // The home button also belongs to the activity, and this fragment sets its icon, listener
        // and visibility.
        homeButton = getActivity().findViewById(ViewIds.home_button);
        // The home button is shown only on the user's own profile inside an academy. Academy id 0
        // hides it.
        if (academyId != 0 && isMe) {
            homeButton.setImageDrawable(PelviriaUtils.getHomeIcon());
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeNavigator.openHome(getPelviriaActivity());
                }
            });
            homeButton.setVisibility(View.VISIBLE);
        } else {
            homeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Registration happens on attach, before onActivityCreated, so a broadcast can arrive while
     * userProfile is still unset.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The actions are numeric strings, and each one must match a branch in updateReceiver.
        // "27" is handled there but is not registered, so that branch never runs from this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(String.valueOf(20));
        filter.addAction(String.valueOf(22));
        filter.addAction(String.valueOf(21));
        filter.addAction(String.valueOf(25));
        filter.addAction(String.valueOf(24));
        filter.addAction(String.valueOf(26));
        filter.addAction(String.valueOf(28));
        filter.addAction(String.valueOf(29));
        // The receiver is registered on attach and unregistered in onDetach. The two calls must
        // stay paired so that broadcasts sent after detach do not touch views that no longer
        // exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
    }

    /**
     * Only inflates the layout and binds views. All data and listener setup waits for
     * onActivityCreated.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar topToolbar = (Toolbar) getActivity().findViewById(ViewIds.toolbar);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        bindViews(v);
        return v;
    }

    /**
     * The bio row uses flag one, the same flag as the education and experience sections.
     */
    private void setupBioToggle() {
        relShortBio.setVisibility(userProfile.getFlags().getFlagOne() ? View.VISIBLE : View.GONE);

        // The text is set before the layout pass, so the ellipsis check below measures the current
        // bio.
        updateBioText();
        // Ellipsis can only be measured after layout, so the check runs once in a global layout
        // listener and then removes itself.
        tvShortBio.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The "View More" controls appear only when the bio was cut off at three lines,
                // and short bios get no toggle.
                if (PelviriaUtils.isEllipsized(tvShortBio)) {
                    viewMoreBio.setVisibility(View.VISIBLE);
                    btnViewMoreBio.setVisibility(View.VISIBLE);
                    btnViewMoreBio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A max of 3 lines means the text is collapsed. Both the button and
                            // the whole row toggle between 3 lines and unlimited lines.
                            if (tvShortBio.getMaxLines() == 3) {
                                tvShortBio.setMaxLines(Integer.MAX_VALUE);
                                tvShortBio.setEllipsize(null);
                                btnViewMoreBio.setText(translateSafe("View Less"));
                            } else {
                                tvShortBio.setMaxLines(3);
                                tvShortBio.setEllipsize(TextUtils.TruncateAt.END);
                                btnViewMoreBio.setText(translateSafe("View More"));
                            }
                        }
                    });
                    relShortBio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvShortBio.getMaxLines() == 3) {
                                tvShortBio.setMaxLines(Integer.MAX_VALUE);
                                tvShortBio.setEllipsize(null);
                                btnViewMoreBio.setText(translateSafe("View Less"));
                            } else {
                                tvShortBio.setMaxLines(3);
                                tvShortBio.setEllipsize(TextUtils.TruncateAt.END);
                                btnViewMoreBio.setText(translateSafe("View More"));
                            }
                        }
                    });
                }
                // Each call to setupBioToggle adds one listener, and each listener removes itself
                // after its first layout pass.
                tvShortBio.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Shows a grey prompt when the bio is missing and the bio itself in black otherwise. It is
     * called from setupBioToggle and from the bio broadcast.
     */
    private void updateBioText() {
        // The bio is compared with the literal string "null" as well as empty, so a serialized
        // null still shows the placeholder. A real null would throw here.
        if (userProfile.getBio().equals("null") || userProfile.getBio().equals("")) {
            tvShortBio.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
            tvShortBio.setText(translateSafe("Write a few words about yourself"));
        } else {
            try {
                tvShortBio.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
            }
            tvShortBio.setText(userProfile.getBio());
        }
    }

    /**
     * The certificates row shows when any one of the four flags is set.
     */
    private void updateCertificatesVisibility() {
        ProfileFlags flags = userProfile.getFlags();
        boolean isVisible = flags.getFlagThree() || flags.getFlagFive()
                || flags.getFlagFour() || flags.isFlagTwelve();
        relCert.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the header cover from the current academy. A non-premium academy without a custom
     * cover leaves the cover view as it is.
     */
    private void loadCover() {
        Academy academy = app.getCurrentAcademy();
        String coverImageUrl = academy.getCoverUrl();
        // Premium academies always get one fixed cover image, whatever their cover url holds.
        if (academy.isPremium()) {
            Picasso.with(getActivity()).load("https://content-cdn.lms.example/content/adaptive_blur-gaussian-50-420-210/academies/29/09b8763e42f7213479a0d60d291da596.jpg").into(imgCover);
        } else {
            // A custom cover with an empty url falls back to the default cover drawable, set as
            // the view's background.
            if (academy.hasCustomCover()) {
                if (TextUtils.isEmpty(coverImageUrl)) {
                    imgCover.setBackgroundResource(R.drawable.default_cover_image);
                } else {
                    Picasso.with(getActivity()).load(academy.getCoverUrl()).into(imgCover);
                }
            }
        }
    }

    /**
     * Builds the credits section when flag eleven is set. It runs from refreshAllSections and from
     * the request-count broadcast branch.
     */
    private void updateCredits() {
        if (userProfile.getFlags().isFlagEleven()) {
            // The divider and layout manager below are built with the activity as their context.
            Context context = getActivity();
            ProfileReport report = userProfile.getReport();
            relCredits.setVisibility(View.VISIBLE);
            tvCreditsTitle.setText(translateSafe("Credits"));
            // Rules replace the add button. The add button appears only when there are no rules
            // and the user may add credits.
            if (report != null && report.getRules().size() > 0) {
                addCreditsButton.setVisibility(View.GONE);
                tvNoCredits.setVisibility(View.GONE);
                rvCredits.setVisibility(View.VISIBLE);
            } else {
                addCreditsButton.setVisibility(userProfile.canAddCredits() ? View.VISIBLE : View.GONE);
                tvNoCredits.setVisibility(View.VISIBLE);
                rvCredits.setVisibility(View.GONE);
                tvNoCredits.setText(translateSafe("No Credits to show"));
            }
            // Without a report, the pending-requests text and the "View More" link are hidden, and
            // the method stops before building the list.
            if (report == null) {
                tvPendingCreditsRequests.setVisibility(View.GONE);
                moreCredits.setVisibility(View.GONE);
                return;
            }
            // With 0 requests the text reads "(No pending requests)".
            String requests = report.getRequestsCount() > 0 ? String.valueOf(report.getRequestsCount()) :
            "No";
            tvPendingCreditsRequests.setText("(" + requests + " " + translateSafe("pending requests") + ")");
            tvPendingCreditsRequests.setVisibility(isMe ? View.VISIBLE : View.GONE);
            tvMoreCredits.setText(translateSafe("View More"));
            // The link shows when there are pending requests or rules. For example, 0 requests and
            // 2 rules still show it.
            moreCredits.setVisibility((report.getRequestsCount() > 0 || report.getRules().size() > 0) ? View.VISIBLE : View.GONE);
            moreCredits.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_CreditsPendingRequests.class);
                    intent.putExtra("state", new Activity_CreditsPendingRequests.PendingRequestsState(userProfile.canAddCredits(), academyId, userProfile.getUserId(), 0));
                    startActivity(intent);
                }
            });
            // The list gets a new adapter on every call, filled with the report's rules.
            CreditsAdapter adapter = new CreditsAdapter();
            adapter.setItems(report.getRules());

            rvCredits.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvCredits.setLayoutManager(linearLayoutManager);
            rvCredits.invalidateItemDecorations();


            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, linearLayoutManager
                    .getOrientation());
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
            dividerItemDecoration.setDrawable(drawable);
            // A new divider is added on every call, so repeated refreshes stack decorations on
            // rvCredits.
            rvCredits.addItemDecoration(dividerItemDecoration);

        } else {
            relCredits.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the custom attributes in a new vertical list on every call, and hides the list when
     * there are none.
     */
    private void updateCustomAttributes() {
        if (userProfile.getCustomAttributes() != null && userProfile.getCustomAttributes().size() != 0) {
            customAttrRecycler.setVisibility(View.VISIBLE);
            CustomAttributesAdapter adapterAttr = new CustomAttributesAdapter(
                    userProfile.getCustomAttributes(), getActivity());
            LinearLayoutManager managerAttr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            customAttrRecycler.setLayoutManager(managerAttr);
            customAttrRecycler.setAdapter(adapterAttr);
            customAttrRecycler.setNestedScrollingEnabled(false);
        } else {
            customAttrRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every section from userProfile. It runs on a cached first paint, after each load and
     * after the add-certificates result. It needs bound views and centreTitle to be set.
     */
    private void refreshAllSections() {
        // The header, photo, score and languages come first, and each section method after it sets
        // its own visibility.
        populateProfile();
        updateFriendButtons();
        updateBadges();
        updateCustomAttributes();
        setupBioToggle();
        showUnits();
        updateEducation();
        updateExperience();
        updateRanks();
        updateCertificatesVisibility();
        updateKnowledge();
        updateFriends();
        updateMembers();
        updateCredits();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The education section shows when flag one is set. The adapter is rebuilt on every call and
     * kept in eduAdapter, so updateEditControls can switch its edit buttons.
     */
    private void updateEducation() {
        relEdu.setVisibility(userProfile.getFlags().getFlagOne() ? View.VISIBLE : View.GONE);

        if (userProfile.getEducations().size() == 0) {
            eduRecycler.setVisibility(View.GONE);
            tvNoEdu.setVisibility(View.VISIBLE);

        } else {
            // Edit buttons follow the stored permissions when there are any. Otherwise they follow
            // editMode alone.
            eduAdapter = new EducationAdapter(userProfile.getEducations(), getActivity());
            eduAdapter.setShowEditButtons(accessRights != null ? accessRights.isCanEditEducation() && editMode :
                    editMode);
            // The same adapter object also serves as the Expandable that the "View More" button
            // queries.
            eduExpandable = eduAdapter;
            LinearLayoutManager managerEdu = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            eduRecycler.setLayoutManager(managerEdu);
            eduRecycler.setAdapter(eduAdapter);
            eduRecycler.setNestedScrollingEnabled(false);
            eduRecycler.setVisibility(View.VISIBLE);
            tvNoEdu.setVisibility(View.GONE);
            // More than 3 entries shows the toggle. The click only relabels the button from the
            // adapter's expanded state.
            btnViewMoreEdu.setVisibility(userProfile.getEducations().size() > 3 ? View.VISIBLE : View
                    .GONE);
            viewMoreEdu.setVisibility(userProfile.getEducations().size() > 3 ? View.VISIBLE : View.GONE);

            btnViewMoreEdu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnViewMoreEdu.setText(translateSafe(eduExpandable.isExpanded() ? "View Less" : "View More"));
                }
            });
        }

        // For brand index 5 the education list and its title are always hidden, whatever the data
        // holds.
        if (PelviriaUtils.getBrandIndex(app) == 5) {
            relTitleEdu.setVisibility(View.GONE);
            eduRecycler.setVisibility(View.GONE);
            tvNoEdu.setVisibility(View.GONE);
        }
    }

    /**
     * Works the same way as updateEducation, but for experience, and keeps the adapter in
     * expAdapter and expExpandable.
     */
    private void updateExperience() {
        relExp.setVisibility(userProfile.getFlags().getFlagOne() ? View.VISIBLE : View.GONE);
        if (userProfile.getExperiences().size() == 0) {
            expRecycler.setVisibility(View.GONE);
            tvNoExp.setVisibility(View.VISIBLE);

        } else {
            // This adapter is built with the three-argument constructor, while education uses two.
            expAdapter = new EducationAdapter(userProfile.getExperiences(), getActivity(), true);
            expAdapter.setShowEditButtons(accessRights != null ? accessRights.isCanEditExperience() && editMode :
                    editMode);
            expExpandable = expAdapter;
            LinearLayoutManager managerExp = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            expRecycler.setLayoutManager(managerExp);
            expRecycler.setAdapter(expAdapter);
            expRecycler.setNestedScrollingEnabled(false);
            expRecycler.setVisibility(View.VISIBLE);
            tvNoExp.setVisibility(View.GONE);
            btnViewMoreExp.setVisibility(userProfile.getExperiences().size() > 3 ? View.VISIBLE : View
                    .GONE);
            viewMoreExp.setVisibility(userProfile.getExperiences().size() > 3 ? View.VISIBLE : View.GONE);

            btnViewMoreExp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnViewMoreExp.setText(translateSafe(expExpandable.isExpanded() ? "View Less" : "View More"));
                }
            });
        }
        if (PelviriaUtils.getBrandIndex(app) == 5) {
            relTitleExp.setVisibility(View.GONE);
            tvExpTitle.setVisibility(View.GONE);
            expRecycler.setVisibility(View.GONE);
            tvNoExp.setVisibility(View.GONE);
        }
    }

    /**
     * The friends row shows only when the flags exist and flag eight is set. An empty friend list
     * hides the row inside setupPeopleList.
     */
    private void updateFriends() {
        if ((userProfile.getFlags() != null) && userProfile.getFlags().getFlagEight()) {
            // The horizontal row uses MemberAdapter, with this fragment as the listener for
            // selected members.
            setupPeopleList(true, userProfile.getFriends(), relAcademyFriends, rvAcademyFriends);
            // The button shows the server's total friend count, for example "View More(42)", not
            // the size of the preview list.
            btnMoreFriends.setText(translateSafe("View More") + "(" + userProfile.getFriendCount() + ")");
            btnMoreFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMemberList(true, userProfile.getUserId(), userProfile.getAcademyId());
                }
            });
        } else {
            relAcademyFriends.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the shared badge slot with the game badge and its caption. A null badge hides the
     * whole slot.
     */
    private void updateGameBadges() {
        tvSysBadges.setText(translateSafe("Game Badges"));
        tvLatestBadge.setText(translateSafe("Latest Game Level reached"));
        // The "more" button below is wired even when the slot is hidden, and it opens the system
        // badges screen with the "games" flag set.
        Badge badge = userProfile.getGameBadge();
        if (badge != null) {
            relSysBadges.setVisibility(View.VISIBLE);
            linSysBadgesContainer.setVisibility(View.VISIBLE);
            tvNoSystemBadges.setVisibility(View.GONE);
            Picasso.with(getActivity())
                    .load(badge.getPath())
                    .into(imgSystemBadge);
            tvRoleCaption.setText(translateSafe(badge.getTitle()));
            systemBadgeIcon.setImageResource(badge.getIconId());
        } else {
            relSysBadges.setVisibility(View.GONE);
        }
        btnMoreSystemBadges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sysIntent = new Intent(getActivity(), Activity_SystemBadges.class);
                Bundle b = new Bundle();
                b.putLong("userId", userProfile.getUserId());
                b.putBoolean("games", true);
                sysIntent.putExtras(b);
                startActivity(sysIntent);
            }
        });
    }

    /**
     * The knowledge section shows when flag six is set. A null list returns before building and
     * leaves any earlier adapter in place.
     */
    private void updateKnowledge() {
        relKnowledge.setVisibility(userProfile.getFlags().getFlagSix() ? View.VISIBLE : View.GONE);
        if (userProfile.getKnowledge() == null) return;
        // Passing this fragment as listener sends category taps to onCategoryClick.
        KnowledgeAdapter knowledgeAdapter = new KnowledgeAdapter(userProfile.getKnowledge(),
                getActivity(), this);
        LinearLayoutManager managerExp = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerKnowledge.setLayoutManager(managerExp);
        recyclerKnowledge.setHasFixedSize(true);
        recyclerKnowledge.setAdapter(knowledgeAdapter);
        recyclerKnowledge.setNestedScrollingEnabled(false);

    }

    /**
     * The members row shows when flag thirteen is set. Its "View More" opens the member list in
     * mode 0.
     */
    private void updateMembers() {
        if ((userProfile.getFlags() != null) && userProfile.getFlags().isFlagThirteen()) {
            // Members use the same horizontal row setup as friends, with isFriends set to false.
            setupPeopleList(false, userProfile.getAcademyMembers(), relAcademyMembers, rvAcademyMembers);
            btnMoreMembers.setText(translateSafe("View More"));
            btnMoreMembers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMemberList(false, userProfile.getUserId(), userProfile.getAcademyId());
                }
            });
        } else {
            relAcademyMembers.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one horizontal people row, or hides the whole section when the list is null or empty.
     */
    private void setupPeopleList(boolean isFriends, List<UserSummary> users,
                                 RelativeLayout rel, RecyclerView recycler) {
        if (users == null || users.size() == 0) {
            rel.setVisibility(View.GONE);
            return;
        }
        // Taps on a person reach onMemberSelected, because this fragment is passed as the
        // listener.
        MemberAdapter adapter = new MemberAdapter(this, users, isFriends);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(getContext(), manager.getOrientation());
        verticalDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_people));
        // Like the credits list, every call adds another divider decoration to the recycler.
        recycler.addItemDecoration(verticalDecoration);

        // The layout manager, adapter and nested scrolling are set after the divider, and the
        // section is made visible last.
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        rel.setVisibility(View.VISIBLE);
    }

    /**
     * The rank section shows when flag two is set, and a new RankAdapter is built on each
     * non-empty call.
     */
    private void updateRanks() {
        relRank.setVisibility(userProfile.getFlags().getFlagTwo() ? View.VISIBLE : View.GONE);
        // Ranks count as empty when there is no group or the first group has no rows. Later groups
        // are not checked.
        if ((userProfile.getRankGroups().size() == 0) ||
                (userProfile.getRankGroups().get(0).getRanks().size() == 0)) {
            ranksRecycler.setVisibility(View.GONE);
            tvNoRanks.setVisibility(View.VISIBLE);

        } else {
            RankAdapter adapterRank = new RankAdapter();
            LinearLayoutManager managerRank = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            ranksRecycler.setLayoutManager(managerRank);
            ranksRecycler.setAdapter(adapterRank);
            ranksRecycler.setNestedScrollingEnabled(false);
            // The groups are handed over after the adapter is attached, so the adapter must
            // refresh itself when its groups are set.
            adapterRank.setGroups(userProfile.getRankGroups());
        }
    }

    /**
     * Social badges show when flag seven is set, in a horizontal row built by AwardBadgeAdapter.
     */
    private void updateSocialBadges() {
        relBadges.setVisibility(userProfile.getFlags().getFlagSeven() ? View.VISIBLE : View.GONE);
        if (userProfile.getBadges() != null && userProfile.getBadges().size() > 0) {
            // The adapter receives the shown user's id along with the badges.
            AwardBadgeAdapter adapterBadges = new AwardBadgeAdapter(userProfile.getBadges(), getActivity(), userProfile.getUserId());
            LinearLayoutManager managerBadges = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerBadges.setLayoutManager(managerBadges);
            recyclerBadges.setAdapter(adapterBadges);
            recyclerBadges.setNestedScrollingEnabled(false);
            recyclerBadges.setVisibility(View.VISIBLE);
            tvNoSocialBadges.setVisibility(View.GONE);
        } else {
            recyclerBadges.setVisibility(View.GONE);
            tvNoSocialBadges.setText(translateSafe("No Badges to show"));
        }
    }

    /**
     * Called on every pause, so loadTask must already exist, which onActivityCreated ensures.
     */
    @Override
    public void onPause() {
        super.onPause();
        // loadTask is always set in onActivityCreated before the fragment can pause. Cancelling it
        // stops a late result from refreshing views after the pause.
        if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    /**
     * A load cancelled by onPause starts again here. A load that finished is not repeated on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The null check also covers a resume before any load was started.
        if (loadTask != null && loadTask.isCancelled()) {
            setLoading(true);
            loadProfile();
        }
    }

    /**
     * Fills the badge slot with the system badge. Unlike the game variant, a missing badge keeps
     * the slot visible and shows the "no badge" text instead.
     */
    private void updateSystemBadges() {
        tvSysBadges.setText(translateSafe("System Badges"));
        relSysBadges.setVisibility(View.VISIBLE);
        tvLatestBadge.setText(translateSafe("Latest Badge earned"));
        if (userProfile.getSystemBadge() != null) {
            linSysBadgesContainer.setVisibility(View.VISIBLE);
            tvNoSystemBadges.setVisibility(View.GONE);
            Picasso.with(getActivity())
                    .load(userProfile.getSystemBadge().roleKey)
                    .into(imgSystemBadge);
            // The whole caption, including "As a " and the label, is passed to translateSafe as
            // one string.
            tvRoleCaption.setText(translateSafe("As a " + userProfile.getSystemBadge().label));
            systemBadgeIcon.setBackgroundResource(userProfile.getSystemBadge().phoneIcon);
        } else {
            linSysBadgesContainer.setVisibility(View.GONE);
            tvNoSystemBadges.setText(translateSafe("No badge recently earned"));
        }
        // The "more" button opens the system badges screen for the shown user, without the "games"
        // flag.
        btnMoreSystemBadges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sysIntent = new Intent(getActivity(), Activity_SystemBadges.class);
                Bundle b = new Bundle();
                b.putLong("userId", userProfile.getUserId());
                sysIntent.putExtras(b);
                startActivity(sysIntent);
            }
        });
    }

    /**
     * Also called from the badge broadcast, so social and system or game badges are redrawn
     * together after an award or revoke.
     */
    private void updateBadges() {
        updateSocialBadges();
        // Premium academies show system badges. All others show game badges in the same slot.
        if (Application_Pelviria.getInstance().getCurrentAcademy().isPremium()) {
            updateSystemBadges();
        } else {
            updateGameBadges();
        }
    }

    /**
     * Fills the header: title, cover, photo, academy logo, name, email, country, score and
     * languages.
     */
    private void populateProfile() {
        // When either name is blank, the title keeps whatever text it had before.
        if (!StringUtils.isBlank(userProfile.getFirstName()) && !StringUtils.isBlank(userProfile.getSurname())) {
            centreTitle.setText(userProfile.getFirstName() + " " + userProfile.getSurname());
        }
        // The cover is reloaded with every profile draw, because the academy's cover settings may
        // differ from the last call.
        loadCover();

        // Loading profile image.
        if (!TextUtils.isEmpty(userProfile.getImageUrl())) {
            // The encoded url is written back into the profile, so the cache and the photo viewer
            // also get the encoded form.
            userProfile.setImageUrl(userProfile.getImageUrl().replace(" ", "%20"));
            // The image is loaded when none is shown yet, or when its url differs from the one
            // stored in the preferences.
            if (imgProfile.getDrawable() == null || !userProfile.getImageUrl().equals(PelviriaUtils.getAuthPrefs(getActivity()).getString("imageUrl", ""))) {
                RequestCreator imageRequest = Picasso.with(getActivity())
                        .load(userProfile.getImageUrl());
                imageRequest.placeholder(R.drawable.no_user_image);
                imageRequest.into(imgProfile);
            }
        } else {
            Picasso.with(getActivity()).load(R.drawable.no_user_image).into(imgProfile);
        }

        // Loading company's logo.
        if ((userProfile.getAcademyLogo() != null) && userProfile.getAcademyLogo().hasImage() &&
                userProfile.getAcademyLogo().isActive()) {
            companyLogo.setVisibility(View.VISIBLE);
            // The logo shows only when it exists, has an image and is active. A failed load shows
            // the default academy image.
            RequestCreator logoRequest = Picasso.with(getActivity())
                    .load(userProfile.getAcademyLogo().getUrl());
            logoRequest.placeholder(R.drawable.default_academy);
            logoRequest.error(R.drawable.default_academy);
            logoRequest.into(companyLogo);
        } else {
            companyLogo.setVisibility(View.GONE);
        }
        // The name is always written here, even when the title above was left unchanged.
        tvName.setText(userProfile.getFirstName() + " " + userProfile.getSurname());
        tvEmail.setText(userProfile.getEmail());
        tvCountry.setText(userProfile.getCountry().getName());
        tvTotalScoreTitle.setText(translateSafe("Total Academy Score"));
        // The padding zeros come first and the integer score follows in green, all in bold,
        // through Html.fromHtml.
        if (userProfile.getScore() != null) {
            tvTotalScore.setText(Html.fromHtml("<b>" + getScoreZeros() + "<font color='" +
                    "#59A31B" + "'>" + userProfile
                    .getScore().getAsInt() + "</font></b>" + ""));
        }
        // getImageUrl must be non-null here, because equals is called on it directly.
        if (!userProfile.getImageUrl().equals("")) {
            imgProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap on the photo opens the file picker. Otherwise the full
                    // image is shown in a preview fragment over the coordinator.
                    if (editMode) {
                        FileUtils.openFilePicker((PelviriaActivity) getActivity());
                    } else {
                        // The photo viewer gets the current url and is added on top of the
                        // coordinator, not in place of this fragment.
                        Fragment fragment = new PhotoViewerFragment();
                        Bundle b = new Bundle();
                        b.putString("url", userProfile.getImageUrl());
                        fragment.setArguments(b);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.add(ViewIds.coordinator, fragment);
                        transaction.commit();
                    }
                }
            });
        }
        // Languages are redrawn as part of each profile draw, not only when their broadcast
        // arrives.
        updateLanguagesText();
        // The academy's stats setting controls the score and leaderboard icon. INVISIBLE keeps
        // their layout space.
        boolean showLeaderboard = app.getCurrentAcademy().showsStats();
        if (showLeaderboard) {
            leaderboardImageView.setVisibility(isMe ? View.VISIBLE : View.INVISIBLE);
            tvTotalScore.setVisibility(View.VISIBLE);
            tvTotalScoreTitle.setVisibility(View.VISIBLE);
        } else {
            leaderboardImageView.setVisibility(View.INVISIBLE);
            tvTotalScore.setVisibility(View.INVISIBLE);
            tvTotalScoreTitle.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sets which action rows show and the friend row's label, based on the flags in the loaded
     * profile.
     */
    private void updateFriendButtons() {
        // The friend row shows when adding is allowed or a request from this user is waiting.
        boolean visible = (userProfile.canAddFriend() || userProfile.isFriendRequestReceived());
        relAddFriend.setVisibility(!visible ? View.GONE : View.VISIBLE);
        relMessage.setVisibility(userProfile.canSendMessage() ? View.VISIBLE : View.GONE);
        relAward.setVisibility(userProfile.canAwardBadge() ? View.VISIBLE : View.GONE);
        editProfile.setVisibility(userProfile.canEditProfile() ? View.VISIBLE : View.GONE);
        // The label follows this priority: a sent request, then a received request, then the plain
        // add label.
        if (userProfile.isRequestSent()) {
            tvAddFriend.setText(translateSafe("Pending friendship request"));
        } else if (userProfile.isFriendRequestReceived()) {
            tvAddFriend.setText(translateSafe("Accept friendship request"));
        } else {
            tvAddFriend.setText(translateSafe("Add as a Friend"));
        }
    }

    /**
     * The toolbar home item cancels the profile load before the default handling, so no late
     * result redraws the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            loadTask.cancel(true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters the receiver that onAttach registered, keeping the two calls paired.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(updateReceiver);
    }

    @Override
    public void onEditPermissionsString(String permissions) {
    }

    /**
     * Called when LoadEditPermissionsTask finishes. The loader is hidden either way. On null, the
     * edit controls keep their current state.
     */
    @Override
    public void onEditPermissionsParsed(ProfilePermissions permissions) {
        editLoaderLayout.setVisibility(View.GONE);
        if (permissions == null) {
            PelviriaUtils.showNetworkError(getActivity());
            return;
        }
        // Valid permissions are stored in accessRights and show the matching controls for edit
        // mode.
        updateEditControls(true, permissions);
    }

    /**
     * Request code 1 continues a pending download, and code 7 continues the image picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The download branch needs a pending file path. The picker branch does not.
        if ((requestCode == 1) && ((pendingFilePath == null) || pendingFilePath.isEmpty())) return;
        // A download goes ahead only if the first permission was granted. It shows the snackbar,
        // then downloads with the stored source details.
        if ((requestCode == 1) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            showDownloadStarted(pendingRequestCode);
            PelviriaUtils.downloadFile(getActivity(), pendingFilePath, pendingSourceType,
                    pendingSourceId, pendingFlag);
        }
        // When storage permission is granted, the picker opens just as it does on the direct path
        // in actionClickListener.
        if ((requestCode == 7) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            FileUtils.openFilePicker((PelviriaActivity) getActivity());
        }
    }

    /**
     * onActivityCreated reads these two keys back, so a restored fragment keeps its profile and
     * mode.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userProfile", userProfile);
        outState.putBoolean("me", isMe);
    }

    /**
     * Accepts the friendship from the shown user with a GET request. onPostExecute runs on the
     * main thread and updates the friend row.
     */
    protected class AcceptFriendshipTask extends AsyncTask<String, String, String> {

        /**
         * The user id is appended to the end of this url in doInBackground.
         */
        private String url = PelviriaUtils.mobileBaseUrl +
                "profile/ajax/actions.php?action=acceptFriendship&userId=";

        private final long userId;

        public AcceptFriendshipTask(long userId) {
            this.userId = userId;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, and the raw response text goes to onPostExecute.
            return ApiClient.INSTANCE.get(getActivity(), url + userId, true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A null or non-JSON response throws here and reaches the catch, which shows a
                // network error.
                JSONObject json = new JSONObject(s);
                // A non-"ok" status is reported as a network error, and an "ok" reply that carries
                // an error shows that error. In both cases the add-friend row is hidden.
                if (!"ok".equals(json.getString("status"))) {
                    PelviriaUtils.showNetworkError(getActivity());
                } else if (json.has("error")) {
                    PelviriaUtils.showMessage(getActivity(), json.getString("error"));
                }
                relAddFriend.setVisibility(View.GONE);
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Fetches and parses the profile in the background. The Object result lets the parser return
     * null, which onPostExecute shows as a network error.
     */
    private class LoadProfileTask extends AsyncTask<String, Void, Object> {

        /**
         * params[0] is the full url built by loadProfile.
         */
        @Override
        protected Object doInBackground(String... params) {
            String jsonString = ApiClient.INSTANCE.get(getActivity(), params[0], true);
            PelviriaUtils.logMessage(jsonString);
            return webService.parseProfile(jsonString);
        }

        /**
         * Cancellation only hides the spinner. onResume then sees the cancelled task and loads
         * again.
         */
        @Override
        protected void onCancelled() {
            setLoading(false);
            super.onCancelled();
        }

        /**
         * On the main thread, the parsed profile replaces userProfile. Exceptions during the
         * redraw are logged and shown as a network error.
         */
        @Override
        protected void onPostExecute(Object profile) {
            try {
                setLoading(false);
                if (profile == null) {
                    PelviriaUtils.showNetworkError(getActivity());
                    return;
                } else {
                    userProfile = (ProfileData) profile;
                    // The parsed profile does not carry the academy, so the current one is stamped
                    // on it.
                    userProfile.setAcademyId(academyId);
                }
                // A cancelled task still sets userProfile, but it neither caches nor redraws.
                if (!isCancelled()) {
                    if (isMe) {
                        saveProfileCache();
                    }
                    refreshAllSections();
                }
            } catch (Exception ex) {
                PelviriaUtils.logException(ex);
                PelviriaUtils.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Registers an uploaded photo with the server. On success, the new url is stored in the
     * profile and the auth preferences, and the photo is redrawn.
     */
    private class UploadImageTask extends AsyncTask<String, Void, String> {
        private String filePath;
        /**
         * Form fields sent with the post. onPreExecute fills them.
         */
        private HashMap<String, String> info = new HashMap<>();

        UploadImageTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected String doInBackground(String... params) {
            // The form goes to the url passed to execute, which is the save-images endpoint that
            // onCompleted uses.
            String jsonResult = ApiClient.INSTANCE.post(getActivity(), params[0], 1, info, null,
                    true);
            PelviriaUtils.logMessage(jsonResult);
            // The parser pulls the image url from the reply, and null means the save failed.
            return webService.parseUrl(jsonResult);
        }

        /**
         * A null url shows a network error and leaves the current photo and preferences unchanged.
         */
        @Override
        protected void onPostExecute(String url) {
            if (url == null) {
                PelviriaUtils.showNetworkError(getActivity());
                return;
            }
            userProfile.setImageUrl(url);
            // The stored url is what loadProfileImage reads with fromPrefs set, and what
            // populateProfile compares against before reloading the photo.
            PelviriaUtils.getAuthPrefs(getActivity()).edit().putString("imageUrl", url).apply();
            // isMe is passed as fromPrefs, so the own profile reads the url just saved and another
            // user's profile reads it from userProfile.
            loadProfileImage(isMe);
        }

        @Override
        protected void onPreExecute() {
            // The form fields are filled in on the main thread before the background post. The
            // file field holds the uploaded item's title, which onCompleted passes in.
            info.put("source", "user");
            info.put("type", "9");
            info.put("sourceId", PelviriaUtils.getAuthPrefs(getActivity()).getString("userid",
                    "0"));
            info.put("file", filePath);
        }
    }

    /**
     * Both EducationAdapter instances are stored under this type, and the "View More" buttons ask
     * it whether the list is expanded to choose their label.
     */
    interface Expandable {
        boolean isExpanded();
    }
}
