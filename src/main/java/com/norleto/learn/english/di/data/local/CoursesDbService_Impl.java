/*
 * Implements the course database on Room's open helper. On first open it creates both entity
 * tables plus Room's master table. On every open it compares the live schema, column by column,
 * with what the entities expect, and rejects any mismatch. It reports writes to the two tables
 * through an invalidation tracker, so observers of either table are refreshed. The data-access
 * object is built lazily, once per database instance. No migrations, auto-migrations or
 * auto-migration specs are registered here.
 */
package com.norleto.learn.english.di.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norleto.learn.english.di.data.local.dao.CoursesDao;
import com.norleto.learn.english.di.data.local.dao.CoursesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoursesDbService_Impl extends CoursesDbService {
  // Volatile so the unlocked read in courseDao sees an instance fully built by another thread, as
  // double-checked locking requires.
  private volatile CoursesDao _coursesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 4 must equal the @Database version; the identical hash strings passed below are compared
    // with the one stored in room_master_table to catch schema changes made without a version
    // bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and NOT NULL flags must match onValidateSchema exactly; a change in
        // one place only fails validation on the next open. IF NOT EXISTS makes a repeat run
        // harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CoursesEntity` (`id` TEXT NOT NULL, `courseAvailableAs` TEXT NOT NULL, `courseDescription` TEXT NOT NULL, `courseEndDate` TEXT NOT NULL, `courseInstructors` TEXT NOT NULL, `courseName` TEXT NOT NULL, `coursePracticeTest` INTEGER NOT NULL, `coursePracticeTestDuration` INTEGER NOT NULL, `courseStartDate` TEXT NOT NULL, `courseStatus` TEXT NOT NULL, `courseTotalDuration` INTEGER NOT NULL, `courseTotalVideos` INTEGER NOT NULL, `courseVideoDuration` INTEGER NOT NULL, `courseVideos` TEXT NOT NULL, `dateModified` TEXT NOT NULL, `firstVideo` TEXT NOT NULL, `purchased` INTEGER NOT NULL, `premiumValidity` INTEGER NOT NULL, `liveVideoTime` TEXT, `courseKeyPoint` TEXT, `courseCode` INTEGER, `courseNameEnglish` TEXT, `duration` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `actualPrice` INTEGER NOT NULL, `discount` INTEGER NOT NULL, `discountPrice` INTEGER NOT NULL, `discountType` TEXT NOT NULL, `mode` TEXT, `link` TEXT, PRIMARY KEY(`id`))");
        // videoId alone is the primary key, so there is at most one engagement row per video
        // whatever its courseId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CourseVideoEngagementEntity` (`videoId` TEXT NOT NULL, `courseId` TEXT NOT NULL, `addedDate` TEXT NOT NULL, `consumed` INTEGER NOT NULL, `watchDuration` INTEGER, PRIMARY KEY(`videoId`))");
        // Room's bookkeeping table; its single row with id 42 holds the identity hash that later
        // opens check.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under id 42, overwriting any older hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '130c1eb1af7ffaae62effeff4bda6387')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this on a destructive migration and then runs createAllTables; the
        // master table is left in place and rewritten there.
        db.execSQL("DROP TABLE IF EXISTS `CoursesEntity`");
        db.execSQL("DROP TABLE IF EXISTS `CourseVideoEngagementEntity`");
        // Copied to a local so the null check and the loop use the same reference; it is null when
        // no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Runs after both drops, so callbacks see the emptied schema.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Reached only when the database file is new, after createAllTables has run.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before the tracker and callbacks run, because both may use the open database.
        mDatabase = db;
        // Sets up the change tracking that createInvalidationTracker declared, for this
        // connection.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration runs; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing needs rebuilding after a migration, since there are no FTS tables or views.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Returns valid only if both tables match; on a false result RoomOpenHelper throws
      // IllegalStateException carrying the Expected/Found text.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Capacity 31 equals the column count of CREATE TABLE CoursesEntity.
        final HashMap<String, TableInfo.Column> _columnsCoursesEntity = new HashMap<String, TableInfo.Column>(31);
        // Arguments: name, declared type, notNull, primary-key position (1 = first key column, 0 =
        // not in the key), default value null. id is the only key column.
        _columnsCoursesEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseAvailableAs", new TableInfo.Column("courseAvailableAs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseDescription", new TableInfo.Column("courseDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseEndDate", new TableInfo.Column("courseEndDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseInstructors", new TableInfo.Column("courseInstructors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseName", new TableInfo.Column("courseName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("coursePracticeTest", new TableInfo.Column("coursePracticeTest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("coursePracticeTestDuration", new TableInfo.Column("coursePracticeTestDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseStartDate", new TableInfo.Column("courseStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseStatus", new TableInfo.Column("courseStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseTotalDuration", new TableInfo.Column("courseTotalDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseTotalVideos", new TableInfo.Column("courseTotalVideos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseVideoDuration", new TableInfo.Column("courseVideoDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseVideos", new TableInfo.Column("courseVideos", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("dateModified", new TableInfo.Column("dateModified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("firstVideo", new TableInfo.Column("firstVideo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("purchased", new TableInfo.Column("purchased", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("premiumValidity", new TableInfo.Column("premiumValidity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches the column declared without NOT NULL; liveVideoTime,
        // courseKeyPoint, courseCode, courseNameEnglish, mode and link are the nullable ones.
        _columnsCoursesEntity.put("liveVideoTime", new TableInfo.Column("liveVideoTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseKeyPoint", new TableInfo.Column("courseKeyPoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseCode", new TableInfo.Column("courseCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("courseNameEnglish", new TableInfo.Column("courseNameEnglish", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("actualPrice", new TableInfo.Column("actualPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("discountPrice", new TableInfo.Column("discountPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("discountType", new TableInfo.Column("discountType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursesEntity.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty foreign-key and index sets mean the table must have none; adding one to the
        // database alone breaks equality.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoursesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoursesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoursesEntity = new TableInfo("CoursesEntity", _columnsCoursesEntity, _foreignKeysCoursesEntity, _indicesCoursesEntity);
        // Reads the schema actually present in the file, to compare with the expected one.
        final TableInfo _existingCoursesEntity = TableInfo.read(db, "CoursesEntity");
        // Equality covers table name, columns, foreign keys and indices, so any extra, missing or
        // retyped column fails here.
        if (!_infoCoursesEntity.equals(_existingCoursesEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CoursesEntity(com.norleto.learn.english.di.data.local.entities.CoursesEntity).\n"
                  + " Expected:\n" + _infoCoursesEntity + "\n"
                  + " Found:\n" + _existingCoursesEntity);
        }
        // Capacity 5 equals the column count of CourseVideoEngagementEntity.
        final HashMap<String, TableInfo.Column> _columnsCourseVideoEngagementEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsCourseVideoEngagementEntity.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoEngagementEntity.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoEngagementEntity.put("addedDate", new TableInfo.Column("addedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseVideoEngagementEntity.put("consumed", new TableInfo.Column("consumed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // watchDuration is the only nullable column in this table.
        _columnsCourseVideoEngagementEntity.put("watchDuration", new TableInfo.Column("watchDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseVideoEngagementEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseVideoEngagementEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseVideoEngagementEntity = new TableInfo("CourseVideoEngagementEntity", _columnsCourseVideoEngagementEntity, _foreignKeysCourseVideoEngagementEntity, _indicesCourseVideoEngagementEntity);
        final TableInfo _existingCourseVideoEngagementEntity = TableInfo.read(db, "CourseVideoEngagementEntity");
        if (!_infoCourseVideoEngagementEntity.equals(_existingCourseVideoEngagementEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CourseVideoEngagementEntity(com.norleto.learn.english.di.data.local.entities.CourseVideoEngagementEntity).\n"
                  + " Expected:\n" + _infoCourseVideoEngagementEntity + "\n"
                  + " Found:\n" + _existingCourseVideoEngagementEntity);
        }
        // Both tables matched, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "130c1eb1af7ffaae62effeff4bda6387", "130c1eb1af7ffaae62effeff4bda6387");
    // The database file name comes from the Room configuration; a null name opens an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the configuration, so a custom SQLite helper set on the builder is
    // used here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched; a write to any other table notifies no observer.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CoursesEntity","CourseVideoEngagementEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CoursesEntity`");
      _db.execSQL("DELETE FROM `CourseVideoEngagementEntity`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so a failed delete rolls back and the transaction is always closed.
      super.endTransaction();
      // A full checkpoint moves write-ahead log content into the main file, so VACUUM can shrink
      // it; the cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO class; Room checks that every converter listed for the DAO was supplied to the
    // builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CoursesDao.class, CoursesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CoursesDao courseDao() {
    // Fast path: once set, the field is read without taking the lock.
    if (_coursesDao != null) {
      return _coursesDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two racing threads still create only one instance.
        if(_coursesDao == null) {
          _coursesDao = new CoursesDao_Impl(this);
        }
        return _coursesDao;
      }
    }
  }
}
