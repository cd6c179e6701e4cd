/*
 * Shows one goal as a card: a header with photo, title and author name, above a tabbed pager whose
 * pages fetch their data only when the user swipes to them. The goal id, view type, title and user
 * name come from the launch intent or the saved state, and the id and type are handed to a
 * GoalCardViewModel. The activity then reacts to the view model's LiveData streams to fill the
 * header, record which pages have loaded and broadcast changes to other screens. A photo edit runs
 * from the options sheet through a permission check, a file picker, a background file load and an
 * upload whose completion asks the view model to store the new photo.
 */
package core.pelviria.goalCard;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.goalListing.Goal;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;
import java.io.Serializable;

/**
 * Each interface has its own job here: page changes drive lazy loading, the options sheet reports
 * edit and delete choices, the upload callbacks drive the photo progress bar, and the alert
 * listener receives the delete confirmation.
 */
public class Activity_GoalCard extends PelviriaActivity implements ViewPager.OnPageChangeListener, GoalOptionsSheet.GoalOptionsListener, UploadManager.TransferCallback, AlertDialogFragment.OnAlertButtonListener {

    /**
     * Defaults to 0 when absent. It is also compared against delete responses, so only a deletion
     * of this same goal closes the screen.
     */
    private long goalId;
    private String viewType;
    private String goalTitle;
    private String userName;

    private GoalCardViewModel viewModel;

    private GoalCardPagerAdapter pagerAdapter;
    private ViewPager pager;
    private TabLayout tabStrip;

    private RelativeLayout rootLayout;
    private RoundedImageView goalPhoto;
    private ProgressBar photoProgressBar;
    private TextView goalTitleView;
    private TextView goalInstructor;
    private ImageView menuArrow;

    /**
     * True when the inflated layout contains a task_container view. It decides which pager
     * position holds which page in onPageSelected and is passed to the adapter.
     */
    private boolean hasTaskContainer;

    /**
     * Set once chat data and task data arrive respectively, so returning to a page does not
     * request it again; both are reset to false in onCreate.
     */
    private boolean taskUpdated;
    private boolean goalUpdated;

    @Override
    public void onTransferStateChanged(LibraryItem2 upload, TransferState state) {

    }

    @Override
    public void onProgress(LibraryItem2 upload) {
        // The bar is made visible on every progress event because it is hidden again on cancel and
        // when a photo update arrives; the value shown is whatever getDepth returns for the upload
        // item.
        photoProgressBar.setVisibility(View.VISIBLE);
        photoProgressBar.setProgress(upload.getDepth());
    }

    @Override
    public void onCompleted(LibraryItem2 upload) {
        // The uploaded item's title is passed as the new photo. The progress bar stays visible
        // until getPhotoUpdate emits.
        viewModel.updateGoalPhoto(upload.getTitle(), goalId);
    }

    @Override
    public void onCancelled(LibraryItem2 upload) {
        photoProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_card);
        viewModel = ViewModelProviders.of(this).get(GoalCardViewModel.class);
        LocalBroadcastManager.getInstance(this).registerReceiver(goalReloadReceiver, new IntentFilter("reloadGoal"));

        // On a fresh launch the intent must carry extras. On recreation the values come from the
        // bundle written in onSaveInstanceState, using the same keys and defaults.
        if (savedInstanceState == null) {
            goalId = getIntent().getExtras().getLong("goal_id", 0);
            viewType = getIntent().getExtras().getString("view_type", "");
            goalTitle = getIntent().getExtras().getString("goal_title", "");
            userName = getIntent().getExtras().getString("user_name", "");
        } else {
            goalId = savedInstanceState.getLong("goal_id", 0);
            viewType = savedInstanceState.getString("view_type", "");
            goalTitle = savedInstanceState.getString("goal_title", "");
            userName = savedInstanceState.getString("user_name", "");
        }

        taskUpdated = false;
        goalUpdated = false;

