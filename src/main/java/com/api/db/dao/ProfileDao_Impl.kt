/*
 * Implements ProfileDao against a RoomDatabase with prepared SQLite statements. The init block
 * builds two statement adapters, one for INSERT OR REPLACE and one for UPDATE OR REPLACE keyed on
 * profileId, and both bind a Profile's ten columns in the same fixed order. insert and
 * updateProfile pass a connection to these adapters inside a write transaction. Each read method
 * prepares its own SELECT, resolves column indexes by name, rebuilds Profile objects field by
 * field and closes the statement in finally. The dob column goes through one private Converters
 * instance as epoch milliseconds in both directions.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.api.db.converters.Converters
import com.api.model.subscriber.Profile

import java.util.Date

import kotlin.reflect.KClass

@Suppress("Unchecked_Cast")
class ProfileDao_Impl(
  __db: RoomDatabase,
) : ProfileDao() {
  /**
   * Database that every method runs against; getProfileCont also uses its invalidationTracker to
   * build LiveData.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole Profile row. When the insert would break a uniqueness constraint, such as a
   * duplicate key, the existing row is replaced.
   */
  private val __insertAdapterOfProfile: EntityInsertAdapter<Profile>

  /**
   * Rewrites every column of the row whose profileId equals the entity's own profileId.
   */
  private val __updateAdapterOfProfile: EntityDeleteOrUpdateAdapter<Profile>

  /**
   * Used by both bind methods and both row readers, so dob is written and read with the same
   * millisecond mapping.
   */
  private val __converters: Converters = com.api.db.converters.Converters()
  init {
    this.__db = __db
    this.__insertAdapterOfProfile = object : EntityInsertAdapter<Profile>() {
      // The column order here fixes the parameter indexes 1 to 10 used in bind below. Reordering
      // either side shifts values into the wrong columns without any error.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `Profile` (`profileId`,`profileName`,`picture`,`kidsMode`,`gender`,`dob`,`age`,`created`,`profilePin`,`pgrating`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Non-null fields are bound directly. picture, gender, dob, profilePin and pgrating bind SQL
      // NULL when they are absent.
      override fun bind(
        statement: SQLiteStatement,
        entity: Profile,
      ) {
        statement.bindText(1, entity.profileId)
        statement.bindText(2, entity.profileName)
        val _tmpPicture: String? = entity.picture
        if (_tmpPicture == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPicture)
        }
        statement.bindText(4, entity.kidsMode)
        val _tmpGender: String? = entity.gender
        if (_tmpGender == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpGender)
        }
        val _tmp: Date? = entity.dob
        // A dob at the epoch, 1 January 1970 UTC, becomes 0 and binds as 0. A null dob becomes
        // null and binds NULL.
        val _tmp_1: Long? = __converters.dateToTimestamp(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1)
        }
        // age is an Int in the entity, but integers are bound as 64-bit, so the value is widened
        // here and narrowed back with toInt on read.
        statement.bindLong(7, entity.age.toLong())
        statement.bindText(8, entity.created)
        val _tmpProfilePin: String? = entity.profilePin
        if (_tmpProfilePin == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpProfilePin)
        }
        val _tmpPgrating: String? = entity.pgrating
        if (_tmpPgrating == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPgrating)
        }
      }
    }
    this.__updateAdapterOfProfile = object : EntityDeleteOrUpdateAdapter<Profile>() {
      // Parameter 11 feeds the WHERE clause. The SET list writes profileId back with the same
      // value, so this call never changes the key. OR REPLACE lets the write go through by
      // removing another row if some other uniqueness constraint would be broken.
      override fun createQuery(): String = "UPDATE OR REPLACE `Profile` SET `profileId` = ?,`profileName` = ?,`picture` = ?,`kidsMode` = ?,`gender` = ?,`dob` = ?,`age` = ?,`created` = ?,`profilePin` = ?,`pgrating` = ? WHERE `profileId` = ?"

      override fun bind(
        statement: SQLiteStatement,
        entity: Profile,
      ) {
        statement.bindText(1, entity.profileId)
        statement.bindText(2, entity.profileName)
        val _tmpPicture: String? = entity.picture
        if (_tmpPicture == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPicture)
        }
        statement.bindText(4, entity.kidsMode)
        val _tmpGender: String? = entity.gender
        if (_tmpGender == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpGender)
        }
        val _tmp: Date? = entity.dob
        val _tmp_1: Long? = __converters.dateToTimestamp(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1)
        }
        statement.bindLong(7, entity.age.toLong())
        statement.bindText(8, entity.created)
        val _tmpProfilePin: String? = entity.profilePin
        if (_tmpProfilePin == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpProfilePin)
        }
        val _tmpPgrating: String? = entity.pgrating
        if (_tmpPgrating == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPgrating)
        }
        // Uses the same profileId as parameter 1. A profile with no stored row therefore updates
        // nothing, and no row is created.
        statement.bindText(11, entity.profileId)
      }
    }
  }

  /**
   * Runs as a write, not read-only, inside a transaction on a connection from __db, and blocks the
   * calling thread until it finishes.
   */
  public override fun insert(profile: Profile): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfProfile.insert(_connection, profile)
  }

  /**
   * handle returns a count of changed rows, but it is discarded here, so updating a missing
   * profile passes without any signal.
   */
  public override fun updateProfile(profile: Profile): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfProfile.handle(_connection, profile)
  }

  public override fun getProfileCont(): LiveData<Int?> {
    val _sql: String = "SELECT COUNT(profileId) FROM profile"
    // The LiveData runs computeFunction again whenever a write invalidates the profile table, and
    // observers then receive the new count.
    return __db.invalidationTracker.createLiveData(
      tableNames = arrayOf("profile"),
      inTransaction = false,
      computeFunction = { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          // COUNT over the table always yields exactly one row, so an empty table gives 0. The
          // null branches apply only when the statement returns no row at all.
          val _result: Int?
          if (_stmt.step()) {
            val _tmp: Int?
            if (_stmt.isNull(0)) {
              _tmp = null
            } else {
              // The count arrives as a 64-bit value and is narrowed to Int.
              _tmp = _stmt.getLong(0).toInt()
            }
            _result = _tmp
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    )
  }

  /**
   * Gives an empty list when the table has no rows.
   */
  public override fun getProfileList(): List<Profile> {
    val _sql: String = "SELECT * FROM profile ORDER BY profileName ASC"
    // Read-only and outside a transaction, blocking the calling thread.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by name once, before stepping. A missing column throws here instead
        // of reading the wrong field later.
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfProfileName: Int = getColumnIndexOrThrow(_stmt, "profileName")
        val _columnIndexOfPicture: Int = getColumnIndexOrThrow(_stmt, "picture")
        val _columnIndexOfKidsMode: Int = getColumnIndexOrThrow(_stmt, "kidsMode")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfAge: Int = getColumnIndexOrThrow(_stmt, "age")
        val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
        val _columnIndexOfProfilePin: Int = getColumnIndexOrThrow(_stmt, "profilePin")
        val _columnIndexOfPgrating: Int = getColumnIndexOrThrow(_stmt, "pgrating")
        val _result: MutableList<Profile> = mutableListOf()
        // Each step moves to the next row in profileName order, and a false result ends the loop.
        while (_stmt.step()) {
          val _item: Profile
          val _tmpProfileId: String
          // profileId, profileName, kidsMode and created are read without a null check, which
          // matches their non-null types in Profile.
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpProfileName: String
          _tmpProfileName = _stmt.getText(_columnIndexOfProfileName)
          val _tmpPicture: String?
          if (_stmt.isNull(_columnIndexOfPicture)) {
            _tmpPicture = null
          } else {
            _tmpPicture = _stmt.getText(_columnIndexOfPicture)
          }
          val _tmpKidsMode: String
          _tmpKidsMode = _stmt.getText(_columnIndexOfKidsMode)
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          // A NULL dob stays null through fromTimestamp. A stored 86400000 becomes the Date one
          // day after the epoch.
          val _tmpDob: Date?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          _tmpDob = __converters.fromTimestamp(_tmp)
          val _tmpAge: Int
          // A stored value outside the Int range would be cut down by toInt.
          _tmpAge = _stmt.getLong(_columnIndexOfAge).toInt()
          val _tmpCreated: String
          _tmpCreated = _stmt.getText(_columnIndexOfCreated)
          val _tmpProfilePin: String?
          if (_stmt.isNull(_columnIndexOfProfilePin)) {
            _tmpProfilePin = null
          } else {
            _tmpProfilePin = _stmt.getText(_columnIndexOfProfilePin)
          }
          val _tmpPgrating: String?
          if (_stmt.isNull(_columnIndexOfPgrating)) {
            _tmpPgrating = null
          } else {
            _tmpPgrating = _stmt.getText(_columnIndexOfPgrating)
          }
          // Arguments are positional, so they must follow Profile's constructor order for the ten
          // fields read above.
          _item =
              Profile(_tmpProfileId,_tmpProfileName,_tmpPicture,_tmpKidsMode,_tmpGender,_tmpDob,_tmpAge,_tmpCreated,_tmpProfilePin,_tmpPgrating)
          _result.add(_item)
        }
        _result
      } finally {
        // finally closes the statement even when a read or getColumnIndexOrThrow throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first matching row. When no row matches it throws IllegalStateException instead of
   * returning null, so callers must already know the id exists.
   */
  public override fun getProfileByProfileId(profileId: String): Profile {
    val _sql: String = "SELECT * FROM profile WHERE profileId=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Statement parameters are 1-based, and profileId fills the single placeholder in the
        // query.
        _stmt.bindText(_argIndex, profileId)
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfProfileName: Int = getColumnIndexOrThrow(_stmt, "profileName")
        val _columnIndexOfPicture: Int = getColumnIndexOrThrow(_stmt, "picture")
        val _columnIndexOfKidsMode: Int = getColumnIndexOrThrow(_stmt, "kidsMode")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfAge: Int = getColumnIndexOrThrow(_stmt, "age")
        val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
        val _columnIndexOfProfilePin: Int = getColumnIndexOrThrow(_stmt, "profilePin")
        val _columnIndexOfPgrating: Int = getColumnIndexOrThrow(_stmt, "pgrating")
        val _result: Profile
        // Steps only once, so only the first row is read even if several rows had this id.
        if (_stmt.step()) {
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpProfileName: String
          _tmpProfileName = _stmt.getText(_columnIndexOfProfileName)
          val _tmpPicture: String?
          if (_stmt.isNull(_columnIndexOfPicture)) {
            _tmpPicture = null
          } else {
            _tmpPicture = _stmt.getText(_columnIndexOfPicture)
          }
          val _tmpKidsMode: String
          _tmpKidsMode = _stmt.getText(_columnIndexOfKidsMode)
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfGender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfGender)
          }
          val _tmpDob: Date?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfDob)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfDob)
          }
          _tmpDob = __converters.fromTimestamp(_tmp)
          val _tmpAge: Int
          _tmpAge = _stmt.getLong(_columnIndexOfAge).toInt()
          val _tmpCreated: String
          _tmpCreated = _stmt.getText(_columnIndexOfCreated)
          val _tmpProfilePin: String?
          if (_stmt.isNull(_columnIndexOfProfilePin)) {
            _tmpProfilePin = null
          } else {
            _tmpProfilePin = _stmt.getText(_columnIndexOfProfilePin)
          }
          val _tmpPgrating: String?
          if (_stmt.isNull(_columnIndexOfPgrating)) {
            _tmpPgrating = null
          } else {
            _tmpPgrating = _stmt.getText(_columnIndexOfPgrating)
          }
          _result =
              Profile(_tmpProfileId,_tmpProfileName,_tmpPicture,_tmpKidsMode,_tmpGender,_tmpDob,_tmpAge,_tmpCreated,_tmpProfilePin,_tmpPgrating)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.api.model.subscriber.Profile>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clear() {
    val _sql: String = "DELETE FROM profile"
    // Runs as a write inside a transaction, so the LiveData from getProfileCont sees the table
    // change and reports 0 afterwards.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step executes the DELETE; there is no result row to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The class builds its own Converters at field initialisation, and this list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
