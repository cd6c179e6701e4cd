package core.pelviria.utils;

import android.content.Context;

/**
 * Turns a file that UploadManager is already transferring into library content: the transfer is
 * recorded as a pending upload of the academy (or of the group, when one is given), so that once it
 * completes UploadManager asks the server to convert it.
 */
public class ContentUploader {

    public static void startUpload(Context context, String path, String mimeType, String title, String description, int academyId, Integer groupId) {
        int transferId = UploadManager.getInstance().findTransferId(path);
        if (groupId != null)
            PendingFileApi.addPendingFile(context, transferId, path, path, title, groupId, "group");
        else
            PendingFileApi.addPendingFile(context, transferId, path, path, title, academyId, "academy");
    }
}
