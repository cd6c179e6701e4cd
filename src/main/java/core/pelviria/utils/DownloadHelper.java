package core.pelviria.utils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches offline lecture files from S3 by key into a local path, and tells its listeners how each
 * transfer goes. Status of a key: -1 failed, 0 stopped, 1 queued, then the percent done.
 */
public class DownloadHelper {

    /** The files host of UploadManager, where lecture files are kept. */
    private static final String BUCKET = "files.example";

    private static DownloadHelper instance;

    private TransferUtility transferUtility;
    private final Map<String, TransferObserver> transfers = new HashMap<>();
    private final Map<String, Integer> statuses = new HashMap<>();
    private final List<DownloadListener> listeners = new ArrayList<>();

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    private TransferUtility getTransferUtility() {
        if (transferUtility == null) {
            Application_Pelviria app = Application_Pelviria.getInstance();
            AmazonS3Client s3 = new AmazonS3Client(new CognitoCachingCredentialsProvider(app, "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1));
            s3.setRegion(Region.getRegion(Regions.US_EAST_1));
            transferUtility = TransferUtility.builder().s3Client(s3).context(app).build();
        }
        return transferUtility;
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isQueued(String key) {
        return transfers.containsKey(key);
    }

    public boolean isDownloading(String key) {
        Integer status = statuses.get(key);
        return status != null && status > 0 && status < 100;
    }

    public int getStatus(String key) {
        Integer status = statuses.get(key);
        return status == null ? 0 : status;
    }

    /** Starts fetching the file at key into path; returns the transfer's id. */
    public int enqueue(final String key, String path, final long userId) {
        new File(path).getParentFile().mkdirs();
        TransferObserver observer = getTransferUtility().download(BUCKET, key, new File(path), new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.IN_PROGRESS) {
                    for (DownloadListener listener : new ArrayList<>(listeners)) listener.onStarted(key, userId);
                } else if (state == TransferState.COMPLETED) {
                    finish(key, 100);
                    for (DownloadListener listener : new ArrayList<>(listeners)) listener.onFinished(key, userId);
                } else if (state == TransferState.CANCELED || state == TransferState.PAUSED) {
                    finish(key, 0);
                    for (DownloadListener listener : new ArrayList<>(listeners)) listener.onStopped(key, userId);
                } else if (state == TransferState.FAILED) {
                    finish(key, -1);
                    for (DownloadListener listener : new ArrayList<>(listeners)) listener.onFailed(key, userId, null);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                if (bytesTotal <= 0) {
                    return;
                }
                int percent = (int) (bytesCurrent * 100 / bytesTotal);
                statuses.put(key, Math.max(1, percent));
                for (DownloadListener listener : new ArrayList<>(listeners)) listener.onProgress(key, userId, percent, bytesTotal);
            }

            @Override
            public void onError(int id, Exception e) {
                finish(key, -1);
                for (DownloadListener listener : new ArrayList<>(listeners)) listener.onFailed(key, userId, e);
            }
        });
        transfers.put(key, observer);
        statuses.put(key, 1);
        for (DownloadListener listener : new ArrayList<>(listeners)) listener.onQueued(key, userId);
        return observer.getId();
    }

    public void cancel(String key) {
        TransferObserver observer = transfers.get(key);
        if (observer != null) {
            getTransferUtility().cancel(observer.getId());
        }
    }

    private void finish(String key, int status) {
        transfers.remove(key);
        statuses.put(key, status);
    }

    public interface DownloadListener {
        void onQueued(String key, long userId);

        void onStarted(String key, long userId);

        void onProgress(String key, long userId, int percent, long fileSize);

        void onFinished(String key, long userId);

        void onStopped(String key, long userId);

        void onFailed(String key, long userId, Exception e);
    }
}
