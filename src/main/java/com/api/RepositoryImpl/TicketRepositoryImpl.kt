/*
 * Sends ticket operations to a ticket service through a Retrofit interface that is built on first
 * use, and passes each response or failure to the caller's success and error callbacks via
 * safeApiCall. Listing, viewing and raw-body calls go straight to the API. Creating a ticket and
 * posting a comment both build a JSON body. When files are attached, they launch an IO coroutine
 * that uploads each file through the subscriber repository and collects the returned names into a
 * filename array. The body is sent only if no upload reported an error.
 */
package com.api.RepositoryImpl

import android.content.Context
import com.api.PrefManager
import com.api.apiutils.compressImageFile
import com.api.apiutils.createRetrofit
import com.api.apiutils.isNull
import com.api.apiutils.jsonArray
import com.api.apiutils.jsonObject
import com.api.apiutils.safeApiCall
import com.api.database.AppDatabase
import com.api.model.Success
import com.api.model.ticket.Ticket
import com.api.model.ticket.ViewTicket
import com.api.network.ApiError
import com.api.network.api.TicketInterface
import com.api.repository.TicketRepository
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit

@Singleton
class TicketRepositoryImpl @Inject constructor(
    @Named("DefaultRetrofit") baseRetrofit: Retrofit,
    okHttpClient: OkHttpClient,
    gson: Gson,
    private val prefManager: PrefManager,
    @ApplicationContext private val context: Context,
    private val appDatabase: AppDatabase,
    internal val subscriberRepositoryImpl: SubscriberRepositoryImpl,
) : TicketRepository {
    /**
     * Built lazily so the service path is read from the stored app configuration at first use
     * rather than at injection; if any part of that path is null, a fixed default address is used.
     */
    private val ticketApi by lazy {
        val url = prefManager.baseAppConfig?.configuration?.paths?.vcrm ?: "https://vcrm.service.example/prodv3/"
        createRetrofit(url, okHttpClient, gson).create(TicketInterface::class.java)
    }

    override suspend fun getTicketList(
        page: Int,
        requestStatus: String,
        success: (List<Ticket>) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // The response's data list is unwrapped before it is handed to success.
        safeApiCall(
            { ticketApi.getTicketList(page, requestStatus) },
            { success(it.data) },
            error
        )
    }

    override suspend fun createTicket(
        title: String,
        message: String,
        category: String,
        fileList: List<File>,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // The subscriber id is read from the local database at call time and sent with every new
        // ticket.
        val data = jsonObject {
            put("title", title)
            put("message", message)
            put("category", category)
            put("subscriberid", appDatabase.getSubscriberId())
        }

        if (fileList.isNotEmpty()) {
            // Upload the attachments first, then send the ticket with the returned file names
            CoroutineScope(Dispatchers.IO).launch {
                // Uploads run in a separately launched coroutine, so this method returns before
                // the ticket is sent, and the callbacks fire later from that coroutine.
                val filenameArray = jsonArray { }
                // Holds the error from the most recent failed upload; any non-null value stops the
                // ticket request.
                var err: ApiError? = null
                for (file in fileList) {
                    // Each file is compressed first; a file whose compression yields null is
                    // skipped, so its name never reaches the array.
                    file?.compressImageFile(70)?.let {
                        subscriberRepositoryImpl.uploadImage(
                            it,
                            { res ->
                                filenameArray.put(res.value)
                            })
                        { er ->
                            err = er
                        }
                    }
                }
                if (isNull(err)) {
                    // The filename key is added only on this path, so tickets without attachments
                    // carry no filename field.
                    data.put("filename", filenameArray)
                    safeApiCall({
                        val requestBody = RequestBody.create("application/json".toMediaType(), data.toString())
                        ticketApi.createTicket(requestBody)
                    }, success, error)
                } else {
                    err?.let { error(it) }
                }
            }
        } else {
            safeApiCall({
                val requestBody = RequestBody.create("application/json".toMediaType(), data.toString())
                ticketApi.createTicket(requestBody)
            }, success, error)
        }
    }

    /**
     * Sends a body the caller built, unchanged, for callers that assemble the JSON themselves.
     */
    override suspend fun createTicket(
        requestBody: RequestBody,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        safeApiCall({ ticketApi.createTicket(requestBody) }, success, error)
    }

    override suspend fun getTicket(
        requestId: String,
        success: (ViewTicket) -> Unit,
        error: (ApiError) -> Unit
    ) {
        safeApiCall({ ticketApi.getTicket(requestId) }, success, error)
    }

    override suspend fun postTicketComment(
        requestId: String,
        requestBody: RequestBody,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        safeApiCall({ ticketApi.postComment(requestId, requestBody) }, success, error)
    }

    override suspend fun postComments(
        requestId: String,
        message: String,
        fileList: List<File>,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // A comment carries only the message; unlike a ticket, no subscriber id is added.
        val data = jsonObject {
            put("message", message)
        }

        if (fileList.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                val filenameArray = jsonArray { }
                var err: ApiError? = null
                for (file in fileList) {
                    // Unlike in createTicket, attachments here are uploaded as given, without
                    // compression.
                    subscriberRepositoryImpl.uploadImage(
                        file,
                        { res ->
                            filenameArray.put(res.value)
                        })
                    { er ->
                        err = er
                    }
                }
                // Same rule as in createTicket: the comment is posted only when no upload reported
                // an error; otherwise the stored error alone goes to the caller.
                if (isNull(err)) {
                    data.put("filename", filenameArray)
                    safeApiCall({
                        val requestBody = RequestBody.create("application/json".toMediaType(), data.toString())
                        ticketApi.postComment(requestId, requestBody)
                    }, success, error)
                } else {
                    err?.let { error(it) }
                }
            }
        } else {
            // With no files, the comment is posted in the caller's coroutine and without a
            // filename field.
            safeApiCall({
                val requestBody = RequestBody.create("application/json".toMediaType(), data.toString())
                ticketApi.postComment(requestId, requestBody)
            }, success, error)
        }
    }
}
