/*
 * Declares the Room database holding the subscriber, search, notification, ticket read status and
 * profile tables, with one abstract DAO accessor for each that Room implements. AppDatabase
 * reaches every table only through these accessors.
 */
package com.api.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.api.db.converters.Converters
import com.api.db.converters.LoginTypeConverters
import com.api.db.converters.MessageIdsConverter
import com.api.db.converters.NotificationActionConverter
import com.api.db.dao.NotificationDao
import com.api.db.dao.ProfileDao
import com.api.db.dao.SearchDao
import com.api.db.dao.SubscriberDao
import com.api.db.dao.TicketDao
import com.api.model.Search
import com.api.model.notification.Notification
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.TicketReadStatus

/**
 * Raising this version with no migration makes the builder in DatabaseModule drop and recreate
 * every table listed here, losing the stored rows.
 */
@Database(
    entities = [
        Subscriber::class, Search::class,
        Notification::class,
        TicketReadStatus::class,
        Profile::class
    ], version = 2
)
/**
 * Converters maps field types Room cannot store directly, such as Date; the others map the login
 * type, the unread message ids and the notification action.
 */
@TypeConverters(Converters::class, LoginTypeConverters::class, MessageIdsConverter::class, NotificationActionConverter::class)
abstract class DbHelper : RoomDatabase() {

    abstract fun subscriberDao(): SubscriberDao

    abstract fun searchDao(): SearchDao

    abstract fun notificationDao(): NotificationDao

    abstract fun ticketDao(): TicketDao

    /**
     * The profile table is reached only through this accessor, named profileDeo, which AppDatabase
     * calls for all profile reads and writes.
     */
    abstract fun profileDeo(): ProfileDao

}
