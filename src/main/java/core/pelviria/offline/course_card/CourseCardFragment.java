/*
 * Shows one offline course's downloaded lectures in a list. From the list the user can start,
 * cancel and remove downloads, and a finished lecture opens in the viewer or player that fits its
 * type. While the screen is resumed it posts the course request from its CourseCardState to the
 * view model every 300 ms, marks each refreshed list against the completed keys and hands it to
 * the adapter. Sync results arrive through the view model's status stream and drive a progress
 * dialog and toast messages. The state travels in the arguments and the saved instance state, so a
 * fragment built without newInstance has no state for onCreate to read.
 */
package core.pelviria.offline.course_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.Activity_Home;
import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.LayoutMenuIds;
import core.pelviria.ViewIds;
import core.pelviria.course_card.image_viewer.Activity_OfflineImageViewer;
import core.pelviria.db.offline.LectureDownload;
import core.pelviria.db.offline.OfflineCourse;
import core.pelviria.db.offline.OfflineLecture;
import core.pelviria.pdfPlayer.Activity_PdfPlayer;
import core.pelviria.players.Player;
import core.pelviria.players.Player_Audio;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CourseCardFragment extends LibraryBaseFragment implements AlertDialogFragment.OnAlertButtonListener {
    private CourseCardState state;
    private OfflineCourseAdapter adapter;
    private CourseCardViewModel viewModel;
    private RecyclerView recyclerView;
    /**
     * Last non-empty list from the view model; it stays null until the first one arrives, and the
     * menu and adapter actions read it.
     */
    private List<OfflineCourse> courses;
    private ScheduledExecutorService executor;
    /**
     * Created in startProgressPolling and cleared in stopProgressPolling; a non-null value means
     * polling is running.
     */
    private ScheduledFuture<?> refreshTask;

    @Override
    public void onAlertButtonClicked(String dialogId, boolean confirmed, Serializable data) {
        // The id matches the one set on the delete confirmation built in setupRecycler, and the
        // data is the lecture from that row; a cancelled dialog does nothing.
        if ("PelviriaAlertDialogFragment".equals(dialogId) && confirmed) {
            viewModel.updateLecture((OfflineLecture) data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A saved bundle takes priority over the arguments, so expanded rows, completed keys and
        // the dirty flag changed after creation survive recreation; both bundles hold the state
        // under the key state.
        restoreState(bundle == null ? getArguments() : bundle);
        setHasOptionsMenu(true);
        viewModel = ViewModelProviders.of(this).get(CourseCardViewModel.class);
        final PelviriaActivity activity = getPelviriaActivity();
        final Academy academy = Application_Pelviria.getInstance().getCurrentAcademy();
        // With the fragment as lifecycle owner, values arrive only once it is started, which is
        // after onCreateView has built the adapter these observers use.
        viewModel.courseLectures.observe(this, new Observer<List<OfflineCourse>>() {
            @Override
            public void onChanged(List<OfflineCourse> offlineCourses) {
                // An empty or missing result leaves the shown list untouched; on the home screen,
                // with an academy that is not subscribed, it switches to the downloaded-courses
                // view instead.
                if (offlineCourses == null || offlineCourses.isEmpty()) {
                    if (activity instanceof Activity_Home && !academy.isSubscribed()) {
                        ((Activity_Home) activity).showMyCoursesFromDownloads(academy);
                    }
                    return;
                }
                for (OfflineCourse course : offlineCourses) {
                    for (OfflineLecture lecture : course.getLectures()) {
                        LectureDownload download = lecture.getDownload();
                        // Any lecture whose hash arrived through errorMessages is marked
                        // unavailable and every other lecture available, and this is reapplied on
                        // each emission.
                        download.setAvailable(!state.completedKeys.contains(download.getS3Hash()));
                    }
                }
                CourseCardFragment.this.courses = offlineCourses;
                adapter.submitCourses(offlineCourses);
            }
        });
        viewModel.errorMessages.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String key) {
                // The key is the hash of a download the tracker reported at 100 percent, or of a
                // completed record reused by the download task, kept for the marking above.
                state.completedKeys.add(key);
            }
        });
        viewModel.syncStatus.observe(this, new Observer<CourseCardViewModel.SyncStatus>() {
            @Override
            public void onChanged(final CourseCardViewModel.SyncStatus status) {
                if (status == null) {
                    return;
                }
                switch (status.state) {
                    case CourseCardViewModel.SyncStatus.SYNCING: {
                        // syncFailed carries the isOnline value given to updateStatus, which is
                        // true only from the sync menu item, so only a manual sync shows the
                        // dialog and re-requests the course.
                        if (status.syncFailed) {
                            OfflineStatusDialog dialog = OfflineStatusDialog.newInstance(1, PelviriaUtils.translateSafe("Syncing"), PelviriaUtils.translateSafe("Sending unsubmitted progress"));
                            showDialog(dialog, "DialogFragment_Offline");
                            viewModel.requestCourse(state.user, state.course, state.courseId);
                        }
                        break;
                    }
                    case CourseCardViewModel.SyncStatus.COMPLETE: {
                        // Both outcomes wait 2000 ms before dismissing the dialog; an
                        // IllegalStateException from the dismissal is ignored so the message below
                        // still runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dismissChildDialog("DialogFragment_Offline");
                                } catch (IllegalStateException ignored) {
                                }
                                // Success is reported after a manual sync, or after a resume that
                                // followed opening a lecture (syncDelayed).
                                if (status.syncFailed || status.syncDelayed) {
                                    PelviriaUtils.showMessage(activity, PelviriaUtils.translateSafe("All progress has been synced successfully"));
                                }
                            }
                        }, 2000);
                        break;
                    }
                    case CourseCardViewModel.SyncStatus.FAILED: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dismissChildDialog("DialogFragment_Offline");
                                } catch (IllegalStateException ignored) {
                                }
                                // Both messages can appear when both flags are set.
                                if (status.syncFailed) {
                                    PelviriaUtils.showMessage(activity, PelviriaUtils.translateSafe("Progress has not been synced. Please check your internet connectivity"));
                                }
                                if (status.syncDelayed) {
                                    PelviriaUtils.showMessage(activity, PelviriaUtils.translateSafe("Your progress will be synced later"));
                                }
                            }
                        }, 2000);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(LayoutMenuIds.menu_offline_course_card, menu);
        menu.findItem(ViewIds.download).setIcon(PelviriaUtils.tintDrawable(Application_Pelviria.getInstance(), R.drawable.download_phone, PelviriaUtils.getGreyTextColor()));
        menu.findItem(ViewIds.download).getIcon().setTint(PelviriaUtils.getAccentColor());
        menu.findItem(ViewIds.sync).setIcon(PelviriaUtils.tintDrawable(Application_Pelviria.getInstance(), R.drawable.synching, PelviriaUtils.getAccentColor()));
        // Exactly one of the two actions is visible: download when the state allows downloading,
        // sync otherwise.
        menu.findItem(ViewIds.download).setVisible(state.canDownload);
        menu.findItem(ViewIds.sync).setVisible(!state.canDownload);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_course_card_downloads, null);
        setupRecycler(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.download) {
            // The whole-course download runs only when exactly one course is loaded; the item
            // counts as handled either way.
            if (state.canDownload && courses != null && courses.size() == 1) {
                viewModel.downloadCourse(courses.get(0));
            }
            return true;
        }
        if (id == ViewIds.sync) {
            // Passing true as isOnline marks this as a manual sync, which the SYNCING branch in
            // onCreate reacts to.
            viewModel.updateStatus(true, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means no requests are posted while the screen is not in the foreground.
        stopProgressPolling();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts, a sync is tried, and the dirty flag set when a lecture was opened is
        // passed as autoSync. It is then cleared, so the next resume without opening a lecture
        // passes false.
        startProgressPolling();
        viewModel.updateStatus(false, state.isDirty());
        state.setDirty(false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes the same object under the key restoreState reads, so changes made since creation
        // are kept.
        bundle.putSerializable("state", state);
    }

    /**
     * Returns false for managed courses, and otherwise true only when the course disallows fast
     * forward and the lecture is below 100 percent. Callers pass the negation as fast_forward: an
     * unmanaged, restricted course gets false for a lecture at 40 percent and true for one at 100.
     */
    private boolean canFastForward(final OfflineCourse offlineCourse, final OfflineLecture lecture) {
        if (offlineCourse.isManaged()) {
            return false;
        }
        return !offlineCourse.isFastForwardAllowed() && lecture.getProgress() != 100;
    }

    private void openAudioPlayer(final OfflineCourse offlineCourse, final OfflineLecture lecture) {
        // Each opener sets the dirty flag before launching, so returning to this screen triggers a
        // sync with autoSync true.
        state.setDirty(true);
        Bundle b = new Bundle();
        b.putInt("lecture_id", (int) lecture.getLectureId());
        b.putInt("lecture_index", lecture.getIndex());
        b.putFloat("lecture_time", (float) lecture.getTime());
        b.putString("lecture_title", lecture.getTitle());
        b.putString("path", lecture.getDownload().getFilePath());
        if (lecture.getLocalPath() != null) {
            lecture.setProgress(lecture.getProgress());
        }
        b.putBoolean("isOffline", true);
        b.putFloat("lecture_time", (float) lecture.getTime());
        b.putBoolean("isAudio", true);
        b.putInt("courseid", (int) offlineCourse.getId());
        b.putBoolean("fast_forward", !canFastForward(offlineCourse, lecture));
        b.putLong("userId", PelviriaUtils.getUserId());
        b.putBoolean("isAudio", false);
        Intent intent = new Intent(getContext(), Player_Audio.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void openImageViewer(final OfflineLecture lecture) {
        state.setDirty(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", new Activity_OfflineImageViewer.OfflineImageState(lecture));
        Intent image = new Intent(getContext(), Activity_OfflineImageViewer.class);
        image.putExtras(bundle);
        startActivity(image);
    }

    private void openLecture(final OfflineCourse offlineCourse, final OfflineLecture lecture) {
        // Only lectures whose download reached 100 percent open. Excel, ppt and word go to the PDF
        // viewer, and any other type does nothing.
        if (lecture.getDownload().getProgress() < 100) {
            return;
        }
        switch (lecture.getType()) {
            case "image":
                openImageViewer(lecture);
                break;
            case "video":
                openVideoPlayer(offlineCourse, lecture);
                break;
            case "audio":
                openAudioPlayer(offlineCourse, lecture);
                break;
            case "pdf":
            case "excel":
            case "ppt":
            case "word":
                openPdfViewer(lecture);
                break;
        }
    }

    private void openPdfViewer(final OfflineLecture lecture) {
        state.setDirty(true);
        Bundle b = new Bundle();
        b.putSerializable("state", new Activity_PdfPlayer.PlayerState(lecture, state.courseId));
        Intent intent = new Intent(getContext(), Activity_PdfPlayer.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void openVideoPlayer(final OfflineCourse offlineCourse, final OfflineLecture lecture) {
        state.setDirty(true);
        Bundle bundle = new Bundle();
        bundle.putInt("lecture_id", (int) lecture.getLectureId());
        bundle.putInt("lecture_index", lecture.getIndex());
        bundle.putFloat("lecture_time", (float) lecture.getTime());
        bundle.putString("lecture_url", lecture.getUrl());
        bundle.putString("lecture_title", lecture.getTitle());
        bundle.putString("path", lecture.getDownload().getFilePath());
        bundle.putInt("courseid", (int) lecture.getCourseId());
        bundle.putBoolean("fast_forward", !canFastForward(offlineCourse, lecture));
        bundle.putBoolean("isOffline", true);
        bundle.putLong("userId", PelviriaUtils.getUserId());
        Intent video = new Intent(getContext(), Player.class);
        video.putExtras(bundle);
        startActivity(video);
    }

    private void restoreState(Bundle bundle) {
        // Every later step reads this field, so the bundle must carry a CourseCardState under the
        // key state.
        state = (CourseCardState) bundle.getSerializable("state");
    }

    private void setupRecycler(View view) {
        Context context = getContext();
        recyclerView = view.findViewById(ViewIds.recycler_view);
        // pendingKeys holds the keys of expanded course rows: it seeds the adapter and is updated
        // on expand and collapse. isBlocked is true when downloading is not allowed.
        adapter = new OfflineCourseAdapter(state.isBlocked(), state.pendingKeys, new OfflineCourseAdapter.OfflineActionListener() {
            @Override
            public void onDownloadAction(final OfflineCourse offlineCourse, final OfflineLecture lecture) {
                // A single-lecture download starts only when one course is loaded, and it uses
                // that loaded course rather than the row's argument.
                if (courses.size() == 1) {
                    viewModel.startDownload(courses.get(0), lecture);
                }
            }

            @Override
            public void onCourseExpand(String key) {
                // After the key changes, the adapter gets the updated set and the current list is
                // resubmitted so the rows rebind.
                state.pendingKeys.add(key);
                adapter.setExpandedKeys(state.pendingKeys);
                adapter.submitCourses(courses);
            }

            @Override
            public void onLectureProgressAction(final OfflineCourse offlineCourse, final OfflineLecture lecture) {
                viewModel.cancelDownload(lecture);
            }

            @Override
            public void onLectureClick(OfflineCourse currentCourse, final OfflineLecture lecture) {
                openLecture(currentCourse, lecture);
            }

            @Override
            public void onCourseCollapse(String key) {
                state.pendingKeys.remove(key);
                adapter.setExpandedKeys(state.pendingKeys);
                adapter.submitCourses(courses);
            }

            @Override
            public void onLectureDelete(OfflineCourse offlineCourse, final OfflineLecture lecture) {
                // The lecture travels as dialog data and comes back in onAlertButtonClicked, which
                // saves it through the view model only if the user confirms.
                showDialog(new AlertDialogFragment.Builder().setMessage(PelviriaUtils.translateSafe("Lecture won’t be available for offline usage. Continue?")).setCancelText("Cancel").setOkText("OK").setId("PelviriaAlertDialogFragment").setData(lecture).build());
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(context, layoutManager.getOrientation());
        Drawable decorator = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
        divider.setDrawable(decorator);
        recyclerView.addItemDecoration(divider);
        // With no item animator, the frequent resubmits from polling rebind rows without playing
        // change animations.
        recyclerView.setItemAnimator(null);
    }

    /**
     * Periodically requests the course data while the fragment is resumed.
     */
    private void startProgressPolling() {
        // Prevents a second executor from starting while one is already scheduled.
        if (refreshTask != null) {
            return;
        }
        executor = Executors.newScheduledThreadPool(1);
        // Runs at once and then every 300 ms on one background thread; requestCourse uses
        // postValue, so it may be called off the main thread. A throwable is caught and printed
        // because scheduleAtFixedRate stops repeating after an uncaught exception.
        refreshTask = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    viewModel.requestCourse(state.user, state.course, state.courseId);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    private void stopProgressPolling() {
        // Cancels with interrupt, clears the marker so polling can start again, and shuts the
        // executor down; it expects polling to have been started.
        refreshTask.cancel(true);
        refreshTask = null;
        executor.shutdown();
    }

    /**
     * Puts the state under the key that restoreState reads when there is no saved bundle.
     */
    public static CourseCardFragment newInstance(CourseCardState state) {
        CourseCardFragment fragment = new CourseCardFragment();
        Bundle b = new Bundle();
        b.putSerializable("state", state);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Serializable so it can travel in the arguments and the saved instance state; the fragment
     * changes completedKeys and pendingKeys in place.
     */
    public static class CourseCardState implements Serializable {
        public final Academy user;
        public final Course course;
        public final long courseId;
        public final boolean canDownload;
        final List<String> completedKeys;
        final List<String> pendingKeys;
        /**
         * Backs isDirty and setDirty.
         */
        private boolean syncing;

        public CourseCardState(Academy user, Course course, long courseId, boolean canDownload) {
            this.user = user;
            this.course = course;
            this.courseId = courseId;
            this.canDownload = canDownload;
            this.completedKeys = new ArrayList<>();
            this.pendingKeys = new ArrayList<>();
        }

        public boolean isDirty() {
            return syncing;
        }

        public void setDirty(boolean dirty) {
            syncing = dirty;
        }

        boolean isBlocked() {
            return !canDownload;
        }
    }
}
