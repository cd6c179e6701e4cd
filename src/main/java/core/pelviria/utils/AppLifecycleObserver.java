/*
 * Mirrors process start and stop into the application singleton's foreground flag. The
 * application's onCreate registers it with the process lifecycle.
 */
package core.pelviria.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AppLifecycleObserver implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        Application_Pelviria.getInstance().setInForeground(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        Application_Pelviria.getInstance().setInForeground(true);
    }
}
