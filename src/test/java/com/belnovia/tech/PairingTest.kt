/*
 * Tests the pairing tab, which MainActivity shows at start, against the hotels, pair/confirm and
 * login routes. launchWithHotels serves HOTELS and waits until the facility spinner has an
 * adapter, and pair types a code and room and presses the pair button. The tests cover both hotel
 * spinners and modes, the batch counter and room advance after success, refusals, empty input,
 * camera permission, and leaving mid-request. The last test checks what the java.util.logging
 * logger named after OkHttpClient receives for a login.
 */
package com.belnovia.tech

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import com.belnovia.tech.data.model.LoginRequest
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 2–6: the pairing tab, the first screen. */
class PairingTest : AppTestBase() {

    private fun text(id: Int) = view<TextView>(id).text.toString()

    /**
     * Lists a spinner's items as the adapter returns them, to compare with the formatted hotel
     * names.
     */
    private fun spinnerItems(id: Int) = view<Spinner>(id).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }

    private fun launchWithHotels() {
        routes["GET /api/v1/cloud/hotels"] = ok(HOTELS)
        launch()
        // The adapter stays null until the hotel list has loaded.
        waitFor { view<Spinner>(R.id.spinner_hotels_facility_mode).adapter != null }
    }

    @Test
    fun hotelsFillBothSpinnersThroughTheSavedSettingAndHeaders() {
        launchWithHotels()
        // h2's null city appears as (TR).
        val names = listOf("Grand Otel (Antalya)", "Sahil Otel (TR)")
        assertEquals(names, spinnerItems(R.id.spinner_hotels_facility_mode))
        assertEquals(names, spinnerItems(R.id.spinner_hotels_scan_mode))
        assertEquals("🏢 Grand Otel: Bu oturumda 0 TV eklendi", text(R.id.tv_batch_counter))
        val first = request("GET", "/api/v1/cloud/hotels")
        assertEquals("application/json", first.getHeader("Accept"))
        // No token is set yet, so no Authorization header is sent.
        assertNull(first.getHeader("Authorization"))

        // The token set here must apply to the next request without a relaunch; the licences tab
        // has no route, so its 404 toast marks that its round trip is done.
        TechApplication.instance.networkClient.token = "tok-1"
        view<View>(R.id.nav_licenses).performClick()
        waitForToast("Lisanslar alınamadı")
        view<View>(R.id.nav_pair).performClick()
        idle()
        // Returning to the pair tab fetches the hotels again, now carrying Bearer tok-1.
        assertEquals("Bearer tok-1", request("GET", "/api/v1/cloud/hotels").getHeader("Authorization"))
    }

    @Test
    fun unreadableHotelListShowsToastAndPairingStops() {
        routes["GET /api/v1/cloud/hotels"] = "not json"
        launch()
        waitFor { toast()?.startsWith("Oteller yüklenemedi") == true }
        // With no hotels loaded, pairing stops at the empty-list check.
        pair("OTK-4821", "101")
        assertEquals("Tesis listesi boş", toast())
    }

    @Test
    fun toggleSwitchesBlocksAndButtonText() {
        launchWithHotels()
        val header = view<View>(R.id.layout_facility_first_header)
        val scanRow = view<View>(R.id.layout_scan_first_hotel)
        val button = view<Button>(R.id.btn_pair_device)
        assertEquals(View.VISIBLE, header.visibility)
        assertEquals(View.GONE, scanRow.visibility)
        assertEquals("Odaya Eşle & Sıradaki TV'ye Geç", button.text.toString())

        view<View>(R.id.btn_mode_scan_first).performClick()
        assertEquals(View.GONE, header.visibility)
        assertEquals(View.VISIBLE, scanRow.visibility)
        assertEquals("Cihazı Otele Eşle & Lisansı Doğrula", button.text.toString())

        view<View>(R.id.btn_mode_facility_first).performClick()
        assertEquals(View.VISIBLE, header.visibility)
    }

    private fun pair(code: String, room: String) {
        view<TextView>(R.id.et_pairing_code).text = code
        view<TextView>(R.id.et_room_number).text = room
        view<View>(R.id.btn_pair_device).performClick()
    }

    @Test
    fun pairingSendsTheRequestAndAdvancesTheBatch() {
        routes["POST /api/v1/cloud/pair/confirm"] = ok("""{"room_number":"101"}""")
        launchWithHotels()
        pair("OTK-4821", "101")
        // Success advances the room number by one, so 101 becomes 102, and clears the code field.
        waitFor { text(R.id.et_room_number) == "102" }
        assertEquals(
            """{"pairing_code":"OTK-4821","hotel_id":"h1","room_number":"101"}""",
            request("POST", "/api/v1/cloud/pair/confirm").body.readUtf8()
        )
        assertEquals("✓ Başarıyla Eşleşti: Grand Otel - Oda 101", text(R.id.tv_pairing_result))
        assertEquals(View.VISIBLE, view<View>(R.id.tv_pairing_result).visibility)
        assertEquals("🏢 Grand Otel: Bu oturumda 1 TV eklendi", text(R.id.tv_batch_counter))
        assertEquals("", text(R.id.et_pairing_code))

        // In scan-first mode the hotel comes from the second spinner, so selecting index 1 sends
        // h2.
        view<View>(R.id.btn_mode_scan_first).performClick()
        view<Spinner>(R.id.spinner_hotels_scan_mode).setSelection(1)
        pair("OTK-5000", "A12")
        waitForToast("TV Eşlemesi Tamamlandı!")
        assertTrue(request("POST", "/api/v1/cloud/pair/confirm").body.readUtf8().contains("\"hotel_id\":\"h2\""))
    }

    @Test
    fun mirrorCodeRefusalAndEmptyFields() {
        routes["POST /api/v1/cloud/pair/confirm"] = refused("Eşleme kodu bulunamadı")
        launchWithHotels()
        pair("OTK-1:h2", "101")
        waitForToast("Eşleme kodu bulunamadı")
        // A code containing a colon is sent as typed in sec_hotel_id.
        assertTrue(request("POST", "/api/v1/cloud/pair/confirm").body.readUtf8().contains("\"sec_hotel_id\":\"OTK-1:h2\""))
        // A refusal leaves the counter at 0 and the button enabled for another try.
        assertEquals("🏢 Grand Otel: Bu oturumda 0 TV eklendi", text(R.id.tv_batch_counter))
        assertTrue(view<Button>(R.id.btn_pair_device).isEnabled)

        pair("", "101")
        assertEquals("Lütfen Eşleme Kodu ve Oda Numarasını girin", toast())
    }

    @Test
    fun deniedCameraPermissionShowsToast() {
        launchWithHotels()
        // Without the permission granted, the activity requests CAMERA by itself at start.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Feeds a denial back by hand, since Robolectric only records the request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("Kamera izni gereklidir", toast())
    }

    @Test
    fun grantedCameraStartsCameraX() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        launchWithHotels()
        // With CAMERA already granted no request is made, and the test waits for CameraX's
        // provider future to complete.
        assertNull(shadowOf(activity).lastRequestedPermission)
        val provider = ProcessCameraProvider.getInstance(activity)
        waitFor { provider.isDone }
        idle()
    }

    @Test
    fun leavingTheTabWhilePairingRunsDoesNotCrash() {
        unanswered += "POST /api/v1/cloud/pair/confirm"
        launchWithHotels()
        pair("OTK-4821", "101")
        leaveDuring("POST /api/v1/cloud/pair/confirm", R.id.nav_licenses)
    }

    @Test
    fun loginPasswordAndTokenStayOutOfTheLog() {
        routes["POST /api/v1/auth/login"] = ok("""{"token":"tok-gizli","user":null}""")
        val logged = StringBuilder()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        // Captures every message logged under OkHttpClient's class name during the login call.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(handler)
        val client = TechApplication.instance.networkClient.apply { baseUrl = server.url("/").toString() }
        // Calls the API service directly, bypassing the UI, and then removes the handler so later
        // tests do not write into this buffer.
        runBlocking { client.createApiService().login(LoginRequest("teknik@otel", "parola-1")) }
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(handler)
        // The URL must appear, proving the handler saw the exchange, while neither the password
        // nor the returned token may.
        assertTrue(logged.contains("/api/v1/auth/login"))
        assertFalse(logged.contains("parola-1") || logged.contains("tok-gizli"))
    }
}
