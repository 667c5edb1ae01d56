package com.belnovia.tech.data.api

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * NetworkClient building OkHttp client with custom interceptors to map headers dynamically.
 */
class NetworkClient(private val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("belnovia_tech_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val PREF_TOKEN = "auth_token"
        private const val PREF_BASE_URL = "custom_base_url"
        const val DEFAULT_BASE_URL = "https://api.example"
    }

    /**
     * Saved bearer token, persisted in local settings.
     */
    var token: String?
        get() = prefs.getString(PREF_TOKEN, null)
        set(value) {
            // apply() writes asynchronously. Passing null removes the key, so the getter then
            // returns null.
            prefs.edit().putString(PREF_TOKEN, value).apply()
        }

    /**
     * Custom API base URL, falling back to the default if unset.
     */
    var baseUrl: String
        get() = prefs.getString(PREF_BASE_URL, DEFAULT_BASE_URL) ?: DEFAULT_BASE_URL
        set(value) {
            // The URL is not checked here; a malformed value fails later in createApiService.
            prefs.edit().putString(PREF_BASE_URL, value).apply()
        }

    /**
     * Common OkHttp Interceptor attaching Bearer token to authorization headers.
     */
    private val authInterceptor = Interceptor { chain ->
        val request = chain.request()
        val builder = request.newBuilder()

        // The token is read from prefs on every request, so a new token reaches services that were
        // already built.
        val token = this@NetworkClient.token
        if (token != null) {
            builder.addHeader("Authorization", "Bearer $token")
        }

        // addHeader appends rather than replaces, so a request that already sets Accept sends it
        // twice.
        builder.addHeader("Accept", "application/json")
        chain.proceed(builder.build())
    }

    /**
     * Logs request and response headers only; bodies carry passwords and tokens.
     */
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.HEADERS
        redactHeader("Authorization")
    }

    /**
     * Configure OkHttp client with timeout parameters.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .addInterceptor(loggingInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Build an ApiService for the given URL, or the saved base URL if none is given.
     */
    fun createApiService(customUrl: String? = null): ApiService {
        // customUrl overrides baseUrl for this service only and is not saved.
        val targetUrl = customUrl ?: baseUrl
        val normalizedUrl = if (targetUrl.endsWith("/")) targetUrl else "$targetUrl/"

        // Each call builds a new Retrofit, but all of them share one OkHttpClient and its
        // connection pool.
        val retrofit = Retrofit.Builder()
            .baseUrl(normalizedUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(ApiService::class.java)
    }
}
