/*
 * Declares Room access to the profile table: a replacing insert and update, an observable row
 * count, a list sorted by name, a lookup by profileId and a delete of every row.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.api.model.subscriber.Profile

@Dao
abstract class ProfileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(profile: Profile)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateProfile(profile: Profile)

    @Query("SELECT COUNT(profileId) FROM profile")
    abstract fun getProfileCont(): LiveData<Int?>

    @Query("SELECT * FROM profile ORDER BY profileName ASC")
    abstract fun getProfileList(): List<Profile>

    /**
     * The return type is a non-null Profile, so an unknown profileId throws instead of yielding
     * null.
     */
    @Query("SELECT * FROM profile WHERE profileId=:profileId")
    abstract fun getProfileByProfileId(profileId: String): Profile

    @Query("DELETE FROM profile")
    abstract fun clear()
}