        // The id and type must be on the view model before loadGoal at the end of onCreate and
        // before any loadTasks or loadChat call.
        viewModel.setViewType(viewType);
        viewModel.setGoalId(goalId);

        viewModel.getGoal().observe(this, new Observer<Goal>() {
            @Override
            public void onChanged(Goal goal) {
                viewModel.getLoading().postValue(Boolean.FALSE);
                bindGoal(goal);
            }
        });

        viewModel.getChatData().observe(this, new Observer<GoalChatResponse>() {
            @Override
            public void onChanged(GoalChatResponse chatResponse) {
                // Only records that chat has loaded; the response itself is not used here.
                taskUpdated = true;
            }
        });

        viewModel.getTasksData().observe(this, new Observer<GoalTaskList>() {
            @Override
            public void onChanged(GoalTaskList ignored) {
                // Records that tasks have loaded; both bindViews and onPageSelected check this
                // flag before loading tasks.
                goalUpdated = true;
            }
        });

        viewModel.getProgressData().observe(this, new Observer<GoalProgress>() {
            @Override
            public void onChanged(GoalProgress goalProgress) {
                viewModel.getLoading().postValue(Boolean.FALSE);
                // A null progress is ignored; otherwise the new value is broadcast so the goal
                // list can update its status.
                if (goalProgress != null) notifyProgressUpdated(goalProgress.getProgress());
            }
        });

        viewModel.getPhotoUpdate().observe(this, new Observer<ResourceSource>() {
            @Override
            public void onChanged(ResourceSource resource) {
                photoProgressBar.setVisibility(View.GONE);
                // An empty source or the literal text "null", in any case, counts as no photo: the
                // bar is hidden but the image and the goal list are left unchanged.
                if (resource != null && !resource.getSrc().equalsIgnoreCase("") && !resource.getSrc().equalsIgnoreCase("null")) {
                    Picasso.with(Activity_GoalCard.this).load(resource.getSrc()).into(goalPhoto);
                    notifyPhotoUpdated(resource.getSrc());
                }
            }
        });

        viewModel.getDeleteResponse().observe(this, new Observer<GoalCreateResponse>() {
            @Override
            public void onChanged(GoalCreateResponse response) {
                viewModel.getLoading().postValue(Boolean.FALSE);
                // A deletion counts only when status is 1 and the response names this goal. Any
                // other outcome, including a null response, shows a network error and keeps the
                // screen open.
                if (response == null || response.getStatus() != 1 || goalId != response.getGoalId()) {
                    PelviriaUtils.showNetworkError(Activity_GoalCard.this);
                } else {
                    notifyGoalDeleted();
                }
            }
        });

        // Views are bound before loadGoal so the header views and pager exist when the goal result
        // is delivered to bindGoal.
        bindViews();

