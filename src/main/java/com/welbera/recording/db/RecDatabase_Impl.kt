/*
 * Implements RecDatabase for Room and defines the version-1 schema of the single Recording table.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates that table
 * and forwards lifecycle events to the registered callbacks. The invalidation tracker watches the
 * same table. recordingDao hands out one lazily built DAO bound to this database.
 */
package com.welbera.recording.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("unchecked_cast", "LocalVariableName")
public class RecDatabase_Impl : RecDatabase() {
  /**
   * Built on first access and then reused for every recordingDao call.
   */
  private val _recordingDao: Lazy<RecordingDao> = lazy {
    RecordingDao_Impl(this)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(1) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Recording` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `path` TEXT NOT NULL, `duration` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `status` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here must equal the first hash passed below. On later opens the stored
        // value is compared with it to detect a changed schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3daf02bfaca953c534bab2615c2244b')")
      }

      // Only runs on a destructive migration. After the table is dropped, each callback is told so
      // it can react.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `Recording`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // The opened database is stored and the invalidation tracker initialised before user
      // callbacks run, so callbacks can already use it.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the table Room expects. All seven columns are NOT NULL, and id is primary-key
      // position 1 while the rest are 0. There are no foreign keys or indices. This is compared
      // with what the database actually contains.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsRecording: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsRecording.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecording.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecording.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecording.put("path", TableInfo.Column("path", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecording.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecording.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecording.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecording: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesRecording: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoRecording: TableInfo = TableInfo("Recording", _columnsRecording,
            _foreignKeysRecording, _indicesRecording)
        val _existingRecording: TableInfo = TableInfo.read(db, "Recording")
        // On a mismatch, both schemas go into the failure message so the difference can be read
        // from the error.
        if (!_infoRecording.equals(_existingRecording)) {
          return RoomOpenHelper.ValidationResult(false,
              "Recording(com.welbera.recording.db.Recording).\n" +
                  " Expected:\n" + _infoRecording + "\n" +
                  " Found:\n" + _existingRecording)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "a3daf02bfaca953c534bab2615c2244b", "ef924345d31433d29183b4c94924dd37")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory from the configuration creates the real SQLite helper, using the database name
    // and the callback built above.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Only the Recording table is tracked, and there are no shadow or view tables.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Recording")
  }

  /**
   * Refuses to run on the main thread. The rows are deleted inside a transaction; the table itself
   * stays.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `Recording`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The WAL checkpoint runs even if the delete failed. VACUUM is skipped while an outer
      // transaction is still open, because SQLite does not allow VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps RecordingDao to the converter classes its implementation reports.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(RecordingDao::class.java, RecordingDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * There are no auto-migrations, so both the spec set and the migration list are empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _requiredAutoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _requiredAutoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun recordingDao(): RecordingDao = _recordingDao.value
}
