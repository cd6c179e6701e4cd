/*
 * Stores and reads offline course, lecture, download and progress data in a Room database passed
 * to the constructor, using the tables courses, lectures, lectureDownloads and lectureSync, plus
 * one bulk delete on academies. The constructor builds every reusable statement once: insertion
 * adapters that copy an object's getters into INSERT OR REPLACE placeholders, one deletion adapter
 * keyed by lecture id, course id and user id, and shared UPDATE or DELETE statements. Every write
 * opens its own transaction on the shared database, commits only after the statement runs, and
 * returns any shared statement afterwards. Reads bind arguments to a pooled query, walk the cursor
 * to build fresh objects, then close the cursor and release the query in a finally block. Most
 * methods filter by a user id, so rows for several users live side by side in the same tables.
 */
package core.pelviria.db.offline;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are final and set once in the constructor, and the methods keep no state of their own
 * between calls. Each write method works in the same way: begin a transaction, run one adapter or
 * statement, mark success, end the transaction.
 */
public final class LectureStoreImpl implements OfflineDao {
  /**
   * The database every method runs against. Each adapter and shared statement below is built on
   * it, and its beginTransaction, setTransactionSuccessful and endTransaction calls wrap every
   * write.
   */
  private final RoomDatabase __db;

  /**
   * Writes OfflineCourse objects into courses, and is used by insertCourse. The adapter keeps the
   * SQL from createQuery and calls bind once for each object it inserts.
   */
  private final EntityInsertionAdapter<OfflineCourse> __insertionAdapterOfOfflineCourse;

  /**
   * Writes OfflineLecture objects into lectures, and is shared by updateLecture for one object and
   * insertLectures for a list.
   */
  private final EntityInsertionAdapter<OfflineLecture> __insertionAdapterOfOfflineLecture;

  /**
   * Writes LectureDownload objects into lectureDownloads, and is used only by insertLectureSync.
   */
  private final EntityInsertionAdapter<LectureDownload> __insertionAdapterOfLectureDownload;

  /**
   * Writes OfflineProgressRecord objects into lectureSync, and is used only by
   * insertLectureDownloads, which hands it a whole list.
   */
  private final EntityInsertionAdapter<OfflineProgressRecord> __insertionAdapterOfOfflineProgressRecord;

  /**
   * Removes lectures rows using only the id, courseId and userId of the object it is given, and is
   * used by insertLecture.
   */
  private final EntityDeletionOrUpdateAdapter<OfflineLecture> __deletionAdapterOfOfflineLecture;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that acquire hands out and release
   * takes back, so the SQL is compiled once and reused rather than built on every call. Callers
   * must pair every acquire with a release, and the methods below do this in finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadFile;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadTransfer;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLectureDownload;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLecturesByCourse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCourse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAcademies;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCourses;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLectures;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLectureDownloads;

