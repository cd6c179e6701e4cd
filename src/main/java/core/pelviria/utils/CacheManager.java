package core.pelviria.utils;

import java.io.File;

/**
 * Empties the image file cache when the home screen goes away.
 */
public class CacheManager {

    public static void clear() {
        File directory = new File(Application_Pelviria.getInstance().getCacheDir(), CacheCleaner.DIRECTORY);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files)
                file.delete();
        }
    }
}
