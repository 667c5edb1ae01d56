/*
 * Lets a user reach a local server on the same network, list the TVs it reports, and look up one
 * device's hotel, room and license profile by MAC. Both flows run on the view lifecycle's
 * coroutine scope. Network calls move to the IO dispatcher, and results come back to the main
 * thread to update the binding. Picking a device card fills the MAC field and starts the same
 * profile lookup as the check button. The profile lookup first asks the API built without a base
 * URL, and only if that reply has no data does it search the local server's device list for the
 * MAC.
 */
package com.belnovia.tech.ui.diag

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belnovia.tech.TechApplication
import com.belnovia.tech.data.model.LocalDevice
import com.belnovia.tech.databinding.FragmentDiagnosticsBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiagnosticsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the finally blocks read this field
     * directly because they can run after the view is gone.
     */
    private var _binding: FragmentDiagnosticsBinding? = null
    /**
     * Throws if read outside that window, so coroutine code must only use it while the view's
     * scope is still active.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        _binding = FragmentDiagnosticsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnScanLocalServer.setOnClickListener {
            // Trimmed so that an input made only of spaces counts as empty and is rejected below.
            val ip = binding.etLocalServerIp.text?.toString()?.trim()
            if (ip.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "Lütfen yerel sunucu adresi girin", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            scanLocalEdgeServer(ip)
        }

        binding.btnDiagCheck.setOnClickListener {
            // The trimmed value, not the raw text, is what the profile lookup sends.
            val mac = binding.etDiagMac.text?.toString()?.trim()
            if (mac.isNullOrEmpty()) {
                Toast.makeText(requireContext(), "Lütfen MAC adresi girin", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            checkDeviceProfile(mac)
        }
    }

    private fun scanLocalEdgeServer(inputUrl: String) {
        // Format url correctly if only IP is provided
        val baseUrl = if (inputUrl.startsWith("http://") || inputUrl.startsWith("https://")) {
            inputUrl
        } else {
            "http://$inputUrl"
        }

        viewLifecycleOwner.lifecycleScope.launch {
            binding.btnScanLocalServer.isEnabled = false
            binding.tvLocalServerStatus.text = "Yerel ağ sunucusuna bağlanılıyor..."
            // Clears cards from an earlier scan before any result arrives, so a failed scan leaves
            // the list empty.
            binding.llLocalDevicesContainer.removeAllViews()

            try {
                val networkClient = TechApplication.instance.networkClient
                val api = networkClient.createApiService(baseUrl)

                // 1. Ping endpoint
                val pingResponse = withContext(Dispatchers.IO) {
                    api.pingLocalServer()
                }

                // Both a 2xx status and a non-null data field are needed; a successful reply whose
                // body lacks data is handled the same as an unreachable server.
                if (pingResponse.isSuccessful && pingResponse.body()?.data != null) {
                    val pingData = pingResponse.body()!!.data!!
                    binding.tvLocalServerStatus.text = "✓ Bağlandı: ${pingData.hotelName} (${pingData.localIp}:${pingData.port})"
                    binding.tvLocalServerStatus.setTextColor(Color.parseColor("#10B981"))

                    // 2. Fetch local devices
                    val devicesResponse = withContext(Dispatchers.IO) {
                        api.getLocalDevices()
                    }

                    // The device list is only fetched after a good ping; if this call fails, the
                    // status text is replaced but keeps the green colour set above.
                    if (devicesResponse.isSuccessful && devicesResponse.body()?.data != null) {
                        val devices = devicesResponse.body()!!.data!!
                        renderLocalDevices(devices, baseUrl)
                    } else {
                        binding.tvLocalServerStatus.text = "Sunucuya bağlandı ancak cihaz listesi alınamadı."
                    }
                } else {
                    binding.tvLocalServerStatus.text = "Yerel sunucuya ulaşılamadı. Aynı Wi-Fi ağına bağlı olduğunuzdan emin olun."
                    binding.tvLocalServerStatus.setTextColor(Color.parseColor("#EF4444"))
                }

            } catch (e: Exception) {
                // Rethrowing cancellation lets the scope finish cancelling when the view is
                // destroyed, instead of reporting an error on a view that no longer exists.
                if (e is CancellationException) throw e
                binding.tvLocalServerStatus.text = "Hata: ${e.message}. Wi-Fi ağını ve IP adresini kontrol edin."
                binding.tvLocalServerStatus.setTextColor(Color.parseColor("#EF4444"))
            } finally {
                // Runs after onDestroyView when the view's scope is cancelled, so the binding may
                // be gone.
                _binding?.btnScanLocalServer?.isEnabled = true
            }
        }
    }

    /**
     * Rebuilds the container from scratch, with one card per device in list order; an empty list
     * shows a single message instead.
     */
    private fun renderLocalDevices(devices: List<LocalDevice>, serverUrl: String) {
        binding.llLocalDevicesContainer.removeAllViews()
        
        if (devices.isEmpty()) {
            val tvEmpty = TextView(requireContext()).apply {
                text = "Bu yerel sunucuya henüz kayıtlı TV bulunmuyor."
                setTextColor(Color.parseColor("#8E9BB0"))
                setPadding(0, 12, 0, 0)
            }
            binding.llLocalDevicesContainer.addView(tvEmpty)
            return
        }

        devices.forEach { device ->
            val deviceCard = CardView(requireContext()).apply {
                // Radius, elevation, margins and paddings in this method are raw pixel values,
                // since no dp conversion is applied.
                radius = 16f
                cardElevation = 2f
                setCardBackgroundColor(Color.parseColor("#232B3A"))
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 8, 0, 8)
                layoutParams = params
            }

            val innerLayout = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(16, 16, 16, 16)
                gravity = android.view.Gravity.CENTER_VERTICAL
            }

            val infoLayout = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                // Width 0 with weight 1 lets the text column take all the width left over after
                // the button.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }

            val tvRoom = TextView(requireContext()).apply {
                text = "🏨 Oda ${device.roomNumber}"
                textSize = 15f
                setTextColor(Color.parseColor("#C5A059"))
                paint.isFakeBoldText = true
            }

            val tvMac = TextView(requireContext()).apply {
                // A null IP prints as a dash.
                text = "MAC: ${device.deviceMac} | IP: ${device.ipAddress ?: "-"}"
                textSize = 12f
                setTextColor(Color.parseColor("#E0E0E0"))
                setPadding(0, 2, 0, 2)
            }

            val tvStatus = TextView(requireContext()).apply {
                if (device.isOnline) {
                    text = "● Çevrimiçi"
                    setTextColor(Color.parseColor("#10B981"))
                } else {
                    // Offline cards show minutesAgo, so a value of 5 renders as "(5 dk önce)".
                    text = "● Çevrimdışı (${device.minutesAgo} dk önce)"
                    setTextColor(Color.parseColor("#EF4444"))
                }
                textSize = 11f
                paint.isFakeBoldText = true
            }

            infoLayout.addView(tvRoom)
            infoLayout.addView(tvMac)
            infoLayout.addView(tvStatus)

            val selectBtn = Button(requireContext()).apply {
                text = "Seç"
                setBackgroundColor(Color.parseColor("#C5A059"))
                setTextColor(Color.parseColor("#0F131A"))
                textSize = 12f
                setPadding(20, 0, 20, 0)
                // The listener captures this card's device, so the lookup uses that device's MAC
                // even if the text field was edited afterwards.
                setOnClickListener {
                    // Pre-populate MAC field in the Diagnostics details box
                    binding.etDiagMac.setText(device.deviceMac)
                    checkDeviceProfile(device.deviceMac)
                }
            }

            innerLayout.addView(infoLayout)
            innerLayout.addView(selectBtn)
            deviceCard.addView(innerLayout)
            binding.llLocalDevicesContainer.addView(deviceCard)
        }
    }

    /**
     * Disables the check button for the whole lookup, including the local fallback, and the
     * finally block re-enables it on every path.
     */
    private fun checkDeviceProfile(mac: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            binding.btnDiagCheck.isEnabled = false
            try {
                // First try global API to get mapping
                val networkClient = TechApplication.instance.networkClient
                // Built without an explicit base URL, unlike the local calls, which pass the typed
                // server address.
                val api = networkClient.createApiService()
                val response = withContext(Dispatchers.IO) {
                    api.getDeviceProfile(mac)
                }

                // Only a 2xx reply with data fills the result card; any other reply falls through
                // to the local server check.
                if (response.isSuccessful && response.body()?.data != null) {
                    val profile = response.body()!!.data!!
                    binding.cardDiagResult.visibility = View.VISIBLE
                    binding.tvDiagHotel.text = "Otel: ${profile.hotelName} (${profile.hotelCode})"
                    binding.tvDiagRoom.text = "Oda No: ${profile.roomNumber} | Eşleşme: ${if (profile.isPaired) "EVET" else "HAYIR"}"
                    
                    // Comparing with true sends a null license into the else branch; a licensed
                    // profile with no daysRemaining shows 0 days.
                    if (profile.license?.isLicensed == true) {
                        binding.tvDiagLicenseKey.text = "Lisans: ${profile.license.licenseKey ?: "Mevcut"}"
                        binding.tvDiagLicenseStatus.text = "Lisans Durumu: AKTİF (${profile.license.daysRemaining ?: 0} Gün Kaldı)"
                    } else {
                        binding.tvDiagLicenseKey.text = "Lisans: ${profile.license?.licenseKey ?: "TANIMSIZ"}"
                        binding.tvDiagLicenseStatus.text = "Lisans Durumu: GEÇERSİZ / SÜRESİ DOLDU"
                    }
                } else {
                    // Try to check local edge server as fallback
                    val localIp = binding.etLocalServerIp.text?.toString()?.trim()
                    // Reads the address field at lookup time, so the fallback uses whatever is
                    // typed now rather than the address of the last scan.
                    if (!localIp.isNullOrEmpty()) {
                        val localApi = networkClient.createApiService(if (localIp.startsWith("http://") || localIp.startsWith("https://")) localIp else "http://$localIp")
                        val localDevRes = withContext(Dispatchers.IO) { localApi.getLocalDevices() }
                        // The MAC comparison ignores case. A reply without a body or data yields
                        // no match, and the code falls through to the toast.
                        val matchingDevice = localDevRes.body()?.data?.find { it.deviceMac.equals(mac, ignoreCase = true) }
                        
                        if (matchingDevice != null) {
                            binding.cardDiagResult.visibility = View.VISIBLE
                            binding.tvDiagHotel.text = "Otel: Yerel Edge Sunucu (Offline Mod)"
                            binding.tvDiagRoom.text = "Oda No: ${matchingDevice.roomNumber} | Yerel Durum: ${if (matchingDevice.isOnline) "ÇEVRİMİÇİ" else "ÇEVRİMDISI"}"
                            binding.tvDiagLicenseKey.text = "Lisans: KAI-LOCAL-EDGE-LICENSE"
                            binding.tvDiagLicenseStatus.text = "Lisans Durumu: AKTİF (Yerel Sunucu Doğrulandı)"
                            // Returning skips the not-found toast; the finally block still
                            // re-enables the button.
                            return@launch
                        }
                    }
                    
                    // Shows the global reply's error text, never anything from the local server,
                    // and falls back to a fixed message when that text is null.
                    Toast.makeText(requireContext(), response.body()?.error ?: "Cihaz profili bulunamadı", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Hata: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Reads _binding because this can run after onDestroyView has cleared it.
                _binding?.btnDiagCheck?.isEnabled = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can outlive its view, and keeping the binding would hold on
        // to the destroyed view hierarchy.
        _binding = null
    }
}
