/*
 * Starts and tracks S3 uploads through one process-wide instance that initialize builds and
 * getInstance returns. Each upload yields a LibraryItem2 with three fields in use: count holds a
 * status code (1 completed, 2 running, 3 ended, 5 paused), depth holds percent progress, and total
 * holds the transfer id. A listener from createTransferListener keeps these fields current. It
 * also posts progress notifications under the transfer id and, for pending items that ask for
 * conversion, sends a conversion request for the uploaded key. Pending items stored through
 * PendingFileApi let restoreUploads attach listeners again and resume uploads.
 */
package core.pelviria.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;

import core.pelviria.R;
import core.pelviria.content_library.Activity_FilesInProcess;
import core.pelviria.content_library.LibraryItem2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.FilenameUtils;

public class UploadManager {
    /**
     * Used only in the exception messages of initialize and getInstance.
     */
    private static final String TAG = "q0";

    private final Context context;
    private final TransferUtility transferUtility;
    private final NotificationManager notificationManager;
    private static UploadManager instance;
    /** The transfer id of each file path, kept past the transfer record, which a completed upload loses */
    private final Map<String, Integer> transferIds = new HashMap<>();

    /**
     * Throws RuntimeException until initialize has run.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(TAG + " has not been initialized");
        }
        return instance;
    }

    /**
     * A second call throws, so it must run exactly once before any getInstance call.
     */
    public static UploadManager initialize(Application application) {
        if (instance != null) {
            throw new RuntimeException(TAG + " has already been initialized");
        }
        instance = new UploadManager(application);
        return instance;
    }

    /**
     * Read once from resources and used as the notification colour from Lollipop on.
     */
    private final int accentColor;

    /**
     * The region is set on the client explicitly. The builder takes
     * Application_Pelviria.getInstance() rather than the passed context, so that instance must
     * exist before construction.
     */
    UploadManager(Context context) {
        this.context = context;
        this.accentColor = ContextCompat.getColor(context, R.color.marketing_color);

        CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(context, "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1);
        new CognitoSyncManager(context, Regions.US_EAST_1, credentials);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AmazonS3 s3 = new AmazonS3Client(credentials);
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));

