/*
 * Declares the Retrofit endpoints for login, local server checks and cloud hotel, license and
 * pairing calls, all as suspend functions. Each returns a Retrofit Response around ApiResponse, so
 * callers check the HTTP status first and then the success flag and error text. Every path begins
 * with "/", so Retrofit resolves it against the host of the base URL and drops any path segment
 * that URL carries.
 */
package com.belnovia.tech.data.api

import com.belnovia.tech.data.model.AddChannelFromCatalogRequest
import com.belnovia.tech.data.model.ApiResponse
import com.belnovia.tech.data.model.DeviceProfile
import com.belnovia.tech.data.model.GlobalFrequency
import com.belnovia.tech.data.model.Hotel
import com.belnovia.tech.data.model.HotelChannel
import com.belnovia.tech.data.model.License
import com.belnovia.tech.data.model.LicenseRenewRequest
import com.belnovia.tech.data.model.LicenseValidateRequest
import com.belnovia.tech.data.model.LicenseValidateResponse
import com.belnovia.tech.data.model.LocalDevice
import com.belnovia.tech.data.model.LocalPingResponse
import com.belnovia.tech.data.model.LoginRequest
import com.belnovia.tech.data.model.LoginResponse
import com.belnovia.tech.data.model.PairDeviceRequest
import com.belnovia.tech.data.model.PairingRecord
import com.belnovia.tech.data.model.RbacMatrixResponse
import com.belnovia.tech.data.model.User
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Instances come from Retrofit.create, which builds an implementation of every annotated method
 * here.
 */
interface ApiService {

    // ── Authentication ──────────────────────────────────────────────────────
    @POST("/api/v1/auth/login")
    suspend fun login(
        @Body req: LoginRequest
    ): Response<ApiResponse<LoginResponse>>

    @GET("/api/v1/auth/me")
    suspend fun getMe(
        // Authorization header interceptor handles token injection
    ): Response<ApiResponse<User>>

    // ── Local Server Management ─────────────────────────────────────────────
    @GET("/api/v1/management/ping")
    suspend fun pingLocalServer(): Response<ApiResponse<LocalPingResponse>>

    /**
     * The response data is decoded as a JSON array of LocalDevice objects.
     */
    @GET("/api/v1/admin/devices")
    suspend fun getLocalDevices(): Response<ApiResponse<List<LocalDevice>>>

    // ── Cloud: permissions, pairing and licenses ────────────────────────────
    @GET("/api/v1/cloud/permissions")
    suspend fun getPermissions(): Response<ApiResponse<RbacMatrixResponse>>

    /**
     * The result is typed as Map<String, Any>, so Gson decodes it into plain maps and lists, and
     * JSON numbers arrive as Double.
     */
    @POST("/api/v1/cloud/pair/confirm")
    suspend fun pairDevice(
        @Body req: PairDeviceRequest
    ): Response<ApiResponse<Map<String, Any>>>

    @GET("/api/v1/cloud/pairings")
    suspend fun getPairings(): Response<ApiResponse<List<PairingRecord>>>

    @POST("/api/v1/cloud/license/validate")
    suspend fun validateLicense(
        @Body req: LicenseValidateRequest
    ): Response<ApiResponse<LicenseValidateResponse>>

    @GET("/api/v1/cloud/licenses")
    suspend fun getLicenses(): Response<ApiResponse<List<License>>>

    /**
     * Retrofit URL-encodes licenseId and puts it in place of {id}, then sends the request body as
     * JSON.
     */
    @PUT("/api/v1/cloud/licenses/{id}/renew")
    suspend fun renewLicense(
        @Path("id") licenseId: String,
        @Body req: LicenseRenewRequest
    ): Response<ApiResponse<Map<String, Any>>>

    // ── Cloud: hotels, frequencies and channels ─────────────────────────────
    @GET("/api/v1/cloud/hotels")
    suspend fun getHotels(): Response<ApiResponse<List<Hotel>>>

    /**
     * When satellite is null, Retrofit leaves the query parameter out and the call lists
     * frequencies without that filter.
     */
    @GET("/api/v1/cloud/frequencies")
    suspend fun getGlobalFrequencies(
        @Query("satellite") satellite: String? = null
    ): Response<ApiResponse<List<GlobalFrequency>>>

    /**
     * The hotelId value fills the {id} segment, so an id containing "/" is encoded rather than
     * splitting the path.
     */
    @GET("/api/v1/cloud/hotels/{id}/channels")
    suspend fun getHotelChannels(
        @Path("id") hotelId: String
    ): Response<ApiResponse<List<HotelChannel>>>

    /**
     * The body is sent as {"frequency_ids": [...]}, and its reply is decoded as untyped map data.
     */
    @POST("/api/v1/cloud/hotels/{id}/channels/copy-from-catalog")
    suspend fun addChannelsFromCatalog(
        @Path("id") hotelId: String,
        @Body req: AddChannelFromCatalogRequest
    ): Response<ApiResponse<Map<String, Any>>>

    @DELETE("/api/v1/cloud/hotels/{id}/channels/{channel_id}")
    suspend fun deleteHotelChannel(
        @Path("id") hotelId: String,
        @Path("channel_id") channelId: String
    ): Response<ApiResponse<Map<String, Any>>>

    // ── Cloud: device profile ───────────────────────────────────────────────
    @GET("/api/v1/cloud/device/profile/{mac}")
    suspend fun getDeviceProfile(
        @Path("mac") mac: String
    ): Response<ApiResponse<DeviceProfile>>
}