  public LectureStoreImpl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order must match the column list in createQuery exactly, because placeholders are
    // filled by position: id at 1 through managed at 7.
    this.__insertionAdapterOfOfflineCourse = new EntityInsertionAdapter<OfflineCourse>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that clashes with an existing row on a primary or unique key
        // deletes that row and writes the new one, so calling this twice for the same course
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `courses`(`id`,`academyId`,`userId`,`title`,`imageURL`,`fastForwardAllowed`,`managed`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, OfflineCourse value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getAcademyId());
        statement.bindLong(3, value.getUserId());
        // Nullable strings need an explicit bindNull, because bindString cannot take a null value;
        // a null title is stored as SQL NULL and reads back as null.
        if (value.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getImageUrl());
        }
        // Booleans are stored as 0 or 1. The readers treat any nonzero value as true, so a stored
        // 1 reads back as true and 0 as false.
        final int _tmp;
        _tmp = value.isFastForwardAllowed() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isManaged() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
      }
    };
    // Copies all fifteen OfflineLecture fields into lectures. The same object shape is read back
    // by getLecture and the list readers.
    this.__insertionAdapterOfOfflineLecture = new EntityInsertionAdapter<OfflineLecture>(__db) {
      @Override
      public String createQuery() {
        // The column name index is wrapped in backquotes because INDEX is an SQL keyword. Without
        // the quotes the statement would not parse.
        return "INSERT OR REPLACE INTO `lectures`(`id`,`courseId`,`userId`,`title`,`type`,`imageURL`,`fileType`,`duration`,`index`,`time`,`fileSize`,`progress`,`pageNumber`,`page`,`disabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, OfflineLecture value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getCourseId());
        statement.bindLong(3, value.getUserId());
        if (value.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTitle());
        }
        if (value.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getType());
        }
        if (value.getImageURL() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getImageURL());
        }
        if (value.getFileType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getFileType());
        }
        // Duration and time are bound as doubles, while index, progress, pageNumber and page are
        // bound as longs. The readers use getInt for index and progress, so both must fit in an
        // int to read back unchanged.
        statement.bindDouble(8, value.getDuration());
        statement.bindLong(9, value.getIndex());
        statement.bindDouble(10, value.getTime());
        // In this table fileSize is a nullable string. In lectureDownloads it is bound as a long,
        // so the two columns hold different types.
        if (value.getFileSize() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getFileSize());
        }
        statement.bindLong(12, value.getProgress());
        statement.bindLong(13, value.getPageNumber());
        statement.bindLong(14, value.getPage());
        final int _tmp;
        _tmp = value.isDisabled() ? 1 : 0;
        statement.bindLong(15, _tmp);
      }
    };
    // Copies a LectureDownload into lectureDownloads. Its s3Hash column is the key that the three
    // update statements below use to find rows.
    this.__insertionAdapterOfLectureDownload = new EntityInsertionAdapter<LectureDownload>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lectureDownloads`(`lectureId`,`userId`,`progress`,`s3Hash`,`filePath`,`fileSize`,`transferId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LectureDownload value) {
        statement.bindLong(1, value.getLectureId());
        statement.bindLong(2, value.getUserId());
        statement.bindLong(3, value.getProgress());
        if (value.getS3Hash() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getS3Hash());
        }
        if (value.getFilePath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getFilePath());
        }
        // fileSize and transferId are primitives and are always bound, so neither is ever stored
        // as NULL by this adapter.
        statement.bindLong(6, value.getFileSize());
        statement.bindLong(7, value.getTransferId());
      }
    };
    // Copies an OfflineProgressRecord into lectureSync. Its state column is the filter used by
    // getDownload, getDownloadsByState, getDownloads and the delete in updateLectureDownloads.
    this.__insertionAdapterOfOfflineProgressRecord = new EntityInsertionAdapter<OfflineProgressRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lectureSync`(`lectureId`,`courseId`,`userId`,`additionalViewCount`,`lastAttempt`,`currentTime`,`progress`,`additionalRealTime`,`page`,`totalPages`,`type`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, OfflineProgressRecord value) {
        statement.bindLong(1, value.getLectureId());
        statement.bindLong(2, value.getCourseId());
        statement.bindLong(3, value.getUserId());
        statement.bindLong(4, value.getAdditionalViewCount());
        statement.bindLong(5, value.getLastAttempt());
        // currentTime, progress and additionalRealTime are fractional and are bound as doubles.
        // getDownload and the list readers read them back with getDouble, so no precision is lost
        // between write and read.
        statement.bindDouble(6, value.getCurrentTime());
        statement.bindDouble(7, value.getProgress());
        statement.bindDouble(8, value.getAdditionalRealTime());
        statement.bindLong(9, value.getPage());
        statement.bindLong(10, value.getTotalPages());
        if (value.getType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getType());
        }
        statement.bindLong(12, value.getState());
      }
    };
    // Only the three key fields are read from the object, so any other fields on the passed
    // lecture have no effect on which row is removed.
    this.__deletionAdapterOfOfflineLecture = new EntityDeletionOrUpdateAdapter<OfflineLecture>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `lectures` WHERE `id` = ? AND `courseId` = ? AND `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, OfflineLecture value) {
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getCourseId());
        statement.bindLong(3, value.getUserId());
      }
    };
    // Changes only progress, matching on s3Hash and userId, so every row of that user that shares
    // the hash is updated together.
    this.__preparedStmtOfUpdateDownloadFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE lectureDownloads SET progress = ? WHERE s3Hash = ? AND userId = ?";
        return _query;
      }
    };
    // Sets progress and fileSize in one UPDATE, with the same s3Hash and userId match as the
    // statement above.
    this.__preparedStmtOfUpdateDownloadTransfer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE lectureDownloads SET progress = ?, fileSize = ? WHERE s3Hash = ? AND userId = ?";
        return _query;
      }
    };
    // Sets progress and transferId in one UPDATE, with the same s3Hash and userId match as the
    // statement above.
    this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE lectureDownloads SET progress = ?, transferId = ? WHERE s3Hash = ? AND userId = ?";
        return _query;
      }
    };
    // Deletes from the lectures table, not from lectureDownloads, using id, userId and courseId.
    // deleteLectureDownload binds its arguments in that order.
    this.__preparedStmtOfDeleteLectureDownload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lectures where id = ? AND userId = ? AND courseId = ?";
        return _query;
      }
    };
    // Deletes from lectureDownloads with placeholders for lectureId and userId.
    // deleteLecturesByCourse fills the first placeholder with its courseId argument.
    this.__preparedStmtOfDeleteLecturesByCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lectureDownloads where lectureId = ? AND userId = ?";
        return _query;
      }
    };
    // Removes only the courses row. Lectures, downloads and progress rows for that course are left
    // in their tables.
    this.__preparedStmtOfDeleteCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM courses WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    // Deletes every row in academies with no user filter. This is the only statement here that
    // touches that table.
    this.__preparedStmtOfDeleteAllAcademies = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM academies";
        return _query;
      }
    };
    // The four bulk deletes from here on empty a whole table for all users at once.
    this.__preparedStmtOfDeleteAllCourses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM courses";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLectures = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lectures";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLectureDownloads = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM lectureDownloads";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert inside a transaction. If insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the change back.
   */
  @Override
  public void insertCourse(final OfflineCourse course) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineCourse.insert(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same INSERT OR REPLACE adapter as insertLectures, so it writes the whole row. A
   * lecture with the same key is replaced in full, and any field left unset on the object
   * overwrites the stored value.
   */
  @Override
  public void updateLecture(final OfflineLecture lecture) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineLecture.insert(lecture);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is inserted in one transaction, so a failure on any element rolls back the rows
   * already written in this call. An empty list writes nothing and commits an empty transaction.
   */
  @Override
  public void insertLectures(final List<OfflineLecture> lectures) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineLecture.insert(lectures);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the deletion adapter, not an insert: it removes the lectures row whose id, courseId and
   * userId match the given lecture and writes nothing.
   */
  @Override
  public void insertLecture(final OfflineLecture lecture) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfOfflineLecture.handle(lecture);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores one LectureDownload row in lectureDownloads through its adapter, replacing a row with
   * the same key.
   */
  @Override
  public void insertLectureSync(final LectureDownload lecture) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLectureDownload.insert(lecture);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores a list of OfflineProgressRecord rows in lectureSync in one transaction, so either all
   * rows of the list are written or none are.
   */
  @Override
  public void insertLectureDownloads(final List<OfflineProgressRecord> progress) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineProgressRecord.insert(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes lectureSync rows whose lectureId is in the list and whose userId and state match. It
   * issues a DELETE, not an UPDATE.
   */
  @Override
  public void updateLectureDownloads(final List<Long> lectureIds, final long userId,
      final int status) {
    // The SQL is built on every call because the number of placeholders in the IN list depends on
    // the list size, so no shared statement can be reused here.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM lectureSync WHERE lectureId in (");
    final int _inputSize = lectureIds.size();
    // one placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND state = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled fresh each time and is not one of the shared statements, so it
    // has no acquire or release.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound from position 1 in list order. A null id is bound as NULL, and lectureId IN
    // (NULL) never matches, so a null entry deletes nothing.
    for (Long _item : lectureIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The two trailing arguments follow the ids. For ids [4, 7, 9], the ids take positions 1 to 3,
    // userId takes 1 + 3 = 4 and status takes 2 + 3 = 5. An empty list gives IN (), which SQLite
    // treats as false, so no rows are deleted.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, status);
    // Only execution is wrapped in the transaction, because binding changes nothing in the
    // database. A failure while deleting rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets progress on lectureDownloads rows whose s3Hash equals downloadId for this user. A null
   * downloadId is bound as NULL, and s3Hash = NULL is never true, so no row changes.
   */
  @Override
  public void updateDownloadFile(final String downloadId, final int progress, final long userId) {
    // The statement is acquired before the transaction begins and released after it ends, in the
    // finally block, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadFile.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, progress);
      _argIndex = 2;
      if (downloadId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, downloadId);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadFile.release(_stmt);
    }
  }

  /**
   * The parameter order differs from the placeholder order. fileSize is the last parameter but
   * fills placeholder 2, right after progress, to match the SET clause.
   */
  @Override
  public void updateDownloadTransfer(final String downloadId, final int progress, final long userId,
      final long fileSize) {
    // Same acquire, transaction and release order as updateDownloadFile, using the
    // progress-and-fileSize statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadTransfer.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, progress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, fileSize);
      _argIndex = 3;
      if (downloadId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, downloadId);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadTransfer.release(_stmt);
    }
  }

  /**
   * Writes progress and transferId together for the rows matching downloadId as s3Hash and the
   * user. The int transferId is widened to a long for binding.
   */
  @Override
  public void updateDownloadStatus(final String downloadId, final int progress, final long userId,
      final int transferId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, progress);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, transferId);
      _argIndex = 3;
      // The null handling matches the other s3Hash updates: a null downloadId binds NULL, which
      // matches no row.
      if (downloadId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, downloadId);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatus.release(_stmt);
    }
  }

  /**
   * Runs the statement on the lectures table, so it removes the lecture row itself, keyed by
   * lectureId, userId and courseId in that binding order. lectureDownloads rows are left in place.
   */
  @Override
  public void deleteLectureDownload(final long lectureId, final long userId,
      final long courseId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLectureDownload.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, lectureId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, courseId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLectureDownload.release(_stmt);
    }
  }

  /**
   * Binds courseId to the lectureId placeholder of a delete on lectureDownloads. Rows are removed
   * where lectureId equals the courseId value and userId matches, and the lectures table is
   * untouched.
   */
  @Override
  public void deleteLecturesByCourse(final long courseId, final long userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLecturesByCourse.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, courseId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLecturesByCourse.release(_stmt);
    }
  }

  /**
   * Removes one course row for the user. Callers that also want its lectures gone must delete
   * those separately, for example with deleteLectureDownload for each lecture.
   */
  @Override
  public void deleteCourse(final long courseId, final long userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCourse.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, courseId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCourse.release(_stmt);
    }
  }

  /**
   * Empties academies for every user. There are no arguments to bind, so the shared statement runs
   * as compiled.
   */
  @Override
  public void deleteAllAcademies() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAcademies.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAcademies.release(_stmt);
    }
  }

  /**
   * Empties courses for every user in one transaction.
   */
  @Override
  public void deleteAllCourses() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCourses.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCourses.release(_stmt);
    }
  }

  /**
   * Empties lectures for every user in one transaction.
   */
  @Override
  public void deleteAllLectures() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLectures.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLectures.release(_stmt);
    }
  }

  /**
   * Empties lectureDownloads for every user. lectureSync is not cleared by this method.
   */
  @Override
  public void deleteAllDownloads() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLectureDownloads.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLectureDownloads.release(_stmt);
    }
  }

  /**
   * Returns the course matching both id and userId, or null when none exists. Only the first row
   * is read, so any further matches are ignored.
   */
  @Override
  public OfflineCourse getCourse(final long courseId, final long userId) {
    final String _sql = "SELECT * FROM courses WHERE id = ? AND userId = ?";
    // Takes a pooled query sized for two arguments. It must be released in the finally block so
    // the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // The query runs without an explicit transaction, because a single SELECT needs no commit or
    // rollback.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name instead of assumed from SELECT *, so changing
      // the table's column order does not break reading. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAcademyId = _cursor.getColumnIndexOrThrow("academyId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFastForwardAllowed = _cursor.getColumnIndexOrThrow("fastForwardAllowed");
      final int _cursorIndexOfManaged = _cursor.getColumnIndexOrThrow("managed");
      final OfflineCourse _result;
      // moveToFirst returns false on an empty result, which is how the method tells not found,
      // giving null, apart from found.
      if(_cursor.moveToFirst()) {
        _result = new OfflineCourse();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setAcademyId(_cursor.getLong(_cursorIndexOfAcademyId));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageURL));
        final boolean _tmpFastForwardAllowed;
        final int _tmp;
        // The stored integer becomes a boolean by testing for nonzero, matching the 1 or 0 written
        // by the insertion adapter.
        _tmp = _cursor.getInt(_cursorIndexOfFastForwardAllowed);
        _tmpFastForwardAllowed = _tmp != 0;
        _result.setFastForwardAllowed(_tmpFastForwardAllowed);
        final boolean _tmpManaged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfManaged);
        _tmpManaged = _tmp_1 != 0;
        _result.setManaged(_tmpManaged);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen in finally, so neither
      // leaks when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every course of the user in cursor order. When none exist the result is an empty list,
   * never null.
   */
  @Override
  public List<OfflineCourse> getCourses(final long userId) {
    final String _sql = "SELECT * FROM courses WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAcademyId = _cursor.getColumnIndexOrThrow("academyId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFastForwardAllowed = _cursor.getColumnIndexOrThrow("fastForwardAllowed");
      final int _cursorIndexOfManaged = _cursor.getColumnIndexOrThrow("managed");
      // The list is sized from the cursor's row count so it does not have to grow while rows are
      // added.
      final List<OfflineCourse> _result = new ArrayList<OfflineCourse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineCourse _item;
        _item = new OfflineCourse();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setAcademyId(_cursor.getLong(_cursorIndexOfAcademyId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageURL));
        final boolean _tmpFastForwardAllowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFastForwardAllowed);
        _tmpFastForwardAllowed = _tmp != 0;
        _item.setFastForwardAllowed(_tmpFastForwardAllowed);
        final boolean _tmpManaged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfManaged);
        _tmpManaged = _tmp_1 != 0;
        _item.setManaged(_tmpManaged);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as getCourses, narrowed to one academy. The academyId is bound first and
   * userId second, matching the SQL order.
   */
  @Override
  public List<OfflineCourse> getCoursesByAcademy(final long academyId, final long userId) {
    final String _sql = "SELECT * FROM courses WHERE academyId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, academyId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAcademyId = _cursor.getColumnIndexOrThrow("academyId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFastForwardAllowed = _cursor.getColumnIndexOrThrow("fastForwardAllowed");
      final int _cursorIndexOfManaged = _cursor.getColumnIndexOrThrow("managed");
      final List<OfflineCourse> _result = new ArrayList<OfflineCourse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineCourse _item;
        _item = new OfflineCourse();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setAcademyId(_cursor.getLong(_cursorIndexOfAcademyId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageURL));
        final boolean _tmpFastForwardAllowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFastForwardAllowed);
        _tmpFastForwardAllowed = _tmp != 0;
        _item.setFastForwardAllowed(_tmpFastForwardAllowed);
        final boolean _tmpManaged;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfManaged);
        _tmpManaged = _tmp_1 != 0;
        _item.setManaged(_tmpManaged);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Arguments are bound in the SQL's order, lectureId, userId, courseId, which differs from the
   * parameter order of lectureId, courseId, userId. Returns null when no row matches.
   */
  @Override
  public OfflineLecture getLecture(final long lectureId, final long courseId, final long userId) {
    final String _sql = "SELECT * FROM lectures WHERE id = ? AND userId = ? AND courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lectureId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, courseId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      // The quotes are not needed here because the name is passed as a plain string to the cursor,
      // not as SQL.
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfPageNumber = _cursor.getColumnIndexOrThrow("pageNumber");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final OfflineLecture _result;
      if(_cursor.moveToFirst()) {
        _result = new OfflineLecture();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setImageURL(_cursor.getString(_cursorIndexOfImageURL));
        _result.setFileType(_cursor.getString(_cursorIndexOfFileType));
        _result.setDuration(_cursor.getDouble(_cursorIndexOfDuration));
        // index and progress are read with getInt, while pageNumber and page are read with
        // getLong, matching the setter types of OfflineLecture.
        _result.setIndex(_cursor.getInt(_cursorIndexOfIndex));
        _result.setTime(_cursor.getDouble(_cursorIndexOfTime));
        // fileSize comes back as a string, the same type the lecture adapter writes.
        _result.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setPageNumber(_cursor.getLong(_cursorIndexOfPageNumber));
        _result.setPage(_cursor.getLong(_cursorIndexOfPage));
        final boolean _tmpDisabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled = _tmp != 0;
        _result.setDisabled(_tmpDisabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a lecture without a course id. If the same lecture id exists under several courses
   * for this user, the first row the cursor returns is used, and without ORDER BY that order is up
   * to SQLite.
   */
  @Override
  public OfflineLecture getLectureForUser(final long lectureId, final long userId) {
    final String _sql = "SELECT * FROM lectures WHERE id = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lectureId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfPageNumber = _cursor.getColumnIndexOrThrow("pageNumber");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final OfflineLecture _result;
      if(_cursor.moveToFirst()) {
        _result = new OfflineLecture();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setImageURL(_cursor.getString(_cursorIndexOfImageURL));
        _result.setFileType(_cursor.getString(_cursorIndexOfFileType));
        _result.setDuration(_cursor.getDouble(_cursorIndexOfDuration));
        _result.setIndex(_cursor.getInt(_cursorIndexOfIndex));
        _result.setTime(_cursor.getDouble(_cursorIndexOfTime));
        _result.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setPageNumber(_cursor.getLong(_cursorIndexOfPageNumber));
        _result.setPage(_cursor.getLong(_cursorIndexOfPage));
        final boolean _tmpDisabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled = _tmp != 0;
        _result.setDisabled(_tmpDisabled);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all lectures of one user across all courses, or an empty list.
   */
  @Override
  public List<OfflineLecture> getLecturesForUser(final long userId) {
    final String _sql = "SELECT * FROM lectures WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfPageNumber = _cursor.getColumnIndexOrThrow("pageNumber");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final List<OfflineLecture> _result = new ArrayList<OfflineLecture>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineLecture _item;
        _item = new OfflineLecture();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setImageURL(_cursor.getString(_cursorIndexOfImageURL));
        _item.setFileType(_cursor.getString(_cursorIndexOfFileType));
        _item.setDuration(_cursor.getDouble(_cursorIndexOfDuration));
        _item.setIndex(_cursor.getInt(_cursorIndexOfIndex));
        _item.setTime(_cursor.getDouble(_cursorIndexOfTime));
        _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setPageNumber(_cursor.getLong(_cursorIndexOfPageNumber));
        _item.setPage(_cursor.getLong(_cursorIndexOfPage));
        final boolean _tmpDisabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled = _tmp != 0;
        _item.setDisabled(_tmpDisabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the lectures of one course for the user, with the same column mapping as
   * getLecturesForUser.
   */
  @Override
  public List<OfflineLecture> getLecturesByCourse(final long courseId, final long userId) {
    final String _sql = "SELECT * FROM lectures WHERE courseId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfPageNumber = _cursor.getColumnIndexOrThrow("pageNumber");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final List<OfflineLecture> _result = new ArrayList<OfflineLecture>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineLecture _item;
        _item = new OfflineLecture();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setImageURL(_cursor.getString(_cursorIndexOfImageURL));
        _item.setFileType(_cursor.getString(_cursorIndexOfFileType));
        _item.setDuration(_cursor.getDouble(_cursorIndexOfDuration));
        _item.setIndex(_cursor.getInt(_cursorIndexOfIndex));
        _item.setTime(_cursor.getDouble(_cursorIndexOfTime));
        _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setPageNumber(_cursor.getLong(_cursorIndexOfPageNumber));
        _item.setPage(_cursor.getLong(_cursorIndexOfPage));
        final boolean _tmpDisabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled = _tmp != 0;
        _item.setDisabled(_tmpDisabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the user's lectures whose ids are in the list. Ids with no stored row are skipped, so
   * the result can be shorter than the input, and its order follows the cursor, not the list.
   */
  @Override
  public List<OfflineLecture> getLecturesByIds(final List<Long> ids, final long userId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lectures WHERE id in (");
    final int _inputSize = ids.size();
    // one placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One argument per id plus one for userId. For three ids the query is acquired with 1 + 3 = 4
    // arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null id binds NULL and matches no row. An empty list gives IN (), which returns no rows.
    // The total number of placeholders must stay within SQLite's limit on bound parameters.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // userId always takes the last position. For ids [10, 20] it lands at 1 + 2 = 3.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("imageURL");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfPageNumber = _cursor.getColumnIndexOrThrow("pageNumber");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final List<OfflineLecture> _result = new ArrayList<OfflineLecture>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineLecture _item_1;
        _item_1 = new OfflineLecture();
        _item_1.setId(_cursor.getLong(_cursorIndexOfId));
        _item_1.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item_1.setType(_cursor.getString(_cursorIndexOfType));
        _item_1.setImageURL(_cursor.getString(_cursorIndexOfImageURL));
        _item_1.setFileType(_cursor.getString(_cursorIndexOfFileType));
        _item_1.setDuration(_cursor.getDouble(_cursorIndexOfDuration));
        _item_1.setIndex(_cursor.getInt(_cursorIndexOfIndex));
        _item_1.setTime(_cursor.getDouble(_cursorIndexOfTime));
        _item_1.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
        _item_1.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item_1.setPageNumber(_cursor.getLong(_cursorIndexOfPageNumber));
        _item_1.setPage(_cursor.getLong(_cursorIndexOfPage));
        final boolean _tmpDisabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled = _tmp != 0;
        _item_1.setDisabled(_tmpDisabled);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the one lectureSync row for this lecture, course, user and state, or null. The state
   * argument lets the caller pick among rows that differ only in state.
   */
  @Override
  public OfflineProgressRecord getDownload(final long lectureId, final long courseId, final long userId,
      final int state) {
    final String _sql = "SELECT * FROM lectureSync WHERE lectureId = ? AND courseId = ? AND userId = ? AND state= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lectureId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 4;
    // The int state is widened to a long for binding, matching the way the adapter writes state.
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLectureId = _cursor.getColumnIndexOrThrow("lectureId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAdditionalViewCount = _cursor.getColumnIndexOrThrow("additionalViewCount");
      final int _cursorIndexOfLastAttempt = _cursor.getColumnIndexOrThrow("lastAttempt");
      final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfAdditionalRealTime = _cursor.getColumnIndexOrThrow("additionalRealTime");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("totalPages");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final OfflineProgressRecord _result;
      if(_cursor.moveToFirst()) {
        _result = new OfflineProgressRecord();
        _result.setLectureId(_cursor.getLong(_cursorIndexOfLectureId));
        _result.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        // additionalViewCount and lastAttempt are read as longs and the three fractional fields as
        // doubles, the same types the progress adapter binds.
        _result.setAdditionalViewCount(_cursor.getLong(_cursorIndexOfAdditionalViewCount));
        _result.setLastAttempt(_cursor.getLong(_cursorIndexOfLastAttempt));
        _result.setCurrentTime(_cursor.getDouble(_cursorIndexOfCurrentTime));
        _result.setProgress(_cursor.getDouble(_cursorIndexOfProgress));
        _result.setAdditionalRealTime(_cursor.getDouble(_cursorIndexOfAdditionalRealTime));
        _result.setPage(_cursor.getLong(_cursorIndexOfPage));
        _result.setTotalPages(_cursor.getLong(_cursorIndexOfTotalPages));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters only by lectureId, not by user, so it returns download rows of every user for that
   * lecture. The SQL == (?) compares the same way as = ? in SQLite.
   */
  @Override
  public List<LectureDownload> getLectureSyncsByUser(final long lectureId) {
    final String _sql = "SELECT * FROM lectureDownloads WHERE lectureId == (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lectureId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLectureId = _cursor.getColumnIndexOrThrow("lectureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfS3Hash = _cursor.getColumnIndexOrThrow("s3Hash");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfTransferId = _cursor.getColumnIndexOrThrow("transferId");
      final List<LectureDownload> _result = new ArrayList<LectureDownload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LectureDownload _item;
        _item = new LectureDownload();
        _item.setLectureId(_cursor.getLong(_cursorIndexOfLectureId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        // progress and transferId are read with getInt, although the adapter binds them as longs.
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setS3Hash(_cursor.getString(_cursorIndexOfS3Hash));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setTransferId(_cursor.getInt(_cursorIndexOfTransferId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same IN-list building as getLecturesByIds but on lectureDownloads. For ids [3, 8] the query
   * has three arguments, with userId at position 3.
   */
  @Override
  public List<LectureDownload> getLectureSyncsByIds(final List<Long> ids, final long userId) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lectureDownloads WHERE lectureId in (");
    final int _inputSize = ids.size();
    // one placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Null ids bind NULL and match nothing, and an empty list returns an empty result.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLectureId = _cursor.getColumnIndexOrThrow("lectureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfS3Hash = _cursor.getColumnIndexOrThrow("s3Hash");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfTransferId = _cursor.getColumnIndexOrThrow("transferId");
      final List<LectureDownload> _result = new ArrayList<LectureDownload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LectureDownload _item_1;
        _item_1 = new LectureDownload();
        _item_1.setLectureId(_cursor.getLong(_cursorIndexOfLectureId));
        _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item_1.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item_1.setS3Hash(_cursor.getString(_cursorIndexOfS3Hash));
        _item_1.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item_1.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item_1.setTransferId(_cursor.getInt(_cursorIndexOfTransferId));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every download row for all users. Zero arguments are bound, so the pooled query is
   * acquired with a count of 0.
   */
  @Override
  public List<LectureDownload> getAllLectureSyncs() {
    final String _sql = "SELECT * FROM lectureDownloads";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLectureId = _cursor.getColumnIndexOrThrow("lectureId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfS3Hash = _cursor.getColumnIndexOrThrow("s3Hash");
      final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfTransferId = _cursor.getColumnIndexOrThrow("transferId");
      final List<LectureDownload> _result = new ArrayList<LectureDownload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LectureDownload _item;
        _item = new LectureDownload();
        _item.setLectureId(_cursor.getLong(_cursorIndexOfLectureId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _item.setS3Hash(_cursor.getString(_cursorIndexOfS3Hash));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setTransferId(_cursor.getInt(_cursorIndexOfTransferId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's lectureSync rows in one state, across all lectures and courses, or an empty
   * list.
   */
  @Override
  public List<OfflineProgressRecord> getDownloadsByState(final long userId, final int state) {
    final String _sql = "SELECT * FROM lectureSync WHERE userId = ? AND state= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLectureId = _cursor.getColumnIndexOrThrow("lectureId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAdditionalViewCount = _cursor.getColumnIndexOrThrow("additionalViewCount");
      final int _cursorIndexOfLastAttempt = _cursor.getColumnIndexOrThrow("lastAttempt");
      final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfAdditionalRealTime = _cursor.getColumnIndexOrThrow("additionalRealTime");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("totalPages");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<OfflineProgressRecord> _result = new ArrayList<OfflineProgressRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineProgressRecord _item;
        _item = new OfflineProgressRecord();
        _item.setLectureId(_cursor.getLong(_cursorIndexOfLectureId));
        _item.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item.setAdditionalViewCount(_cursor.getLong(_cursorIndexOfAdditionalViewCount));
        _item.setLastAttempt(_cursor.getLong(_cursorIndexOfLastAttempt));
        _item.setCurrentTime(_cursor.getDouble(_cursorIndexOfCurrentTime));
        _item.setProgress(_cursor.getDouble(_cursorIndexOfProgress));
        _item.setAdditionalRealTime(_cursor.getDouble(_cursorIndexOfAdditionalRealTime));
        _item.setPage(_cursor.getLong(_cursorIndexOfPage));
        _item.setTotalPages(_cursor.getLong(_cursorIndexOfTotalPages));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns lectureSync rows for the listed lectures that also match the course, the user and the
   * state. The three fixed filters are appended after the IN list.
   */
  @Override
  public List<OfflineProgressRecord> getDownloads(final List<Long> ids, final long courseId,
      final long userId, final int state) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM lectureSync WHERE lectureId in (");
    final int _inputSize = ids.size();
    // one placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND courseId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND state= ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // There are three fixed arguments besides the ids. For ids [2, 5] the query is acquired with 3
    // + 2 = 5 arguments.
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The fixed arguments come after the ids: for two ids, courseId binds at 3, userId at 4 and
    // state at 5. Getting these offsets wrong would silently compare the wrong columns.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3 + _inputSize;
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLectureId = _cursor.getColumnIndexOrThrow("lectureId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfAdditionalViewCount = _cursor.getColumnIndexOrThrow("additionalViewCount");
      final int _cursorIndexOfLastAttempt = _cursor.getColumnIndexOrThrow("lastAttempt");
      final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfAdditionalRealTime = _cursor.getColumnIndexOrThrow("additionalRealTime");
      final int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
      final int _cursorIndexOfTotalPages = _cursor.getColumnIndexOrThrow("totalPages");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<OfflineProgressRecord> _result = new ArrayList<OfflineProgressRecord>(_cursor.getCount());
      // Each row becomes a fresh OfflineProgressRecord using the same field mapping as
      // getDownloadsByState.
      while(_cursor.moveToNext()) {
        final OfflineProgressRecord _item_1;
        _item_1 = new OfflineProgressRecord();
        _item_1.setLectureId(_cursor.getLong(_cursorIndexOfLectureId));
        _item_1.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
        _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        _item_1.setAdditionalViewCount(_cursor.getLong(_cursorIndexOfAdditionalViewCount));
        _item_1.setLastAttempt(_cursor.getLong(_cursorIndexOfLastAttempt));
        _item_1.setCurrentTime(_cursor.getDouble(_cursorIndexOfCurrentTime));
        _item_1.setProgress(_cursor.getDouble(_cursorIndexOfProgress));
        _item_1.setAdditionalRealTime(_cursor.getDouble(_cursorIndexOfAdditionalRealTime));
        _item_1.setPage(_cursor.getLong(_cursorIndexOfPage));
        _item_1.setTotalPages(_cursor.getLong(_cursorIndexOfTotalPages));
        _item_1.setType(_cursor.getString(_cursorIndexOfType));
        _item_1.setState(_cursor.getInt(_cursorIndexOfState));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
