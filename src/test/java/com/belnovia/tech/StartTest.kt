/*
 * Robolectric tests that launch the app, check its toolbar title and four-item bottom navigation,
 * then click each tab in turn. A second test adds two request keys to unanswered before launch()
 * and calls leaveDuring for three tabs, passing if nothing throws.
 */
package com.belnovia.tech

import android.view.View
import android.widget.FrameLayout
import com.belnovia.tech.ui.channel.ChannelsFragment
import com.belnovia.tech.ui.diag.DiagnosticsFragment
import com.belnovia.tech.ui.license.LicenseFragment
import com.belnovia.tech.ui.pair.QrPairFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Job 1: the app starts from its manifest, shows its bars and switches between the four tabs. */
class StartTest : AppTestBase() {

    @Test
    fun startsOnPairingTabAndEachTabReplacesTheScreen() {
        launch()
        assertTrue(RuntimeEnvironment.getApplication() is TechApplication)
        assertNotNull(view<MaterialToolbar>(R.id.topAppBar).title)
        val nav = view<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(4, nav.menu.size())
        assertEquals(R.id.nav_pair, nav.selectedItemId)
        val container = view<FrameLayout>(R.id.fragment_container)
        // Looks the fragment up on each call, so after every click it reports the current one, not
        // an earlier one.
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(shown() is QrPairFragment)
        // Ends on nav_pair, so the loop also checks switching back to the starting tab.
        for ((item, type) in listOf(
            R.id.nav_licenses to LicenseFragment::class.java,
            R.id.nav_channels to ChannelsFragment::class.java,
            R.id.nav_diagnostics to DiagnosticsFragment::class.java,
            R.id.nav_pair to QrPairFragment::class.java
        )) {
            view<View>(item).performClick()
            idle()
            assertEquals(item, nav.selectedItemId)
            assertTrue(type.isInstance(shown()))
            // One child after each switch shows the new screen replaced the old one rather than
            // stacking on it.
            assertEquals(1, container.childCount)
        }
    }

    @Test
    fun leavingATabWhileItsFirstLoadRunsDoesNotCrash() {
        // Set before launch(), so both keys are in place when the first screens load.
        unanswered += listOf("GET /api/v1/cloud/hotels", "GET /api/v1/cloud/licenses")
        launch()
        leaveDuring("GET /api/v1/cloud/hotels", R.id.nav_licenses)
        leaveDuring("GET /api/v1/cloud/licenses", R.id.nav_channels)
        leaveDuring("GET /api/v1/cloud/hotels", R.id.nav_diagnostics)
    }
}
