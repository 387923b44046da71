/*
 * Saves search history entries and reads them back for one from value at a time, newest created_at
 * first. Inserts and deletes use the adapters built in init. Both list queries share
 * __readSearchList: one returns LiveData that re-runs when the Search table changes, the other
 * blocks and returns the rows once.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.api.model.Search

import kotlin.reflect.KClass

/**
 * Runs each SearchDao query on __db through prepared statements; writes run inside a transaction,
 * reads outside one.
 */
@Suppress("Unchecked_Cast")
class SearchDao_Impl(
  __db: RoomDatabase,
) : SearchDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfSearch: EntityInsertAdapter<Search>

  private val __deleteAdapterOfSearch: EntityDeleteOrUpdateAdapter<Search>
  init {
    this.__db = __db
    // search_key alone is the primary key, so with OR REPLACE the same key saved under another
    // from moves there: inserting ("cat", "movie", 100) and then ("cat", "music", 200) leaves one
    // row, under "music" at 200.
    this.__insertAdapterOfSearch = object : EntityInsertAdapter<Search>() {
      override fun createQuery(): String = "INSERT OR REPLACE INTO `Search` (`search_key`,`from`,`created_at`) VALUES (?,?,?)"

      override fun bind(
        statement: SQLiteStatement,
        entity: Search,
      ) {
        // All three fields are non-null, so each value is bound directly with no NULL branch.
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.from)
        statement.bindLong(3, entity.createdAt)
      }
    }
    // Matches on search_key only; the entity's from and createdAt are ignored, so the entry with
    // that key is removed whatever its from.
    this.__deleteAdapterOfSearch = object : EntityDeleteOrUpdateAdapter<Search>() {
      override fun createQuery(): String = "DELETE FROM `Search` WHERE `search_key` = ?"

      override fun bind(
        statement: SQLiteStatement,
        entity: Search,
      ) {
        statement.bindText(1, entity.key)
      }
    }
  }

  public override fun insert(search: Search): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSearch.insert(_connection, search)
  }

  public override fun deleteKey(search: Search): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfSearch.handle(_connection, search)
  }

  public override fun liveDataList(from: String): LiveData<MutableList<Search>> {
    // Rows with equal created_at come back in no guaranteed order.
    val _sql: String = "SELECT * FROM Search WHERE `from`=? ORDER BY created_at DESC"
    return __db.invalidationTracker.createLiveData(arrayOf("Search"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, from)
        __readSearchList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun list(from: String): MutableList<Search> {
    val _sql: String = "SELECT * FROM Search WHERE `from`=? ORDER BY created_at DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, from)
        __readSearchList(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clearSearch() {
    val _sql: String = "DELETE FROM Search"
    // Clears the history for every from value at once.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every row of a `SELECT *` over the Search table. Columns are looked up by name.
   */
  private fun __readSearchList(_stmt: SQLiteStatement): MutableList<Search> {
    // Columns are resolved before stepping, so a schema mismatch fails before any row is built.
    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "search_key")
    val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
    val _result: MutableList<Search> = mutableListOf()
    while (_stmt.step()) {
      // getText is called without NULL checks, relying on the entity's non-null fields.
      _result.add(Search(_stmt.getText(_columnIndexOfKey), _stmt.getText(_columnIndexOfFrom),
          _stmt.getLong(_columnIndexOfCreatedAt)))
    }
    return _result
  }

  public companion object {
    /**
     * Empty: Search needs no type converters, since its columns are plain text and integers.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
