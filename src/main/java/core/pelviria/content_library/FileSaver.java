/*
 * Runs on the main thread to start uploading a file picked in Activity_GroupContent and to record
 * it on the device as a pending upload with source "group" and the activity's group id, which is
 * exactly what the group filter in Activity_FilesInProcess.loadFiles keeps.
 */
package core.pelviria.content_library;

import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PendingFileApi;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;

class FileSaver implements Runnable {

    final FileCallback callback;
    final File file;

    FileSaver(FileCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {

        String filename = StringUtils.sanitizeFileName(file.getName());

        // The stored path is resolved from the picker URI, while the upload uses the loaded File
        // under its sanitized name.
        String path = FileUtils.getPathFromUri(callback.content, callback.intent.getData());

        LibraryItem2 fileItem = UploadManager.getInstance().uploadFile(file, filename, 0, true, true, null);

        // The transfer id returned in total becomes the pending entry's transfer id, which
        // loadFiles later reads back into total.
        PendingFileApi.addPendingFile(
                callback.content,
                fileItem.getTotal(),
                path,
                fileItem.getSlug(),
                fileItem.getTitle(),
                callback.content.groupId,
                "group"
        );
    }
}
