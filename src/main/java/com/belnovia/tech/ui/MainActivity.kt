/*
 * Hosts one fragment container and swaps its contents by bottom navigation choice, starting on the
 * QR pairing screen. onCreate inflates the binding, and the listener builds a new fragment for
 * each chosen item and hands it to switchFragment, which replaces whatever the container holds.
 */
package com.belnovia.tech.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.belnovia.tech.R
import com.belnovia.tech.databinding.ActivityMainBinding
import com.belnovia.tech.ui.channel.ChannelsFragment
import com.belnovia.tech.ui.diag.DiagnosticsFragment
import com.belnovia.tech.ui.license.LicenseFragment
import com.belnovia.tech.ui.pair.QrPairFragment

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Bottom Navigation Listener
        binding.bottomNavigation.setOnItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                // Returning true marks the item as selected; the else branch returns false, so an
                // unknown id leaves the selection unchanged.
                R.id.nav_pair -> {
                    switchFragment(QrPairFragment())
                    true
                }
                R.id.nav_licenses -> {
                    switchFragment(LicenseFragment())
                    true
                }
                R.id.nav_channels -> {
                    switchFragment(ChannelsFragment())
                    true
                }
                R.id.nav_diagnostics -> {
                    switchFragment(DiagnosticsFragment())
                    true
                }
                else -> false
            }
        }

        // Default fragment
        if (savedInstanceState == null) {
            // Runs only on a fresh start: after recreation the fragment manager restores the shown
            // fragment, and replacing it here would discard that restored state.
            switchFragment(QrPairFragment())
        }
    }

    private fun switchFragment(fragment: Fragment) {
        // Replace removes the current fragment and adds no back stack entry, so Back does not step
        // through earlier tabs.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
