/*
 * Tests the licences tab against the list and renew endpoints. license builds one row of server
 * JSON, launchLicenses serves a list and waits until the RecyclerView shows that many rows, and
 * rows reads back hotel, key, quota, days and badge texts. Refresh and renewal are checked by
 * swapping the list route first, waiting for the new figures, and then reading the request the
 * server recorded.
 */
package com.belnovia.tech

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 7–8: the licences tab. */
class LicenseTest : AppTestBase() {

    /**
     * A null hotel becomes the JSON literal null, because the template renders the null result of
     * let as null.
     */
    private fun license(id: String, hotel: String?, active: Int, max: Int, days: Int, status: String) =
        """{"license_id":"$id","license_key":"KAI-$id","hotel_id":"h-$id","hotel_name":${hotel?.let { "\"$it\"" }},
            "license_type":"standard","max_devices":$max,"active_devices":$active,"valid_until":"2027-01-10",
            "days_remaining":$days,"status":"$status"}"""

    private fun rows(): List<List<String>> {
        val rv = view<RecyclerView>(R.id.rv_licenses)
        return (0 until rv.childCount).map { i ->
            val row = rv.getChildAt(i)
            listOf(R.id.tv_license_hotel, R.id.tv_license_key, R.id.tv_quota, R.id.tv_days_remaining, R.id.tv_license_badge)
                .map { row.findViewById<TextView>(it)!!.text.toString() }
        }
    }

    private fun launchLicenses(vararg licenses: String) {
        routes["GET /api/v1/cloud/licenses"] = ok(licenses.joinToString(",", "[", "]"))
        launch(R.id.nav_licenses)
        waitFor { rows().size == licenses.size }
    }

    @Test
    fun listShowsRowsAndPullToRefreshReloads() {
        // L2 has no hotel name and shows Tesis; quota reads active / max, so 3 and 10 give 3 / 10.
        launchLicenses(license("L1", "Grand Otel", 3, 10, 24, "active"), license("L2", null, 5, 5, 0, "expired"))
        assertEquals(
            listOf(
                listOf("Grand Otel", "KAI-L1", "Cihaz Kotası: 3 / 10 TV", "Kalan: 24 Gün", "active"),
                listOf("Tesis", "KAI-L2", "Cihaz Kotası: 5 / 5 TV", "Kalan: 0 Gün", "expired")
            ),
            rows()
        )
        assertFalse(view<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing)
        request("GET", "/api/v1/cloud/licenses")

        routes["GET /api/v1/cloud/licenses"] = ok("[${license("L1", "Grand Otel", 4, 10, 24, "active")}]")
        val swipe = view<SwipeRefreshLayout>(R.id.swipe_refresh)
        // Reaches SwipeRefreshLayout's private mListener by reflection to run the refresh callback
        // directly, without a swipe gesture; this depends on that field's name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { rows().size == 1 }
        request("GET", "/api/v1/cloud/licenses")
        assertEquals("Cihaz Kotası: 4 / 10 TV", rows()[0][2])
    }

    @Test
    fun unreadableAnswerShowsErrorToast() {
        // A non-JSON body fails parsing, which shows the connection-error toast and must still
        // stop the refresh spinner.
        routes["GET /api/v1/cloud/licenses"] = "<html>"
        launch(R.id.nav_licenses)
        waitFor { toast()?.startsWith("Bağlantı hatası:") == true }
        assertFalse(view<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing)
    }

    private fun renewSecondRowBy(choice: Int) {
        view<RecyclerView>(R.id.rv_licenses).getChildAt(1).findViewById<View>(R.id.btn_renew_license)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Three renewal choices; item 1 is +6 months, sent as 180 days.
        assertEquals(3, dialog.listView.adapter.count)
        assertEquals("+6 Ay (180 Gün)", dialog.listView.adapter.getItem(1))
        shadowOf(dialog).clickOnItem(choice)
    }

    @Test
    fun renewSendsDaysAndReloadsWithNewFigures() {
        launchLicenses(license("L1", "Grand Otel", 3, 10, 24, "active"), license("L2", "Sahil Otel", 2, 5, 3, "active"))
        routes["PUT /api/v1/cloud/licenses/L2/renew"] = ok("""{"valid_until":"2027-06-15"}""")
        // The reload now reports 183 days for L2 (3 + 180), which the wait below detects.
        routes["GET /api/v1/cloud/licenses"] =
            ok("[${license("L1", "Grand Otel", 3, 10, 24, "active")},${license("L2", "Sahil Otel", 2, 5, 183, "active")}]")
        renewSecondRowBy(1)
        waitFor { rows().getOrNull(1)?.get(3) == "Kalan: 183 Gün" }
        assertEquals("Lisans süresi 180 gün uzatıldı!", toast())
        // Only extension_days is sent; the licence id travels in the path.
        assertEquals("""{"extension_days":180}""", request("PUT", "/api/v1/cloud/licenses/L2/renew").body.readUtf8())
    }

    @Test
    fun refusedRenewShowsServerText() {
        launchLicenses(license("L1", "Grand Otel", 3, 10, 24, "active"), license("L2", "Sahil Otel", 2, 5, 3, "active"))
        routes["PUT /api/v1/cloud/licenses/L2/renew"] = refused("Lisans bulunamadı")
        renewSecondRowBy(2)
        waitForToast("Lisans bulunamadı")
    }
}
