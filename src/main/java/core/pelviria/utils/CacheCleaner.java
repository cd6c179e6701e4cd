package core.pelviria.utils;

import android.content.Context;

import java.io.File;

/**
 * The image file cache ("LazyList" in the app's cache directory): made on first use; the files
 * are removed with the user's session and by CacheManager.
 */
public class CacheCleaner {

    static final String DIRECTORY = "LazyList";

    private final File directory;

    public CacheCleaner(Context context) {
        directory = new File(context.getApplicationContext().getCacheDir(), DIRECTORY);
        if (!directory.exists())
            directory.mkdirs();
    }
}
