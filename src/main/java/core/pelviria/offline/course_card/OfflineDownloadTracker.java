/*
 * Receives DownloadHelper events through the listener its private constructor registers on the
 * shared singleton, and writes status or progress into the offline repository. Pending entries
 * join the user id and the hash with @, so user 42 and hash abc give 42@abc, and the same file is
 * tracked separately for each user. Failure, stop and progress events for unmarked keys are
 * ignored, while queued and finished events are stored for any key.
 */
package core.pelviria.offline.course_card;

import core.pelviria.db.offline.Database_Offline;
import core.pelviria.db.offline.OfflineRepository;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that persists the status and progress of pending lecture downloads and notifies
 * registered listeners when a pending download reaches 100 percent.
 */
public class OfflineDownloadTracker implements DownloadHelper.DownloadListener {

    private static OfflineDownloadTracker instance;
    private List<String> pendingKeys = new ArrayList<>();
    private List<CompletionListener> listeners = new ArrayList<>();
    private OfflineRepository store = new OfflineRepository(Database_Offline.getInstance(Application_Pelviria.getInstance()).getOfflineDao());

    private OfflineDownloadTracker() {
        DownloadHelper.getInstance().addListener(this);
    }

    public static OfflineDownloadTracker getInstance() {
        if (instance == null) {
            instance = new OfflineDownloadTracker();
        }
        return instance;
    }

    @Override
    public void onFailed(String key, long userId, Exception e) {
        if (!pendingKeys.contains(key(key, userId))) {
            return;
        }
        // Failure stores -1, stop stores 0, queue stores 1 and finish stores 100 as status;
        // failure, stop and finish also drop the pending mark.
        store.updateStatus(key, userId, -1);
        clearPending(key, userId);
    }

    @Override
    public void onFinished(String key, long userId) {
        store.updateStatus(key, userId, 100);
        clearPending(key, userId);
    }

    public void addListener(CompletionListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void onProgress(String key, long userId, int percent, long fileSize) {
        if (!pendingKeys.contains(key(key, userId))) {
            return;
        }
        // Progress of 0 or 1 percent is not written. At 100 every listener is told, but the key
        // stays pending until onFinished or another clearing event.
        if (percent > 1) {
            store.updateProgress(key, userId, percent, fileSize);
        }
        if (percent == 100) {
            for (CompletionListener listener : listeners) {
                listener.onComplete(key, userId);
            }
        }
    }

    public void markPending(String key, long userId) {
        // Duplicate marks are ignored, so the single removal in clearPending fully clears a key.
        if (pendingKeys.contains(key(key, userId))) {
            return;
        }
        pendingKeys.add(key(key, userId));
    }

    @Override
    public void onQueued(String key, long userId) {
        store.updateStatus(key, userId, 1);
    }

    @Override
    public void onStarted(String key, long userId) {
    }

    @Override
    public void onStopped(String key, long userId) {
        if (!pendingKeys.contains(key(key, userId))) {
            return;
        }
        store.updateStatus(key, userId, 0);
        clearPending(key, userId);
    }

    public void removeListener(CompletionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void clearPending(String key, long userId) {
        if (!pendingKeys.contains(key(key, userId))) {
            return;
        }
        pendingKeys.remove(key(key, userId));
    }

    private String key(String key, long userId) {
        return userId + "@" + key;
    }

    public interface CompletionListener {
        void onComplete(String key, long userId);
    }
}
