/*
 * Shows licenses in a swipe-to-refresh list and lets the user extend one by a fixed number of
 * days. Tapping a row opens a dialog, the chosen period is posted through the API service, and a
 * successful renewal reloads the list. Both network calls run on the IO dispatcher inside the view
 * lifecycle scope. The shared binding exists only between onCreateView and onDestroyView.
 */
package com.belnovia.tech.ui.license

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnovia.tech.TechApplication
import com.belnovia.tech.data.model.License
import com.belnovia.tech.data.model.LicenseRenewRequest
import com.belnovia.tech.databinding.FragmentLicenseBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LicenseFragment : Fragment() {

    private var _binding: FragmentLicenseBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, which is why the finally
     * block reads _binding instead.
     */
    private val binding get() = _binding!!
    private var adapter: LicenseAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        _binding = FragmentLicenseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvLicenses.layoutManager = LinearLayoutManager(requireContext())
        // The adapter hands the tapped license to this callback, so each row tap opens the renew
        // dialog for that row.
        adapter = LicenseAdapter { license ->
            showRenewDialog(license)
        }
        binding.rvLicenses.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener { loadLicenses() }
        // Loads once on creation; later loads come from the swipe gesture or a successful renewal.
        loadLicenses()
    }

    fun loadLicenses() {
        lifecycleScope.launch {
            binding.swipeRefresh.isRefreshing = true
            try {
                val api = TechApplication.instance.networkClient.createApiService()
                val result = withContext(Dispatchers.IO) { api.getLicenses() }
                // Needs both an HTTP success and a non-null data list; otherwise the server's
                // error text is shown, or the fallback message when there is none.
                if (result.isSuccessful && result.body()?.data != null) {
                    adapter?.submitList(result.body()!!.data!!)
                } else {
                    Toast.makeText(requireContext(), result.body()?.error ?: "Lisanslar alınamadı", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Rethrown so that a cancelled scope ends the coroutine instead of showing a
                // connection-error toast.
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Bağlantı hatası: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, error and exception alike, so the spinner never stays on. When
                // the fragment is destroyed mid-load it runs after onDestroyView, with no binding.
                _binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    private fun showRenewDialog(license: License) {
        val options = arrayOf("+1 Yıl (365 Gün)", "+6 Ay (180 Gün)", "+3 Ay (90 Gün)")
        // Indexed in parallel with options, so tapping the second item (which = 1) sends 180 days.
        val days = intArrayOf(365, 180, 90)

        AlertDialog.Builder(requireContext())
            .setTitle("Lisans Süresi Uzat: ${license.hotelName}")
            .setItems(options) { _, which ->
                renewLicense(license.licenseId, days[which])
            }
            .setNegativeButton("İptal", null)
            .show()
    }

    private fun renewLicense(licenseId: String, extensionDays: Int) {
        lifecycleScope.launch {
            try {
                val api = TechApplication.instance.networkClient.createApiService()
                // Only the extension days are set; the other two request fields stay null.
                val request = LicenseRenewRequest(extensionDays, null, null)
                val result = withContext(Dispatchers.IO) { api.renewLicense(licenseId, request) }
                val body = result.body()
                // An HTTP 2xx alone is not enough; the body must also report success as true.
                if (result.isSuccessful && body?.success == true) {
                    Toast.makeText(requireContext(), "Lisans süresi $extensionDays gün uzatıldı!", Toast.LENGTH_LONG).show()
                    loadLicenses()
                } else {
                    Toast.makeText(requireContext(), body?.error ?: "Uzatma başarısız", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Hata: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Drops the binding because the fragment can outlive its view, and a stale binding would keep
     * the old view in memory.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
