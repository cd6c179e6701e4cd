/*
 * Implements the offline Room database at schema version 3. It supplies the SQLite open helper
 * that creates, opens and validates the schema, an invalidation tracker over the five tables, a
 * bulk wipe and the lazily made DAO. Room instantiates this class when
 * Database_Offline.getInstance runs the builder, and calls createOpenHelper first. The open
 * callbacks then either create the tables in a fresh file or, after Database_Offline's migrations,
 * check each table against the expected layout before onOpen hands the connection to the base
 * class. getOfflineDao returns one LectureStoreImpl per database object.
 */
package core.pelviria.db.offline;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class Database_Offline_Impl extends Database_Offline {
  /**
   * Volatile so that the unlocked read in getOfflineDao sees a fully built LectureStoreImpl that
   * was written under the lock.
   */
  private volatile OfflineDao _offlineDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 agrees with the target of MIGRATION_2_3. The first trailing string is the identity
    // hash that createAllTables also writes into room_master_table, and Room compares the stored
    // value on open to detect a schema that changed without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new file and produces the version 3 layout directly, including
        // lectureSync.state and lectures.disabled, which upgrades add through migrations;
        // validateMigration expects the same columns in both cases.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `academies` (`id` INTEGER NOT NULL, `name` TEXT, `logo` TEXT, PRIMARY KEY(`id`))");
        // The composite key scopes each course to an academy and a user, so the same course id can
        // occur once per academyId and userId pair; for example, course 7 stored for users 1 and 2
        // is two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `courses` (`id` INTEGER NOT NULL, `academyId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `imageURL` TEXT, `fastForwardAllowed` INTEGER NOT NULL, `managed` INTEGER NOT NULL, PRIMARY KEY(`id`, `academyId`, `userId`))");
        // These are plain, non-unique single-column indices. validateMigration lists the same
        // names with unique set to false, so renaming one here needs the same change there.
        _db.execSQL("CREATE  INDEX `index_courses_id` ON `courses` (`id`)");
        _db.execSQL("CREATE  INDEX `index_courses_academyId` ON `courses` (`academyId`)");
        _db.execSQL("CREATE  INDEX `index_courses_userId` ON `courses` (`userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lectures` (`id` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `type` TEXT, `imageURL` TEXT, `fileType` TEXT, `duration` REAL NOT NULL, `index` INTEGER NOT NULL, `time` REAL NOT NULL, `fileSize` TEXT, `progress` INTEGER NOT NULL, `pageNumber` INTEGER NOT NULL, `page` INTEGER NOT NULL, `disabled` INTEGER NOT NULL, PRIMARY KEY(`id`, `courseId`, `userId`))");
        _db.execSQL("CREATE  INDEX `index_lectures_id` ON `lectures` (`id`)");
        _db.execSQL("CREATE  INDEX `index_lectures_courseId` ON `lectures` (`courseId`)");
        _db.execSQL("CREATE  INDEX `index_lectures_userId` ON `lectures` (`userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lectureDownloads` (`lectureId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `s3Hash` TEXT, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `transferId` INTEGER NOT NULL, PRIMARY KEY(`lectureId`, `userId`))");
        _db.execSQL("CREATE  INDEX `index_lectureDownloads_lectureId` ON `lectureDownloads` (`lectureId`)");
        _db.execSQL("CREATE  INDEX `index_lectureDownloads_userId` ON `lectureDownloads` (`userId`)");
        _db.execSQL("CREATE  INDEX `index_lectureDownloads_s3Hash` ON `lectureDownloads` (`s3Hash`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lectureSync` (`lectureId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `additionalViewCount` INTEGER NOT NULL, `lastAttempt` INTEGER NOT NULL, `currentTime` REAL NOT NULL, `progress` REAL NOT NULL, `additionalRealTime` REAL NOT NULL, `page` INTEGER NOT NULL, `totalPages` INTEGER NOT NULL, `type` TEXT, `state` INTEGER NOT NULL, PRIMARY KEY(`lectureId`, `courseId`, `userId`))");
        _db.execSQL("CREATE  INDEX `index_lectureSync_lectureId` ON `lectureSync` (`lectureId`)");
        _db.execSQL("CREATE  INDEX `index_lectureSync_courseId` ON `lectureSync` (`courseId`)");
        _db.execSQL("CREATE  INDEX `index_lectureSync_userId` ON `lectureSync` (`userId`)");
        // The INSERT OR REPLACE under a fixed id keeps a single row holding the identity hash, so
        // writing it again does not add a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"be3db1516475e1317dc42f409bb3ea13\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes the five entity tables and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `academies`");
        _db.execSQL("DROP TABLE IF EXISTS `courses`");
        _db.execSQL("DROP TABLE IF EXISTS `lectures`");
        _db.execSQL("DROP TABLE IF EXISTS `lectureDownloads`");
        _db.execSQL("DROP TABLE IF EXISTS `lectureSync`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards the creation event to each callback registered through the database builder, in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class and starts change tracking before the user
        // callbacks run, so a callback that queries or observes sees a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations. For each of the five tables it builds the expected TableInfo and
        // compares it with what TableInfo.read reports from SQLite. On the first mismatch it
        // throws IllegalStateException carrying both descriptions, which stops the database from
        // opening.
        final HashMap<String, TableInfo.Column> _columnsAcademies = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, type affinity, not-null flag and 1-based position in the
        // primary key, where 0 means the column is not part of the key; here id is the only key
        // column.
        _columnsAcademies.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAcademies.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAcademies.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcademies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcademies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcademies = new TableInfo("academies", _columnsAcademies, _foreignKeysAcademies, _indicesAcademies);
        final TableInfo _existingAcademies = TableInfo.read(_db, "academies");
        if (! _infoAcademies.equals(_existingAcademies)) {
          throw new IllegalStateException("Migration didn't properly handle academies(core.pelviria.db.offline.R_Academy).\n"
                  + " Expected:\n" + _infoAcademies + "\n"
                  + " Found:\n" + _existingAcademies);
        }
        final HashMap<String, TableInfo.Column> _columnsCourses = new HashMap<String, TableInfo.Column>(7);
        // Positions 1, 2 and 3 mirror PRIMARY KEY(id, academyId, userId) in createAllTables;
        // swapping academyId and userId in only one of the two places would make this check fail.
        _columnsCourses.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCourses.put("academyId", new TableInfo.Column("academyId", "INTEGER", true, 2));
        _columnsCourses.put("userId", new TableInfo.Column("userId", "INTEGER", true, 3));
        _columnsCourses.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCourses.put("imageURL", new TableInfo.Column("imageURL", "TEXT", false, 0));
        _columnsCourses.put("fastForwardAllowed", new TableInfo.Column("fastForwardAllowed", "INTEGER", true, 0));
        _columnsCourses.put("managed", new TableInfo.Column("managed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourses = new HashSet<TableInfo.Index>(3);
        _indicesCourses.add(new TableInfo.Index("index_courses_id", false, Arrays.asList("id")));
        _indicesCourses.add(new TableInfo.Index("index_courses_academyId", false, Arrays.asList("academyId")));
        _indicesCourses.add(new TableInfo.Index("index_courses_userId", false, Arrays.asList("userId")));
        final TableInfo _infoCourses = new TableInfo("courses", _columnsCourses, _foreignKeysCourses, _indicesCourses);
        final TableInfo _existingCourses = TableInfo.read(_db, "courses");
        if (! _infoCourses.equals(_existingCourses)) {
          throw new IllegalStateException("Migration didn't properly handle courses(core.pelviria.db.offline.R_Course).\n"
                  + " Expected:\n" + _infoCourses + "\n"
                  + " Found:\n" + _existingCourses);
        }
        final HashMap<String, TableInfo.Column> _columnsLectures = new HashMap<String, TableInfo.Column>(15);
        _columnsLectures.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLectures.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 2));
        _columnsLectures.put("userId", new TableInfo.Column("userId", "INTEGER", true, 3));
        _columnsLectures.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsLectures.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsLectures.put("imageURL", new TableInfo.Column("imageURL", "TEXT", false, 0));
        _columnsLectures.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0));
        _columnsLectures.put("duration", new TableInfo.Column("duration", "REAL", true, 0));
        _columnsLectures.put("index", new TableInfo.Column("index", "INTEGER", true, 0));
        _columnsLectures.put("time", new TableInfo.Column("time", "REAL", true, 0));
        _columnsLectures.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0));
        _columnsLectures.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsLectures.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", true, 0));
        _columnsLectures.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        // disabled is expected as a NOT NULL INTEGER, so a version 2 file passes only if
        // MIGRATION_2_3 really added the column, because that migration swallows its own error.
        _columnsLectures.put("disabled", new TableInfo.Column("disabled", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLectures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLectures = new HashSet<TableInfo.Index>(3);
        _indicesLectures.add(new TableInfo.Index("index_lectures_id", false, Arrays.asList("id")));
        _indicesLectures.add(new TableInfo.Index("index_lectures_courseId", false, Arrays.asList("courseId")));
        _indicesLectures.add(new TableInfo.Index("index_lectures_userId", false, Arrays.asList("userId")));
        final TableInfo _infoLectures = new TableInfo("lectures", _columnsLectures, _foreignKeysLectures, _indicesLectures);
        final TableInfo _existingLectures = TableInfo.read(_db, "lectures");
        if (! _infoLectures.equals(_existingLectures)) {
          throw new IllegalStateException("Migration didn't properly handle lectures(core.pelviria.db.offline.R_Lecture).\n"
                  + " Expected:\n" + _infoLectures + "\n"
                  + " Found:\n" + _existingLectures);
        }
        final HashMap<String, TableInfo.Column> _columnsLectureDownloads = new HashMap<String, TableInfo.Column>(7);
        // The key has only two columns, so one download row exists per lecture and user, and the
        // course id is not part of it.
        _columnsLectureDownloads.put("lectureId", new TableInfo.Column("lectureId", "INTEGER", true, 1));
        _columnsLectureDownloads.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2));
        _columnsLectureDownloads.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsLectureDownloads.put("s3Hash", new TableInfo.Column("s3Hash", "TEXT", false, 0));
        _columnsLectureDownloads.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        // fileSize is expected as INTEGER here, whereas lectures.fileSize is TEXT.
        _columnsLectureDownloads.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsLectureDownloads.put("transferId", new TableInfo.Column("transferId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLectureDownloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLectureDownloads = new HashSet<TableInfo.Index>(3);
        _indicesLectureDownloads.add(new TableInfo.Index("index_lectureDownloads_lectureId", false, Arrays.asList("lectureId")));
        _indicesLectureDownloads.add(new TableInfo.Index("index_lectureDownloads_userId", false, Arrays.asList("userId")));
        _indicesLectureDownloads.add(new TableInfo.Index("index_lectureDownloads_s3Hash", false, Arrays.asList("s3Hash")));
        final TableInfo _infoLectureDownloads = new TableInfo("lectureDownloads", _columnsLectureDownloads, _foreignKeysLectureDownloads, _indicesLectureDownloads);
        final TableInfo _existingLectureDownloads = TableInfo.read(_db, "lectureDownloads");
        if (! _infoLectureDownloads.equals(_existingLectureDownloads)) {
          throw new IllegalStateException("Migration didn't properly handle lectureDownloads(core.pelviria.db.offline.R_LectureDownload).\n"
                  + " Expected:\n" + _infoLectureDownloads + "\n"
                  + " Found:\n" + _existingLectureDownloads);
        }
        final HashMap<String, TableInfo.Column> _columnsLectureSync = new HashMap<String, TableInfo.Column>(12);
        _columnsLectureSync.put("lectureId", new TableInfo.Column("lectureId", "INTEGER", true, 1));
        _columnsLectureSync.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 2));
        _columnsLectureSync.put("userId", new TableInfo.Column("userId", "INTEGER", true, 3));
        _columnsLectureSync.put("additionalViewCount", new TableInfo.Column("additionalViewCount", "INTEGER", true, 0));
        _columnsLectureSync.put("lastAttempt", new TableInfo.Column("lastAttempt", "INTEGER", true, 0));
        _columnsLectureSync.put("currentTime", new TableInfo.Column("currentTime", "REAL", true, 0));
        _columnsLectureSync.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsLectureSync.put("additionalRealTime", new TableInfo.Column("additionalRealTime", "REAL", true, 0));
        _columnsLectureSync.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        _columnsLectureSync.put("totalPages", new TableInfo.Column("totalPages", "INTEGER", true, 0));
        _columnsLectureSync.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        // state is the column that MIGRATION_1_2 adds, so a file upgraded from version 1 without
        // it fails at this check.
        _columnsLectureSync.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLectureSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLectureSync = new HashSet<TableInfo.Index>(3);
        _indicesLectureSync.add(new TableInfo.Index("index_lectureSync_lectureId", false, Arrays.asList("lectureId")));
        _indicesLectureSync.add(new TableInfo.Index("index_lectureSync_courseId", false, Arrays.asList("courseId")));
        _indicesLectureSync.add(new TableInfo.Index("index_lectureSync_userId", false, Arrays.asList("userId")));
        final TableInfo _infoLectureSync = new TableInfo("lectureSync", _columnsLectureSync, _foreignKeysLectureSync, _indicesLectureSync);
        final TableInfo _existingLectureSync = TableInfo.read(_db, "lectureSync");
        if (! _infoLectureSync.equals(_existingLectureSync)) {
          throw new IllegalStateException("Migration didn't properly handle lectureSync(core.pelviria.db.offline.R_LectureSync).\n"
                  + " Expected:\n" + _infoLectureSync + "\n"
                  + " Found:\n" + _existingLectureSync);
        }
      }
    }, "be3db1516475e1317dc42f409bb3ea13", "d22b21152bdd0a297eb03cdb7f3cb922");
    // The file name comes from the builder configuration, which getInstance sets to
    // database_offline. The callback wired in here is what drives table creation, upgrade,
    // validation and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration builds the helper that Room uses for its
    // connections to this file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists every table that observers may watch; a write through Room to any of these tables
    // notifies the observers registered for that table.
    return new InvalidationTracker(this, "academies","courses","lectures","lectureDownloads","lectureSync");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes, the checkpoint and VACUUM all block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so either all five tables are emptied or, on an
      // exception, none are. No foreign keys are declared, so the order of the deletes does not
      // matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `academies`");
      _db.execSQL("DELETE FROM `courses`");
      _db.execSQL("DELETE FROM `lectures`");
      _db.execSQL("DELETE FROM `lectureDownloads`");
      _db.execSQL("DELETE FROM `lectureSync`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has closed, a full WAL checkpoint copies pending pages into the main
      // file; the cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer transaction on
      // this connection is still open, for example when clearAllTables is called from within
      // runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OfflineDao getOfflineDao() {
    // Fast path without locking once the DAO exists; the second check under the lock stops two
    // threads that both saw null from creating separate instances.
    if (_offlineDao != null) {
      return _offlineDao;
    } else {
      synchronized(this) {
        if(_offlineDao == null) {
          _offlineDao = new LectureStoreImpl(this);
        }
        return _offlineDao;
      }
    }
  }
}
