/*
 * Assembles the shared networking stack for Hilt as singletons: a Gson with custom type adapters,
 * a disk cache, an OkHttpClient and a named Retrofit. Gson feeds Retrofit's converter, and the
 * cache feeds the client. The client adds authentication, an optional host rewrite and logging to
 * every call made through that Retrofit.
 */
package com.api.modules

import android.content.Context
import android.content.pm.ApplicationInfo
import com.api.apiutils.isNetworkAvailable
import com.api.deserializers.DateDeserializer
import com.api.deserializers.PaymentDataDeserializer
import com.api.model.payment.ReferenceData
import com.api.network.authenticator.TokenAuthenticator
import com.api.network.interceptors.AuthInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Network-related DI providers:
 *  - Gson (with deserializers)
 *  - OkHttpClient (logging, caching, auth interceptors)
 *  - Retrofit
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Registers PaymentDataDeserializer for ReferenceData and DateDeserializer for Date; this one
     * instance also reaches the repositories in RepoModule.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(ReferenceData::class.java, PaymentDataDeserializer())
        .registerTypeAdapter(Date::class.java, DateDeserializer())
        .create()

    /**
     * Responses are stored in an http_cache folder under the app cache directory; 10L keeps the
     * arithmetic in Long, giving a 10,485,760-byte limit.
     */
    @Provides
    @Singleton
    fun provideCache(@ApplicationContext context: Context): Cache =
        Cache(File(context.cacheDir, "http_cache"), 10L * 1024 * 1024) // 10 MB

    @Provides
    @Singleton
    fun provideOkHttpClient(
        cache: Cache,
        authInterceptor: AuthInterceptor,
        tokenAuthenticator: TokenAuthenticator,
        @ApplicationContext context: Context
    ): OkHttpClient {
        // Cache interceptors (built but not attached to the client)
        val offlineInterceptor = Interceptor { chain ->
            var req = chain.request()
            if (!isNetworkAvailable(context)) {
                req = req.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=600")
                    .build()
            }
            chain.proceed(req)
        }

        val networkInterceptor = Interceptor { chain ->
            val res = chain.proceed(chain.request())
            res.newBuilder()
                .header("Cache-Control", "public, max-age=600") // 10 min freshness
                .build()
        }

        val logging = HttpLoggingInterceptor().apply {
            // The debuggable flag bit picks the level: debug builds log full bodies, other builds
            // log nothing.
            level = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }

        // Interceptors run in the order added (auth, optional rewrite, logging), so logging
        // records the request after both earlier ones have changed it; OkHttp consults the
        // authenticator only on 401 replies.
        val builder = OkHttpClient.Builder()
            .cache(cache)
            .retryOnConnectionFailure(true)
            .authenticator(tokenAuthenticator)
            .addInterceptor(authInterceptor)

        // The one setting for runs and tests: system property "api.stand.in" sends every API host to
        // the local stand-in server (README), keeping each request's path.
        System.getProperty("api.stand.in")?.toHttpUrl()?.let { local ->
            builder.addInterceptor { chain ->
                val url = chain.request().url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()
                // Only scheme, host and port change, so query strings survive too; with the
                // property unset no rewrite is added, and a value toHttpUrl cannot parse throws
                // while the client is built.
                chain.proceed(chain.request().newBuilder().url(url).build())
            }
        }

        builder.addInterceptor(logging)

        return builder
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }
    /**
     * Injection points must ask for the DefaultRetrofit name, as RepoModule does, or Hilt finds no
     * binding.
     */
    @Named("DefaultRetrofit")
    @Singleton
    @Provides
    fun provideRetrofit(gson: Gson, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl("https://content-api.example/")
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .build()
}
