/*
 * Tests the diagnostics tab, which talks to two servers. Scans go to local, the address typed into
 * et_local_server_ip, while MAC lookups go to the cloud server from the base class. startLocal
 * puts ping and device-list routes on local through the shared answering dispatcher, and the tests
 * read the status line and device cards by child position. A lookup is checked when the cloud
 * answers, when it refuses and the scanned device stands in, and when the tab is left while
 * requests hang.
 */
package com.belnovia.tech

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 12–13: the diagnostics tab, with a second MockWebServer as the hotel's local edge server. */
class DiagnosticsTest : AppTestBase() {
    /**
     * Never started explicitly: reading its hostName or port, as startLocal and bare do, starts
     * it.
     */
    private val local = MockWebServer()
    private val localRoutes = HashMap<String, String>()

    /**
     * Shuts down the local server after each test, in addition to the cloud server the base class
     * stops.
     */
    @After
    fun stopLocal() = local.shutdown()

    private fun startLocal(devices: String) {
        // The ping answer carries the hotel name and local's own host and port, which the status
        // line then shows.
        localRoutes["GET /api/v1/management/ping"] =
            ok("""{"service":"edge","version":"1.0","hotel_name":"Grand Otel","local_ip":"${local.hostName}","port":${local.port}}""")
        localRoutes["GET /api/v1/admin/devices"] = ok(devices)
        local.dispatcher = answering(localRoutes)
    }

    /**
     * Device 101 is online with an IP; device 102 has been offline for 42 minutes and has a null
     * IP, so the two card variants are both covered.
     */
    private val devices = """[
        {"device_mac":"AA:BB:CC:00:00:01","room_number":"101","ip_address":"10.1.0.21","status":"paired","last_heartbeat":"2026-12-17T00:00:00Z","is_online":true,"minutes_ago":0},
        {"device_mac":"AA:BB:CC:00:00:02","room_number":"102","ip_address":null,"status":"paired","last_heartbeat":"2026-12-16T23:18:00Z","is_online":false,"minutes_ago":42}]"""

    private fun text(id: Int) = view<TextView>(id).text.toString()

    private fun scan(address: String) {
        view<TextView>(R.id.et_local_server_ip).text = address
        view<View>(R.id.btn_scan_local_server).performClick()
    }

    private fun cards() = view<LinearLayout>(R.id.ll_local_devices_container)

