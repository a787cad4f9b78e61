/*
 * Stores course records and per-video engagement records in a SQLite database through Room, and
 * reads them back either on the calling thread or as RxJava Singles that query when subscribed.
 * The constructor builds two insert adapters and two shared update/delete statements, all bound to
 * the one RoomDatabase held in __db, and every write runs inside a database transaction. A course
 * row is flattened on the way in: instructor and video lists become strings through the two
 * converter fields, and the intro video, price and doubt-clearance objects are spread over their
 * own columns. The read methods undo this by looking up columns by name and rebuilding the same
 * objects, so the insert binding and every read mapping must change together.
 */
package com.norleto.learn.english.di.data.local.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norleto.learn.english.di.data.local.converters.InstructorConverter;
import com.norleto.learn.english.di.data.local.converters.VideoConverter;
import com.norleto.learn.english.di.data.local.entities.CourseInstructor;
import com.norleto.learn.english.di.data.local.entities.CourseIntroVideo;
import com.norleto.learn.english.di.data.local.entities.CoursePrice;
import com.norleto.learn.english.di.data.local.entities.CourseVideo;
import com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.di.data.local.entities.DoubtClearance;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CoursesDao on top of one RoomDatabase. Each converter instance and each prepared
 * statement is created once per instance and then reused by every call on that instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CoursesDao_Impl implements CoursesDao {
  // The database that every adapter, shared statement, query and transaction in this class runs
  // against. It is set once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Writes whole CoursesEntity rows with INSERT OR REPLACE. In SQLite this deletes any existing
  // row that clashes on the primary key or a unique constraint and then inserts the new one, so a
  // repeated insert replaces the old row instead of failing.
  private final EntityInsertionAdapter<CoursesEntity> __insertionAdapterOfCoursesEntity;

  // Turns the instructor list into one string for the courseInstructors column and back again. The
  // insert binding and all three course read mappings share this single instance.
  private final InstructorConverter __instructorConverter = new InstructorConverter();

  // Turns the video list into one string for the courseVideos column and back again. It is shared
  // in the same way as the instructor converter.
  private final VideoConverter __videoConverter = new VideoConverter();

  // Writes CourseVideoEngagementEntity rows, also with INSERT OR REPLACE. A repeated insert with
  // the same key therefore overwrites the stored engagement instead of raising a constraint error.
  private final EntityInsertionAdapter<CourseVideoEngagementEntity> __insertionAdapterOfCourseVideoEngagementEntity;

  // A reusable statement that sets the purchased flag of one course. Each user must take it with
  // acquire() and give it back with release(), so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCourse;

  // A reusable statement that deletes one course by id. It follows the same acquire/release rule
  // as the update statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCourse;

  // Only builds the adapters and statements and gives them the SQL they will use. No SQL runs
  // here; each statement is compiled when it is first used.
  public CoursesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoursesEntity = new EntityInsertionAdapter<CoursesEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list holds 31 columns and 31 placeholders. bind() below fills placeholder N
        // with the Nth column named here, so adding, removing or reordering a column means
        // changing this list and every index in bind() to match.
        return "INSERT OR REPLACE INTO `CoursesEntity` (`id`,`courseAvailableAs`,`courseDescription`,`courseEndDate`,`courseInstructors`,`courseName`,`coursePracticeTest`,`coursePracticeTestDuration`,`courseStartDate`,`courseStatus`,`courseTotalDuration`,`courseTotalVideos`,`courseVideoDuration`,`courseVideos`,`dateModified`,`firstVideo`,`purchased`,`premiumValidity`,`liveVideoTime`,`courseKeyPoint`,`courseCode`,`courseNameEnglish`,`duration`,`thumbnail`,`videoUrl`,`actualPrice`,`discount`,`discountPrice`,`discountType`,`mode`,`link`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the statement. Each nullable String or Integer is bound as SQL NULL
      // when it is null, so no field ever reaches a bindString or bindLong call as a Java null.
      @Override
      public void bind(SupportSQLiteStatement stmt, CoursesEntity value) {
        // The id comes first. A null id is stored as NULL rather than rejected at this point.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCourseAvailableAs() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseAvailableAs());
        }
        if (value.getCourseDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseDescription());
        }
        if (value.getCourseEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseEndDate());
        }
        // The instructor list is stored as whatever string the converter returns. If the converter
        // returns null, the column is stored as NULL.
        final String _tmp;
        _tmp = __instructorConverter.InstructorToString(value.getCourseInstructors());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getCourseName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCourseName());
        }
        // Primitive int fields cannot be null, so they are bound directly with no null check.
        stmt.bindLong(7, value.getCoursePracticeTest());
        stmt.bindLong(8, value.getCoursePracticeTestDuration());
        if (value.getCourseStartDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCourseStartDate());
        }
        if (value.getCourseStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCourseStatus());
        }
        // Total duration, total videos and video duration are all primitive ints and go to
        // placeholders 11 to 13 in that order.
        stmt.bindLong(11, value.getCourseTotalDuration());
        stmt.bindLong(12, value.getCourseTotalVideos());
        stmt.bindLong(13, value.getCourseVideoDuration());
        // The video list is serialised the same way as the instructors, into placeholder 14.
        final String _tmp_1;
        _tmp_1 = __videoConverter.VideoToString(value.getCourseVideos());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDateModified());
        }
        if (value.getFirstVideo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFirstVideo());
        }
        final int _tmp_2;
        // The boolean is stored as 1 or 0. Reads treat any nonzero value as true, so
        // purchased=true goes in as 1 and comes back as true.
        _tmp_2 = value.getPurchased() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        // premiumValidity is a primitive int and is stored as given.
        stmt.bindLong(18, value.getPremiumValidity());
        if (value.getLiveVideoTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLiveVideoTime());
        }
        if (value.getCourseKeyPoint() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCourseKeyPoint());
        }
        // courseCode is a nullable Integer. Its null check keeps a missing code as NULL instead of
        // 0, which matters because getIdFromCourseCode looks rows up by this column.
        if (value.getCourseCode() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCourseCode());
        }
        if (value.getCourseNameEnglish() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCourseNameEnglish());
        }
        // The intro video object is spread over placeholders 23 to 25: duration, thumbnail, then
        // videoUrl. If the whole object is null, all three columns are written as NULL.
        final CourseIntroVideo _tmpCourseDemoVideo = value.getCourseIntroVideo();
        if (_tmpCourseDemoVideo != null) {
          // Duration is bound without a null check because it is read as a primitive int.
          stmt.bindLong(23, _tmpCourseDemoVideo.getDuration());
          if (_tmpCourseDemoVideo.getThumbnail() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCourseDemoVideo.getThumbnail());
          }
          if (_tmpCourseDemoVideo.getVideoUrl() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCourseDemoVideo.getVideoUrl());
          }
        } else {
          // All three intro-video columns must be filled here. Leaving one unbound would let a
          // value from an earlier use of the shared statement carry over into this row.
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // The price object is spread over placeholders 26 to 29: actual price, discount, discount
        // price, then discount type. Only the discount type can be null on its own.
        final CoursePrice _tmpCoursePrice = value.getCoursePrice();
        if (_tmpCoursePrice != null) {
          stmt.bindLong(26, _tmpCoursePrice.getActualPrice());
          stmt.bindLong(27, _tmpCoursePrice.getDiscount());
          stmt.bindLong(28, _tmpCoursePrice.getDiscountPrice());
          if (_tmpCoursePrice.getDiscountType() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpCoursePrice.getDiscountType());
          }
        } else {
          // A null price object writes NULL to all four price columns.
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
        // The doubt-clearance object fills the last two placeholders, mode (30) and link (31).
        // Each is nullable on its own.
        final DoubtClearance _tmpDoubtClearance = value.getDoubtClearance();
        if (_tmpDoubtClearance != null) {
          if (_tmpDoubtClearance.getMode() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpDoubtClearance.getMode());
          }
          if (_tmpDoubtClearance.getLink() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpDoubtClearance.getLink());
          }
        } else {
          // A null doubt-clearance object stores NULL in both columns. A read then gives back null
          // for this object, because the read side only builds it when at least one of the two
          // columns is non-null.
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
    this.__insertionAdapterOfCourseVideoEngagementEntity = new EntityInsertionAdapter<CourseVideoEngagementEntity>(__db) {
      @Override
      public String createQuery() {
        // The engagement row has five columns, in the order videoId, courseId, addedDate,
        // consumed, watchDuration. bind() below follows this order.
        return "INSERT OR REPLACE INTO `CourseVideoEngagementEntity` (`videoId`,`courseId`,`addedDate`,`consumed`,`watchDuration`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseVideoEngagementEntity value) {
        // videoId, courseId and addedDate are nullable Strings and use the same NULL-or-string
        // binding as the course fields.
        if (value.getVideoId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVideoId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseId());
        }
        if (value.getAddedDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddedDate());
        }
        final int _tmp;
        // consumed is stored as 1 or 0, the same way as purchased.
        _tmp = value.getConsumed() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // watchDuration is a nullable Integer. A null value stays NULL instead of becoming 0, and
        // getCourseEngagementByCourseIdBlocking reads it back as null.
        if (value.getWatchDuration() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getWatchDuration());
        }
      }
    };
    this.__preparedStmtOfUpdateCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new purchased value and the second is the id. updateCourse
        // binds them at indexes 1 and 2 in that order.
        final String _query = "UPDATE CoursesEntity SET purchased=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The only placeholder is the id of the row to remove.
        final String _query = "DELETE FROM CoursesEntity WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one course and returns the rowid that the adapter reports. The
  // begin/success/end pattern means that if the insert throws, setTransactionSuccessful is skipped
  // and endTransaction rolls the change back.
  @Override
  public long insertCourse(final CoursesEntity course) {
    // Fails fast if the caller is already inside one of Room's suspending transactions, where
    // starting a blocking transaction on this thread is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCoursesEntity.insertAndReturnId(course);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction. If any row throws, none of the rows are kept. The
  // returned array has one rowid per input element, in input order; for example, three courses
  // give three ids.
  @Override
  public long[] insertCourses(final List<CoursesEntity> courses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list gives an empty array, and the transaction still commits.
      long[] _result = __insertionAdapterOfCoursesEntity.insertAndReturnIdsArray(courses);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces one engagement record and returns its rowid. It uses the same transaction
  // pattern as insertCourse.
  @Override
  public long insertCourseEngagement(final CourseVideoEngagementEntity courseVideoEngagementEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCourseVideoEngagementEntity.insertAndReturnId(courseVideoEngagementEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces every engagement record in the list inside one transaction and returns
  // their rowids in input order. If any row throws, the whole batch is rolled back.
  @Override
  public long[] insertCourseEngagements(final List<CourseVideoEngagementEntity> engagementEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfCourseVideoEngagementEntity.insertAndReturnIdsArray(engagementEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the purchased flag of the course with the given id. For example, updateCourse("c1", true)
  // runs UPDATE CoursesEntity SET purchased=1 WHERE id='c1'. When no row has that id, nothing
  // changes and no error is raised.
  @Override
  public void updateCourse(final String id, final boolean purchased) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared holder before binding. Its arguments are bound fresh
    // on every call, so values from an earlier call do not stay in place.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourse.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true becomes 1 and false becomes 0, matching the encoding used by the insert binding.
    _tmp = purchased ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null id is bound as NULL. In SQL, id = NULL is never true, so a null id updates no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The update runs inside a transaction, so a failure leaves the table unchanged.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Giving the statement back in the finally block keeps it reusable even when the update
      // throws.
      __preparedStmtOfUpdateCourse.release(_stmt);
    }
  }

  // Deletes the course row with the given id. No row matching is not an error. Engagement rows
  // that carry this course id are not touched by this statement.
  @Override
  public void deleteCourse(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCourse.acquire();
    int _argIndex = 1;
    // As in updateCourse, a null id is bound as NULL and therefore matches no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, on both the success path and the
      // failure path.
      __preparedStmtOfDeleteCourse.release(_stmt);
    }
  }

  // Returns every stored course as a Single. The query is prepared now, but it only runs when the
  // Single is subscribed, and it runs again on each new subscription on whatever thread that
  // subscription uses.
  @Override
  public Single<List<CoursesEntity>> getAllCourses() {
    final String _sql = "SELECT * FROM `CoursesEntity`";
    // The 0 is the number of bind arguments, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createSingle wraps the Callable, so the Single succeeds with the list call() returns
    // or fails with any exception it throws.
    return RxRoom.createSingle(new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        // The false and null arguments ask for the cursor to be returned without copying it into
        // memory and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is found by name once, before the loop. The mapping therefore does
          // not depend on where a column sits in the table. If a column name is missing from the
          // result, getColumnIndexOrThrow throws and the Single fails.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCourseAvailableAs = CursorUtil.getColumnIndexOrThrow(_cursor, "courseAvailableAs");
          final int _cursorIndexOfCourseDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "courseDescription");
          final int _cursorIndexOfCourseEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseEndDate");
          final int _cursorIndexOfCourseInstructors = CursorUtil.getColumnIndexOrThrow(_cursor, "courseInstructors");
          final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
          final int _cursorIndexOfCoursePracticeTest = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTest");
          final int _cursorIndexOfCoursePracticeTestDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTestDuration");
          final int _cursorIndexOfCourseStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStartDate");
          final int _cursorIndexOfCourseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStatus");
          final int _cursorIndexOfCourseTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalDuration");
          final int _cursorIndexOfCourseTotalVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalVideos");
          final int _cursorIndexOfCourseVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideoDuration");
          final int _cursorIndexOfCourseVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideos");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFirstVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "firstVideo");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfPremiumValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumValidity");
          final int _cursorIndexOfLiveVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "liveVideoTime");
          final int _cursorIndexOfCourseKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "courseKeyPoint");
          final int _cursorIndexOfCourseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "courseCode");
          final int _cursorIndexOfCourseNameEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNameEnglish");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfActualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "actualPrice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPrice");
          final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discountType");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          // The list is sized to the row count up front. An empty table gives an empty list, not
          // an error.
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          // Each pass builds one CoursesEntity from the current row. Every nullable String column
          // is checked with isNull first, so a NULL column becomes a Java null.
          while (_cursor.moveToNext()) {
            final CoursesEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpCourseAvailableAs;
            if (_cursor.isNull(_cursorIndexOfCourseAvailableAs)) {
              _tmpCourseAvailableAs = null;
            } else {
              _tmpCourseAvailableAs = _cursor.getString(_cursorIndexOfCourseAvailableAs);
            }
            final String _tmpCourseDescription;
            if (_cursor.isNull(_cursorIndexOfCourseDescription)) {
              _tmpCourseDescription = null;
            } else {
              _tmpCourseDescription = _cursor.getString(_cursorIndexOfCourseDescription);
            }
            final String _tmpCourseEndDate;
            if (_cursor.isNull(_cursorIndexOfCourseEndDate)) {
              _tmpCourseEndDate = null;
            } else {
              _tmpCourseEndDate = _cursor.getString(_cursorIndexOfCourseEndDate);
            }
            final List<CourseInstructor> _tmpCourseInstructors;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCourseInstructors)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCourseInstructors);
            }
            // The raw string, or null when the column is NULL, is passed to the converter. What
            // the list looks like for a NULL column is decided by the converter.
            _tmpCourseInstructors = __instructorConverter.stringToInstructors(_tmp);
            final String _tmpCourseName;
            if (_cursor.isNull(_cursorIndexOfCourseName)) {
              _tmpCourseName = null;
            } else {
              _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
            }
            final int _tmpCoursePracticeTest;
            // Primitive int fields are read without a null check, matching how they were bound on
            // insert.
            _tmpCoursePracticeTest = _cursor.getInt(_cursorIndexOfCoursePracticeTest);
            final int _tmpCoursePracticeTestDuration;
            _tmpCoursePracticeTestDuration = _cursor.getInt(_cursorIndexOfCoursePracticeTestDuration);
            final String _tmpCourseStartDate;
            if (_cursor.isNull(_cursorIndexOfCourseStartDate)) {
              _tmpCourseStartDate = null;
            } else {
              _tmpCourseStartDate = _cursor.getString(_cursorIndexOfCourseStartDate);
            }
            final String _tmpCourseStatus;
            if (_cursor.isNull(_cursorIndexOfCourseStatus)) {
              _tmpCourseStatus = null;
            } else {
              _tmpCourseStatus = _cursor.getString(_cursorIndexOfCourseStatus);
            }
            final int _tmpCourseTotalDuration;
            _tmpCourseTotalDuration = _cursor.getInt(_cursorIndexOfCourseTotalDuration);
            final int _tmpCourseTotalVideos;
            _tmpCourseTotalVideos = _cursor.getInt(_cursorIndexOfCourseTotalVideos);
            final int _tmpCourseVideoDuration;
            _tmpCourseVideoDuration = _cursor.getInt(_cursorIndexOfCourseVideoDuration);
            // The video list is rebuilt from its stored string in the same way as the instructors.
            final List<CourseVideo> _tmpCourseVideos;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCourseVideos)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCourseVideos);
            }
            _tmpCourseVideos = __videoConverter.stringToVideos(_tmp_1);
            final String _tmpDateModified;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmpDateModified = null;
            } else {
              _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
            }
            final String _tmpFirstVideo;
            if (_cursor.isNull(_cursorIndexOfFirstVideo)) {
              _tmpFirstVideo = null;
            } else {
              _tmpFirstVideo = _cursor.getString(_cursorIndexOfFirstVideo);
            }
            final boolean _tmpPurchased;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPurchased);
            // Any nonzero stored value counts as purchased. For example, 1 gives true and 0 gives
            // false.
            _tmpPurchased = _tmp_2 != 0;
            final int _tmpPremiumValidity;
            _tmpPremiumValidity = _cursor.getInt(_cursorIndexOfPremiumValidity);
            final String _tmpLiveVideoTime;
            if (_cursor.isNull(_cursorIndexOfLiveVideoTime)) {
              _tmpLiveVideoTime = null;
            } else {
              _tmpLiveVideoTime = _cursor.getString(_cursorIndexOfLiveVideoTime);
            }
            final String _tmpCourseKeyPoint;
            if (_cursor.isNull(_cursorIndexOfCourseKeyPoint)) {
              _tmpCourseKeyPoint = null;
            } else {
              _tmpCourseKeyPoint = _cursor.getString(_cursorIndexOfCourseKeyPoint);
            }
            // courseCode is read into an Integer only when the column is non-null, so a NULL code
            // stays null instead of turning into 0.
            final Integer _tmpCourseCode;
            if (_cursor.isNull(_cursorIndexOfCourseCode)) {
              _tmpCourseCode = null;
            } else {
              _tmpCourseCode = _cursor.getInt(_cursorIndexOfCourseCode);
            }
            final String _tmpCourseNameEnglish;
            if (_cursor.isNull(_cursorIndexOfCourseNameEnglish)) {
              _tmpCourseNameEnglish = null;
            } else {
              _tmpCourseNameEnglish = _cursor.getString(_cursorIndexOfCourseNameEnglish);
            }
            // The intro video is rebuilt from its three columns.
            final CourseIntroVideo _tmpCourseDemoVideo;
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            // A CourseIntroVideo is always built here, even when all three of its columns are
            // NULL. So a course inserted with a null intro video comes back with a non-null intro
            // video object.
            _tmpCourseDemoVideo = new CourseIntroVideo(_tmpDuration,_tmpThumbnail,_tmpVideoUrl);
            // The price object is rebuilt from its four columns in the same order they were bound.
            final CoursePrice _tmpCoursePrice;
            final int _tmpActualPrice;
            _tmpActualPrice = _cursor.getInt(_cursorIndexOfActualPrice);
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            final int _tmpDiscountPrice;
            _tmpDiscountPrice = _cursor.getInt(_cursorIndexOfDiscountPrice);
            final String _tmpDiscountType;
            if (_cursor.isNull(_cursorIndexOfDiscountType)) {
              _tmpDiscountType = null;
            } else {
              _tmpDiscountType = _cursor.getString(_cursorIndexOfDiscountType);
            }
            // Like the intro video, the price object is always created, whether or not its columns
            // hold values.
            _tmpCoursePrice = new CoursePrice(_tmpActualPrice,_tmpDiscount,_tmpDiscountPrice,_tmpDiscountType);
            final DoubtClearance _tmpDoubtClearance;
            // Doubt clearance is left null only when both mode and link are NULL. For example,
            // mode "x" with a NULL link gives DoubtClearance("x", null).
            if (_cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfLink)) {
              _tmpDoubtClearance = null;
            } else {
              final String _tmpMode;
              if (_cursor.isNull(_cursorIndexOfMode)) {
                _tmpMode = null;
              } else {
                _tmpMode = _cursor.getString(_cursorIndexOfMode);
              }
              final String _tmpLink;
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpLink = null;
              } else {
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
              }
              _tmpDoubtClearance = new DoubtClearance(_tmpMode,_tmpLink);
            }
            // The constructor arguments are in a different order from the table columns: the intro
            // video comes right after the instructors, and the price and doubt-clearance objects
            // come after the practice-test fields. This order must match the CoursesEntity
            // constructor.
            _item = new CoursesEntity(_tmpId,_tmpCourseAvailableAs,_tmpCourseDescription,_tmpCourseEndDate,_tmpCourseInstructors,_tmpCourseDemoVideo,_tmpCourseName,_tmpCoursePracticeTest,_tmpCoursePracticeTestDuration,_tmpCoursePrice,_tmpDoubtClearance,_tmpCourseStartDate,_tmpCourseStatus,_tmpCourseTotalDuration,_tmpCourseTotalVideos,_tmpCourseVideoDuration,_tmpCourseVideos,_tmpDateModified,_tmpFirstVideo,_tmpPurchased,_tmpPremiumValidity,_tmpLiveVideoTime,_tmpCourseKeyPoint,_tmpCourseCode,_tmpCourseNameEnglish);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even if a converter or a column
          // lookup throws during mapping.
          _cursor.close();
        }
      }

      // The query object is released only when this Callable is garbage-collected, not at the end
      // of call(). This keeps it usable for every later subscription to the same Single.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the course with the given id as a Single. The Single fails with
  // EmptyResultSetException when no row matches, because a Single cannot emit null.
  @Override
  public Single<CoursesEntity> getCourseById(final String courseId) {
    // Only this query and its single placeholder differ from getAllCourses. Column mapping and
    // object rebuilding follow the same rules.
    final String _sql = "SELECT * FROM `CoursesEntity` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound when the Single is created, so every subscription looks up the same id. A
    // null id is bound as NULL and matches no row, which leads to the empty-result error.
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    return RxRoom.createSingle(new Callable<CoursesEntity>() {
      @Override
      public CoursesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCourseAvailableAs = CursorUtil.getColumnIndexOrThrow(_cursor, "courseAvailableAs");
          final int _cursorIndexOfCourseDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "courseDescription");
          final int _cursorIndexOfCourseEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseEndDate");
          final int _cursorIndexOfCourseInstructors = CursorUtil.getColumnIndexOrThrow(_cursor, "courseInstructors");
          final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
          final int _cursorIndexOfCoursePracticeTest = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTest");
          final int _cursorIndexOfCoursePracticeTestDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTestDuration");
          final int _cursorIndexOfCourseStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStartDate");
          final int _cursorIndexOfCourseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStatus");
          final int _cursorIndexOfCourseTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalDuration");
          final int _cursorIndexOfCourseTotalVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalVideos");
          final int _cursorIndexOfCourseVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideoDuration");
          final int _cursorIndexOfCourseVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideos");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFirstVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "firstVideo");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfPremiumValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumValidity");
          final int _cursorIndexOfLiveVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "liveVideoTime");
          final int _cursorIndexOfCourseKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "courseKeyPoint");
          final int _cursorIndexOfCourseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "courseCode");
          final int _cursorIndexOfCourseNameEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNameEnglish");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfActualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "actualPrice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPrice");
          final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discountType");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final CoursesEntity _result;
          // Only the first row is read. If more than one row had the same id, the rest would be
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpCourseAvailableAs;
            if (_cursor.isNull(_cursorIndexOfCourseAvailableAs)) {
              _tmpCourseAvailableAs = null;
            } else {
              _tmpCourseAvailableAs = _cursor.getString(_cursorIndexOfCourseAvailableAs);
            }
            final String _tmpCourseDescription;
            if (_cursor.isNull(_cursorIndexOfCourseDescription)) {
              _tmpCourseDescription = null;
            } else {
              _tmpCourseDescription = _cursor.getString(_cursorIndexOfCourseDescription);
            }
            final String _tmpCourseEndDate;
            if (_cursor.isNull(_cursorIndexOfCourseEndDate)) {
              _tmpCourseEndDate = null;
            } else {
              _tmpCourseEndDate = _cursor.getString(_cursorIndexOfCourseEndDate);
            }
            final List<CourseInstructor> _tmpCourseInstructors;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCourseInstructors)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCourseInstructors);
            }
            _tmpCourseInstructors = __instructorConverter.stringToInstructors(_tmp);
            final String _tmpCourseName;
            if (_cursor.isNull(_cursorIndexOfCourseName)) {
              _tmpCourseName = null;
            } else {
              _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
            }
            final int _tmpCoursePracticeTest;
            _tmpCoursePracticeTest = _cursor.getInt(_cursorIndexOfCoursePracticeTest);
            final int _tmpCoursePracticeTestDuration;
            _tmpCoursePracticeTestDuration = _cursor.getInt(_cursorIndexOfCoursePracticeTestDuration);
            final String _tmpCourseStartDate;
            if (_cursor.isNull(_cursorIndexOfCourseStartDate)) {
              _tmpCourseStartDate = null;
            } else {
              _tmpCourseStartDate = _cursor.getString(_cursorIndexOfCourseStartDate);
            }
            final String _tmpCourseStatus;
            if (_cursor.isNull(_cursorIndexOfCourseStatus)) {
              _tmpCourseStatus = null;
            } else {
              _tmpCourseStatus = _cursor.getString(_cursorIndexOfCourseStatus);
            }
            final int _tmpCourseTotalDuration;
            _tmpCourseTotalDuration = _cursor.getInt(_cursorIndexOfCourseTotalDuration);
            final int _tmpCourseTotalVideos;
            _tmpCourseTotalVideos = _cursor.getInt(_cursorIndexOfCourseTotalVideos);
            final int _tmpCourseVideoDuration;
            _tmpCourseVideoDuration = _cursor.getInt(_cursorIndexOfCourseVideoDuration);
            final List<CourseVideo> _tmpCourseVideos;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCourseVideos)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCourseVideos);
            }
            _tmpCourseVideos = __videoConverter.stringToVideos(_tmp_1);
            final String _tmpDateModified;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmpDateModified = null;
            } else {
              _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
            }
            final String _tmpFirstVideo;
            if (_cursor.isNull(_cursorIndexOfFirstVideo)) {
              _tmpFirstVideo = null;
            } else {
              _tmpFirstVideo = _cursor.getString(_cursorIndexOfFirstVideo);
            }
            final boolean _tmpPurchased;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_2 != 0;
            final int _tmpPremiumValidity;
            _tmpPremiumValidity = _cursor.getInt(_cursorIndexOfPremiumValidity);
            final String _tmpLiveVideoTime;
            if (_cursor.isNull(_cursorIndexOfLiveVideoTime)) {
              _tmpLiveVideoTime = null;
            } else {
              _tmpLiveVideoTime = _cursor.getString(_cursorIndexOfLiveVideoTime);
            }
            final String _tmpCourseKeyPoint;
            if (_cursor.isNull(_cursorIndexOfCourseKeyPoint)) {
              _tmpCourseKeyPoint = null;
            } else {
              _tmpCourseKeyPoint = _cursor.getString(_cursorIndexOfCourseKeyPoint);
            }
            final Integer _tmpCourseCode;
            if (_cursor.isNull(_cursorIndexOfCourseCode)) {
              _tmpCourseCode = null;
            } else {
              _tmpCourseCode = _cursor.getInt(_cursorIndexOfCourseCode);
            }
            final String _tmpCourseNameEnglish;
            if (_cursor.isNull(_cursorIndexOfCourseNameEnglish)) {
              _tmpCourseNameEnglish = null;
            } else {
              _tmpCourseNameEnglish = _cursor.getString(_cursorIndexOfCourseNameEnglish);
            }
            final CourseIntroVideo _tmpCourseDemoVideo;
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            _tmpCourseDemoVideo = new CourseIntroVideo(_tmpDuration,_tmpThumbnail,_tmpVideoUrl);
            final CoursePrice _tmpCoursePrice;
            final int _tmpActualPrice;
            _tmpActualPrice = _cursor.getInt(_cursorIndexOfActualPrice);
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            final int _tmpDiscountPrice;
            _tmpDiscountPrice = _cursor.getInt(_cursorIndexOfDiscountPrice);
            final String _tmpDiscountType;
            if (_cursor.isNull(_cursorIndexOfDiscountType)) {
              _tmpDiscountType = null;
            } else {
              _tmpDiscountType = _cursor.getString(_cursorIndexOfDiscountType);
            }
            _tmpCoursePrice = new CoursePrice(_tmpActualPrice,_tmpDiscount,_tmpDiscountPrice,_tmpDiscountType);
            final DoubtClearance _tmpDoubtClearance;
            if (_cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfLink)) {
              _tmpDoubtClearance = null;
            } else {
              final String _tmpMode;
              if (_cursor.isNull(_cursorIndexOfMode)) {
                _tmpMode = null;
              } else {
                _tmpMode = _cursor.getString(_cursorIndexOfMode);
              }
              final String _tmpLink;
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpLink = null;
              } else {
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
              }
              _tmpDoubtClearance = new DoubtClearance(_tmpMode,_tmpLink);
            }
            // Builds the single result with the same argument order that getAllCourses uses for
            // each list item.
            _result = new CoursesEntity(_tmpId,_tmpCourseAvailableAs,_tmpCourseDescription,_tmpCourseEndDate,_tmpCourseInstructors,_tmpCourseDemoVideo,_tmpCourseName,_tmpCoursePracticeTest,_tmpCoursePracticeTestDuration,_tmpCoursePrice,_tmpDoubtClearance,_tmpCourseStartDate,_tmpCourseStatus,_tmpCourseTotalDuration,_tmpCourseTotalVideos,_tmpCourseVideoDuration,_tmpCourseVideos,_tmpDateModified,_tmpFirstVideo,_tmpPurchased,_tmpPremiumValidity,_tmpLiveVideoTime,_tmpCourseKeyPoint,_tmpCourseCode,_tmpCourseNameEnglish);
          } else {
            // No row sets the result to null, and the check below turns that into an error.
            _result = null;
          }
          // This turns an empty result into an error for the Single's subscriber. The exception
          // message includes the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed here, but the query object is kept for later subscriptions until
          // finalize releases it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Looks up one course on the calling thread. Unlike getCourseById, it returns null when no row
  // matches instead of failing.
  @Override
  public CoursesEntity getCourseByIdBlocking(final String courseId) {
    final String _sql = "SELECT * FROM `CoursesEntity` WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    // The check runs before the query, so a call from inside a suspending transaction fails before
    // any database work is done.
    __db.assertNotSuspendingTransaction();
    // The query runs immediately, on the thread that called this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCourseAvailableAs = CursorUtil.getColumnIndexOrThrow(_cursor, "courseAvailableAs");
      final int _cursorIndexOfCourseDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "courseDescription");
      final int _cursorIndexOfCourseEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseEndDate");
      final int _cursorIndexOfCourseInstructors = CursorUtil.getColumnIndexOrThrow(_cursor, "courseInstructors");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
      final int _cursorIndexOfCoursePracticeTest = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTest");
      final int _cursorIndexOfCoursePracticeTestDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTestDuration");
      final int _cursorIndexOfCourseStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStartDate");
      final int _cursorIndexOfCourseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStatus");
      final int _cursorIndexOfCourseTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalDuration");
      final int _cursorIndexOfCourseTotalVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalVideos");
      final int _cursorIndexOfCourseVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideoDuration");
      final int _cursorIndexOfCourseVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideos");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
      final int _cursorIndexOfFirstVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "firstVideo");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final int _cursorIndexOfPremiumValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumValidity");
      final int _cursorIndexOfLiveVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "liveVideoTime");
      final int _cursorIndexOfCourseKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "courseKeyPoint");
      final int _cursorIndexOfCourseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "courseCode");
      final int _cursorIndexOfCourseNameEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNameEnglish");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfActualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "actualPrice");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfDiscountPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPrice");
      final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discountType");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final CoursesEntity _result;
      // The same row-to-entity mapping as the Single version, applied to the first row only.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpCourseAvailableAs;
        if (_cursor.isNull(_cursorIndexOfCourseAvailableAs)) {
          _tmpCourseAvailableAs = null;
        } else {
          _tmpCourseAvailableAs = _cursor.getString(_cursorIndexOfCourseAvailableAs);
        }
        final String _tmpCourseDescription;
        if (_cursor.isNull(_cursorIndexOfCourseDescription)) {
          _tmpCourseDescription = null;
        } else {
          _tmpCourseDescription = _cursor.getString(_cursorIndexOfCourseDescription);
        }
        final String _tmpCourseEndDate;
        if (_cursor.isNull(_cursorIndexOfCourseEndDate)) {
          _tmpCourseEndDate = null;
        } else {
          _tmpCourseEndDate = _cursor.getString(_cursorIndexOfCourseEndDate);
        }
        final List<CourseInstructor> _tmpCourseInstructors;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCourseInstructors)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCourseInstructors);
        }
        _tmpCourseInstructors = __instructorConverter.stringToInstructors(_tmp);
        final String _tmpCourseName;
        if (_cursor.isNull(_cursorIndexOfCourseName)) {
          _tmpCourseName = null;
        } else {
          _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        }
        final int _tmpCoursePracticeTest;
        _tmpCoursePracticeTest = _cursor.getInt(_cursorIndexOfCoursePracticeTest);
        final int _tmpCoursePracticeTestDuration;
        _tmpCoursePracticeTestDuration = _cursor.getInt(_cursorIndexOfCoursePracticeTestDuration);
        final String _tmpCourseStartDate;
        if (_cursor.isNull(_cursorIndexOfCourseStartDate)) {
          _tmpCourseStartDate = null;
        } else {
          _tmpCourseStartDate = _cursor.getString(_cursorIndexOfCourseStartDate);
        }
        final String _tmpCourseStatus;
        if (_cursor.isNull(_cursorIndexOfCourseStatus)) {
          _tmpCourseStatus = null;
        } else {
          _tmpCourseStatus = _cursor.getString(_cursorIndexOfCourseStatus);
        }
        final int _tmpCourseTotalDuration;
        _tmpCourseTotalDuration = _cursor.getInt(_cursorIndexOfCourseTotalDuration);
        final int _tmpCourseTotalVideos;
        _tmpCourseTotalVideos = _cursor.getInt(_cursorIndexOfCourseTotalVideos);
        final int _tmpCourseVideoDuration;
        _tmpCourseVideoDuration = _cursor.getInt(_cursorIndexOfCourseVideoDuration);
        final List<CourseVideo> _tmpCourseVideos;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCourseVideos)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCourseVideos);
        }
        _tmpCourseVideos = __videoConverter.stringToVideos(_tmp_1);
        final String _tmpDateModified;
        if (_cursor.isNull(_cursorIndexOfDateModified)) {
          _tmpDateModified = null;
        } else {
          _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
        }
        final String _tmpFirstVideo;
        if (_cursor.isNull(_cursorIndexOfFirstVideo)) {
          _tmpFirstVideo = null;
        } else {
          _tmpFirstVideo = _cursor.getString(_cursorIndexOfFirstVideo);
        }
        final boolean _tmpPurchased;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_2 != 0;
        final int _tmpPremiumValidity;
        _tmpPremiumValidity = _cursor.getInt(_cursorIndexOfPremiumValidity);
        final String _tmpLiveVideoTime;
        if (_cursor.isNull(_cursorIndexOfLiveVideoTime)) {
          _tmpLiveVideoTime = null;
        } else {
          _tmpLiveVideoTime = _cursor.getString(_cursorIndexOfLiveVideoTime);
        }
        final String _tmpCourseKeyPoint;
        if (_cursor.isNull(_cursorIndexOfCourseKeyPoint)) {
          _tmpCourseKeyPoint = null;
        } else {
          _tmpCourseKeyPoint = _cursor.getString(_cursorIndexOfCourseKeyPoint);
        }
        final Integer _tmpCourseCode;
        if (_cursor.isNull(_cursorIndexOfCourseCode)) {
          _tmpCourseCode = null;
        } else {
          _tmpCourseCode = _cursor.getInt(_cursorIndexOfCourseCode);
        }
        final String _tmpCourseNameEnglish;
        if (_cursor.isNull(_cursorIndexOfCourseNameEnglish)) {
          _tmpCourseNameEnglish = null;
        } else {
          _tmpCourseNameEnglish = _cursor.getString(_cursorIndexOfCourseNameEnglish);
        }
        final CourseIntroVideo _tmpCourseDemoVideo;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        _tmpCourseDemoVideo = new CourseIntroVideo(_tmpDuration,_tmpThumbnail,_tmpVideoUrl);
        final CoursePrice _tmpCoursePrice;
        final int _tmpActualPrice;
        _tmpActualPrice = _cursor.getInt(_cursorIndexOfActualPrice);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final int _tmpDiscountPrice;
        _tmpDiscountPrice = _cursor.getInt(_cursorIndexOfDiscountPrice);
        final String _tmpDiscountType;
        if (_cursor.isNull(_cursorIndexOfDiscountType)) {
          _tmpDiscountType = null;
        } else {
          _tmpDiscountType = _cursor.getString(_cursorIndexOfDiscountType);
        }
        _tmpCoursePrice = new CoursePrice(_tmpActualPrice,_tmpDiscount,_tmpDiscountPrice,_tmpDiscountType);
        final DoubtClearance _tmpDoubtClearance;
        if (_cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfLink)) {
          _tmpDoubtClearance = null;
        } else {
          final String _tmpMode;
          if (_cursor.isNull(_cursorIndexOfMode)) {
            _tmpMode = null;
          } else {
            _tmpMode = _cursor.getString(_cursorIndexOfMode);
          }
          final String _tmpLink;
          if (_cursor.isNull(_cursorIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _cursor.getString(_cursorIndexOfLink);
          }
          _tmpDoubtClearance = new DoubtClearance(_tmpMode,_tmpLink);
        }
        // The entity is built with the same argument order as in the other course reads.
        _result = new CoursesEntity(_tmpId,_tmpCourseAvailableAs,_tmpCourseDescription,_tmpCourseEndDate,_tmpCourseInstructors,_tmpCourseDemoVideo,_tmpCourseName,_tmpCoursePracticeTest,_tmpCoursePracticeTestDuration,_tmpCoursePrice,_tmpDoubtClearance,_tmpCourseStartDate,_tmpCourseStatus,_tmpCourseTotalDuration,_tmpCourseTotalVideos,_tmpCourseVideoDuration,_tmpCourseVideos,_tmpDateModified,_tmpFirstVideo,_tmpPurchased,_tmpPremiumValidity,_tmpLiveVideoTime,_tmpCourseKeyPoint,_tmpCourseCode,_tmpCourseNameEnglish);
      } else {
        // No match gives null here, and that null is returned to the caller as is.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query object serves only this one call, so it is released in finally together with
      // the cursor.
      _statement.release();
    }
  }

  // Returns every engagement row stored for the given course id, in the order the cursor returns
  // them. No match, or a null id, gives an empty list.
  @Override
  public List<CourseVideoEngagementEntity> getCourseEngagementByCourseIdBlocking(final String courseId) {
    final String _sql = "SELECT * FROM `CourseVideoEngagementEntity` WHERE courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The five column indexes are looked up by name, the same way as in the course reads.
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed");
      final int _cursorIndexOfWatchDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "watchDuration");
      // The list is sized to the row count, so a course with no engagement gives an empty list.
      final List<CourseVideoEngagementEntity> _result = new ArrayList<CourseVideoEngagementEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CourseVideoEngagementEntity _item;
        final String _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getString(_cursorIndexOfVideoId);
        }
        final String _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        }
        final String _tmpAddedDate;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmpAddedDate = null;
        } else {
          _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
        }
        final boolean _tmpConsumed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConsumed);
        // Any nonzero stored value is read back as consumed.
        _tmpConsumed = _tmp != 0;
        // watchDuration stays null when the column is NULL. This matches the nullable binding used
        // on insert.
        final Integer _tmpWatchDuration;
        if (_cursor.isNull(_cursorIndexOfWatchDuration)) {
          _tmpWatchDuration = null;
        } else {
          _tmpWatchDuration = _cursor.getInt(_cursorIndexOfWatchDuration);
        }
        // The engagement is built in table column order: video id, course id, added date,
        // consumed, watch duration.
        _item = new CourseVideoEngagementEntity(_tmpVideoId,_tmpCourseId,_tmpAddedDate,_tmpConsumed,_tmpWatchDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally because this query object is used once, on the calling thread.
      _statement.release();
    }
  }

  // Returns, on the calling thread, the ids of all courses whose purchased flag matches the
  // argument. An empty list means no course matches.
  @Override
  public List<String> getMyCourseIds(final boolean isPurchased) {
    final String _sql = "SELECT id FROM CoursesEntity WHERE purchased = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The flag is encoded as 1 or 0, the same way it is stored. isPurchased=true selects rows
    // where purchased = 1.
    _tmp = isPurchased ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the id column is selected, so every value is read from column index 0 and no lookup
      // by name is needed.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL id is added to the list as null, not skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the courses whose purchased flag matches the argument, as a Single that runs the query
  // on subscription. Each matching row is mapped exactly as in getAllCourses.
  @Override
  public Single<List<CoursesEntity>> getMyCourses(final boolean isPurchased) {
    final String _sql = "SELECT * FROM CoursesEntity WHERE purchased = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isPurchased ? 1 : 0;
    // The flag is bound when the Single is created, so every subscription filters on that same
    // value.
    _statement.bindLong(_argIndex, _tmp);
    return RxRoom.createSingle(new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCourseAvailableAs = CursorUtil.getColumnIndexOrThrow(_cursor, "courseAvailableAs");
          final int _cursorIndexOfCourseDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "courseDescription");
          final int _cursorIndexOfCourseEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseEndDate");
          final int _cursorIndexOfCourseInstructors = CursorUtil.getColumnIndexOrThrow(_cursor, "courseInstructors");
          final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "courseName");
          final int _cursorIndexOfCoursePracticeTest = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTest");
          final int _cursorIndexOfCoursePracticeTestDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePracticeTestDuration");
          final int _cursorIndexOfCourseStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStartDate");
          final int _cursorIndexOfCourseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "courseStatus");
          final int _cursorIndexOfCourseTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalDuration");
          final int _cursorIndexOfCourseTotalVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseTotalVideos");
          final int _cursorIndexOfCourseVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideoDuration");
          final int _cursorIndexOfCourseVideos = CursorUtil.getColumnIndexOrThrow(_cursor, "courseVideos");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFirstVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "firstVideo");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final int _cursorIndexOfPremiumValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "premiumValidity");
          final int _cursorIndexOfLiveVideoTime = CursorUtil.getColumnIndexOrThrow(_cursor, "liveVideoTime");
          final int _cursorIndexOfCourseKeyPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "courseKeyPoint");
          final int _cursorIndexOfCourseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "courseCode");
          final int _cursorIndexOfCourseNameEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "courseNameEnglish");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfActualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "actualPrice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfDiscountPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPrice");
          final int _cursorIndexOfDiscountType = CursorUtil.getColumnIndexOrThrow(_cursor, "discountType");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          // No matching course gives an empty list rather than an error.
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CoursesEntity _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpCourseAvailableAs;
            if (_cursor.isNull(_cursorIndexOfCourseAvailableAs)) {
              _tmpCourseAvailableAs = null;
            } else {
              _tmpCourseAvailableAs = _cursor.getString(_cursorIndexOfCourseAvailableAs);
            }
            final String _tmpCourseDescription;
            if (_cursor.isNull(_cursorIndexOfCourseDescription)) {
              _tmpCourseDescription = null;
            } else {
              _tmpCourseDescription = _cursor.getString(_cursorIndexOfCourseDescription);
            }
            final String _tmpCourseEndDate;
            if (_cursor.isNull(_cursorIndexOfCourseEndDate)) {
              _tmpCourseEndDate = null;
            } else {
              _tmpCourseEndDate = _cursor.getString(_cursorIndexOfCourseEndDate);
            }
            final List<CourseInstructor> _tmpCourseInstructors;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCourseInstructors)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCourseInstructors);
            }
            _tmpCourseInstructors = __instructorConverter.stringToInstructors(_tmp);
            final String _tmpCourseName;
            if (_cursor.isNull(_cursorIndexOfCourseName)) {
              _tmpCourseName = null;
            } else {
              _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
            }
            final int _tmpCoursePracticeTest;
            _tmpCoursePracticeTest = _cursor.getInt(_cursorIndexOfCoursePracticeTest);
            final int _tmpCoursePracticeTestDuration;
            _tmpCoursePracticeTestDuration = _cursor.getInt(_cursorIndexOfCoursePracticeTestDuration);
            final String _tmpCourseStartDate;
            if (_cursor.isNull(_cursorIndexOfCourseStartDate)) {
              _tmpCourseStartDate = null;
            } else {
              _tmpCourseStartDate = _cursor.getString(_cursorIndexOfCourseStartDate);
            }
            final String _tmpCourseStatus;
            if (_cursor.isNull(_cursorIndexOfCourseStatus)) {
              _tmpCourseStatus = null;
            } else {
              _tmpCourseStatus = _cursor.getString(_cursorIndexOfCourseStatus);
            }
            final int _tmpCourseTotalDuration;
            _tmpCourseTotalDuration = _cursor.getInt(_cursorIndexOfCourseTotalDuration);
            final int _tmpCourseTotalVideos;
            _tmpCourseTotalVideos = _cursor.getInt(_cursorIndexOfCourseTotalVideos);
            final int _tmpCourseVideoDuration;
            _tmpCourseVideoDuration = _cursor.getInt(_cursorIndexOfCourseVideoDuration);
            final List<CourseVideo> _tmpCourseVideos;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCourseVideos)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCourseVideos);
            }
            _tmpCourseVideos = __videoConverter.stringToVideos(_tmp_1);
            final String _tmpDateModified;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmpDateModified = null;
            } else {
              _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
            }
            final String _tmpFirstVideo;
            if (_cursor.isNull(_cursorIndexOfFirstVideo)) {
              _tmpFirstVideo = null;
            } else {
              _tmpFirstVideo = _cursor.getString(_cursorIndexOfFirstVideo);
            }
            final boolean _tmpPurchased;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_2 != 0;
            final int _tmpPremiumValidity;
            _tmpPremiumValidity = _cursor.getInt(_cursorIndexOfPremiumValidity);
            final String _tmpLiveVideoTime;
            if (_cursor.isNull(_cursorIndexOfLiveVideoTime)) {
              _tmpLiveVideoTime = null;
            } else {
              _tmpLiveVideoTime = _cursor.getString(_cursorIndexOfLiveVideoTime);
            }
            final String _tmpCourseKeyPoint;
            if (_cursor.isNull(_cursorIndexOfCourseKeyPoint)) {
              _tmpCourseKeyPoint = null;
            } else {
              _tmpCourseKeyPoint = _cursor.getString(_cursorIndexOfCourseKeyPoint);
            }
            final Integer _tmpCourseCode;
            if (_cursor.isNull(_cursorIndexOfCourseCode)) {
              _tmpCourseCode = null;
            } else {
              _tmpCourseCode = _cursor.getInt(_cursorIndexOfCourseCode);
            }
            final String _tmpCourseNameEnglish;
            if (_cursor.isNull(_cursorIndexOfCourseNameEnglish)) {
              _tmpCourseNameEnglish = null;
            } else {
              _tmpCourseNameEnglish = _cursor.getString(_cursorIndexOfCourseNameEnglish);
            }
            final CourseIntroVideo _tmpCourseDemoVideo;
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final String _tmpThumbnail;
            if (_cursor.isNull(_cursorIndexOfThumbnail)) {
              _tmpThumbnail = null;
            } else {
              _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
            }
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            _tmpCourseDemoVideo = new CourseIntroVideo(_tmpDuration,_tmpThumbnail,_tmpVideoUrl);
            final CoursePrice _tmpCoursePrice;
            final int _tmpActualPrice;
            _tmpActualPrice = _cursor.getInt(_cursorIndexOfActualPrice);
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            final int _tmpDiscountPrice;
            _tmpDiscountPrice = _cursor.getInt(_cursorIndexOfDiscountPrice);
            final String _tmpDiscountType;
            if (_cursor.isNull(_cursorIndexOfDiscountType)) {
              _tmpDiscountType = null;
            } else {
              _tmpDiscountType = _cursor.getString(_cursorIndexOfDiscountType);
            }
            _tmpCoursePrice = new CoursePrice(_tmpActualPrice,_tmpDiscount,_tmpDiscountPrice,_tmpDiscountType);
            final DoubtClearance _tmpDoubtClearance;
            // As in the other course reads, doubt clearance is left null only when both its
            // columns are NULL.
            if (_cursor.isNull(_cursorIndexOfMode) && _cursor.isNull(_cursorIndexOfLink)) {
              _tmpDoubtClearance = null;
            } else {
              final String _tmpMode;
              if (_cursor.isNull(_cursorIndexOfMode)) {
                _tmpMode = null;
              } else {
                _tmpMode = _cursor.getString(_cursorIndexOfMode);
              }
              final String _tmpLink;
              if (_cursor.isNull(_cursorIndexOfLink)) {
                _tmpLink = null;
              } else {
                _tmpLink = _cursor.getString(_cursorIndexOfLink);
              }
              _tmpDoubtClearance = new DoubtClearance(_tmpMode,_tmpLink);
            }
            // The same constructor argument order as getAllCourses.
            _item = new CoursesEntity(_tmpId,_tmpCourseAvailableAs,_tmpCourseDescription,_tmpCourseEndDate,_tmpCourseInstructors,_tmpCourseDemoVideo,_tmpCourseName,_tmpCoursePracticeTest,_tmpCoursePracticeTestDuration,_tmpCoursePrice,_tmpDoubtClearance,_tmpCourseStartDate,_tmpCourseStatus,_tmpCourseTotalDuration,_tmpCourseTotalVideos,_tmpCourseVideoDuration,_tmpCourseVideos,_tmpDateModified,_tmpFirstVideo,_tmpPurchased,_tmpPremiumValidity,_tmpLiveVideoTime,_tmpCourseKeyPoint,_tmpCourseCode,_tmpCourseNameEnglish);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object outlives call() so the Single can run again, and it is released only when
      // this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every stored course id as a Single. The query runs on each subscription and gives an
  // empty list when the table has no rows.
  @Override
  public Single<List<String>> getAllCourseIds() {
    final String _sql = "SELECT id FROM `CoursesEntity`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With a single selected column, each id is read from column index 0. A NULL id comes
          // through as a null element.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns, as a Single, the id of a course whose courseCode equals the argument. When several
  // rows share the code, only the first row the cursor returns is used.
  @Override
  public Single<String> getIdFromCourseCode(final int courseCode) {
    final String _sql = "SELECT id FROM CoursesEntity WHERE courseCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The code is bound as a long when the Single is created, so every subscription looks up the
    // same code.
    _statement.bindLong(_argIndex, courseCode);
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first row is inspected. If no row matches, the result stays null.
          if(_cursor.moveToFirst()) {
            // A row whose id is NULL also leaves the result null.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          // Both "no row" and "a matching row with a NULL id" end here. Either way the Single
          // fails with EmptyResultSetException.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list: this class creates both of its converters itself, so none have to be
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
