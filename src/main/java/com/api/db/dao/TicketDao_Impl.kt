/*
 * Stores and reads per-ticket read status rows in the TicketReadStatus table through Room, using a
 * single database handle held for the object's lifetime. Two statement adapters built in the
 * constructor bind an entity's four fields in column order; insert and updateTicket run them
 * inside a blocking write transaction. getParticularTicketStatus and availableTicketList map
 * result rows back into TicketReadStatus objects. A shared MessageIdsConverter turns the unread
 * message id list into one text column and back on both the write and read paths.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.api.db.converters.MessageIdsConverter
import com.api.model.ticket.TicketReadStatus
import kotlin.reflect.KClass

class TicketDao_Impl(
  __db: RoomDatabase,
) : TicketDao() {
  private val __db: RoomDatabase

  /**
   * One converter instance serves both adapters and both queries, so a stored list and a list read
   * back go through the same pair of conversions.
   */
  private val __messageIdsConverter: MessageIdsConverter = MessageIdsConverter()

  private val __insertAdapterOfTicketReadStatus: EntityInsertAdapter<TicketReadStatus>

  private val __updateAdapterOfTicketReadStatus: EntityDeleteOrUpdateAdapter<TicketReadStatus>
  init {
    this.__db = __db
    this.__insertAdapterOfTicketReadStatus = object : EntityInsertAdapter<TicketReadStatus>() {
      // OR REPLACE makes SQLite delete any row that conflicts on a unique constraint and insert
      // this one in its place, instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `TicketReadStatus` (`requestId`,`commentCount`,`attachmentCount`,`unReadMessages`) VALUES (?,?,?,?)"

      // Placeholder numbers follow the column list above, and the Int counts are widened to Long
      // for SQLite's integer binding.
      protected override fun bind(statement: SQLiteStatement, entity: TicketReadStatus) {
        statement.bindText(1, entity.requestId)
        statement.bindLong(2, entity.commentCount.toLong())
        statement.bindLong(3, entity.attachmentCount.toLong())
        val _tmpFromListToString: String? =
            __messageIdsConverter.fromListToString(entity.unReadMessages)
        // A null from the converter is stored as SQL NULL rather than as text.
        if (_tmpFromListToString == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFromListToString)
        }
      }
    }
    this.__updateAdapterOfTicketReadStatus = object :
        EntityDeleteOrUpdateAdapter<TicketReadStatus>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `TicketReadStatus` SET `requestId` = ?,`commentCount` = ?,`attachmentCount` = ?,`unReadMessages` = ? WHERE `requestId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TicketReadStatus) {
        statement.bindText(1, entity.requestId)
        statement.bindLong(2, entity.commentCount.toLong())
        statement.bindLong(3, entity.attachmentCount.toLong())
        val _tmpFromListToString: String? =
            __messageIdsConverter.fromListToString(entity.unReadMessages)
        if (_tmpFromListToString == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFromListToString)
        }
        // The fifth placeholder is the WHERE key, filled with the same requestId as the first, so
        // the row is rewritten in place.
        statement.bindText(5, entity.requestId)
      }
    }
  }

  public override fun insert(ticketReadStatus: TicketReadStatus) {
    // The arguments mark a write (not read-only) run inside a transaction, and the call blocks the
    // calling thread until it finishes.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfTicketReadStatus.insert(_connection, ticketReadStatus)
    }
  }

  public override fun updateTicket(ticketReadStatus: TicketReadStatus) {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfTicketReadStatus.handle(_connection, ticketReadStatus)
    }
  }

  /**
   * Returns only the first matching row, or null when none matches; a null requestId binds NULL,
   * and because requestId=NULL is never true in SQL, that call always returns null.
   */
  public override fun getParticularTicketStatus(requestId: String?): TicketReadStatus? {
    val _sql: String = "SELECT * FROM TicketReadStatus WHERE requestId=?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (requestId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, requestId)
        }
        // Each lookup throws if the named column is absent from the result, so a schema mismatch
        // fails before any row is read.
        val _columnIndexOfRequestId: Int =
            getColumnIndexOrThrow(_stmt, "requestId")
        val _columnIndexOfCommentCount: Int =
            getColumnIndexOrThrow(_stmt, "commentCount")
        val _columnIndexOfAttachmentCount: Int =
            getColumnIndexOrThrow(_stmt, "attachmentCount")
        val _columnIndexOfUnReadMessages: Int =
            getColumnIndexOrThrow(_stmt, "unReadMessages")
        val _result: TicketReadStatus?
        if (_stmt.step()) {
          val _tmpRequestId: String
          _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
          val _tmpCommentCount: Int
          // toInt keeps only the low 32 bits, so a stored value beyond Int range comes back
          // changed.
          _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
          val _tmpAttachmentCount: Int
          _tmpAttachmentCount = _stmt.getLong(_columnIndexOfAttachmentCount).toInt()
          val _tmpUnReadMessages: String?
          if (_stmt.isNull(_columnIndexOfUnReadMessages)) {
            _tmpUnReadMessages = null
          } else {
            _tmpUnReadMessages = _stmt.getText(_columnIndexOfUnReadMessages)
          }
          // The converter is given null when the column is NULL, mirroring how a null conversion
          // was stored.
          val _tmpUnReadMessages_1: List<String>? =
              __messageIdsConverter.fromStringToType(_tmpUnReadMessages)
          _result = TicketReadStatus(_tmpRequestId, _tmpCommentCount, _tmpAttachmentCount,
              _tmpUnReadMessages_1)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement on both normal return and exception.
        _stmt.close()
      }
    }
  }

  public override fun availableTicketList(): LiveData<List<TicketReadStatus>> {
    val _sql: String = "SELECT * from TicketReadStatus"
    // The LiveData re-runs this block when the TicketReadStatus table is invalidated while it is
    // observed; an empty table yields an empty list, not null.
    return __db.invalidationTracker.createLiveData(arrayOf("TicketReadStatus"), false, {
        _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfRequestId: Int =
            getColumnIndexOrThrow(_stmt, "requestId")
        val _columnIndexOfCommentCount: Int =
            getColumnIndexOrThrow(_stmt, "commentCount")
        val _columnIndexOfAttachmentCount: Int =
            getColumnIndexOrThrow(_stmt, "attachmentCount")
        val _columnIndexOfUnReadMessages: Int =
            getColumnIndexOrThrow(_stmt, "unReadMessages")
        val _result: MutableList<TicketReadStatus> = mutableListOf<TicketReadStatus>()
        while (_stmt.step()) {
          val _item: TicketReadStatus
          val _tmpRequestId: String
          _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
          val _tmpCommentCount: Int
          _tmpCommentCount = _stmt.getLong(_columnIndexOfCommentCount).toInt()
          val _tmpAttachmentCount: Int
          _tmpAttachmentCount = _stmt.getLong(_columnIndexOfAttachmentCount).toInt()
          val _tmpUnReadMessages: String?
          if (_stmt.isNull(_columnIndexOfUnReadMessages)) {
            _tmpUnReadMessages = null
          } else {
            _tmpUnReadMessages = _stmt.getText(_columnIndexOfUnReadMessages)
          }
          val _tmpUnReadMessages_1: List<String>? =
              __messageIdsConverter.fromStringToType(_tmpUnReadMessages)
          _item = TicketReadStatus(_tmpRequestId, _tmpCommentCount, _tmpAttachmentCount,
              _tmpUnReadMessages_1)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public companion object {
    /**
     * The empty list means no type converters are supplied from outside; MessageIdsConverter is
     * created directly in the class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
