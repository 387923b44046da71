/*
 * Exposes stored notifications and the unread count from the app database as LiveData, and passes
 * delete and mark-as-read requests straight to that database.
 */
package com.android.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.api.PrefManager
import com.api.database.AppDatabase
import com.api.model.notification.Notification
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class NotificationViewModel @Inject constructor(
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * subscriberId is read only once, when the view model is built, so this list stays tied to
     * that subscriber for the life of the instance.
     */
    val notificationsLiveData: LiveData<List<Notification>> =
        appDatabase.getNotification(appDatabase.subscriberId)
    val unreadNotificationCount: LiveData<Int> = appDatabase.unreadNotificationCount

    fun deleteNotification(notification: Notification) {
        appDatabase.deleteNotification(notification)
    }

    fun updateNotificationsAsRead() {
        appDatabase.updateNotificationAsRead()
    }
}
