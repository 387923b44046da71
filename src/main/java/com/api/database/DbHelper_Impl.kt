/*
 * Describes a Room database of five tables (Subscriber, Profile, Search, Notification,
 * TicketReadStatus) and hands out one DAO per table group. Room calls createOpenDelegate when
 * opening the file. In that delegate, createAllTables builds the tables and stores the identity
 * hash, onOpen starts invalidation tracking, and onValidateSchema compares each live table with
 * the expected column set. The same five table names are repeated in the CREATE and DROP
 * statements, in the invalidation tracker and in clearAllTables, so adding or renaming a table
 * means changing each of these lists together. DAOs are built lazily against this instance and
 * then reused.
 */
package com.api.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.api.db.dao.NotificationDao
import com.api.db.dao.NotificationDao_Impl
import com.api.db.dao.ProfileDao
import com.api.db.dao.ProfileDao_Impl
import com.api.db.dao.SearchDao
import com.api.db.dao.SearchDao_Impl
import com.api.db.dao.SubscriberDao
import com.api.db.dao.SubscriberDao_Impl
import com.api.db.dao.TicketDao
import com.api.db.dao.TicketDao_Impl

import kotlin.reflect.KClass

/**
 * Extends DbHelper, filling in its DAO accessors and Room's schema hooks; the cast warning is
 * suppressed for the whole class.
 */
@Suppress("CAST_NEVER_SUCCEEDS")
class DbHelper_Impl : DbHelper() {
  /**
   * Kotlin's lazy is synchronized by default, so the first subscriberDao() call builds one
   * SubscriberDao_Impl bound to this database, and every later call from any thread gets that same
   * object; the other four DAO fields follow the same rule.
   */
  private val _subscriberDao: Lazy<SubscriberDao> = lazy { SubscriberDao_Impl(this) }

  private val _profileDao: Lazy<ProfileDao> = lazy { ProfileDao_Impl(this) }

  private val _searchDao: Lazy<SearchDao> = lazy { SearchDao_Impl(this) }

  private val _notificationDao: Lazy<NotificationDao> = lazy { NotificationDao_Impl(this) }

