/*
 * Receives the file that FileUtils.FileLoadTask built from the picked Uri, and posts a
 * PickedFileRunnable holding this callback's fragment, activity and Uri to the main looper, so the
 * upload starts on the main thread.
 */
package core.pelviria.job_training_new;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PelviriaActivity;

import java.io.File;

class PickedFileCallback implements FileUtils.FileLoadCallback {
    final Uri uri;
    final PelviriaActivity activity;
    final JobTrainingTasksFragment fragment;

    PickedFileCallback(JobTrainingTasksFragment fragment, PelviriaActivity activity, Uri uri) {
        this.fragment = fragment;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onFileLoaded(File pickedFile) {
        new Handler(Looper.getMainLooper()).post(new PickedFileRunnable(this,pickedFile));
    }
}
