package com.valnovio.go4me.data.remote

import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Wires Retrofit + kotlinx-serialization for the go4me REST API, and attaches the session
 * bearer token to every request while a session is active.
 */
object ApiClient {

    private const val LIVE = "https://api.example/admin/endpoints/"
    /**
     * Retrofit requires the base URL to end with a slash so relative endpoint paths resolve
     * beneath it. The system property `go4me.api.url`, read once here, points the app at another
     * server (the stub API of stubs/ on this machine).
     */
    private val BASE_URL = System.getProperty("go4me.api.url") ?: LIVE

    /** Lenient JSON: unknown keys ignored (the client models only the fields it reads),
     *  and nulls for non-null properties fall back to their declared defaults. */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /** Adds `Authorization: Bearer <token>` when a session is active. */
    private val authInterceptor = Interceptor { chain ->
        val request = chain.request().newBuilder().apply {
            // The token is read on every request, so signing in or out takes effect without
            // rebuilding the client.
            Session.token?.let { addHeader("Authorization", "Bearer $it") }
        }.build()
        chain.proceed(request)
    }

    private val client = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            // BODY level also logs headers, so masking Authorization keeps the bearer token out of
            // the log.
            redactHeader("Authorization")
        })
        .build()

    val api: Go4meApi = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(Go4meApi::class.java)
}