  private val _ticketDao: Lazy<TicketDao> = lazy { TicketDao_Impl(this) }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 2 plus two identity hashes. The first must equal the value createAllTables
    // writes into room_master_table, because Room compares the stored hash with this one on open
    // to detect a schema that changed without a version change.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "726189ad41b1239ba2566c8cde7d3ee5", "8a21391e35173cb37909a18025614d0e") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Only subscriberId (the key) and isLoggedIn are NOT NULL; dob and loginExpiry are INTEGER
        // and every other column is nullable TEXT, which the Subscriber check in onValidateSchema
        // must mirror exactly.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Subscriber` (`subscriberId` TEXT NOT NULL, `subscriberName` TEXT, `email` TEXT, `password` TEXT, `mobileNo` TEXT, `subscriberStatus` TEXT, `suspendReason` TEXT, `picture` TEXT, `gender` TEXT, `address1` TEXT, `address2` TEXT, `zipCode` TEXT, `city` TEXT, `country` TEXT, `subscribercountry` TEXT, `setpassword` TEXT, `region` TEXT, `dob` INTEGER, `age` TEXT, `profileId` TEXT, `profileName` TEXT, `kidsMode` TEXT, `loginExpiry` INTEGER, `googleToken` TEXT, `facebookToken` TEXT, `created` TEXT, `isLoggedIn` INTEGER NOT NULL, `profilePin` TEXT, `pgratting` TEXT, `loginType` TEXT, PRIMARY KEY(`subscriberId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `picture` TEXT, `kidsMode` TEXT NOT NULL, `gender` TEXT, `dob` INTEGER, `age` INTEGER NOT NULL, `created` TEXT NOT NULL, `profilePin` TEXT, `pgrating` TEXT, PRIMARY KEY(`profileId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Search` (`search_key` TEXT NOT NULL, `from` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`search_key`))")
        // notificationId uses AUTOINCREMENT, so SQLite hands out ids that only grow and are not
        // reused after rows are deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `action` TEXT NOT NULL, `message` TEXT, `image_url` TEXT, `data` TEXT, `notificationDate` INTEGER NOT NULL, `notificationTime` INTEGER NOT NULL, `subscriberId` TEXT, `isRead` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TicketReadStatus` (`requestId` TEXT NOT NULL, `commentCount` INTEGER NOT NULL, `attachmentCount` INTEGER NOT NULL, `unReadMessages` TEXT, PRIMARY KEY(`requestId`))")
        // A single bookkeeping row with id 42; INSERT OR REPLACE keeps it one row even when
        // createAllTables runs again after dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '726189ad41b1239ba2566c8cde7d3ee5')")
      }

      // Drops only the five entity tables; room_master_table survives, and its hash row is
      // overwritten by the next createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Subscriber`")
        connection.execSQL("DROP TABLE IF EXISTS `Profile`")
        connection.execSQL("DROP TABLE IF EXISTS `Search`")
        connection.execSQL("DROP TABLE IF EXISTS `Notification`")
        connection.execSQL("DROP TABLE IF EXISTS `TicketReadStatus`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Each open registers the five tracked tables with the invalidation tracker on this
        // connection, so observers learn of later writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before a migration alters tables, so migrations
        // run without those triggers in place.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the five tables in a fixed order (Subscriber, Profile, Search, Notification,
      // TicketReadStatus) and returns at the first one whose live description differs, so only
      // that table appears in the failure message; if all match, the result is valid with no
      // message.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSubscriber: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag, primary key position and default
        // value: position 1 marks the first (here only) key column, 0 means not part of the key,
        // and null means no declared default.
        _columnsSubscriber.put("subscriberId", TableInfo.Column("subscriberId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("subscriberName", TableInfo.Column("subscriberName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("password", TableInfo.Column("password", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("mobileNo", TableInfo.Column("mobileNo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("subscriberStatus", TableInfo.Column("subscriberStatus", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("suspendReason", TableInfo.Column("suspendReason", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("gender", TableInfo.Column("gender", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("address1", TableInfo.Column("address1", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("address2", TableInfo.Column("address2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("zipCode", TableInfo.Column("zipCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("city", TableInfo.Column("city", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("country", TableInfo.Column("country", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("subscribercountry", TableInfo.Column("subscribercountry", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("setpassword", TableInfo.Column("setpassword", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("region", TableInfo.Column("region", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("dob", TableInfo.Column("dob", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // age is nullable TEXT here but INTEGER NOT NULL in Profile; each table is checked only
        // against its own CREATE statement.
        _columnsSubscriber.put("age", TableInfo.Column("age", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("profileId", TableInfo.Column("profileId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("profileName", TableInfo.Column("profileName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("kidsMode", TableInfo.Column("kidsMode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("loginExpiry", TableInfo.Column("loginExpiry", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("googleToken", TableInfo.Column("googleToken", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("facebookToken", TableInfo.Column("facebookToken", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("created", TableInfo.Column("created", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("isLoggedIn", TableInfo.Column("isLoggedIn", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("profilePin", TableInfo.Column("profilePin", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This name differs from Profile's pgrating; column names are compared exactly, so each
        // must stay as its CREATE statement spells it.
        _columnsSubscriber.put("pgratting", TableInfo.Column("pgratting", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubscriber.put("loginType", TableInfo.Column("loginType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the live table must have no foreign keys and no indices either; adding
        // an index to the table without listing it here makes validation fail.
        val _foreignKeysSubscriber: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubscriber: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubscriber: TableInfo = TableInfo("Subscriber", _columnsSubscriber,
            _foreignKeysSubscriber, _indicesSubscriber)
        // read inspects the table on this connection and returns its actual columns, foreign keys
        // and indices.
        val _existingSubscriber: TableInfo = read(connection, "Subscriber")
        // Equality covers the table name, columns, foreign keys and indices, so a change in a
        // column's type affinity, nullability or key position fails here.
        if (!_infoSubscriber.equals(_existingSubscriber)) {
          // The message names the table and its entity class, then prints the expected description
          // followed by the one read from the database, which is the pair to compare when a
          // migration leaves a table out of step.
          return RoomOpenDelegate.ValidationResult(false, """
              |Subscriber(com.api.model.subscriber.Subscriber).
              | Expected:
              |""".trimMargin() + _infoSubscriber + """
              |
              | Found:
              |""".trimMargin() + _existingSubscriber)
        }
        val _columnsProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Besides the key profileId, the columns profileName, kidsMode, age and created must be
        // NOT NULL in the live table for this check to pass.
        _columnsProfile.put("profileId", TableInfo.Column("profileId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("profileName", TableInfo.Column("profileName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("picture", TableInfo.Column("picture", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("kidsMode", TableInfo.Column("kidsMode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("gender", TableInfo.Column("gender", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("dob", TableInfo.Column("dob", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("age", TableInfo.Column("age", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("created", TableInfo.Column("created", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("profilePin", TableInfo.Column("profilePin", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfile.put("pgrating", TableInfo.Column("pgrating", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProfile: TableInfo = TableInfo("Profile", _columnsProfile, _foreignKeysProfile,
            _indicesProfile)
        val _existingProfile: TableInfo = read(connection, "Profile")
        if (!_infoProfile.equals(_existingProfile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Profile(com.api.model.subscriber.Profile).
              | Expected:
              |""".trimMargin() + _infoProfile + """
              |
              | Found:
              |""".trimMargin() + _existingProfile)
        }
        val _columnsSearch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // search_key is the only key column, so each search term is stored once; from is a
        // reserved SQL word, which is why the CREATE statement quotes it with backticks.
        _columnsSearch.put("search_key", TableInfo.Column("search_key", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearch.put("from", TableInfo.Column("from", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSearch.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSearch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSearch: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSearch: TableInfo = TableInfo("Search", _columnsSearch, _foreignKeysSearch,
            _indicesSearch)
        val _existingSearch: TableInfo = read(connection, "Search")
        if (!_infoSearch.equals(_existingSearch)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |Search(com.api.model.Search).
              | Expected:
              |""".trimMargin() + _infoSearch + """
              |
              | Found:
              |""".trimMargin() + _existingSearch)
        }
        val _columnsNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Apart from the key, only action, notificationDate, notificationTime and isRead are
        // required, so a notification may have no title, message, image, data or subscriber.
        _columnsNotification.put("notificationId", TableInfo.Column("notificationId", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("message", TableInfo.Column("message", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("image_url", TableInfo.Column("image_url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("data", TableInfo.Column("data", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("notificationDate", TableInfo.Column("notificationDate",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("notificationTime", TableInfo.Column("notificationTime",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("subscriberId", TableInfo.Column("subscriberId", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotification: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotification: TableInfo = TableInfo("Notification", _columnsNotification,
            _foreignKeysNotification, _indicesNotification)
        val _existingNotification: TableInfo = read(connection, "Notification")
        if (!_infoNotification.equals(_existingNotification)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |Notification(com.api.model.notification.Notification).
              | Expected:
              |""".trimMargin() + _infoNotification + """
              |
              | Found:
              |""".trimMargin() + _existingNotification)
        }
        val _columnsTicketReadStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Keyed by requestId, so each request has at most one row; commentCount and
        // attachmentCount are required integers and unReadMessages is nullable text.
        _columnsTicketReadStatus.put("requestId", TableInfo.Column("requestId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketReadStatus.put("commentCount", TableInfo.Column("commentCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketReadStatus.put("attachmentCount", TableInfo.Column("attachmentCount",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTicketReadStatus.put("unReadMessages", TableInfo.Column("unReadMessages", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTicketReadStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTicketReadStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTicketReadStatus: TableInfo = TableInfo("TicketReadStatus",
            _columnsTicketReadStatus, _foreignKeysTicketReadStatus, _indicesTicketReadStatus)
        val _existingTicketReadStatus: TableInfo = read(connection, "TicketReadStatus")
        if (!_infoTicketReadStatus.equals(_existingTicketReadStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |TicketReadStatus(com.api.model.ticket.TicketReadStatus).
              | Expected:
              |""".trimMargin() + _infoTicketReadStatus + """
              |
              | Found:
              |""".trimMargin() + _existingTicketReadStatus)
        }
        // Reached only when all five tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables and no views are registered because none of the five tables is a view or
    // full-text table; the tracker watches exactly the five names passed after them.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Subscriber", "Profile",
        "Search", "Notification", "TicketReadStatus")
  }

  public override fun clearAllTables() {
    // The false argument tells Room there are no foreign keys to handle while deleting; rows are
    // removed from the five tables, but the tables themselves and room_master_table remain.
    super.performClear(false, "Subscriber", "Profile", "Search", "Notification", "TicketReadStatus")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can
    // check, when the database is built, that those converters were supplied.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SubscriberDao::class, SubscriberDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SearchDao::class, SearchDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NotificationDao::class, NotificationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TicketDao::class, TicketDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs exist, so a fresh empty set is returned.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // Returns an empty list, so this class contributes no automatic migrations and
    // autoMigrationSpecs is not used.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor reads the matching lazy field, so repeated calls return the same DAO instance.
   */
  public override fun subscriberDao(): SubscriberDao = _subscriberDao.value

  public override fun profileDeo(): ProfileDao = _profileDao.value

  public override fun searchDao(): SearchDao = _searchDao.value

  public override fun notificationDao(): NotificationDao = _notificationDao.value

  public override fun ticketDao(): TicketDao = _ticketDao.value
}
