/*
 * Tests the channels tab through MockWebServer routes, where hotels h1 and h2 from HOTELS each
 * have their own channel list. launchChannels opens the tab and waits for h1's two rows, which
 * most tests start from. Each test replaces a route before the click that causes a reload, waits
 * on the rendered rows or toast, and then checks the request the server recorded. Rows are read
 * back from the RecyclerView's children as LCN, name and info texts.
 */
package com.belnovia.tech

import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Jobs 9–11: the channels tab. */
class ChannelsTest : AppTestBase() {

    /**
     * Builds channel JSON in the server's field names; satellite, symbol rate and polarization are
     * fixed, so rows differ only in id, LCN, name and frequency.
     */
    private fun channel(id: String, lcn: Int, name: String, khz: Long) =
        """{"channel_id":"$id","lcn":$lcn,"channel_name":"$name","satellite":"Türksat 4A","frequency_khz":$khz,
            "symbol_rate":27500,"polarization":"V"}"""

    /**
     * childCount counts only laid-out children, which covers every row of these short lists.
     */
    private fun rows(): List<List<String>> {
        val rv = view<RecyclerView>(R.id.rv_hotel_channels)
        return (0 until rv.childCount).map { i ->
            listOf(R.id.tv_ch_lcn, R.id.tv_ch_name, R.id.tv_ch_info).map { rv.getChildAt(i).findViewById<TextView>(it)!!.text.toString() }
        }
    }

    private fun names() = rows().map { it[1] }

    private fun launchChannels() {
        routes["GET /api/v1/cloud/hotels"] = ok(HOTELS)
        routes["GET /api/v1/cloud/hotels/h1/channels"] = ok("[${channel("c1", 1, "TRT 1", 11958000)},${channel("c2", 2, "TRT Haber", 11054000)}]")
        routes["GET /api/v1/cloud/hotels/h2/channels"] = ok("[${channel("c9", 7, "Kanal D", 11096000)}]")
        launch(R.id.nav_channels)
        waitFor { rows().size == 2 }
    }

    @Test
    fun firstHotelLoadsBySelfAndSecondOnChoice() {
        launchChannels()
        // The info line joins satellite, frequency and polarization with symbol rate: 11958000 kHz
        // shows as 11958 MHz. The second spinner entry shows (TR) because h2's city is null.
        assertEquals(listOf("1", "TRT 1", "Türksat 4A • 11958 MHz V 27500"), rows()[0])
        assertEquals("Sahil Otel (TR)", view<Spinner>(R.id.spinner_channel_hotels).adapter.getItem(1))

        // Consumes the hotels request and the automatic h1 load, so the next call matches the
        // fetch sent by the refresh button.
        request("GET", "/api/v1/cloud/hotels/h1/channels")

        // The route is swapped before the click, so an empty list proves that refresh fetched
        // again instead of keeping the old rows.
        routes["GET /api/v1/cloud/hotels/h1/channels"] = ok("[]")
        view<View>(R.id.btn_refresh_channels).performClick()
        waitFor { rows().isEmpty() }
        request("GET", "/api/v1/cloud/hotels/h1/channels")

        // Selecting h2 triggers its own fetch; a single Kanal D row shows the list was replaced,
        // not appended.
        view<Spinner>(R.id.spinner_channel_hotels).setSelection(1)
        waitFor { names() == listOf("Kanal D") }
        request("GET", "/api/v1/cloud/hotels/h2/channels")
    }

    @Test
    fun addFromCatalogCopiesTheChosenEntry() {
        launchChannels()
        routes["GET /api/v1/cloud/frequencies"] = ok(
            """[{"frequency_id":"f1","satellite":"Türksat 4A","lcn":1,"channel_name":"TRT 1","frequency_khz":11958000,"symbol_rate":27500,"polarization":"V"},
               {"frequency_id":"f5","satellite":"Hotbird 13E","lcn":5,"channel_name":"Rai 1","frequency_khz":10992000,"symbol_rate":27500,"polarization":"V"}]"""
        )
        routes["POST /api/v1/cloud/hotels/h1/channels/copy-from-catalog"] = ok("""{"added":1}""")
        view<View>(R.id.btn_add_channel_catalog).performClick()
        // The catalog dialog opens only after the frequencies request returns, hence the wait.
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Item 1 is f5, formatted as name (satellite) - LCN n.
        assertEquals("Rai 1 (Hotbird 13E) - LCN 5", dialog.listView.adapter.getItem(1))
        // Set before the pick, so the reload after a successful copy returns three rows for the
        // wait below.
        routes["GET /api/v1/cloud/hotels/h1/channels"] =
            ok("[${channel("c1", 1, "TRT 1", 11958000)},${channel("c2", 2, "TRT Haber", 11054000)},${channel("c3", 5, "Rai 1", 10992000)}]")
        shadowOf(dialog).clickOnItem(1)
        waitFor { names() == listOf("TRT 1", "TRT Haber", "Rai 1") }
        assertEquals("Rai 1 otele eklendi!", toast())
        // The body carries only the picked entry's frequency_id, f5.
        assertEquals("""{"frequency_ids":["f5"]}""", request("POST", "/api/v1/cloud/hotels/h1/channels/copy-from-catalog").body.readUtf8())
    }

    @Test
    fun addWithoutHotelAsksForOne() {
        routes["GET /api/v1/cloud/hotels"] = ok("[]")
        launch(R.id.nav_channels)
        // Waits until the empty hotel list has arrived, so the button is tested with no hotel to
        // select rather than while loading.
        request("GET", "/api/v1/cloud/hotels")
        idle()
        view<View>(R.id.btn_add_channel_catalog).performClick()
        assertEquals("Önce bir otel seçin", toast())
    }

    private fun deleteFirstRow() {
        view<RecyclerView>(R.id.rv_hotel_channels).getChildAt(0).findViewById<View>(R.id.btn_delete_channel)!!.performClick()
        // Only the positive button of the confirm dialog sends the DELETE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun deleteAfterConfirmReloadsWithoutTheChannel() {
        launchChannels()
        routes["DELETE /api/v1/cloud/hotels/h1/channels/c1"] = ok("""{"deleted":"c1"}""")
        // The reload route is switched before deleting, so a one-row list proves the tab refetched
        // after the DELETE.
        routes["GET /api/v1/cloud/hotels/h1/channels"] = ok("[${channel("c2", 2, "TRT Haber", 11054000)}]")
        deleteFirstRow()
        waitFor { names() == listOf("TRT Haber") }
        assertEquals("Kanal listeden silindi", toast())
        request("DELETE", "/api/v1/cloud/hotels/h1/channels/c1")
    }

    @Test
    fun refusedDeleteShowsServerText() {
        launchChannels()
        routes["DELETE /api/v1/cloud/hotels/h1/channels/c1"] = refused("Kanal bulunamadı")
        deleteFirstRow()
        // The toast shows the server's error text as sent, not a fixed message.
        waitForToast("Kanal bulunamadı")
        assertEquals(2, rows().size)
    }
}
