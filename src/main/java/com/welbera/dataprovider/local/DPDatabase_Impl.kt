/*
 * Supplies the concrete Room database behind DPDatabase. It builds the open helper that creates,
 * drops and checks eleven tables, registers those same tables with an invalidation tracker, and
 * hands out one lazily built data-access object per getter. When a connection opens,
 * RoomOpenHelper calls back into the delegate defined here: createAllTables for a new file,
 * onValidateSchema when the stored schema must be checked, and onOpen on every open, which keeps
 * the database and starts invalidation tracking. The table list is repeated in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so a table added,
 * renamed or removed in one of them must be changed in all five.
 */
package com.welbera.dataprovider.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dataprovider.dao.CatchupUpdatedDao
import app.dataprovider.dao.CatchupUpdatedDaoImpl
import app.dataprovider.dao.CategoryDao
import app.dataprovider.dao.CategoryDaoImpl
import app.dataprovider.dao.ChannelDao
import app.dataprovider.dao.ChannelDaoImpl
import app.dataprovider.dao.FavoriteDao
import app.dataprovider.dao.FavoriteDaoImpl
import app.dataprovider.dao.HistoryDao
import app.dataprovider.dao.HistoryDaoImpl
import app.dataprovider.dao.MovieDao
import app.dataprovider.dao.MovieDaoImpl
import app.dataprovider.dao.MovieStatusDao
import app.dataprovider.dao.MovieStatusDao2
import app.dataprovider.dao.ProgramDao
import app.dataprovider.dao.ProgramDaoImpl
import app.dataprovider.dao.ReminderDao
import app.dataprovider.dao.RoomReminderDao
import app.dataprovider.dao.SearchDao
import app.dataprovider.dao.SearchDaoImpl
import app.dataprovider.dao.SeriesDao
import app.dataprovider.dao.SeriesDaoImpl
import app.dataprovider.dao.SeriesStatusDao
import app.dataprovider.dao.SeriesStatusDao2
import java.util.Collections