        TransferUtility.Builder builder = TransferUtility.builder();
        builder.s3Client(s3);
        builder.context(Application_Pelviria.getInstance());
        transferUtility = builder.build();
    }

    /**
     * File type 1 selects the first bucket, and every other value selects the default one.
     */
    private String getHost(int fileType) {
        switch (fileType) {
            case 1:
                return "content.example/wall";
            default:
                return "files.example";
        }
    }

    /**
     * Source precedence is group, then academy, then the user. For example, groupId 7 with
     * academyId 3 gives source=group&sourceId=7. With both at 0, source is empty and sourceId is
     * the stored user id, or empty if none is stored.
     */
    private void notifyConversion(String id, int academyId, int groupId) {
        String url =  PelviriaUtils.mobileBaseUrl + "mobile/convertion.php?action=notifyConvertion&keys[0]=" + id;
        if (groupId > 0) {
            url = url + "&source=group";
            url = url + "&sourceId=" + String.valueOf(groupId);
        } else if (academyId > 0) {
            url = url + "&source=academy";
            url = url + "&sourceId=" + String.valueOf(academyId);
        } else {
            SharedPreferences prefs = PelviriaUtils.getAuthPrefs(context);
            String userId = prefs.getString("userid", "");
            url = url + "&source=";
            url = url + "&sourceId=" + userId;
        }
        new NotifyConversionTask().execute(url);
    }

    /**
     * Writes the status code into item.count and percent progress into item.depth, and calls each
     * callback method only when a callback is given.
     */
    private TransferListener createTransferListener(final TransferObserver observer, final LibraryItem2 item, final boolean convert, final boolean showNotification, final TransferCallback callback) {
        return new TransferListener() {

            @Override public void onStateChanged(int id, TransferState state) {
                // The code read from the stored record comes first, and the switch then overrides
                // it for canceled, paused and completed.
                item.setCount(getStatus(id));

                switch (state) {
                    case CANCELED:
                        item.setCount(3);
                        if (showNotification) cancelNotification(id);
                        if (callback != null) callback.onCancelled(item);
                        break;
                    case PAUSED:
                        item.setCount(5);
                        if (showNotification) cancelNotification(id);
                        break;
                    case COMPLETED:
                        // The pending item is looked up by the transfer id as a string. Without
                        // one, or when convert is false, the record is deleted, onCompleted fires,
                        // TransferService is stopped, and the break still leads to
                        // onTransferStateChanged.
                        item.setCount(1);
                        item.setDepth(100);
                        PendingItem pendingItem = PendingFileApi.getPendingItem(context, Integer.toString(id));
                        if (pendingItem == null || !convert) {
                            transferUtility.deleteTransferRecord(id);
                            if (callback != null) callback.onCompleted(item);
                            Application_Pelviria.getInstance().stopService(new Intent(Application_Pelviria.getInstance(), TransferService.class));
                        } else  {
                            // The source id counts as an academy unless the pending item's type is
                            // "group" in any case. For example, type "GROUP" with id 12 gives
                            // academyId 0 and groupId 12.
                            int academyId = pendingItem.getSourceId();
                            int groupId = 0;
                            if ("group".equalsIgnoreCase(pendingItem.getSourceType())) {
                                groupId = pendingItem.getSourceId();
                                academyId = 0;
                            }
                            notifyConversion(observer.getKey(), academyId, groupId);
                            PendingFileApi.removePendingItem(context, id);
                            transferUtility.deleteTransferRecord(id);
                            // No state callback once the conversion has been requested
                            return;
                        }
                        break;
                    // These states keep the code from getStatus; FAILED, for example, stays 3.
                    case IN_PROGRESS:
                    case FAILED:
                    case PART_COMPLETED:
                    case PENDING_CANCEL:
                    case PENDING_NETWORK_DISCONNECT:
                    case PENDING_PAUSE:
                    case RESUMED_WAITING:
                    case UNKNOWN:
                    case WAITING_FOR_NETWORK:
                    default:
                        break;
                }

                if (callback != null) callback.onTransferStateChanged(item, state);
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                // Integer percentage, for example 512 of 2048 bytes gives 25. A total of 0 gives
                // 0.
                int progress = total == 0 ? 0 : (int) ((current * 100) / total);
                // Set before the notification check, so the notification's progress bar and the
                // callback both see the new value.
                item.setDepth(progress);

                // A notification is shown only for a pending item with both convert and
                // showNotification true. The title switches once progress reaches 100.
                PendingItem pendingItem = PendingFileApi.getPendingItem(context, Integer.toString(id));
                if (pendingItem != null && convert && showNotification) {
                    String title = progress == 100 ? "Upload completed" : "Uploading file...";
                    if ("group".equalsIgnoreCase(pendingItem.getSourceType())) {
                        showUploadNotification(getFileName(observer), title , item, 0, pendingItem.getSourceId());
                    } else {
                        showUploadNotification(getFileName(observer), title , item, pendingItem.getSourceId(), 0);
                    }
                }

                if (callback != null) callback.onProgress(item);
            }

            // Notifications are posted under the transfer id, so this removes the one for the
            // failed upload.
            @Override public void onError(int id, Exception e) {
                notificationManager.cancel(id);
            }
        };
    }

    /**
     * For "/sdcard/a/clip.mp4" the title is "clip.mp4" and the description is "mp4". The slug
     * holds the full path, the label the S3 key, total the transfer id, and rating the file length
     * in bytes. transferIds maps the path to the id, and a later item for the same path replaces
     * the earlier id.
     */
    private LibraryItem2 buildTransferItem(String fileType, String path, String key, int total, Object course) {
        LibraryItem2<Object> item = new LibraryItem2<>();
        String fileName = FilenameUtils.getName(path);
        String description = FilenameUtils.getExtension(path);

        item.setDescription(description);
        item.setSlug(path);
        item.setLabel(key);
        item.setTitle(fileName);
        item.setTotal(total);
        transferIds.put(path, total);

        File file = new File(path);
        item.setRating((double) file.length());
        item.setCount(2);

        item.setItemType(fileType);
        item.setData(course);
        return item;
    }

    /**
     * Every call uses request code 0 with FLAG_UPDATE_CURRENT. Because of that, all upload
     * notifications share one PendingIntent, and the latest academy and group extras replace
     * earlier ones.
     */
    private PendingIntent createPendingIntent(int academyId, int groupId) {
        Intent intent = new Intent(context, Activity_FilesInProcess.class);
        Bundle b = new Bundle();
        b.putInt("acadId", academyId);
        b.putInt("groupId", groupId);
        intent.putExtras(b);
        return PendingIntent.getActivity(context, 0 , intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The notification id is item.getTotal(), the transfer id, so each progress update replaces
     * the same notification and cancelNotification(id) can remove it. The channel only has to
     * exist when notify runs, so creating it after the builder names it still works.
     */
    private void showUploadNotification(String filename, String title, LibraryItem2 item, int academyId, int groupId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notify_002");
        builder.setContentTitle(PelviriaUtils.translateText(context, title));
        builder.setContentText(filename);
        builder.setSmallIcon(R.drawable.upload_phone);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setColor(accentColor);
        else
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.upload_phone));
        builder.setContentIntent(createPendingIntent(academyId, groupId));
        builder.setProgress(100, item.getDepth(), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "notify_002";
            String CHANNEL_NAME = "Channel1";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(item.getTotal(), notification);
    }

    /**
     * Takes the second "_"-separated part of the key, so "123_clip.mp4" gives "clip.mp4". A key
     * with no "_" has no such part, and the exception falls back to the key with every "android"
     * removed.
     */
    private String getFileName(TransferObserver state) {
        String name;
        try {
            name = state.getKey().split("_")[1];
        } catch (Exception ex) {
            name= state.getKey().replace("android", "");
        }
        return name;
    }

    /**
     * Removes the notification posted under this transfer id.
     */
    private void cancelNotification(int id) {
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(id);
    }

    /**
     * Rebuilds an item from the stored pending item, with its transfer id and no data.
     * resumeUpload then attaches a listener with conversion and notifications on, and resumes it.
     */
    @Deprecated
    public void queueItem(PendingItem item, TransferCallback callback) {
        LibraryItem2 libraryItem2 = buildTransferItem(item.getFileType(), item.getFilePath(), item.getKey(), item.getTransferId(), null);
        resumeUpload(libraryItem2, callback);
    }

    /**
     * Only the pending entries of canceled uploads are removed; their transfer records stay.
     */
    public void cleanupTransfers() {
        List<TransferObserver> observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        for (TransferObserver observer : observers) {
            TransferState state = observer.getState();
            if (state == TransferState.CANCELED) {
                PendingFileApi.removePendingItem(context, observer.getId());
            }
        }
    }

    /**
     * Same as uploadFileWithData with null data. The upload starts with the relay as its listener,
     * and the real listener replaces it once the observer's id is known.
     */
    @Deprecated
    public LibraryItem2 uploadFile(File file, String filename, int fileType, boolean convert, boolean showNotification, TransferCallback callback) {
        ListenerRelay relay = new ListenerRelay();
        TransferObserver observer = transferUtility.upload(getHost(fileType), filename, file, new ObjectMetadata(), null, relay);
        String type = FileUtils.getMimeType(file);
        String path = file.getAbsolutePath();
        LibraryItem2 item = buildTransferItem(type, path, filename, observer.getId(), null);
        relay.listener = createTransferListener(observer, item, convert, showNotification, callback);
        return item;
    }

    /**
     * Uploads with empty metadata and no canned ACL. The returned item carries data and the
     * transfer id from the observer.
     */
    public LibraryItem2 uploadFileWithData(File file, String filename, int fileType, boolean convert, boolean showNotification, TransferCallback callback, final Object data, String image) {
        ListenerRelay relay = new ListenerRelay();
        TransferObserver observer = transferUtility.upload(getHost(fileType), filename, file, new ObjectMetadata(), null, relay);
        String type = FileUtils.getMimeType(file);
        String path = file.getAbsolutePath();
        LibraryItem2 item = buildTransferItem(type, path, filename, observer.getId(), data);
        relay.listener = createTransferListener(observer, item, convert, showNotification, callback);
        return item;
    }

    /**
     * Does nothing once the record is gone, for example after a completed upload deleted it.
     * Unlike resumeUpload, it does not resume the transfer.
     */
    public void attachListener(LibraryItem2 item, TransferCallback callback) {
        TransferObserver observer = transferUtility.getTransferById(item.getTotal());
        if (observer == null) return;

        observer.setTransferListener(createTransferListener(observer, item, true, true, callback));
    }

    /**
     * The key is looked up in PendingFileApi, and the transfer is canceled before its record is
     * deleted. The pending entry itself is left in place.
     */
    public void cancelByKey(String key) {
        PendingItem item = PendingFileApi.getPendingItem(context, key);
        if (item != null) {
            transferUtility.cancel(item.getTransferId());
            transferUtility.deleteTransferRecord(item.getTransferId());
        }
    }

    /**
     * Matches source types without regard to case, so "Group" and "group" both select group
     * uploads. A null type throws NullPointerException.
     */
    public void cancelByType(String type) {
        for (PendingItem item : PendingFileApi.getPendingItems(context)) {
            if (type.equalsIgnoreCase(item.getSourceType())) {
                transferUtility.cancel(item.getTransferId());
                transferUtility.deleteTransferRecord(item.getTransferId());
            }
        }
    }

    /**
     * Maps the stored state to the item count codes; a missing record counts as ended (3), the
     * same as completed and failed. The record is read once, as the transfer's own thread deletes
     * it on completion.
     */
    public int getStatus(int id) {
        TransferObserver observer = transferUtility.getTransferById(id);
        if (observer == null) return 3;

        TransferState state = observer.getState();
        // The running and waiting states map to 2: in progress, part completed, waiting for
        // network, network disconnect pending, pause pending and resumed waiting. A pending cancel
        // already counts as ended.
        switch (state) {
            case PAUSED:
                return 5;
            case COMPLETED:
                return 3;
            case CANCELED:
                return 3;
            case FAILED:
                return 3;
            case IN_PROGRESS:
                return 2;
            case PART_COMPLETED:
                return 2;
            case PENDING_CANCEL:
                return 3;
            case PENDING_NETWORK_DISCONNECT:
                return 2;
            case PENDING_PAUSE:
                return 2;
            case RESUMED_WAITING:
                return 2;
            case UNKNOWN:
                return 3;
            case WAITING_FOR_NETWORK:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Returns the utility's own result for the pause request.
     */
    public boolean pause(int id) {
        return transferUtility.pause(id);
    }

    /**
     * Any exception is logged and not rethrown, so callers never see a failed cancel.
     */
    public void cancelTransfer(int id) {
        try {
            transferUtility.cancel(id);
            transferUtility.deleteTransferRecord(id);
        } catch(Exception ex) {
            PelviriaUtils.logException(ex);
        }
    }

    /**
     * Cancels every upload but leaves records and pending entries in place.
     */
    public void cancelAll() {
        transferUtility.cancelAllWithType(TransferType.UPLOAD);
    }

    public void resume(int id) {
        transferUtility.resume(id);
    }

    /**
     * With no pending items, TransferService is stopped. Each pending item is queued again first.
     * Afterwards, every upload record in FAILED or COMPLETED state is canceled and deleted.
     */
    public void restoreUploads() {
        ArrayList<PendingItem> pendingList = PendingFileApi.getPendingItems(context);
        if (pendingList.size() == 0) Application_Pelviria.getInstance().stopService(new Intent(Application_Pelviria.getInstance(), TransferService.class));
        for (PendingItem item : pendingList) {
            PelviriaUtils.logMessage(item.toString());
            queueItem(item, null);
        }
        List<TransferObserver> observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        for (TransferObserver observer : observers) {
            PelviriaUtils.logMessage("id:" + observer.getId() + " state:" + observer.getState().toString());
            if (observer.getState() == TransferState.FAILED || observer.getState() == TransferState.COMPLETED) {
                transferUtility.cancel(observer.getId());
                transferUtility.deleteTransferRecord(observer.getId());
            }
        }
    }

    /**
     * The id of the upload transfer of the file at this path, or -1.
     */
    public int findTransferId(String path) {
        // transferIds lives only in memory, so after a restart this returns -1 until an item for
        // the path is built again, for example by restoreUploads.
        Integer id = transferIds.get(path);
        return id != null ? id : -1;
    }

    /**
     * Given to the transfer utility as an upload starts, so that no state change is missed before
     * the listener, which needs the upload's observer, is made; the utility calls it on the main
     * thread, after the upload's caller there has set the listener.
     */
    private static class ListenerRelay implements TransferListener {
        /**
         * Null until the upload method sets it; a callback that arrived before then would throw
         * NullPointerException.
         */
        TransferListener listener;

        @Override public void onStateChanged(int id, TransferState state) { listener.onStateChanged(id, state); }

        @Override public void onProgressChanged(int id, long current, long total) { listener.onProgressChanged(id, current, total); }

        @Override public void onError(int id, Exception e) { listener.onError(id, e); }
    }

    /**
     * The listener is set before resume so that it receives the state changes the resume causes. A
     * missing record is only logged.
     */
    public void resumeUpload(LibraryItem2 item, TransferCallback callback) {
        TransferObserver observer = transferUtility.getTransferById(item.getTotal());
        if (observer == null) {
            PelviriaUtils.logMessage("Observer with id:" + item.getTotal() + " does not exist");
            return;
        }

        observer.setTransferListener(createTransferListener(observer, item, true, true, callback));
        resume(observer.getId());
    }

    /**
     * Called from the transfer listener on each state change and progress update. For CANCELED,
     * onCancelled runs before onTransferStateChanged. onCompleted fires only when no conversion is
     * requested.
     */
    public interface TransferCallback {
        void onTransferStateChanged(LibraryItem2 item, TransferState transferState);
        void onProgress(LibraryItem2 item);
        void onCompleted(LibraryItem2 item);
        void onCancelled(LibraryItem2 item);
    }

    /**
     * Sends the URL built by notifyConversion through ApiClient on a background thread.
     */
    private class NotifyConversionTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(context, params[0], true);
        }
    }
}
