/*
 * Stores a Subscriber record in a Room database and reads it back, mapping each of 30 entity
 * properties to a column of the same name. Three statement adapters built in init hold the SQL
 * text and bind logic for insert, delete and full-row update. insert, deleteSubscriber and
 * updateSubscriber run those adapters through performBlocking on a writable connection inside a
 * transaction. getSubscriber and getSubscriberLiveData both run SELECT * FROM Subscriber, find
 * each column by name and rebuild one Subscriber; getProfileId reads a single column. Values
 * round-trip only because binds and reads use the same converter pair: Converters for Date against
 * Long, and LoginTypeConverters for LoginType against text.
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
import com.api.db.converters.LoginTypeConverters
import com.api.model.subscriber.LoginType
import com.api.model.subscriber.Subscriber
import java.util.Date
import kotlin.reflect.KClass

/**
 * Each instance wraps one RoomDatabase, __db. Every method either borrows a connection from it
 * through performBlocking or registers a LiveData with its invalidation tracker. The object
 * therefore keeps no open connection or statement between calls.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DuplicatedCode", "RedundantNullableReturnType", "SimplifiableCallChecks"])
class SubscriberDao_Impl(
  private val __db: RoomDatabase,
) : SubscriberDao() {
  /**
   * One converter instance serves both directions. dateToTimestamp turns dob into a Long when the
   * insert and update adapters bind it, and fromTimestamp turns the stored Long back into a Date
   * in both SELECT paths. Using the same instance keeps the stored form identical for writes and
   * reads.
   */
  private val __converters: Converters = Converters()

  /**
   * Assigned once in init and reused for every insert. The adapter prepares the SQL from
   * createQuery and calls bind to fill its placeholders from the entity.
   */
  private val __insertAdapterOfSubscriber: EntityInsertAdapter<Subscriber>

  /**
   * Matches rows by subscriberId alone. Only that property of the passed entity is bound; the
   * other 29 values play no part in the delete.
   */
  private val __deleteAdapterOfSubscriber: EntityDeleteOrUpdateAdapter<Subscriber>

  /**
   * Rewrites all 30 columns of the row whose subscriberId equals the entity's. subscriberId is
   * bound twice: once as a SET value and once as the WHERE key.
   */
  private val __updateAdapterOfSubscriber: EntityDeleteOrUpdateAdapter<Subscriber>

  /**
   * In both bind methods below, placeholder n takes the nth column named in the SQL text. Adding
   * or moving a column therefore means renumbering every later bind call, in both adapters and in
   * the SQL strings.
   */
  init {
    this.__insertAdapterOfSubscriber = object : EntityInsertAdapter<Subscriber>() {
      // INSERT OR REPLACE: if the new row collides with an existing row on a uniqueness
      // constraint, the old row is replaced instead of the insert failing. The statement lists 30
      // column names and 30 placeholders, matched by position to bind indexes 1 to 30.
      protected override fun createQuery() =
          "INSERT OR REPLACE INTO `Subscriber` (`subscriberId`,`subscriberName`,`email`,`password`,`mobileNo`,`subscriberStatus`,`suspendReason`,`picture`,`gender`,`address1`,`address2`,`zipCode`,`city`,`country`,`subscribercountry`,`setpassword`,`region`,`dob`,`age`,`profileId`,`profileName`,`kidsMode`,`loginExpiry`,`googleToken`,`facebookToken`,`created`,`isLoggedIn`,`profilePin`,`pgratting`,`loginType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes start at 1. Each nullable property is checked first and bound as SQL
      // NULL when it is null. subscriberId is bound without a check because its type is a non-null
      // String.
      protected override fun bind(statement: SQLiteStatement, entity: Subscriber) {
        statement.bindText(1, entity.subscriberId)
        // Example: a subscriberName of null binds NULL at index 2, while a value of "abc" binds
        // the text "abc" at index 2. Every String? column below follows this pattern.
        val _tmpSubscriberName: String? = entity.subscriberName
        if (_tmpSubscriberName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpSubscriberName)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEmail)
        }
        val _tmpPassword: String? = entity.password
        if (_tmpPassword == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPassword)
        }
        val _tmpMobileNo: String? = entity.mobileNo
        if (_tmpMobileNo == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMobileNo)
        }
        val _tmpSubscriberStatus: String? = entity.subscriberStatus
        if (_tmpSubscriberStatus == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSubscriberStatus)
        }
        val _tmpSuspendReason: String? = entity.suspendReason
        if (_tmpSuspendReason == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpSuspendReason)
        }
        val _tmpPicture: String? = entity.picture
        if (_tmpPicture == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPicture)
        }
        val _tmpGender: String? = entity.gender
        if (_tmpGender == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpGender)
        }
        val _tmpAddress1: String? = entity.address1
        if (_tmpAddress1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAddress1)
        }
        val _tmpAddress2: String? = entity.address2
        if (_tmpAddress2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAddress2)
        }
        val _tmpZipCode: String? = entity.zipCode
        if (_tmpZipCode == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpZipCode)
        }
        val _tmpCity: String? = entity.city
        if (_tmpCity == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCity)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpCountry)
        }
        val _tmpSubscribercountry: String? = entity.subscribercountry
        if (_tmpSubscribercountry == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpSubscribercountry)
        }
        val _tmpSetpassword: String? = entity.setpassword
        if (_tmpSetpassword == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpSetpassword)
        }
        val _tmpRegion: String? = entity.region
        if (_tmpRegion == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpRegion)
        }
        // dob is the only column whose stored form differs from its property type. The Date goes
        // through dateToTimestamp and is bound as an integer at 18. If the converter returns null,
        // index 18 gets NULL.
        val _tmpDob: Date? = entity.dob
        val _tmp: Long? = __converters.dateToTimestamp(_tmpDob)
        if (_tmp == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmp)
        }
        val _tmpAge: String? = entity.age
        if (_tmpAge == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpAge)
        }
        val _tmpProfileId: String? = entity.profileId
        if (_tmpProfileId == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpProfileId)
        }
        val _tmpProfileName: String? = entity.profileName
        if (_tmpProfileName == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpProfileName)
        }
        val _tmpKidsMode: String? = entity.kidsMode
        if (_tmpKidsMode == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpKidsMode)
        }
        // loginExpiry is already a Long?, so it is bound with bindLong directly and needs no
        // converter.
        val _tmpLoginExpiry: Long? = entity.loginExpiry
        if (_tmpLoginExpiry == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpLoginExpiry)
        }
        val _tmpGoogleToken: String? = entity.googleToken
        if (_tmpGoogleToken == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpGoogleToken)
        }
        val _tmpFacebookToken: String? = entity.facebookToken
        if (_tmpFacebookToken == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpFacebookToken)
        }
        val _tmpCreated: String? = entity.created
        if (_tmpCreated == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpCreated)
        }
        // isLoggedIn is a non-null Boolean stored as an integer: true binds 1 at index 27 and
        // false binds 0. The read paths turn any non-zero value back into true.
        val _tmp_1: Int = if (entity.isLoggedIn) 1 else 0
        statement.bindLong(27, _tmp_1.toLong())
        val _tmpProfilePin: String? = entity.profilePin
        if (_tmpProfilePin == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpProfilePin)
        }
        val _tmpPgratting: String? = entity.pgratting
        if (_tmpPgratting == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmpPgratting)
        }
        // loginType is converted to text by LoginTypeConverters.fromTypeToString. If that call
        // returns null, column 30 is bound as NULL.
        val _tmpStr: LoginType? = entity.loginType
        val _tmp_2: String? = LoginTypeConverters.fromTypeToString(_tmpStr)
        if (_tmp_2 == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmp_2)
        }
      }
    }
    this.__deleteAdapterOfSubscriber = object : EntityDeleteOrUpdateAdapter<Subscriber>() {
      // If no row has the entity's subscriberId, the DELETE matches nothing and removes nothing;
      // SQL does not treat this as an error.
      protected override fun createQuery(): String = "DELETE FROM `Subscriber` WHERE `subscriberId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Subscriber) {
        // The only bound value is the entity's subscriberId, at placeholder 1.
        statement.bindText(1, entity.subscriberId)
      }
    }
    this.__updateAdapterOfSubscriber = object : EntityDeleteOrUpdateAdapter<Subscriber>() {
      // UPDATE OR REPLACE has 31 placeholders: the 30 SET values in the same order as the insert,
      // then the WHERE key. If the new values collide with a different row on a uniqueness
      // constraint, that row is removed instead of the update failing.
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `Subscriber` SET `subscriberId` = ?,`subscriberName` = ?,`email` = ?,`password` = ?,`mobileNo` = ?,`subscriberStatus` = ?,`suspendReason` = ?,`picture` = ?,`gender` = ?,`address1` = ?,`address2` = ?,`zipCode` = ?,`city` = ?,`country` = ?,`subscribercountry` = ?,`setpassword` = ?,`region` = ?,`dob` = ?,`age` = ?,`profileId` = ?,`profileName` = ?,`kidsMode` = ?,`loginExpiry` = ?,`googleToken` = ?,`facebookToken` = ?,`created` = ?,`isLoggedIn` = ?,`profilePin` = ?,`pgratting` = ?,`loginType` = ? WHERE `subscriberId` = ?"

      // Indexes 1 to 30 repeat the insert adapter's bindings exactly. The only addition is index
      // 31.
      protected override fun bind(statement: SQLiteStatement, entity: Subscriber) {
        statement.bindText(1, entity.subscriberId)
        val _tmpSubscriberName: String? = entity.subscriberName
        if (_tmpSubscriberName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpSubscriberName)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEmail)
        }
        val _tmpPassword: String? = entity.password
        if (_tmpPassword == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPassword)
        }
        val _tmpMobileNo: String? = entity.mobileNo
        if (_tmpMobileNo == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMobileNo)
        }
        val _tmpSubscriberStatus: String? = entity.subscriberStatus
        if (_tmpSubscriberStatus == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSubscriberStatus)
        }
        val _tmpSuspendReason: String? = entity.suspendReason
        if (_tmpSuspendReason == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpSuspendReason)
        }
        val _tmpPicture: String? = entity.picture
        if (_tmpPicture == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPicture)
        }
        val _tmpGender: String? = entity.gender
        if (_tmpGender == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpGender)
        }
        val _tmpAddress1: String? = entity.address1
        if (_tmpAddress1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpAddress1)
        }
        val _tmpAddress2: String? = entity.address2
        if (_tmpAddress2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAddress2)
        }
        val _tmpZipCode: String? = entity.zipCode
        if (_tmpZipCode == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpZipCode)
        }
        val _tmpCity: String? = entity.city
        if (_tmpCity == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCity)
        }
        val _tmpCountry: String? = entity.country
        if (_tmpCountry == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpCountry)
        }
        val _tmpSubscribercountry: String? = entity.subscribercountry
        if (_tmpSubscribercountry == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpSubscribercountry)
        }
        val _tmpSetpassword: String? = entity.setpassword
        if (_tmpSetpassword == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpSetpassword)
        }
        val _tmpRegion: String? = entity.region
        if (_tmpRegion == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpRegion)
        }
        val _tmpDob: Date? = entity.dob
        val _tmp: Long? = __converters.dateToTimestamp(_tmpDob)
        if (_tmp == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmp)
        }
        val _tmpAge: String? = entity.age
        if (_tmpAge == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpAge)
        }
        val _tmpProfileId: String? = entity.profileId
        if (_tmpProfileId == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpProfileId)
        }
        val _tmpProfileName: String? = entity.profileName
        if (_tmpProfileName == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpProfileName)
        }
        val _tmpKidsMode: String? = entity.kidsMode
        if (_tmpKidsMode == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpKidsMode)
        }
        val _tmpLoginExpiry: Long? = entity.loginExpiry
        if (_tmpLoginExpiry == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpLoginExpiry)
        }
        val _tmpGoogleToken: String? = entity.googleToken
        if (_tmpGoogleToken == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpGoogleToken)
        }
        val _tmpFacebookToken: String? = entity.facebookToken
        if (_tmpFacebookToken == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpFacebookToken)
        }
        val _tmpCreated: String? = entity.created
        if (_tmpCreated == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpCreated)
        }
        val _tmp_1: Int = if (entity.isLoggedIn) 1 else 0
        statement.bindLong(27, _tmp_1.toLong())
        val _tmpProfilePin: String? = entity.profilePin
        if (_tmpProfilePin == null) {
          statement.bindNull(28)
        } else {
          statement.bindText(28, _tmpProfilePin)
        }
        val _tmpPgratting: String? = entity.pgratting
        if (_tmpPgratting == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, _tmpPgratting)
        }
        val _tmpStr: LoginType? = entity.loginType
        val _tmp_2: String? = LoginTypeConverters.fromTypeToString(_tmpStr)
        if (_tmp_2 == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmp_2)
        }
        // The WHERE key comes from the same entity as the SET value at index 1. Because both
        // receive the same id, the row's subscriberId never changes through this path. An id that
        // matches no row updates nothing.
        statement.bindText(31, entity.subscriberId)
      }
    }
  }

  /**
   * The two flags are isReadOnly = false and inTransaction = true. The adapter runs on a writer
   * connection inside a transaction, and the calling thread blocks until it finishes.
   */
  public override fun insert(subscriber: Subscriber): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfSubscriber.insert(_connection, subscriber)
  }

  /**
   * handle binds the entity and executes the DELETE. The returned row count is discarded because
   * this method returns Unit.
   */
  public override fun deleteSubscriber(subscriber: Subscriber): Unit = performBlocking(__db,
      false, true) { _connection ->
    __deleteAdapterOfSubscriber.handle(_connection, subscriber)
  }

  /**
   * An entity whose subscriberId is not in the table changes nothing. Unlike insert, this path
   * never creates a row.
   */
  public override fun updateSubscriber(subscriber: Subscriber): Unit = performBlocking(__db,
      false, true) { _connection ->
    __updateAdapterOfSubscriber.handle(_connection, subscriber)
  }

  /**
   * The flags are isReadOnly = true and inTransaction = false. The calling thread blocks while the
   * table is read. Returns the first row as a Subscriber, or null when the table has no rows.
   */
  public override fun getSubscriber(): Subscriber? = performBlocking(__db, true, false) {
      _connection ->
    val _sql: String = "SELECT * FROM Subscriber"
    // The statement is prepared once per call and closed in the finally block below.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Column positions are looked up by name instead of being assumed from table order, so
      // SELECT * may return columns in any order. getColumnIndexOrThrow throws if a name is
      // missing, which fails the whole read before any row is stepped.
      val _columnIndexOfSubscriberId: Int = getColumnIndexOrThrow(_stmt, "subscriberId")
      val _columnIndexOfSubscriberName: Int = getColumnIndexOrThrow(_stmt, "subscriberName")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
      val _columnIndexOfMobileNo: Int = getColumnIndexOrThrow(_stmt, "mobileNo")
      val _columnIndexOfSubscriberStatus: Int = getColumnIndexOrThrow(_stmt, "subscriberStatus")
      val _columnIndexOfSuspendReason: Int = getColumnIndexOrThrow(_stmt, "suspendReason")
      val _columnIndexOfPicture: Int = getColumnIndexOrThrow(_stmt, "picture")
      val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
      val _columnIndexOfAddress1: Int = getColumnIndexOrThrow(_stmt, "address1")
      val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address2")
      val _columnIndexOfZipCode: Int = getColumnIndexOrThrow(_stmt, "zipCode")
      val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
      val _columnIndexOfSubscribercountry: Int = getColumnIndexOrThrow(_stmt, "subscribercountry")
      val _columnIndexOfSetpassword: Int = getColumnIndexOrThrow(_stmt, "setpassword")
      val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
      val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
      val _columnIndexOfAge: Int = getColumnIndexOrThrow(_stmt, "age")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
      val _columnIndexOfProfileName: Int = getColumnIndexOrThrow(_stmt, "profileName")
      val _columnIndexOfKidsMode: Int = getColumnIndexOrThrow(_stmt, "kidsMode")
      val _columnIndexOfLoginExpiry: Int = getColumnIndexOrThrow(_stmt, "loginExpiry")
      val _columnIndexOfGoogleToken: Int = getColumnIndexOrThrow(_stmt, "googleToken")
      val _columnIndexOfFacebookToken: Int = getColumnIndexOrThrow(_stmt, "facebookToken")
      val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
      val _columnIndexOfIsLoggedIn: Int = getColumnIndexOrThrow(_stmt, "isLoggedIn")
      val _columnIndexOfProfilePin: Int = getColumnIndexOrThrow(_stmt, "profilePin")
      val _columnIndexOfPgratting: Int = getColumnIndexOrThrow(_stmt, "pgratting")
      val _columnIndexOfLoginType: Int = getColumnIndexOrThrow(_stmt, "loginType")
      // Declared without a value because each branch of the step check assigns it exactly once.
      val _result: Subscriber?
      if (_stmt.step()) {
        // step is called only once, so if several rows exist, only the first row SQLite yields is
        // mapped. subscriberId is read without a null check because the entity field is non-null.
        val _tmpSubscriberId: String
        _tmpSubscriberId = _stmt.getText(_columnIndexOfSubscriberId)
        // Every nullable column follows the same pattern: isNull first, then getText or getLong.
        // This way SQL NULL becomes Kotlin null rather than an empty string or zero.
        val _tmpSubscriberName: String?
        if (_stmt.isNull(_columnIndexOfSubscriberName)) {
          _tmpSubscriberName = null
        } else {
          _tmpSubscriberName = _stmt.getText(_columnIndexOfSubscriberName)
        }
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpPassword: String?
        if (_stmt.isNull(_columnIndexOfPassword)) {
          _tmpPassword = null
        } else {
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
        }
        val _tmpMobileNo: String?
        if (_stmt.isNull(_columnIndexOfMobileNo)) {
          _tmpMobileNo = null
        } else {
          _tmpMobileNo = _stmt.getText(_columnIndexOfMobileNo)
        }
        val _tmpSubscriberStatus: String?
        if (_stmt.isNull(_columnIndexOfSubscriberStatus)) {
          _tmpSubscriberStatus = null
        } else {
          _tmpSubscriberStatus = _stmt.getText(_columnIndexOfSubscriberStatus)
        }
        val _tmpSuspendReason: String?
        if (_stmt.isNull(_columnIndexOfSuspendReason)) {
          _tmpSuspendReason = null
        } else {
          _tmpSuspendReason = _stmt.getText(_columnIndexOfSuspendReason)
        }
        val _tmpPicture: String?
        if (_stmt.isNull(_columnIndexOfPicture)) {
          _tmpPicture = null
        } else {
          _tmpPicture = _stmt.getText(_columnIndexOfPicture)
        }
        val _tmpGender: String?
        if (_stmt.isNull(_columnIndexOfGender)) {
          _tmpGender = null
        } else {
          _tmpGender = _stmt.getText(_columnIndexOfGender)
        }
        val _tmpAddress1: String?
        if (_stmt.isNull(_columnIndexOfAddress1)) {
          _tmpAddress1 = null
        } else {
          _tmpAddress1 = _stmt.getText(_columnIndexOfAddress1)
        }
        val _tmpAddress2: String?
        if (_stmt.isNull(_columnIndexOfAddress2)) {
          _tmpAddress2 = null
        } else {
          _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
        }
        val _tmpZipCode: String?
        if (_stmt.isNull(_columnIndexOfZipCode)) {
          _tmpZipCode = null
        } else {
          _tmpZipCode = _stmt.getText(_columnIndexOfZipCode)
        }
        val _tmpCity: String?
        if (_stmt.isNull(_columnIndexOfCity)) {
          _tmpCity = null
        } else {
          _tmpCity = _stmt.getText(_columnIndexOfCity)
        }
        val _tmpCountry: String?
        if (_stmt.isNull(_columnIndexOfCountry)) {
          _tmpCountry = null
        } else {
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
        }
        val _tmpSubscribercountry: String?
        if (_stmt.isNull(_columnIndexOfSubscribercountry)) {
          _tmpSubscribercountry = null
        } else {
          _tmpSubscribercountry = _stmt.getText(_columnIndexOfSubscribercountry)
        }
        val _tmpSetpassword: String?
        if (_stmt.isNull(_columnIndexOfSetpassword)) {
          _tmpSetpassword = null
        } else {
          _tmpSetpassword = _stmt.getText(_columnIndexOfSetpassword)
        }
        val _tmpRegion: String?
        if (_stmt.isNull(_columnIndexOfRegion)) {
          _tmpRegion = null
        } else {
          _tmpRegion = _stmt.getText(_columnIndexOfRegion)
        }
        val _tmpDob: Date?
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfDob)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfDob)
        }
        // fromTimestamp is the read-side counterpart of the dateToTimestamp call used when
        // binding. A NULL dob column reaches the converter as null.
        _tmpDob = __converters.fromTimestamp(_tmp)
        val _tmpAge: String?
        if (_stmt.isNull(_columnIndexOfAge)) {
          _tmpAge = null
        } else {
          _tmpAge = _stmt.getText(_columnIndexOfAge)
        }
        val _tmpProfileId: String?
        if (_stmt.isNull(_columnIndexOfProfileId)) {
          _tmpProfileId = null
        } else {
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        }
        val _tmpProfileName: String?
        if (_stmt.isNull(_columnIndexOfProfileName)) {
          _tmpProfileName = null
        } else {
          _tmpProfileName = _stmt.getText(_columnIndexOfProfileName)
        }
        val _tmpKidsMode: String?
        if (_stmt.isNull(_columnIndexOfKidsMode)) {
          _tmpKidsMode = null
        } else {
          _tmpKidsMode = _stmt.getText(_columnIndexOfKidsMode)
        }
        val _tmpLoginExpiry: Long?
        if (_stmt.isNull(_columnIndexOfLoginExpiry)) {
          _tmpLoginExpiry = null
        } else {
          _tmpLoginExpiry = _stmt.getLong(_columnIndexOfLoginExpiry)
        }
        val _tmpGoogleToken: String?
        if (_stmt.isNull(_columnIndexOfGoogleToken)) {
          _tmpGoogleToken = null
        } else {
          _tmpGoogleToken = _stmt.getText(_columnIndexOfGoogleToken)
        }
        val _tmpFacebookToken: String?
        if (_stmt.isNull(_columnIndexOfFacebookToken)) {
          _tmpFacebookToken = null
        } else {
          _tmpFacebookToken = _stmt.getText(_columnIndexOfFacebookToken)
        }
        val _tmpCreated: String?
        if (_stmt.isNull(_columnIndexOfCreated)) {
          _tmpCreated = null
        } else {
          _tmpCreated = _stmt.getText(_columnIndexOfCreated)
        }
        val _tmpIsLoggedIn: Boolean
        val _tmp_1: Int
        // This column has no isNull check. The value is read as a long, narrowed to Int and
        // compared with zero: stored 1 gives true and stored 0 gives false.
        _tmp_1 = _stmt.getLong(_columnIndexOfIsLoggedIn).toInt()
        _tmpIsLoggedIn = _tmp_1 != 0
        val _tmpProfilePin: String?
        if (_stmt.isNull(_columnIndexOfProfilePin)) {
          _tmpProfilePin = null
        } else {
          _tmpProfilePin = _stmt.getText(_columnIndexOfProfilePin)
        }
        val _tmpPgratting: String?
        if (_stmt.isNull(_columnIndexOfPgratting)) {
          _tmpPgratting = null
        } else {
          _tmpPgratting = _stmt.getText(_columnIndexOfPgratting)
        }
        val _tmpLoginType: LoginType
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfLoginType)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfLoginType)
        }
        // _tmpLoginType is declared as a non-null LoginType, yet a NULL column hands
        // fromStringToType a null argument. The converter's non-null return type means the entity
        // never gets a null loginType from this path.
        _tmpLoginType = LoginTypeConverters.fromStringToType(_tmp_2)
        // Arguments are passed by position, in the same order as the insert column list.
        // Reordering the Subscriber constructor's parameters would require changing this call to
        // match.
        _result = Subscriber(_tmpSubscriberId,_tmpSubscriberName,_tmpEmail,_tmpPassword,_tmpMobileNo,_tmpSubscriberStatus,_tmpSuspendReason,_tmpPicture,_tmpGender,_tmpAddress1,_tmpAddress2,_tmpZipCode,_tmpCity,_tmpCountry,_tmpSubscribercountry,_tmpSetpassword,_tmpRegion,_tmpDob,_tmpAge,_tmpProfileId,_tmpProfileName,_tmpKidsMode,_tmpLoginExpiry,_tmpGoogleToken,_tmpFacebookToken,_tmpCreated,_tmpIsLoggedIn,_tmpProfilePin,_tmpPgratting,_tmpLoginType)
      } else {
        // When the table has no rows, the result is null rather than an exception.
        _result = null
      }
      _result
    } finally {
      // Closing in finally means an exception from a column lookup or a read still releases the
      // statement.
      _stmt.close()
    }
  }

  public override
      /**
       * Uses the same query and mapping as getSubscriber, but the work is done by the invalidation
       * tracker. The lambda runs while the LiveData is active and runs again whenever the
       * Subscriber table is reported changed, emitting the first row or null. The false argument
       * means the query is not wrapped in a transaction.
       */
      fun getSubscriberLiveData(): LiveData<Subscriber?> = __db.invalidationTracker.createLiveData(
      arrayOf("Subscriber"), false) { _connection ->
    val _sql: String = "SELECT * FROM Subscriber"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // This mapping duplicates the one in getSubscriber. Any column added to or renamed in the
      // entity has to change in both read blocks and in both write adapters for reads to stay
      // consistent.
      val _columnIndexOfSubscriberId: Int = getColumnIndexOrThrow(_stmt, "subscriberId")
      val _columnIndexOfSubscriberName: Int = getColumnIndexOrThrow(_stmt, "subscriberName")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
      val _columnIndexOfMobileNo: Int = getColumnIndexOrThrow(_stmt, "mobileNo")
      val _columnIndexOfSubscriberStatus: Int = getColumnIndexOrThrow(_stmt, "subscriberStatus")
      val _columnIndexOfSuspendReason: Int = getColumnIndexOrThrow(_stmt, "suspendReason")
      val _columnIndexOfPicture: Int = getColumnIndexOrThrow(_stmt, "picture")
      val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
      val _columnIndexOfAddress1: Int = getColumnIndexOrThrow(_stmt, "address1")
      val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address2")
      val _columnIndexOfZipCode: Int = getColumnIndexOrThrow(_stmt, "zipCode")
      val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
      val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
      val _columnIndexOfSubscribercountry: Int = getColumnIndexOrThrow(_stmt, "subscribercountry")
      val _columnIndexOfSetpassword: Int = getColumnIndexOrThrow(_stmt, "setpassword")
      val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
      val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
      val _columnIndexOfAge: Int = getColumnIndexOrThrow(_stmt, "age")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
      val _columnIndexOfProfileName: Int = getColumnIndexOrThrow(_stmt, "profileName")
      val _columnIndexOfKidsMode: Int = getColumnIndexOrThrow(_stmt, "kidsMode")
      val _columnIndexOfLoginExpiry: Int = getColumnIndexOrThrow(_stmt, "loginExpiry")
      val _columnIndexOfGoogleToken: Int = getColumnIndexOrThrow(_stmt, "googleToken")
      val _columnIndexOfFacebookToken: Int = getColumnIndexOrThrow(_stmt, "facebookToken")
      val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
      val _columnIndexOfIsLoggedIn: Int = getColumnIndexOrThrow(_stmt, "isLoggedIn")
      val _columnIndexOfProfilePin: Int = getColumnIndexOrThrow(_stmt, "profilePin")
      val _columnIndexOfPgratting: Int = getColumnIndexOrThrow(_stmt, "pgratting")
      val _columnIndexOfLoginType: Int = getColumnIndexOrThrow(_stmt, "loginType")
      val _result: Subscriber?
      if (_stmt.step()) {
        val _tmpSubscriberId: String
        _tmpSubscriberId = _stmt.getText(_columnIndexOfSubscriberId)
        val _tmpSubscriberName: String?
        if (_stmt.isNull(_columnIndexOfSubscriberName)) {
          _tmpSubscriberName = null
        } else {
          _tmpSubscriberName = _stmt.getText(_columnIndexOfSubscriberName)
        }
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpPassword: String?
        if (_stmt.isNull(_columnIndexOfPassword)) {
          _tmpPassword = null
        } else {
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
        }
        val _tmpMobileNo: String?
        if (_stmt.isNull(_columnIndexOfMobileNo)) {
          _tmpMobileNo = null
        } else {
          _tmpMobileNo = _stmt.getText(_columnIndexOfMobileNo)
        }
        val _tmpSubscriberStatus: String?
        if (_stmt.isNull(_columnIndexOfSubscriberStatus)) {
          _tmpSubscriberStatus = null
        } else {
          _tmpSubscriberStatus = _stmt.getText(_columnIndexOfSubscriberStatus)
        }
        val _tmpSuspendReason: String?
        if (_stmt.isNull(_columnIndexOfSuspendReason)) {
          _tmpSuspendReason = null
        } else {
          _tmpSuspendReason = _stmt.getText(_columnIndexOfSuspendReason)
        }
        val _tmpPicture: String?
        if (_stmt.isNull(_columnIndexOfPicture)) {
          _tmpPicture = null
        } else {
          _tmpPicture = _stmt.getText(_columnIndexOfPicture)
        }
        val _tmpGender: String?
        if (_stmt.isNull(_columnIndexOfGender)) {
          _tmpGender = null
        } else {
          _tmpGender = _stmt.getText(_columnIndexOfGender)
        }
        val _tmpAddress1: String?
        if (_stmt.isNull(_columnIndexOfAddress1)) {
          _tmpAddress1 = null
        } else {
          _tmpAddress1 = _stmt.getText(_columnIndexOfAddress1)
        }
        val _tmpAddress2: String?
        if (_stmt.isNull(_columnIndexOfAddress2)) {
          _tmpAddress2 = null
        } else {
          _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
        }
        val _tmpZipCode: String?
        if (_stmt.isNull(_columnIndexOfZipCode)) {
          _tmpZipCode = null
        } else {
          _tmpZipCode = _stmt.getText(_columnIndexOfZipCode)
        }
        val _tmpCity: String?
        if (_stmt.isNull(_columnIndexOfCity)) {
          _tmpCity = null
        } else {
          _tmpCity = _stmt.getText(_columnIndexOfCity)
        }
        val _tmpCountry: String?
        if (_stmt.isNull(_columnIndexOfCountry)) {
          _tmpCountry = null
        } else {
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
        }
        val _tmpSubscribercountry: String?
        if (_stmt.isNull(_columnIndexOfSubscribercountry)) {
          _tmpSubscribercountry = null
        } else {
          _tmpSubscribercountry = _stmt.getText(_columnIndexOfSubscribercountry)
        }
        val _tmpSetpassword: String?
        if (_stmt.isNull(_columnIndexOfSetpassword)) {
          _tmpSetpassword = null
        } else {
          _tmpSetpassword = _stmt.getText(_columnIndexOfSetpassword)
        }
        val _tmpRegion: String?
        if (_stmt.isNull(_columnIndexOfRegion)) {
          _tmpRegion = null
        } else {
          _tmpRegion = _stmt.getText(_columnIndexOfRegion)
        }
        val _tmpDob: Date?
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfDob)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfDob)
        }
        _tmpDob = __converters.fromTimestamp(_tmp)
        val _tmpAge: String?
        if (_stmt.isNull(_columnIndexOfAge)) {
          _tmpAge = null
        } else {
          _tmpAge = _stmt.getText(_columnIndexOfAge)
        }
        val _tmpProfileId: String?
        if (_stmt.isNull(_columnIndexOfProfileId)) {
          _tmpProfileId = null
        } else {
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        }
        val _tmpProfileName: String?
        if (_stmt.isNull(_columnIndexOfProfileName)) {
          _tmpProfileName = null
        } else {
          _tmpProfileName = _stmt.getText(_columnIndexOfProfileName)
        }
        val _tmpKidsMode: String?
        if (_stmt.isNull(_columnIndexOfKidsMode)) {
          _tmpKidsMode = null
        } else {
          _tmpKidsMode = _stmt.getText(_columnIndexOfKidsMode)
        }
        val _tmpLoginExpiry: Long?
        if (_stmt.isNull(_columnIndexOfLoginExpiry)) {
          _tmpLoginExpiry = null
        } else {
          _tmpLoginExpiry = _stmt.getLong(_columnIndexOfLoginExpiry)
        }
        val _tmpGoogleToken: String?
        if (_stmt.isNull(_columnIndexOfGoogleToken)) {
          _tmpGoogleToken = null
        } else {
          _tmpGoogleToken = _stmt.getText(_columnIndexOfGoogleToken)
        }
        val _tmpFacebookToken: String?
        if (_stmt.isNull(_columnIndexOfFacebookToken)) {
          _tmpFacebookToken = null
        } else {
          _tmpFacebookToken = _stmt.getText(_columnIndexOfFacebookToken)
        }
        val _tmpCreated: String?
        if (_stmt.isNull(_columnIndexOfCreated)) {
          _tmpCreated = null
        } else {
          _tmpCreated = _stmt.getText(_columnIndexOfCreated)
        }
        val _tmpIsLoggedIn: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsLoggedIn).toInt()
        _tmpIsLoggedIn = _tmp_1 != 0
        val _tmpProfilePin: String?
        if (_stmt.isNull(_columnIndexOfProfilePin)) {
          _tmpProfilePin = null
        } else {
          _tmpProfilePin = _stmt.getText(_columnIndexOfProfilePin)
        }
        val _tmpPgratting: String?
        if (_stmt.isNull(_columnIndexOfPgratting)) {
          _tmpPgratting = null
        } else {
          _tmpPgratting = _stmt.getText(_columnIndexOfPgratting)
        }
        val _tmpLoginType: LoginType
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfLoginType)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfLoginType)
        }
        _tmpLoginType = LoginTypeConverters.fromStringToType(_tmp_2)
        _result = Subscriber(_tmpSubscriberId,_tmpSubscriberName,_tmpEmail,_tmpPassword,_tmpMobileNo,_tmpSubscriberStatus,_tmpSuspendReason,_tmpPicture,_tmpGender,_tmpAddress1,_tmpAddress2,_tmpZipCode,_tmpCity,_tmpCountry,_tmpSubscribercountry,_tmpSetpassword,_tmpRegion,_tmpDob,_tmpAge,_tmpProfileId,_tmpProfileName,_tmpKidsMode,_tmpLoginExpiry,_tmpGoogleToken,_tmpFacebookToken,_tmpCreated,_tmpIsLoggedIn,_tmpProfilePin,_tmpPgratting,_tmpLoginType)
      } else {
        // After clear empties the table, observers receive null from the recomputed query.
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Watches only profileId. LIMIT 1 caps the result at one row, and the value is recomputed
   * whenever the Subscriber table changes, including changes made by updateProfileId.
   */
  public override fun getProfileId(): LiveData<String?> = __db.invalidationTracker.createLiveData(
      arrayOf("Subscriber"), false) { _connection ->
    val _sql: String = "SELECT profileId FROM Subscriber LIMIT 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: String?
      if (_stmt.step()) {
        val _tmp: String?
        if (_stmt.isNull(0)) {
          // Null covers two cases the caller cannot tell apart: the table has no row, or the row's
          // profileId is NULL.
          _tmp = null
        } else {
          // The query selects a single column, so its index is 0. Reads on SQLiteStatement use
          // 0-based column indexes, whereas binds start at 1.
          _tmp = _stmt.getText(0)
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

  /**
   * Sets profileId on the row matching subscriberId, inside a write transaction. No row count is
   * reported, so an unknown subscriberId completes normally and leaves the table unchanged.
   */
  public override fun updateProfileId(profileId: String, subscriberId: String): Unit =
      performBlocking(__db, false, true) { _connection ->
    val _sql: String = "UPDATE Subscriber set profileId = ? WHERE subscriberId=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Binds follow the placeholder order: index 1 is the new profileId and index 2 is the WHERE
      // key. Swapping them would write the subscriber id into profileId and match rows by the
      // profile value.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, subscriberId)
      // A single step executes the UPDATE; there is no result row to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row from the table inside a write transaction. The SQL names the table in lower
   * case, but SQLite compares table names case-insensitively, so this targets the same Subscriber
   * table as the other queries. The LiveData readers then emit null.
   */
  public override fun clear(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM subscriber"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // One step executes the DELETE; the statement yields no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because no converter has to be supplied from outside: Converters is
     * created in this class, and LoginTypeConverters is called directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
