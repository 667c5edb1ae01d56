/*
 * Lets the user pick a hotel from a spinner, see that hotel's channel list, add channels from a
 * global frequency catalog and delete channels after confirming. onViewCreated wires the list,
 * buttons and spinner, then loads hotels. Choosing a hotel stores selectedHotel and loads its
 * channels. The catalog, add, delete and refresh actions all read selectedHotel and do nothing
 * until one is chosen. Each network call runs on Dispatchers.IO inside lifecycleScope, and a
 * successful add or delete reloads the channel list.
 */
package com.belnovia.tech.ui.channel

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnovia.tech.TechApplication
import com.belnovia.tech.data.model.AddChannelFromCatalogRequest
import com.belnovia.tech.data.model.GlobalFrequency
import com.belnovia.tech.data.model.Hotel
import com.belnovia.tech.data.model.HotelChannel
import com.belnovia.tech.databinding.FragmentChannelsBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChannelsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null `binding` accessor is only
     * valid between those two calls.
     */
    private var _binding: FragmentChannelsBinding? = null
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated and reached with safe calls, so a channel result arriving before it
     * exists is dropped.
     */
    private var adapter: ChannelAdapter? = null
    /**
     * Written only by the spinner listener; refresh, catalog, add and delete all depend on it.
     */
    private var selectedHotel: Hotel? = null
    /**
     * Index-aligned with the spinner entries built in loadHotels, so a spinner position maps
     * straight to a hotel.
     */
    private var hotelsList: List<Hotel> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChannelsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvHotelChannels.layoutManager = LinearLayoutManager(requireContext())
        // A delete tap on a row first goes through a confirmation dialog rather than deleting at
        // once.
        adapter = ChannelAdapter { channel ->
            confirmDeleteChannel(channel)
        }
        binding.rvHotelChannels.adapter = adapter

        binding.btnRefreshChannels.setOnClickListener {
            selectedHotel?.let { loadHotelChannels(it.hotelId) }
        }

        binding.btnAddChannelCatalog.setOnClickListener {
            openCatalogDialog()
        }

        binding.spinnerChannelHotels.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Ignores positions with no matching hotel.
                if (position >= 0 && position < hotelsList.size) {
                    selectedHotel = hotelsList[position]
                    loadHotelChannels(selectedHotel!!.hotelId)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Android's Spinner normally reports its first selection once it has an adapter, which
        // selects the first hotel and loads its channels.
        loadHotels()
    }

    private fun loadHotels() {
        lifecycleScope.launch {
            try {
                val apiService = TechApplication.instance.networkClient.createApiService()
                val response = withContext(Dispatchers.IO) { apiService.getHotels() }
                // Only a successful response with data replaces the list; any other response
                // leaves the spinner unchanged and shows no message.
                if (response.isSuccessful && response.body()?.data != null) {
                    hotelsList = response.body()!!.data!!
                    // A missing city shows as "TR", e.g. a hotel named "Otel A" with a null city
                    // becomes "Otel A (TR)".
                    val names = hotelsList.map { "${it.name} (${it.city ?: "TR"})" }
                    binding.spinnerChannelHotels.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
                }
            } catch (e: Exception) {
                // Rethrows cancellation so that leaving the lifecycle is not reported to the user
                // as a load failure.
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Oteller yüklenemedi: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each call starts its own coroutine, so overlapping calls each submit their own result and
     * the last to finish wins.
     */
    fun loadHotelChannels(hotelId: String) {
        lifecycleScope.launch {
            try {
                val apiService = TechApplication.instance.networkClient.createApiService()
                val response = withContext(Dispatchers.IO) { apiService.getHotelChannels(hotelId) }
                if (response.isSuccessful && response.body()?.data != null) {
                    adapter?.submitList(response.body()!!.data!!)
                } else {
                    // With an unsuccessful HTTP status Retrofit's body() is null, so the fixed
                    // fallback text is shown.
                    Toast.makeText(requireContext(), response.body()?.error ?: "Kanallar alınamadı", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Hata: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openCatalogDialog() {
        // The catalog can only be added to a chosen hotel, so stop before any request.
        if (selectedHotel == null) {
            Toast.makeText(requireContext(), "Önce bir otel seçin", Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            try {
                val apiService = TechApplication.instance.networkClient.createApiService()
                val response = withContext(Dispatchers.IO) { apiService.getGlobalFrequencies(null) }
                // A failed catalog response has no else branch and opens no dialog.
                if (response.isSuccessful && response.body()?.data != null) {
                    val allFreqs = response.body()!!.data!!
                    // The options array has the same order as allFreqs, so the `which` index from
                    // the dialog picks the matching frequency.
                    val options = allFreqs.map { "${it.channelName} (${it.satellite}) - LCN ${it.lcn}" }.toTypedArray()

                    AlertDialog.Builder(requireContext())
                        .setTitle("Global Havuzdan Kanal Ekle")
                        .setItems(options) { _, which ->
                            addChannelToHotel(allFreqs[which])
                        }
                        .setNegativeButton("Kapat", null)
                        .show()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Katalog yüklenemedi: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun addChannelToHotel(freq: GlobalFrequency) {
        // Captures the hotel when the call is made, so a later spinner change does not redirect
        // this request.
        val hotel = selectedHotel ?: return
        lifecycleScope.launch {
            try {
                val apiService = TechApplication.instance.networkClient.createApiService()
                // Sends a one-element list holding only the chosen frequency's id.
                val request = AddChannelFromCatalogRequest(listOf(freq.frequencyId))
                val response = withContext(Dispatchers.IO) { apiService.addChannelsFromCatalog(hotel.hotelId, request) }
                // Needs both a successful HTTP status and a true success flag in the body;
                // otherwise the body's error or a fixed text is shown.
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(requireContext(), "${freq.channelName} otele eklendi!", Toast.LENGTH_SHORT).show()
                    loadHotelChannels(hotel.hotelId)
                } else {
                    Toast.makeText(requireContext(), response.body()?.error ?: "Ekleme başarısız", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Hata: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun confirmDeleteChannel(channel: HotelChannel) {
        // The hotel is captured when the dialog opens, so confirming deletes from that hotel even
        // if the spinner changed meanwhile.
        val hotel = selectedHotel ?: return
        AlertDialog.Builder(requireContext())
            .setTitle("Kanalı Sil")
            .setMessage("'${channel.channelName}' kanalını otel listesinden silmek istediğinize emin misiniz?")
            .setPositiveButton("Sil") { _, _ ->
                deleteChannel(hotel.hotelId, channel.channelId)
            }
            .setNegativeButton("İptal", null)
            .show()
    }

    private fun deleteChannel(hotelId: String, channelId: String) {
        lifecycleScope.launch {
            try {
                val apiService = TechApplication.instance.networkClient.createApiService()
                val response = withContext(Dispatchers.IO) { apiService.deleteHotelChannel(hotelId, channelId) }
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(requireContext(), "Kanal listeden silindi", Toast.LENGTH_SHORT).show()
                    // Reloads using the same hotelId that the delete used, so the refreshed list
                    // matches the hotel just changed.
                    loadHotelChannels(hotelId)
                } else {
                    Toast.makeText(requireContext(), response.body()?.error ?: "Silme başarısız", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Toast.makeText(requireContext(), "Hata: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
