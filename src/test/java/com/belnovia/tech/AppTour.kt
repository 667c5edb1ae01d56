/*
 * Runs the app against the node script instead of MockWebServer and keeps the script alive for the
 * whole tour, stopping it in finally. Each tab is entered in list order, and the test waits on
 * that tab's own readiness check: the spinner adapter, a filled RecyclerView, or device cards.
 * Only then is the window drawn and the visible texts printed. The diagnostics tab first needs a
 * local-server scan pointed at the same port, because its cards appear only after a scan.
 */
package com.belnovia.tech

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start against the stand-in server, kept out of the plain test run:
 * `mvn -B test -Dtest=AppTour` starts `node stubs/server.js` on a free port of 127.0.0.1, points
 * NetworkClient's base-URL setting at it, opens each tab in turn, saves target/screens/<tab>.png
 * and prints the texts that the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppTour : AppTestBase() {

    @Test
    fun tour() {
        // Port 0 lets the OS choose a free port; the socket is closed right away so node can bind
        // that port.
        val port = ServerSocket(0).use { it.localPort }
        val stub = ProcessBuilder("node", "stubs/server.js", "$port").inheritIO().start()
        try {
            // Polls by connecting until node listens; waitFor gives up after 250 rounds of looper
            // idling plus a 20 ms sleep.
            waitFor { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
            launch(baseUrl = "http://127.0.0.1:$port")
            val tabs = listOf<Triple<String, Int, () -> Boolean>>(
                Triple("pair", R.id.nav_pair) { view<Spinner>(R.id.spinner_hotels_facility_mode).adapter != null },
                Triple("licenses", R.id.nav_licenses) { view<RecyclerView>(R.id.rv_licenses).childCount > 0 },
                Triple("channels", R.id.nav_channels) { view<RecyclerView>(R.id.rv_hotel_channels).childCount > 0 },
                Triple("diagnostics", R.id.nav_diagnostics) { view<LinearLayout>(R.id.ll_local_devices_container).childCount > 0 }
            )
            for ((name, item, ready) in tabs) {
                view<View>(item).performClick()
                idle()
                // The diagnostics tab loads nothing on its own, so a scan aimed at the node server
                // fills the device cards.
                if (name == "diagnostics") {
                    view<TextView>(R.id.et_local_server_ip).text = "127.0.0.1:$port"
                    view<View>(R.id.btn_scan_local_server).performClick()
                }
                waitFor(ready)
                val root = activity.window.decorView
                // GraphicsMode NATIVE is what makes draw produce real pixels; the decor view's
                // size follows the configured qualifiers.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("== $name ($file)")
                printTexts(root)
            }
        } finally {
            // Runs even when a wait or assertion fails, so the node process never outlives the
            // test.
            stub.destroy()
        }
    }

    private fun printTexts(v: View) {
        // isShown is false when the view or any ancestor is not visible, so hidden branches are
        // pruned; the walk is depth-first in child order.
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println("  " + v.text)
        if (v is ViewGroup) (0 until v.childCount).forEach { printTexts(v.getChildAt(it)) }
    }
}