        viewModel.loadGoal();
    }

    private void bindViews() {
        setToolbarTitle(PelviriaUtils.translateSafe("Goal"));
        hasTaskContainer = findViewById(ViewIds.task_container) != null;
        rootLayout = findViewById(ViewIds.root);
        goalPhoto = findViewById(ViewIds.goal_pic);
        photoProgressBar = findViewById(ViewIds.goal_pic_progress_bar);
        goalTitleView = findViewById(ViewIds.goal_title);
        goalTitleView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        goalTitleView.setText(goalTitle);
        goalInstructor = findViewById(ViewIds.goal_instructor);
        goalInstructor.setTypeface(PelviriaUtils.typeface);
        // The name line is set only for a non-empty user name; bindGoal may later replace it with
        // the name from the loaded goal.
        if (userName != null && !"".equalsIgnoreCase(userName)) goalInstructor.setText(PelviriaUtils.translateSafe("by") + " " + userName);
        menuArrow = findViewById(ViewIds.menu_arrow);

        // When the layout has a task container, tasks are requested at once instead of waiting for
        // a swipe.
        if (hasTaskContainer && !goalUpdated) viewModel.loadTasks(0);
        setupViewPager();
    }

    private void setupViewPager() {
        pager = findViewById(ViewIds.pager);
        // Keeps up to three pages on each side of the current one alive, so moving between tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(this);
        // A new adapter starts with chat disabled; bindGoal turns chat on later if the goal allows
        // it.
        if (pagerAdapter == null) {
            pagerAdapter = new GoalCardPagerAdapter(this, getSupportFragmentManager(), hasTaskContainer, false);
            pager.setAdapter(pagerAdapter);
        } else {
            pager.setAdapter(pagerAdapter);
        }
        tabStrip = findViewById(ViewIds.tab_strip);
        tabStrip.setupWithViewPager(pager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (hasTaskContainer) {
            // With a task container, position 1 is chat. Without one, position 1 loads tasks and
            // position 2 loads chat. Each load is skipped once its flag is set.
            if (position == 1 && !taskUpdated) viewModel.loadChat(0, true);
        } else {
            if (position == 1 && !goalUpdated) viewModel.loadTasks(0);
            if (position == 2 && !taskUpdated) viewModel.loadChat(0, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("goal_id", goalId);
        outState.putString("view_type", viewType);
        outState.putString("goal_title", goalTitle);
        outState.putString("user_name", userName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 7 matches the request made in onOptionSelected. Only the first result is checked,
        // and a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 7) {
            FileUtils.openFilePicker(this);
        }
    }

    private void bindGoal(Goal goal) {
        if (goal != null) {
            rootLayout.setVisibility(View.VISIBLE);
            // The options arrow is shown only for goals the user can manage; INVISIBLE keeps its
            // space in the layout.
            menuArrow.setVisibility(goal.isCanManage() ? View.VISIBLE : View.INVISIBLE);

            goalTitleView.setText(goal.getTitle());
            if (goal.getUser() != null && goal.getUser().getName() != null) goalInstructor.setText(PelviriaUtils.translateSafe("by") + " " + goal.getUser().getName());

            int photoRes;
            // The goal type picks the placeholder, compared ignoring case: "Organizational" gives
            // the organisational image, "Assigned by Supervisor" the team image, and anything else
            // the personal image.
            if (goal.getType().equalsIgnoreCase("Organizational")) photoRes = R.drawable.goal_organisational_placeholder;
            else if (goal.getType().equalsIgnoreCase("Assigned by Supervisor")) photoRes = R.drawable.goal_team_placeholder;
            else photoRes = R.drawable.goal_personal_placeholder;
            // With a non-empty URL, the placeholder shows while Picasso loads the image. With an
            // empty URL, the placeholder is set directly.
            if (!"".equalsIgnoreCase(goal.getImageUrl())) {
                RequestCreator requestCreator = Picasso.with(Activity_GoalCard.this).load(goal.getImageUrl());
                requestCreator.placeholder(photoRes);
                requestCreator.into(goalPhoto);
            }
            else goalPhoto.setImageDrawable(ContextCompat.getDrawable(Activity_GoalCard.this, photoRes));

            menuArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sheet reports the chosen action back through onOptionSelected.
                    GoalOptionsSheet sheet = new GoalOptionsSheet(Activity_GoalCard.this, false, true, true);
                    sheet.show(getSupportFragmentManager(), "");
                }
            });

            // If no adapter exists yet, one is created with chat on; otherwise the existing
            // adapter is switched to chat. A goal without chat leaves the adapter as it is.
            if (goal.isChatEnabled()) {
                if (pagerAdapter == null) {
                    pagerAdapter = new GoalCardPagerAdapter(this, getSupportFragmentManager(), hasTaskContainer, true);
                    pager.setAdapter(pagerAdapter);
                } else {
                    pagerAdapter.setChatEnabled(true);
                }
            }
        } else {
            // A null goal means the load failed: an error is shown and the whole card is hidden.
            PelviriaUtils.showNetworkError(this);
            rootLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goalReloadReceiver);
        super.onDestroy();
    }

    /**
     * Listens for "reloadGoal" local broadcasts carrying a goal_id extra. Depending on how that id
     * compares with this screen's goal, it asks the view model to reload the goal.
     */
    private BroadcastReceiver goalReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long goalId = intent.getExtras().getLong("goal_id", 0);
            if (Activity_GoalCard.this.goalId != goalId) {
                viewModel.loadGoal();
            }
        }
    };

    /**
     * Tells the goal list which goal was removed, then closes, since the card no longer has a goal
     * to show.
     */
    private void notifyGoalDeleted() {
        Intent intent = new Intent("updateGoalsListAfterDeleteGoal");
        Bundle b = new Bundle();
        b.putLong("goal_id", goalId);
        intent.putExtras(b);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * The broadcast carries the goal id and the new image URL under the key "goalPhoto".
     */
    private void notifyPhotoUpdated(String imageUrl) {
        Intent i = new Intent("updateGoalsListAfterUpdateImage");
        Bundle extras = new Bundle();
        extras.putLong("goal_id", goalId);
        extras.putString("goalPhoto", imageUrl);
        i.putExtras(extras);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    /**
     * The broadcast carries the goal id and the new value under "progress_value".
     */
    private void notifyProgressUpdated(long progress) {
        Intent i = new Intent("updateGoalsListAfterUpdateStatus");
        Bundle b = new Bundle();
        b.putLong("goal_id", goalId);
        b.putLong("progress_value", progress);
        i.putExtras(b);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // result of the file picker opened for the goal photo
                case 2:
                    // The picked URI may be null; uploadGoalPhoto shows an error in that case.
                    uploadGoalPhoto(intent.getData());
                    break;
            }
        }
    }

    private void uploadGoalPhoto(Uri uri) {
        if (uri != null) {
            // The file is loaded off the main thread. The callback posts back to the main looper
            // before touching the UI or starting the upload.
            new FileUtils.FileLoadTask(this, uri, new FileUtils.FileLoadCallback() {
                @Override
                public void onFileLoaded(final File file) {
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            String ext = StringUtils.getExtension(file.getName());
                            // Unsupported files are rejected with a message. The extension taken
                            // from the file name is passed along with the upload, and this
                            // activity receives its progress callbacks.
                            if (FileUtils.isSupportedType(file)) {
                                UploadManager.getInstance().uploadFile(file, ext, 2, false, false, Activity_GoalCard.this);
                            } else PelviriaUtils.showMessage(Activity_GoalCard.this, PelviriaUtils.translateSafe("File type not supported"));
                        }
                    });
                }
            }).execute();
        } else {
            PelviriaUtils.showNetworkError(this);
        }
    }

    @Override
    public void onOptionSelected(String action) {
        switch (action) {
            case "edit_photo":
                // The picker opens at once if storage permission is already held. Otherwise
                // permission is requested with code 7, and onRequestPermissionsResult opens the
                // picker once it is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) FileUtils.openFilePicker(this);
                else PermissionHelper.requestPermission(this, 7);
                break;

            // Deletion is not immediate: a confirmation dialog tagged "deleteGoal" is shown, and
            // onAlertButtonClicked acts on the answer.
            case "delete_goal":
                AlertDialogFragment.Builder b = new AlertDialogFragment.Builder();
                b.setId("deleteGoal");
                b.setMessage(PelviriaUtils.translateSafe("This cannot be undone. Are you sure?"));
                b.setOkText(PelviriaUtils.translateSafe("OK"));
                b.setCancelText(PelviriaUtils.translateSafe("Cancel"));
                b.setData(null);
                b.build().show(getSupportFragmentManager(), "deleteGoal");
                break;
        }
    }

    @Override
    public void onAlertButtonClicked(String tag, boolean isPositive, Serializable data) {
        if (tag.equalsIgnoreCase("deleteGoal")) {
            // Only the positive button deletes. The result arrives through the getDeleteResponse
            // observer, which closes the screen on success.
            if (isPositive) viewModel.deleteGoal(viewType, goalId);
        }
    }

}
