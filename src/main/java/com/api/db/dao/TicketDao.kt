/*
 * Declares Room access to TicketReadStatus rows, which are looked up by requestId or observed as a
 * whole list.
 */
package com.api.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.api.model.ticket.TicketReadStatus

@Dao
abstract class TicketDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(ticketReadStatus: TicketReadStatus)

    @Update
    abstract fun updateTicket(ticketReadStatus: TicketReadStatus)

    /**
     * A null requestId matches no row under =, so the result is null, as it is when no row has
     * that id.
     */
    @Query("SELECT * FROM TicketReadStatus WHERE requestId=:requestId")
    abstract fun getParticularTicketStatus(requestId: String?): TicketReadStatus?

    @Query("SELECT * from TicketReadStatus")
    abstract fun availableTicketList(): LiveData<List<TicketReadStatus>>
}
