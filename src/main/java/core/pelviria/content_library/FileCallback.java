/*
 * Receives the loaded file from FileUtils.FileLoadTask and posts a FileSaver to the activity's
 * main looper, so saving runs on the main thread whichever thread delivers the file.
 */
package core.pelviria.content_library;

import android.content.Intent;
import android.os.Handler;

import core.pelviria.utils.FileUtils;

import java.io.File;

class FileCallback implements FileUtils.FileLoadCallback {

    final Activity_GroupContent content;
    final Intent intent;

    FileCallback(Activity_GroupContent content, Intent intent) {
        this.content = content;
        this.intent = intent;
    }

    @Override
    public void onFileLoaded(File file) {
        new Handler(content.getMainLooper()).post(
                new FileSaver(this, file)
        );
    }
}
