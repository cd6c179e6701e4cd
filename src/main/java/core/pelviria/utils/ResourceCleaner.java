/*
 * Deletes every file in the app's files folder whose name starts with "exam" and ends with ".dat".
 * It reaches the folder through the Application_Pelviria instance.
 */
package core.pelviria.utils;

import java.io.File;

/**
 * Removes what an exam screen leaves on the device: the saved attempt files ("exam<id>.dat") in
 * the app's files folder.
 */
public class ResourceCleaner {

    public static void cleanup() {
        File[] files = Application_Pelviria.getInstance().getFilesDir().listFiles();
        // listFiles gives null when the folder cannot be listed, and nothing is deleted then.
        if (files == null) return;
        for (File file : files) {
            if (file.getName().startsWith("exam") && file.getName().endsWith(".dat")) {
                file.delete();
            }
        }
    }
}
