/*
 * Manages lecture files saved for offline use and the S3 transfer records behind them. Each
 * lecture has a status file and two video files in app-private directories. It also has two
 * SharedPreferences entries: one maps the lecture id to its transfer id, and one has a "name"
 * prefix. deleteLecture removes all of these, and clearUnfinished runs it for every lecture id
 * still recorded. S3 access goes through a Cognito credentials provider built in the constructor.
 */
package core.pelviria.utils;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.Map;
import org.apache.commons.io.FileUtils;

public class OfflineDownloader {

    private Application appContext;
    private CognitoCachingCredentialsProvider credentials;
    private TransferUtility transferUtility;
    private NotificationManager notificationManager;

    /**
     * Builds the credentials provider and takes the system notification manager, which
     * cancelAllNotifications uses later.
     */
    public OfflineDownloader(Application appContext) {
        this.appContext = appContext;
        this.credentials = new CognitoCachingCredentialsProvider(this.appContext, "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1);
        new CognitoSyncManager(this.appContext, Regions.US_EAST_1, credentials);
        this.notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * When the field is null, builds a utility over an S3 client signed with getCredentials() and
     * bound to Application_Pelviria.getInstance(), so that instance must already exist.
     */
    private TransferUtility getTransferUtility() {
        TransferUtility transferUtility = this.transferUtility;
        if (transferUtility == null) {
            AmazonS3Client s3 = new AmazonS3Client(getCredentials());
            TransferUtility.Builder builder = TransferUtility.builder();
            builder.s3Client(s3);
            builder.context(Application_Pelviria.getInstance());
            transferUtility = builder.build();
        }

        return transferUtility;
    }

    /**
     * Rebuilds the provider with the same pool and region when the field is null.
     */
    private AWSCredentialsProvider getCredentials() {
        if (credentials == null) {
            credentials = new CognitoCachingCredentialsProvider(appContext, "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1);
        }

        return credentials;
    }
    /**
     * Only "content" and "status" map to private directories, which getDir creates if they are
     * missing; init relies on that. Any other type gives an empty string, and a null type throws
     * NullPointerException.
     */
    private static String getOfflineDir(Application appContext, String type) {
        String filesDir = "";
        if (type.equals("content")) filesDir = appContext.getDir("offline-content", appContext.MODE_PRIVATE).getAbsolutePath();
        else if (type.equals("status")) filesDir = appContext.getDir("offline-status", appContext.MODE_PRIVATE).getAbsolutePath();
        return filesDir;
    }

    /**
     * Total bytes of all files under the offline-content directory, counted recursively by
     * commons-io.
     */
    public static long getOfflineContentSize(Application appContext) {
        return FileUtils.sizeOfDirectory(new File(appContext.getDir("offline-content", appContext.MODE_PRIVATE).getAbsolutePath()));
    }

    /**
     * The lecture id, as a string, is the preference key; with no entry the result is 0.
     */
    private int getStoredTransferId(int lectureId) {
        SharedPreferences preferences = appContext.getSharedPreferences("downloadUtils", Context.MODE_PRIVATE);
        return preferences.getInt(Integer.toString(lectureId), 0);
    }
    /**
     * Cancel and delete share one try, so a failure in cancel also skips the delete. Any exception
     * is swallowed, and both preference keys are still removed. apply() writes in the background.
     */
    private void removeRecord(int lecId) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("downloadUtils", Context.MODE_PRIVATE);
        try {
            getTransferUtility().cancel(getStoredTransferId(lecId));
            getTransferUtility().deleteTransferRecord(getStoredTransferId(lecId));
        } catch (Exception e) {}
        sharedPreferences.edit().remove(Integer.toString(lecId)).remove("name"+lecId).apply();
    }


    /**
     * Makes the offline content and status directories.
     */
    public void init() {
        getOfflineDir(appContext, "content");
        getOfflineDir(appContext, "status");
    }

    public void cancelAllNotifications(){
        notificationManager.cancelAll();
    }

    /**
     * The record is removed first. Each File.delete result is ignored, so a file that is already
     * gone does no harm.
     */
    public void deleteLecture(int lecId) {
        removeRecord(lecId);
        File statusFile = new File(getOfflineDir(appContext,"status"), "lecture"+lecId+".status");
        statusFile.delete();
        File readyFile = new File(getOfflineDir(appContext,"content"), "ready-lecture"+lecId+".mp4");
        readyFile.delete();
        File lectureFile = new File(getOfflineDir(appContext,"content"), "lecture"+lecId+".mp4");
        lectureFile.delete();

        PelviriaUtils.logMessage("Lecture deleted");
    }

    /**
     * Every key without the "name" prefix must be a numeric lecture id. Otherwise parseInt throws
     * NumberFormatException and the loop ends there.
     */
    public void clearUnfinished() {
        PelviriaUtils.logMessage("CLEAR UNFINISHED");
        cancelAllNotifications();
        SharedPreferences preferences = appContext.getSharedPreferences("downloadUtils", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (!entry.getKey().startsWith("name")) {
                deleteLecture(Integer.parseInt(entry.getKey()));
                removeRecord(Integer.parseInt(entry.getKey()));
            }
        }
    }
}