/**
 * Implements the abstract DPDatabase. Each DAO getter returns the value of a private Lazy field,
 * and each DAO is built with this instance, so it runs its queries through this database's open
 * helper and invalidation tracker.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "ClassName", "RedundantVisibilityModifier", "RemoveEmptyClassBody", "RemoveExplicitSuperQualifier", "REDUNDANT_PROJECTION", "UNCHECKED_CAST", "UNUSED_ANONYMOUS_PARAMETER", "UNUSED_PARAMETER")
class DPDatabase_Impl : DPDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so every DAO is built at most once per database object
   * even when several threads call the getter first. That single instance is then returned on each
   * later call; the same pattern holds for every field below.
   */
  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDaoImpl(this)
  }

  private val _channelDao: Lazy<ChannelDao> = lazy {
    ChannelDaoImpl(this)
  }

  private val _movieDao: Lazy<MovieDao> = lazy {
    MovieDaoImpl(this)
  }

  private val _programDao: Lazy<ProgramDao> = lazy {
    ProgramDaoImpl(this)
  }


  private val _seriesDao: Lazy<SeriesDao> = lazy {
    SeriesDaoImpl(this)
  }


  private val _historyDao: Lazy<HistoryDao> = lazy {
    HistoryDaoImpl(this)
  }


  /**
   * Despite its name, this field holds the SearchDao. It is exposed through getAppDao, not through
   * a getter named after search.
   */
  private val _appDatabase: Lazy<SearchDao> = lazy {
    SearchDaoImpl(this)
  }

  private val _favoriteDao: Lazy<FavoriteDao> = lazy {
    FavoriteDaoImpl(this)
  }

  /**
   * The field is typed by the MovieStatusDao interface, but the instance built here is
   * MovieStatusDao2. Callers of getMovieStatusDao and the type-converter map below see only the
   * interface type.
   */
  private val _movieStatusDao: Lazy<MovieStatusDao> = lazy {
    MovieStatusDao2(this)
  }

  /**
   * As with the movie status field, the declared type is the SeriesStatusDao interface and the
   * concrete class built is SeriesStatusDao2.
   */
  private val _seriesStatusDao: Lazy<SeriesStatusDao> = lazy {
    SeriesStatusDao2(this)
  }

  /**
   * The ReminderDao instance is a RoomReminderDao constructed with this database, so reminder
   * queries share the same connection and invalidation tracker as the other DAOs.
   */
  private val _reminderDao: Lazy<ReminderDao> = lazy {
    RoomReminderDao(this)
  }

  private val _catchupUpdatedDao: Lazy<CatchupUpdatedDao> = lazy {
    CatchupUpdatedDaoImpl(this)
  }

  /**
   * Builds the SupportSQLiteOpenHelper that Room opens connections through. The RoomOpenHelper
   * wraps the delegate below together with an expected identity hash and a second, legacy hash. It
   * becomes the SQLite callback, so create, upgrade and open events reach the delegate methods in
   * this block.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openHelper: RoomOpenHelper = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(12) {
      // Runs for a new database file, and after dropAllTables during a destructive migration.
      // Every statement uses IF NOT EXISTS, so running it over tables that already exist leaves
      // them and their rows untouched.
      override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`categoryId` INTEGER NOT NULL, `categoryName` TEXT NOT NULL, `parentId` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `categoryType` TEXT NOT NULL, `categoryOrder` INTEGER NOT NULL, PRIMARY KEY(`categoryId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT, `streamType` TEXT NOT NULL, `streamIcon` TEXT, `added` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `epgChannelId` TEXT, `tvArchive` INTEGER NOT NULL, `tvArchiveDuration` INTEGER NOT NULL, `isRadio` INTEGER NOT NULL, PRIMARY KEY(`streamId`))")
        // The only secondary index on Channel, over categoryId. onValidateSchema expects exactly
        // this name and column, so renaming the index here without matching it there makes
        // validation fail.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Channel_categoryId` ON `Channel` (`categoryId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Movie` (`streamId` INTEGER NOT NULL, `num` INTEGER NOT NULL, `name` TEXT, `streamType` TEXT, `streamIcon` TEXT, `rating` TEXT, `added` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `containerExtension` TEXT, PRIMARY KEY(`streamId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Program` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT NOT NULL, `channelId` TEXT, `startTimestamp` INTEGER NOT NULL, `stopTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Program_channelId` ON `Program` (`channelId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Series` (`num` INTEGER NOT NULL, `name` TEXT NOT NULL, `seriesId` INTEGER NOT NULL, `cover` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `lastModified` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `youtubeTrailer` TEXT, `episodeRunTime` INTEGER NOT NULL, PRIMARY KEY(`seriesId`))")
        // Favorite has a two-column primary key of type and reference. Two rows may share a
        // reference when their type differs, but not both values. The backquotes around order are
        // needed because ORDER is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite` (`type` TEXT NOT NULL, `reference` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `order` INTEGER NOT NULL, `removed` INTEGER NOT NULL, PRIMARY KEY(`type`, `reference`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `MovieStatus` (`movieId` INTEGER NOT NULL, `status` TEXT NOT NULL, `position` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`movieId`))")
        // SeriesStatus is keyed by the pair seriesId and episodeId, so each episode of a series
        // holds at most one status row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SeriesStatus` (`seriesId` INTEGER NOT NULL, `episodeId` INTEGER NOT NULL, `status` TEXT NOT NULL, `position` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`seriesId`, `episodeId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Reminder` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT NOT NULL, `channelId` INTEGER NOT NULL, `channelTitle` TEXT NOT NULL, `startTimestamp` INTEGER NOT NULL, `stopTimestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // History is keyed by id and type together. The same id may appear once for each type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `cover` TEXT NOT NULL, `watched` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `CatchupUpdated` (`channel` INTEGER NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`channel`))")
        // Room's bookkeeping table. On open, RoomOpenHelper reads the identity_hash stored here
        // and compares it with the expected hash passed to the constructor, failing when they
        // differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one bookkeeping row, so running
        // createAllTables again overwrites the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '513815e25c00c75b087cb92b21626e96')")
      }

      // Used when Room discards the old schema instead of migrating it. The tables are dropped,
      // createAllTables then rebuilds them empty, and every row in these eleven tables is lost.
      // The bookkeeping table is not dropped here.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `Category`")
        db.execSQL("DROP TABLE IF EXISTS `Channel`")
        db.execSQL("DROP TABLE IF EXISTS `Movie`")
        db.execSQL("DROP TABLE IF EXISTS `Program`")
        db.execSQL("DROP TABLE IF EXISTS `Series`")
        db.execSQL("DROP TABLE IF EXISTS `Favorite`")
        db.execSQL("DROP TABLE IF EXISTS `MovieStatus`")
        db.execSQL("DROP TABLE IF EXISTS `SeriesStatus`")
        db.execSQL("DROP TABLE IF EXISTS `Reminder`")
        db.execSQL("DROP TABLE IF EXISTS `History`")
        db.execSQL("DROP TABLE IF EXISTS `CatchupUpdated`")
        // mCallbacks holds the RoomDatabase.Callback instances registered on the builder and may
        // be null when none were added. The same null check and index loop appear in onCreate and
        // onOpen.
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs once, after the tables of a new file exist, and forwards the event to each registered
      // callback in registration order. Code that seeds default rows belongs in such a callback,
      // not in createAllTables.
      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(db)
          }
        }
      }

      // Runs on every open. mDatabase must be set before internalInitInvalidationTracker, which
      // prepares change tracking on this connection, and both happen before user callbacks run, so
      // those callbacks already see a working database.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(db)
          }
        }
      }

      // Before migrations run, dropFtsSyncTriggers removes the triggers Room uses to keep
      // full-text tables in sync. No full-text tables are declared in this schema, and the call
      // still runs before every migration.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Nothing is needed after a migration here, since no full-text triggers or views have to be
      // rebuilt.
      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares, table by table, the schema read from the file with the schema expected by the
      // entities. It returns at the first table that differs, so a report names only one table
      // even when several are wrong. A false result makes Room stop the open with an error that
      // carries the expected and found text.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each TableInfo.Column takes a name, an SQLite type, a not-null flag, a primary-key
        // position and a default value. Position 0 means the column is not in the key, and 1 marks
        // the first key column. In Category only categoryId has position 1, matching PRIMARY
        // KEY(categoryId) in createAllTables.
        val _columnsCategory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsCategory.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("categoryName", TableInfo.Column("categoryName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("parentId", TableInfo.Column("parentId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("locked", TableInfo.Column("locked", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("categoryType", TableInfo.Column("categoryType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategory.put("categoryOrder", TableInfo.Column("categoryOrder", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesCategory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCategory: TableInfo = TableInfo("Category", _columnsCategory, _foreignKeysCategory,
            _indicesCategory)
        // TableInfo.read queries the actual columns, foreign keys and indices of the named table
        // in the open file. A missing table therefore reads as a different TableInfo and fails the
        // comparison below.
        val _existingCategory: TableInfo = TableInfo.read(db, "Category")
        // TableInfo equality covers the name, the column types, nullability and key positions, the
        // foreign keys, and the indices. Column order in the map does not matter, since the
        // columns are held in a map keyed by name.
        if (!_infoCategory.equals(_existingCategory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Category(com.welbera.dataprovider.models.Category).
              | Expected:
              |""".trimMargin() + _infoCategory + """
              |
              | Found:
              |""".trimMargin() + _existingCategory)
        }
        val _columnsChannel: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsChannel.put("streamId", TableInfo.Column("streamId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("num", TableInfo.Column("num", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // name is nullable (false), matching its TEXT column without NOT NULL in createAllTables.
        // streamType is NOT NULL in Channel but nullable in Movie, so each table's flags have to
        // be checked separately.
        _columnsChannel.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("streamType", TableInfo.Column("streamType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("streamIcon", TableInfo.Column("streamIcon", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("added", TableInfo.Column("added", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("epgChannelId", TableInfo.Column("epgChannelId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("tvArchive", TableInfo.Column("tvArchive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("tvArchiveDuration", TableInfo.Column("tvArchiveDuration", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannel.put("isRadio", TableInfo.Column("isRadio", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannel: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // Channel is one of two tables that expect an index. The arguments are the index name,
        // false for non-unique, the indexed columns, and ascending order. An extra or missing
        // index in the file fails validation just as a column mismatch does.
        val _indicesChannel: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesChannel.add(TableInfo.Index("index_Channel_categoryId", false,
            listOf("categoryId"), listOf("ASC")))
        val _infoChannel: TableInfo = TableInfo("Channel", _columnsChannel, _foreignKeysChannel,
            _indicesChannel)
        val _existingChannel: TableInfo = TableInfo.read(db, "Channel")
        if (!_infoChannel.equals(_existingChannel)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Channel(com.welbera.dataprovider.models.Channel).
              | Expected:
              |""".trimMargin() + _infoChannel + """
              |
              | Found:
              |""".trimMargin() + _existingChannel)
        }
        val _columnsMovie: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsMovie.put("streamId", TableInfo.Column("streamId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("num", TableInfo.Column("num", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("streamType", TableInfo.Column("streamType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("streamIcon", TableInfo.Column("streamIcon", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("added", TableInfo.Column("added", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovie.put("containerExtension", TableInfo.Column("containerExtension", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMovie: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMovie: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        // Movie expects no foreign keys and no indices. Adding an index to the Movie DDL would
        // therefore also need a matching entry here.
        val _infoMovie: TableInfo = TableInfo("Movie", _columnsMovie, _foreignKeysMovie, _indicesMovie)
        val _existingMovie: TableInfo = TableInfo.read(db, "Movie")
        if (!_infoMovie.equals(_existingMovie)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Movie(com.welbera.dataprovider.models.Movie).
              | Expected:
              |""".trimMargin() + _infoMovie + """
              |
              | Found:
              |""".trimMargin() + _existingMovie)
        }
        val _columnsProgram: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsProgram.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProgram.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProgram.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProgram.put("channelId", TableInfo.Column("channelId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProgram.put("startTimestamp", TableInfo.Column("startTimestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProgram.put("stopTimestamp", TableInfo.Column("stopTimestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProgram: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesProgram: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Program's channelId index is declared on a TEXT column, while Reminder's channelId is an
        // INTEGER. Each table's column types are validated exactly as declared.
        _indicesProgram.add(TableInfo.Index("index_Program_channelId", false,
            listOf("channelId"), listOf("ASC")))
        val _infoProgram: TableInfo = TableInfo("Program", _columnsProgram, _foreignKeysProgram,
            _indicesProgram)
        val _existingProgram: TableInfo = TableInfo.read(db, "Program")
        if (!_infoProgram.equals(_existingProgram)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Program(com.welbera.dataprovider.models.Program).
              | Expected:
              |""".trimMargin() + _infoProgram + """
              |
              | Found:
              |""".trimMargin() + _existingProgram)
        }
        val _columnsSeries: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(14)
        _columnsSeries.put("num", TableInfo.Column("num", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // In Series the primary key seriesId is the third column inserted, not the first. Key
        // position depends only on the value 1, never on the column's order in the map or the
        // table.
        _columnsSeries.put("seriesId", TableInfo.Column("seriesId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("cast", TableInfo.Column("cast", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("director", TableInfo.Column("director", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("lastModified", TableInfo.Column("lastModified", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("rating", TableInfo.Column("rating", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("youtubeTrailer", TableInfo.Column("youtubeTrailer", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeries.put("episodeRunTime", TableInfo.Column("episodeRunTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSeries: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSeries: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSeries: TableInfo = TableInfo("Series", _columnsSeries, _foreignKeysSeries,
            _indicesSeries)
        val _existingSeries: TableInfo = TableInfo.read(db, "Series")
        if (!_infoSeries.equals(_existingSeries)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Series(com.welbera.dataprovider.models.Series).
              | Expected:
              |""".trimMargin() + _infoSeries + """
              |
              | Found:
              |""".trimMargin() + _existingSeries)
        }
        val _columnsFavorite: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        // Favorite's key columns carry positions 1 and 2 (type, then reference), matching the
        // column order in PRIMARY KEY(type, reference). Swapping them in either place makes the
        // two schemas unequal.
        _columnsFavorite.put("type", TableInfo.Column("type", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorite.put("reference", TableInfo.Column("reference", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorite.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorite.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorite.put("order", TableInfo.Column("order", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorite.put("removed", TableInfo.Column("removed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavorite: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavorite: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFavorite: TableInfo = TableInfo("Favorite", _columnsFavorite, _foreignKeysFavorite,
            _indicesFavorite)
        val _existingFavorite: TableInfo = TableInfo.read(db, "Favorite")
        if (!_infoFavorite.equals(_existingFavorite)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Favorite(com.welbera.dataprovider.models.Favorite).
              | Expected:
              |""".trimMargin() + _infoFavorite + """
              |
              | Found:
              |""".trimMargin() + _existingFavorite)
        }
        val _columnsMovieStatus: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsMovieStatus.put("movieId", TableInfo.Column("movieId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStatus.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStatus.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStatus.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStatus.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMovieStatus: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMovieStatus: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMovieStatus: TableInfo = TableInfo("MovieStatus", _columnsMovieStatus,
            _foreignKeysMovieStatus, _indicesMovieStatus)
        val _existingMovieStatus: TableInfo = TableInfo.read(db, "MovieStatus")
        if (!_infoMovieStatus.equals(_existingMovieStatus)) {
          return RoomOpenHelper.ValidationResult(false, """
              |MovieStatus(com.welbera.dataprovider.models.MovieStatus).
              | Expected:
              |""".trimMargin() + _infoMovieStatus + """
              |
              | Found:
              |""".trimMargin() + _existingMovieStatus)
        }
        val _columnsSeriesStatus: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsSeriesStatus.put("seriesId", TableInfo.Column("seriesId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // episodeId is the second key column (position 2) after seriesId, matching PRIMARY
        // KEY(seriesId, episodeId).
        _columnsSeriesStatus.put("episodeId", TableInfo.Column("episodeId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStatus.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStatus.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStatus.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStatus.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSeriesStatus: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSeriesStatus: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSeriesStatus: TableInfo = TableInfo("SeriesStatus", _columnsSeriesStatus,
            _foreignKeysSeriesStatus, _indicesSeriesStatus)
        val _existingSeriesStatus: TableInfo = TableInfo.read(db, "SeriesStatus")
        if (!_infoSeriesStatus.equals(_existingSeriesStatus)) {
          return RoomOpenHelper.ValidationResult(false, """
              |SeriesStatus(com.welbera.dataprovider.models.SeriesStatus).
              | Expected:
              |""".trimMargin() + _infoSeriesStatus + """
              |
              | Found:
              |""".trimMargin() + _existingSeriesStatus)
        }
        val _columnsReminder: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsReminder.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("channelId", TableInfo.Column("channelId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("channelTitle", TableInfo.Column("channelTitle", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("startTimestamp", TableInfo.Column("startTimestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReminder.put("stopTimestamp", TableInfo.Column("stopTimestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReminder: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReminder: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReminder: TableInfo = TableInfo("Reminder", _columnsReminder, _foreignKeysReminder,
            _indicesReminder)
        val _existingReminder: TableInfo = TableInfo.read(db, "Reminder")
        if (!_infoReminder.equals(_existingReminder)) {
          return RoomOpenHelper.ValidationResult(false, """
              |Reminder(com.welbera.dataprovider.models.Reminder).
              | Expected:
              |""".trimMargin() + _infoReminder + """
              |
              | Found:
              |""".trimMargin() + _existingReminder)
        }
        val _columnsHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // type is the second key column of History after id, so the expected key order is id then
        // type.
        _columnsHistory.put("type", TableInfo.Column("type", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsHistory.put("watched", TableInfo.Column("watched", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHistory: TableInfo = TableInfo("History", _columnsHistory, _foreignKeysHistory,
            _indicesHistory)
        val _existingHistory: TableInfo = TableInfo.read(db, "History")
        if (!_infoHistory.equals(_existingHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |History(com.welbera.dataprovider.models.History).
              | Expected:
              |""".trimMargin() + _infoHistory + """
              |
              | Found:
              |""".trimMargin() + _existingHistory)
        }
        // CatchupUpdated is validated last. If every earlier table passed, this is the only check
        // left before the open succeeds.
        val _columnsCatchupUpdated: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsCatchupUpdated.put("channel", TableInfo.Column("channel", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupUpdated.put("updated", TableInfo.Column("updated", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCatchupUpdated: HashSet<TableInfo.ForeignKey> =
            HashSet<TableInfo.ForeignKey>(0)
        val _indicesCatchupUpdated: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoCatchupUpdated: TableInfo = TableInfo("CatchupUpdated", _columnsCatchupUpdated,
            _foreignKeysCatchupUpdated, _indicesCatchupUpdated)
        val _existingCatchupUpdated: TableInfo = TableInfo.read(db, "CatchupUpdated")
        if (!_infoCatchupUpdated.equals(_existingCatchupUpdated)) {
          return RoomOpenHelper.ValidationResult(false, """
              |CatchupUpdated(com.welbera.dataprovider.models.CatchupUpdated).
              | Expected:
              |""".trimMargin() + _infoCatchupUpdated + """
              |
              | Found:
              |""".trimMargin() + _existingCatchupUpdated)
        }
        // Reached only when all eleven comparisons matched; a null message with true lets the open
        // continue.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "513815e25c00c75b087cb92b21626e96", "20b38db8b6ec91689f3c50d00e3aa1dc")
    // Configures the real SQLite helper with the context and file name from the Room
    // configuration. The RoomOpenHelper is set as its callback, which is how SQLite lifecycle
    // events reach the delegate above.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build()
    // The factory taken from the Room configuration builds the SQLite helper that is returned. The
    // database file is not opened yet; that happens on the first readable or writable database
    // request.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * The tracker watches exactly these eleven tables, so queries observing any other table name
   * would get no change notifications. Both maps are empty because the schema declares no
   * full-text shadow tables and no views.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Category", "Channel", "Movie",
        "Program", "Series", "Favorite", "MovieStatus", "SeriesStatus", "Reminder", "History",
        "CatchupUpdated")
  }

  /**
   * Deletes every row from all eleven tables while keeping the tables themselves, in one
   * transaction, then compacts the file. The bookkeeping table is not touched, so the schema
   * identity survives.
   */
  override fun clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM all block
    // on disk work.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction is opened through the RoomDatabase wrapper, not on _db directly, so Room's
      // transaction bookkeeping and invalidation tracking see these deletes.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `Category`")
      _db.execSQL("DELETE FROM `Channel`")
      _db.execSQL("DELETE FROM `Movie`")
      _db.execSQL("DELETE FROM `Program`")
      _db.execSQL("DELETE FROM `Series`")
      _db.execSQL("DELETE FROM `Favorite`")
      _db.execSQL("DELETE FROM `MovieStatus`")
      _db.execSQL("DELETE FROM `SeriesStatus`")
      _db.execSQL("DELETE FROM `Reminder`")
      _db.execSQL("DELETE FROM `History`")
      _db.execSQL("DELETE FROM `CatchupUpdated`")
      // Marks the deletes for commit. If any DELETE throws, this line is skipped and
      // endTransaction in the finally block rolls all of them back, so the tables are either all
      // cleared or all left as they were.
      super.setTransactionSuccessful()
    } finally {
      // Runs whether the deletes succeeded or failed, which ends the transaction and frees the
      // connection even when an exception is propagating.
      super.endTransaction()
      // Forces a full write-ahead-log checkpoint so the deleted pages are moved into the main file
      // before VACUUM runs. The returned cursor is closed at once because only the side effect is
      // needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM is not allowed inside a transaction. The check skips it when a caller's outer
      // transaction is still open, in which case the rows are cleared but the file is not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Lists, for each DAO interface, the type converter classes it needs. Every list is empty, so no
   * DAO here relies on a converter supplied to the database builder.
   */
  override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(CategoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ChannelDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(MovieDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ProgramDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SeriesDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(HistoryDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SearchDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(FavoriteDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(MovieStatusDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(SeriesStatusDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ReminderDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CatchupUpdatedDao::class.java,
        Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * No automatic migration needs a spec class, so the set stays empty and the builder requires no
   * spec instances.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations. Any move between schema versions must come from migrations
   * added to the builder, or from destructive migration when that is enabled.
   */
  override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter forces its Lazy field. The first call builds the DAO and later calls return that
   * same instance.
   */
  public override fun getCatchupUpdatedDao(): CatchupUpdatedDao = _catchupUpdatedDao.value

  public override fun getCategoryDao(): CategoryDao = _categoryDao.value

  public override fun getChannelDao(): ChannelDao = _channelDao.value

  public override fun getMovieDao(): MovieDao = _movieDao.value

  public override fun getProgramDao(): ProgramDao = _programDao.value

  public override fun getSeriesDao(): SeriesDao = _seriesDao.value

  public override fun getHistoryDao(): HistoryDao = _historyDao.value

  /**
   * Returns the SearchDao held in _appDatabase. The getter's name matches neither the field's type
   * nor the DAO class.
   */
  public override fun getAppDao(): SearchDao = _appDatabase.value

  public override fun getFavoriteDao(): FavoriteDao = _favoriteDao.value

  public override fun getMovieStatusDao(): MovieStatusDao = _movieStatusDao.value

  public override fun getSeriesStatusDao(): SeriesStatusDao = _seriesStatusDao.value

  public override fun getReminderDao(): ReminderDao = _reminderDao.value
}
