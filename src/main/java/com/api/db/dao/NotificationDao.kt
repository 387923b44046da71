/*
 * Declares Room queries over the notification table. The lists and the unread count are LiveData
 * that refresh when the table changes, and the inserts, lookups and deletes block the caller.
 * deleteSubscriberNotification joins getSubscriberNotification and the per-entity delete into one
 * transaction.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.api.model.notification.Notification

import java.util.Date

@Dao
abstract class NotificationDao {


    /**
     * Returns the given subscriber's rows plus rows whose subscriberId is NULL, highest
     * notificationId first. Rows stored with subscriberId "" appear only when "" is passed,
     * because "" is not NULL.
     */
    @Query("SELECT * from notification where subscriberId=:subscriberId OR subscriberId IS NULL ORDER BY notificationId DESC")
    abstract fun getNotificationList(
        subscriberId: String = "",
        emptyData: String = ""
    ): LiveData<List<Notification>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertNotification(notification: Notification)

    /**
     * Matches only rows whose stored date equals the argument exactly, and skips rows with a NULL
     * subscriberId.
     */
    @Query("SELECT * from notification where notificationDate=:date AND subscriberId IS NOT NULL")
    abstract fun getNotificationByDate(date: Date): List<Notification>

    /**
     * Marks every unread row read, for all subscribers.
     */
    @Query("UPDATE notification SET isRead=:read where isRead=0")
    abstract fun setAsReadNotification(read: Boolean = true)

    @Delete
    abstract fun deleteAllNotification(notification: Notification)

    /**
     * Reads the subscriber's rows and then deletes each one by entity. The transaction makes the
     * read and all the deletes one unit, and an empty result deletes nothing.
     */
    @Transaction
    open fun deleteSubscriberNotification(subscriberID: String) {
        val subscriberNotification = getSubscriberNotification(subscriberID)
        if (subscriberNotification.isNotEmpty()) for (notification in subscriberNotification) {
            deleteAllNotification(notification)
        }
    }

    @Query("DELETE FROM notification")
    abstract fun deleteAllNotification()

    @Query("SELECT * from notification where subscriberId=:subscriberId")
    abstract fun getSubscriberNotification(subscriberId: String): List<Notification>

    /**
     * Counts rows across all subscribers. With the default false it gives the number of unread
     * rows.
     */
    @Query("SELECT COUNT(notificationId) from notification where isRead=:isRead")
    abstract fun getUnreadNotificationCount(
        isRead: Boolean = false
    ): LiveData<Int>

    /**
     * Notifications stored while logged out carry the subscriberId "".
     */
    @Query("SELECT * from notification where isRead=0 AND subscriberId=:subscriberId")
    abstract fun getGuestNotificationList(subscriberId: String = ""): LiveData<List<Notification>>

}