    /** Texts of the card's info column: room, MAC and IP, status. */
    private fun cardTexts(i: Int): List<String> {
        // Walks the card by position: the card's first child is a row, and that row's first child
        // is the info column; the row's second child is the select button.
        val info = ((cards().getChildAt(i) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until info.childCount).map { (info.getChildAt(it) as TextView).text.toString() }
    }

    private fun bare() = "${local.hostName}:${local.port}"

    @Test
    fun scanOfBareAddressShowsServerAndDeviceCards() {
        startLocal(devices)
        launch(R.id.nav_diagnostics)
        scan(bare())
        waitFor { cards().childCount == 2 }
        assertEquals("✓ Bağlandı: Grand Otel (${bare()})", text(R.id.tv_local_server_status))
        assertEquals(listOf("🏨 Oda 101", "MAC: AA:BB:CC:00:00:01 | IP: 10.1.0.21", "● Çevrimiçi"), cardTexts(0))
        assertEquals(listOf("🏨 Oda 102", "MAC: AA:BB:CC:00:00:02 | IP: -", "● Çevrimdışı (42 dk önce)"), cardTexts(1))
        // The first request that reaches local is the ping, so the server is checked before
        // devices are listed.
        assertEquals("/api/v1/management/ping", local.takeRequest().path)
    }

    @Test
    fun scanEmptyListEmptyFieldAndUnreachable() {
        startLocal("[]")
        launch(R.id.nav_diagnostics)
        // An empty address is refused with a toast before any request is sent.
        scan("")
        assertEquals("Lütfen yerel sunucu adresi girin", toast())

        scan("http://${bare()}")
        // An empty device list renders one TextView in place of the cards.
        waitFor { (cards().getChildAt(0) as? TextView)?.text == "Bu yerel sunucuya henüz kayıtlı TV bulunmuyor." }

        // Starting and then shutting down leaves a host and port where nothing listens, so the
        // scan's connection fails.
        val closed = MockWebServer().apply { start(); shutdown() }
        scan("${closed.hostName}:${closed.port}")
        waitFor { text(R.id.tv_local_server_status).startsWith("Hata:") }
        // On failure the status line turns #EF4444 and the device cards are cleared.
        assertEquals(Color.parseColor("#EF4444"), view<TextView>(R.id.tv_local_server_status).currentTextColor)
        assertEquals(0, cards().childCount)
    }

    /**
     * Cloud profile for device 102 with an active licence and 24 days left, shown as AKTİF (24 Gün
     * Kaldı).
     */
    private val profile = """{"device_mac":"AA:BB:CC:00:00:02","hotel_id":"h1","hotel_name":"Grand Otel","hotel_code":"GRD",
        "room_number":"102","is_paired":true,"license":{"license_key":"KAI-GRD-2026","is_licensed":true,
        "license_status":"active","valid_until":"2027-01-10","days_remaining":24}}"""

    @Test
    fun typedMacFillsResultCard() {
        routes["GET /api/v1/cloud/device/profile/AA:BB:CC:00:00:02"] = ok(profile)
        launch(R.id.nav_diagnostics)
        view<View>(R.id.btn_diag_check).performClick()
        // An empty MAC field is refused before any lookup is made.
        assertEquals("Lütfen MAC adresi girin", toast())

        view<TextView>(R.id.et_diag_mac).text = "AA:BB:CC:00:00:02"
        view<View>(R.id.btn_diag_check).performClick()
        waitFor { view<View>(R.id.card_diag_result).visibility == View.VISIBLE }
        assertEquals("Otel: Grand Otel (GRD)", text(R.id.tv_diag_hotel))
        assertEquals("Oda No: 102 | Eşleşme: EVET", text(R.id.tv_diag_room))
        assertEquals("Lisans: KAI-GRD-2026", text(R.id.tv_diag_license_key))
        assertEquals("Lisans Durumu: AKTİF (24 Gün Kaldı)", text(R.id.tv_diag_license_status))
    }

    @Test
    fun cardSelectLooksUpItsMacAndFallsBackToTheLocalServer() {
        startLocal(devices)
        // The cloud refuses this MAC, so the result card must be filled from device 102 in the
        // local scan.
        routes["GET /api/v1/cloud/device/profile/AA:BB:CC:00:00:02"] = refused("Cihaz bulunamadı")
        launch(R.id.nav_diagnostics)
        scan(bare())
        waitFor { cards().childCount == 2 }
        val select = ((cards().getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as Button
        assertEquals("Seç", select.text.toString())
        select.performClick()
        // Select copies the card's MAC into the field and starts the lookup itself, without
        // pressing check.
        assertEquals("AA:BB:CC:00:00:02", text(R.id.et_diag_mac))
        waitFor { view<View>(R.id.card_diag_result).visibility == View.VISIBLE }
        request("GET", "/api/v1/cloud/device/profile/AA:BB:CC:00:00:02")
        assertEquals("Otel: Yerel Edge Sunucu (Offline Mod)", text(R.id.tv_diag_hotel))
        assertEquals("Oda No: 102 | Yerel Durum: ÇEVRİMDISI", text(R.id.tv_diag_room))
        assertTrue(text(R.id.tv_diag_license_status).contains("Yerel Sunucu Doğrulandı"))

        // This MAC has no cloud route (404) and no local card, so nothing can stand in and the
        // not-found toast appears.
        view<TextView>(R.id.et_diag_mac).text = "AA:BB:CC:00:00:09"
        view<View>(R.id.btn_diag_check).performClick()
        waitForToast("Cihaz profili bulunamadı")
    }

    @Test
    fun leavingTheTabWhileScanOrLookupRunsDoesNotCrash() {
        startLocal(devices)
        // Both requests are held open, so each tab change happens mid-request; the base class
        // fails the test if the app crashed.
        unanswered += listOf("GET /api/v1/management/ping", "GET /api/v1/cloud/device/profile/AA:BB:CC:00:00:02")
        launch(R.id.nav_diagnostics)
        scan(bare())
        // The ping goes to local, so the request must be read from local's queue, not the cloud
        // server's.
        leaveDuring("GET /api/v1/management/ping", R.id.nav_licenses, local)
        view<View>(R.id.nav_diagnostics).performClick()
        idle()
        view<TextView>(R.id.et_diag_mac).text = "AA:BB:CC:00:00:02"
        view<View>(R.id.btn_diag_check).performClick()
        leaveDuring("GET /api/v1/cloud/device/profile/AA:BB:CC:00:00:02", R.id.nav_licenses)
    }
}
