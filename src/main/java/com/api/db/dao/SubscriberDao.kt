/*
 * Declares Room access to the locally stored subscriber, which the read queries treat as a single
 * row.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.api.model.subscriber.Subscriber

@Dao
abstract class SubscriberDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(subscriber: Subscriber)

    @Delete
    abstract fun deleteSubscriber(subscriber: Subscriber)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateSubscriber(subscriber: Subscriber)

    /**
     * With several rows, only the first is returned; an empty table gives null.
     */
    @Query("SELECT * FROM Subscriber")
    abstract fun getSubscriber(): Subscriber?

    @Query("SELECT * FROM Subscriber")
    abstract fun getSubscriberLiveData(): LiveData<Subscriber?>

    /**
     * LIMIT 1 picks one row; an empty table or a NULL profileId emits null.
     */
    @Query("SELECT profileId FROM Subscriber LIMIT 1")
    abstract fun getProfileId(): LiveData<String?>

    /**
     * Changes profileId only on the row with that subscriberId; if no row matches, nothing
     * changes.
     */
    @Query("UPDATE Subscriber set profileId = :profileId WHERE subscriberId=:subscriberId")
    abstract fun updateProfileId(profileId: String, subscriberId: String)

    @Query("DELETE FROM subscriber")
    abstract fun clear()
}
