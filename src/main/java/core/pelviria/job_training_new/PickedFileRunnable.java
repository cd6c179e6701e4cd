/*
 * Runs on the main thread once a picked file has loaded. A null file stops here. Otherwise the
 * extension of the sanitized name decides whether the file is supported, and a supported file goes
 * to UploadManager with the fragment as transfer callback.
 */
package core.pelviria.job_training_new;

import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;
import org.apache.commons.io.FilenameUtils;

class PickedFileRunnable implements Runnable {
    final File pickedFile;
    final PickedFileCallback callback;

    PickedFileRunnable(PickedFileCallback callback, File pickedFile) {
        this.callback = callback;
        this.pickedFile = pickedFile;
    }

    @Override
    public void run() {

        if (pickedFile == null)
            return;

        String name = StringUtils.sanitizeFileName(pickedFile.getName());
        // Log the detected mime type
        String mime = FileUtils.getMimeType(callback.activity, callback.uri);
        // The MIME type is only logged; the support check uses the file extension alone.
        PelviriaUtils.logMessage("mime:" + mime);
        if (!FileUtils.isSupportedFileType(FilenameUtils.getExtension(name))) {
            PelviriaUtils.showMessage(callback.activity, PelviriaUtils.translateText(callback.activity, "File type not supported"));
            return;
        }

        UploadManager.getInstance().uploadFileWithData(pickedFile, name, 0, false, false, callback.fragment.currentFragment, null, "");
    }
}
