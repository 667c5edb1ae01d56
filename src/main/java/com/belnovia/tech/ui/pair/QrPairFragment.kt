/*
 * Lets a technician pair a TV with a hotel room by reading its code from a QR image through the
 * back camera, or by typing it, and then posting the code with the chosen hotel and room. When the
 * view is created it sets the mode toggle, asks for the camera permission and starts CameraX, and
 * loads the hotel list into two spinners. Camera frames go to an ML Kit barcode scanner on one
 * worker thread. A matching code fills the pairing field and sets isScanned, so later frames are
 * dropped until a pairing succeeds. In facility-first mode each success raises a session counter
 * and steps the room number up by one for fast batch work.
 */
package com.belnovia.tech.ui.pair

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.belnovia.tech.TechApplication
import com.belnovia.tech.data.model.Hotel
import com.belnovia.tech.data.model.PairDeviceRequest
import com.belnovia.tech.databinding.FragmentQrPairBinding
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.Executors
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QrPairFragment : Fragment() {
    private var _binding: FragmentQrPairBinding? = null
    /**
     * Non-null access to _binding. It throws if read outside the onCreateView to onDestroyView
     * window, which is why the asynchronous callbacks check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Filled by loadHotels. Both spinners are built from one names list in the same order, so a
     * spinner position indexes straight into this list.
     */
    private var hotelsList: List<Hotel> = emptyList()
    /**
     * One thread, so frames are analyzed one at a time and in order. It outlives the view and is
     * shut down in onDestroy.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    /** Made on the first analyzed frame, reused for the later ones and closed with the fragment. */
    private var scanner: BarcodeScanner? = null
    /**
     * Latch set by the first accepted QR value. While it is true, processImageProxy closes frames
     * without scanning them. It is cleared only after a successful pairing.
     */
    private var isScanned = false
    /**
     * Chooses which spinner executePairing reads and what happens after a success. updateModeUI
     * keeps it in step with the toggle.
     */
    private var isFacilityFirstMode = true
    /**
     * Counts successful facility-first pairings for the fragment's lifetime. It is not reset when
     * the mode or the hotel changes.
     */
    private var batchAddedCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQrPairBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupModeToggle()
        checkCameraPermission()
        loadHotels()

        binding.btnPairDevice.setOnClickListener {
            executePairing()
        }
    }

    private fun setupModeToggle() {
        // The button is checked before the listener is added, so no callback fires for it;
        // updateModeUI is therefore called directly for the start state.
        binding.toggleModeGroup.check(binding.btnModeFacilityFirst.id)
        updateModeUI(true)

        binding.toggleModeGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                when (checkedId) {
                    binding.btnModeFacilityFirst.id -> updateModeUI(true)
                    binding.btnModeScanFirst.id -> updateModeUI(false)
                }
            }
        }
    }

    private fun updateModeUI(facilityFirst: Boolean) {
        isFacilityFirstMode = facilityFirst
        if (facilityFirst) {
            binding.layoutFacilityFirstHeader.visibility = View.VISIBLE
            binding.layoutScanFirstHotel.visibility = View.GONE
            binding.btnPairDevice.text = "Odaya Eşle & Sıradaki TV'ye Geç"
            updateBatchCounterUI()
        } else {
            binding.layoutFacilityFirstHeader.visibility = View.GONE
            binding.layoutScanFirstHotel.visibility = View.VISIBLE
            binding.btnPairDevice.text = "Cihazı Otele Eşle & Lisansı Doğrula"
        }
    }

    private fun updateBatchCounterUI() {
        val selectedPos = binding.spinnerHotelsFacilityMode.selectedItemPosition
        // The position is -1 with no selection, and the list is empty before hotels load. Either
        // case falls back to the placeholder label, e.g. an empty list gives the placeholder with
        // a count of 0.
        val hotelName = if (hotelsList.isNotEmpty() && selectedPos >= 0 && selectedPos < hotelsList.size) {
            hotelsList[selectedPos].name
        } else {
            "Seçili Tesis"
        }
        binding.tvBatchCounter.text = "🏢 $hotelName: Bu oturumda $batchAddedCount TV eklendi"
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            // 1001 must match the request code checked in onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1001)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as from an interrupted request, counts as a denial and shows the
        // toast.
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        } else {
            Toast.makeText(requireContext(), "Kamera izni gereklidir", Toast.LENGTH_SHORT).show()
        }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            // The view can be gone by the time CameraX is ready; its lifecycle has nothing to bind.
            if (_binding == null) return@addListener
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.previewView.surfaceProvider)
            }

            // KEEP_ONLY_LATEST drops frames that arrive while one is still open, so a slow scan
            // never builds a queue. Each frame must be closed before the next is delivered.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .also {
                    it.setAnalyzer(cameraExecutor, { imageProxy ->
                        processImageProxy(imageProxy)
                    })
                }

            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

            try {
                // Clears any earlier binding before binding to the view's lifecycle, so the camera
                // stops with the view.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    viewLifecycleOwner, cameraSelector, preview, imageAnalyzer
                )
            } catch (exc: Exception) {
                exc.printStackTrace()
                Toast.makeText(requireContext(), "Kamera başlatılamadı: ${exc.message}", Toast.LENGTH_LONG).show()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun processImageProxy(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image
        // Each path closes the proxy exactly once. Here it is closed in the complete listener
        // after ML Kit is done with the image; in the else branch it is closed at once.
        if (mediaImage != null && !isScanned) {
            val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            val scanner = this.scanner ?: BarcodeScanning.getClient().also { this.scanner = it }
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    for (barcode in barcodes) {
                        val rawValue = barcode.rawValue
                        if (!rawValue.isNullOrEmpty()) {
                            // Accepts a value that has either prefix or contains either marker.
                            // The first match in a frame wins, and break skips the remaining
                            // barcodes.
                            if (rawValue.startsWith("OTK-") || rawValue.startsWith("KAI-") || rawValue.contains("pairing_code") || rawValue.contains("exampletv://pair")) {
                                // Set before the UI update, so frames that follow skip scanning.
                                isScanned = true
                                requireActivity().runOnUiThread {
                                    var cleanCode = rawValue.replace("\"", "").trim()
                                    if (cleanCode.contains("code=")) {
                                        cleanCode = cleanCode.substringAfter("code=").substringBefore("&")
                                    }
                                    binding.etPairingCode.setText(cleanCode)
                                    Toast.makeText(requireContext(), "✓ QR Kod Okundu: $cleanCode", Toast.LENGTH_SHORT).show()
                                    // Moves focus to the room field, which is the next input to
                                    // fill.
                                    binding.etRoomNumber.requestFocus()
                                }
                                break
                            }
                        }
                    }
                }
                .addOnCompleteListener { imageProxy.close() }
        } else {
            imageProxy.close()
        }
    }

    private fun loadHotels() {
        lifecycleScope.launch {
            try {
                val apiService = TechApplication.instance.networkClient.createApiService()
                val response = withContext(Dispatchers.IO) { apiService.getHotels() }
                // A non-success response or null data leaves the spinners empty without any
                // message. Only thrown exceptions show a toast.
                if (response.isSuccessful && response.body()?.data != null) {
                    hotelsList = response.body()!!.data!!
                    // A missing city is shown as TR.
                    val names = hotelsList.map { "${it.name} (${it.city ?: "TR"})" }

                    val adapterFacilityMode = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
                    binding.spinnerHotelsFacilityMode.adapter = adapterFacilityMode

                    val adapterScanMode = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
                    binding.spinnerHotelsScanMode.adapter = adapterScanMode

                    // Refreshes the counter label now that the facility spinner has a hotel
                    // selected.
                    updateBatchCounterUI()
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a scope being shut down is not reported as a
                // load error.
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Oteller yüklenemedi: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun executePairing() {
        val code = binding.etPairingCode.text?.toString()?.trim()
        val room = binding.etRoomNumber.text?.toString()?.trim()

        // Both fields are trimmed first, so input that is only whitespace counts as empty.
        if (code.isNullOrEmpty() || room.isNullOrEmpty()) {
            Toast.makeText(requireContext(), "Lütfen Eşleme Kodu ve Oda Numarasını girin", Toast.LENGTH_SHORT).show()
            return
        }

        if (hotelsList.isEmpty()) {
            Toast.makeText(requireContext(), "Tesis listesi boş", Toast.LENGTH_SHORT).show()
            return
        }

        // The index comes from the spinner of the current mode. Both spinners share the hotelsList
        // order.
        val selectedHotel = if (isFacilityFirstMode) {
            hotelsList[binding.spinnerHotelsFacilityMode.selectedItemPosition]
        } else {
            hotelsList[binding.spinnerHotelsScanMode.selectedItemPosition]
        }

        // A colon in the code marks mirror pairing; in that case the whole code is also sent as
        // secHotelId.
        val isMirror = code.contains(":")

        viewLifecycleOwner.lifecycleScope.launch {
            // Disabled while the request runs so repeated taps send no duplicates. The finally
            // block re-enables it on every path, including the early return.
            binding.btnPairDevice.isEnabled = false
            try {
                val apiService = TechApplication.instance.networkClient.createApiService()
                val request = PairDeviceRequest(
                    pairingCode = code,
                    hotelId = selectedHotel.hotelId,
                    roomNumber = room,
                    secHotelId = if (isMirror) code else null,
                    deviceMac = null
                )

                val response = withContext(Dispatchers.IO) {
                    apiService.pairDevice(request)
                }

                if (response.isSuccessful && response.body()?.success == true) {
                    binding.tvPairingResult.text = "✓ Başarıyla Eşleşti: ${selectedHotel.name} - Oda $room"
                    binding.tvPairingResult.visibility = View.VISIBLE
                } else {
                    // Shows the server's error text when present. The early return keeps the
                    // fields and leaves isScanned set, so the same code can be retried while
                    // scanning stays locked.
                    val msg = response.body()?.error ?: "Eşleme başarısız."
                    Toast.makeText(requireContext(), msg, Toast.LENGTH_LONG).show()
                    return@launch
                }

                if (isFacilityFirstMode) {
                    // Counted only after the server reports success.
                    batchAddedCount++
                    updateBatchCounterUI()
                    Toast.makeText(requireContext(), "✓ Oda $room Eklendi! Sıradaki TV'yi okutun.", Toast.LENGTH_SHORT).show()

                    // Alanları temizle ama Spinner seçimini koru, hızlı geçiş için odayı bir artır
                    binding.etPairingCode.setText("")
                    isScanned = false // Sıradaki QR'ı okumak için kilidi aç!

                    // Example: room 205 becomes 206 and is selected, so typing replaces it. A
                    // non-numeric room such as 12A clears the field.
                    val currentRoomNum = room.toIntOrNull()
                    if (currentRoomNum != null) {
                        binding.etRoomNumber.setText((currentRoomNum + 1).toString())
                        binding.etRoomNumber.selectAll()
                    } else {
                        binding.etRoomNumber.setText("")
                    }
                } else {
                    Toast.makeText(requireContext(), "TV Eşlemesi Tamamlandı!", Toast.LENGTH_LONG).show()
                    // Scan-first mode keeps the code and room in their fields but unlocks scanning
                    // for the next QR.
                    isScanned = false
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Hata: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs after onDestroyView when the view's scope is cancelled, so the binding may
                // be gone.
                _binding?.btnPairDevice?.isEnabled = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding; later callbacks test _binding for null before touching views.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the analyzer thread only with the fragment: a view created again binds the same
        // executor. CameraX has already unbound with the view lifecycle.
        cameraExecutor.shutdown()
        // Null if no frame was ever analyzed.
        scanner?.close()
    }
}
