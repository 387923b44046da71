/*
 * Stores inbox notifications in SQLite and reads them back, mapping each Notification to ten
 * columns and back again. Writes go through the two entity adapters built in init, or through a
 * prepared UPDATE or DELETE. Every row read shares __readNotificationList, which turns action text
 * into NotificationAction and timestamps into Date. Queries returning LiveData register with the
 * invalidation tracker on the notification table, so they re-run and emit again after the table
 * changes; the others block and return a plain list once. Dates pass through the one __converters
 * instance both ways, so its encoding decides how rows are stored and matched.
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
import com.api.db.converters.NotificationActionConverter
import com.api.model.notification.Notification

import java.util.Date

import kotlin.reflect.KClass

/**
 * Runs each NotificationDao query on __db through prepared statements; writes run inside a
 * transaction, reads outside one.
 */
@Suppress("Unchecked_Cast")
class NotificationDao_Impl(
  __db: RoomDatabase,
) : NotificationDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfNotification: EntityInsertAdapter<Notification>

  private val __deleteAdapterOfNotification: EntityDeleteOrUpdateAdapter<Notification>

  /**
   * One converter instance serves both binding and reading dates, so stored timestamps and query
   * parameters are encoded alike; getNotificationByDate depends on that to find any match.
   */
  private val __converters: Converters = com.api.db.converters.Converters()
  init {
    this.__db = __db
    // Bind indexes 1 to 10 follow the column list in createQuery, so adding a column means
    // changing both together. OR REPLACE makes a notification with an existing id overwrite that
    // row instead of failing.
    this.__insertAdapterOfNotification = object : EntityInsertAdapter<Notification>() {
      // nullif turns an unset id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
      override fun createQuery(): String = "INSERT OR REPLACE INTO `Notification` (`notificationId`,`title`,`action`,`message`,`image_url`,`data`,`notificationDate`,`notificationTime`,`subscriberId`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      override fun bind(
        statement: SQLiteStatement,
        entity: Notification,
      ) {
        // Any id other than 0, e.g. 42, is written as given, so saving a Notification that was
        // read back from the table replaces its own row rather than adding a copy.
        statement.bindLong(1, entity.notificationId.toLong())
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        // action is non-null, so it is always bound as text; reading the row later fails unless
        // this text converts back to a NotificationAction.
        statement.bindText(3, NotificationActionConverter.fromTypeToString(entity.action))
        val _tmpMessage: String? = entity.message
        if (_tmpMessage == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMessage)
        }
        val _tmpImageUrl: String? = entity.imageUrl
        if (_tmpImageUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpImageUrl)
        }
        val _tmpData: String? = entity.data
        if (_tmpData == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpData)
        }
        // Both dates are stored as Long values from __converters; a null from the converter is
        // stored as SQL NULL.
        val _tmp: Long? = __converters.dateToTimestamp(entity.notificationDate)
        if (_tmp == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp)
        }
        val _tmp_1: Long? = __converters.dateToTimestamp(entity.notificationTime)
        if (_tmp_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp_1)
        }
        val _tmpSubscriberId: String? = entity.subscriberId
        if (_tmpSubscriberId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSubscriberId)
        }
        // SQLite has no boolean type: true is stored as 1 and false as 0, which the isRead=0 and
        // isRead=? filters below rely on.
        val _tmp_2: Int = if (entity.isRead) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
      }
    }
    // Deletes by primary key alone; the other fields of the passed Notification are not compared.
    this.__deleteAdapterOfNotification = object : EntityDeleteOrUpdateAdapter<Notification>() {
      override fun createQuery(): String = "DELETE FROM `Notification` WHERE `notificationId` = ?"

      override fun bind(
        statement: SQLiteStatement,
        entity: Notification,
      ) {
        statement.bindLong(1, entity.notificationId.toLong())
      }
    }
  }

  public override fun insertNotification(notification: Notification): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfNotification.insert(_connection, notification)
  }

  /**
   * Removes only the one row whose notificationId equals the argument's; an id of 0 or one not in
   * the table deletes nothing.
   */
  public override fun deleteAllNotification(notification: Notification): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfNotification.handle(_connection, notification)
  }

  public override fun getNotificationList(subscriberId: String, emptyData: String): LiveData<List<Notification>> {
    // Returns the subscriber's own rows plus rows with no subscriber, highest notificationId
    // first.
    val _sql: String = "SELECT * from notification where subscriberId=? OR subscriberId IS NULL ORDER BY notificationId DESC"
    // The lambda runs again each time the notification table changes, and it closes its statement
    // in finally on every run, so repeated emissions do not leave statements open.
    return __db.invalidationTracker.createLiveData(arrayOf("notification"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, subscriberId)
        __readNotificationList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getNotificationByDate(date: Date): List<Notification> {
    // Matches the stored Long exactly, so date must convert to the very value that was stored, not
    // merely fall on the same day. Rows without a subscriberId are left out. If the converter
    // gives null, NULL is bound and = then matches no row, so the list is empty.
    val _sql: String = "SELECT * from notification where notificationDate=? AND subscriberId IS NOT NULL"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Long? = __converters.dateToTimestamp(date)
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp)
        }
        __readNotificationList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun setAsReadNotification(read: Boolean) {
    // Only rows still unread are touched: read=true marks all of them read, while read=false
    // rewrites them to 0, leaving the table as it was.
    val _sql: String = "UPDATE notification SET isRead=? where isRead=0"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Int = if (read) 1 else 0
        _stmt.bindLong(1, _tmp.toLong())
        // One step runs the UPDATE; it yields no rows, so nothing is read back.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike the overload taking a Notification, this one empties the whole table.
   */
  public override fun deleteAllNotification() {
    val _sql: String = "DELETE FROM notification"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getSubscriberNotification(subscriberId: String): List<Notification> {
    // Unlike getNotificationList, this has no ordering and leaves out rows with a NULL
    // subscriberId.
    val _sql: String = "SELECT * from notification where subscriberId=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, subscriberId)
        __readNotificationList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT always yields one row, so the value is never null.
   */
  public override fun getUnreadNotificationCount(isRead: Boolean): LiveData<Int> {
    // With isRead=false this counts unread rows: 3 unread and 5 read rows give 3. With true it
    // counts the read ones.
    val _sql: String = "SELECT COUNT(notificationId) from notification where isRead=?"
    return __db.invalidationTracker.createLiveData(arrayOf("notification"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Int = if (isRead) 1 else 0
        _stmt.bindLong(1, _tmp.toLong())
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getGuestNotificationList(subscriberId: String): LiveData<List<Notification>> {
    // Returns unread rows of this subscriber only; rows with a NULL subscriberId never match =.
    val _sql: String = "SELECT * from notification where isRead=0 AND subscriberId=?"
    return __db.invalidationTracker.createLiveData(arrayOf("notification"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, subscriberId)
        __readNotificationList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every row of a `SELECT *` over the Notification table. Columns are looked up by name.
   */
  private fun __readNotificationList(_stmt: SQLiteStatement): List<Notification> {
    // Indexes are resolved once per query, before the loop, so a missing column throws here rather
    // than partway through the rows.
    val _columnIndexOfNotificationId: Int = getColumnIndexOrThrow(_stmt, "notificationId")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
    val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
    val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
    val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
    val _columnIndexOfNotificationDate: Int = getColumnIndexOrThrow(_stmt, "notificationDate")
    val _columnIndexOfNotificationTime: Int = getColumnIndexOrThrow(_stmt, "notificationTime")
    val _columnIndexOfSubscriberId: Int = getColumnIndexOrThrow(_stmt, "subscriberId")
    val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
    val _result: MutableList<Notification> = mutableListOf()
    while (_stmt.step()) {
      // The id is read as Long and narrowed to Int, the entity's type.
      val _tmpNotificationId: Int = _stmt.getLong(_columnIndexOfNotificationId).toInt()
      val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
      // action is read without a NULL check; if the converter returns null for the stored text,
      // error() throws IllegalStateException and no list is returned.
      val _tmpAction = NotificationActionConverter.fromStringToType(_stmt.getText(_columnIndexOfAction))
          ?: error("Expected NON-NULL 'com.api.model.notification.NotificationAction', but it was NULL.")
      val _tmpMessage: String? = if (_stmt.isNull(_columnIndexOfMessage)) null else _stmt.getText(_columnIndexOfMessage)
      val _tmpImageUrl: String? = if (_stmt.isNull(_columnIndexOfImageUrl)) null else _stmt.getText(_columnIndexOfImageUrl)
      val _tmpData: String? = if (_stmt.isNull(_columnIndexOfData)) null else _stmt.getText(_columnIndexOfData)
      val _tmpNotificationDate: Date = __converters.fromTimestamp(_stmt.getLong(_columnIndexOfNotificationDate))
          ?: error("Expected NON-NULL 'java.util.Date', but it was NULL.")
      val _tmpNotificationTime: Date = __converters.fromTimestamp(_stmt.getLong(_columnIndexOfNotificationTime))
          ?: error("Expected NON-NULL 'java.util.Date', but it was NULL.")
      val _tmpSubscriberId: String? = if (_stmt.isNull(_columnIndexOfSubscriberId)) null else _stmt.getText(_columnIndexOfSubscriberId)
      // Any nonzero value counts as read, so 1 gives true and 0 gives false.
      val _tmpIsRead: Boolean = _stmt.getLong(_columnIndexOfIsRead).toInt() != 0
      _result.add(Notification(_tmpNotificationId, _tmpTitle, _tmpAction, _tmpMessage, _tmpImageUrl,
          _tmpData, _tmpNotificationDate, _tmpNotificationTime, _tmpSubscriberId, _tmpIsRead))
    }
    return _result
  }

  public companion object {
    /**
     * Empty: the converters this class uses are created or called directly in it.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
