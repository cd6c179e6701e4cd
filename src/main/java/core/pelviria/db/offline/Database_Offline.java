/*
 * Declares the Room database for offline course data as an abstract class and keeps one
 * process-wide instance of it. getInstance builds the file named database_offline on first use,
 * with double-checked locking on the class. It registers the two migrations that bring schema
 * versions 1 and 2 up to 3. Later calls return the same object, and the DAO is reached through
 * getOfflineDao.
 */
package core.pelviria.db.offline;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class Database_Offline extends RoomDatabase {

    abstract public OfflineDao getOfflineDao();

    /**
     * Shared by every caller; assigned only inside the synchronized block and read outside it
     * first, so locking is skipped once it is set.
     */
    private static Database_Offline instance;

    public static Database_Offline getInstance(Context context) {
        if (instance == null) {
            synchronized (Database_Offline.class) {
                if (instance == null) {
                    // The application context is passed so that the singleton does not hold on to
                    // the Activity or Service given by the caller.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            Database_Offline.class, "database_offline")
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build();
                }
            }
        }
        return instance;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A failure here is printed and swallowed, so the upgrade goes on and the schema check
            // run after migrating decides whether lectureSync has the expected columns.
            try {
                database.execSQL("ALTER Table lectureSync ADD COLUMN  `state` INTEGER NOT NULL default 0");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // Lecture rows already present during the upgrade from version 2 take the value 1
                // for disabled.
                database.execSQL("ALTER Table lectures ADD COLUMN  `disabled` INTEGER NOT NULL default " + 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

}
