package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.api.model.Search

@Dao
abstract class SearchDao {
    /**
     * A key searched again replaces its row, so it moves to the top with its new time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(search: Search)

    /**
     * Newest first.
     */
    @Query("SELECT * FROM Search WHERE `from`=:from ORDER BY created_at DESC")
    abstract fun liveDataList(from: String): LiveData<MutableList<Search>>

    @Query("SELECT * FROM Search WHERE `from`=:from ORDER BY created_at DESC")
    abstract fun list(from: String): MutableList<Search>

    @Delete
    abstract fun deleteKey(search: Search)

    @Query("DELETE FROM Search")
    abstract fun clearSearch()
}
