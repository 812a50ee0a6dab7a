/*
 * Hosts a Yandex MapKit map view and reports map positions and reverse-geocoded addresses to a
 * MapViewModel. setViewModel must run before the map moves or a search starts, because the
 * listeners use the lateinit viewModel. The camera listener forwards a finished camera position
 * only while isAddressUpdateRequired is true. moveCamera can clear that flag for a programmatic
 * move, and the move callback sets it back once the move completes. searchPointAddress keeps one
 * online search session at a time and passes its response to the view model.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import android.os.Bundle
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.search.Response
import com.yandex.mapkit.search.SearchFactory
import com.yandex.mapkit.search.SearchManager
import com.yandex.mapkit.search.SearchManagerType
import com.yandex.mapkit.search.SearchOptions
import com.yandex.mapkit.search.SearchType
import com.yandex.mapkit.search.Session
import ru.valdazo.ticktime.databinding.FragmentAddressMapBinding
import ru.valdazo.ticktime.ui.fragment.BaseFragment

class AddressMapFragment : BaseFragment<FragmentAddressMapBinding>(
    FragmentAddressMapBinding::inflate
) {

    private lateinit var viewModel: MapViewModel

    // Created on first search, since SearchFactory is initialized only in onCreate.
    private val searchManager: SearchManager by lazy {
        SearchFactory.getInstance().createSearchManager(SearchManagerType.ONLINE)
    }
    private lateinit var searchSession: Session

    /**
     * Starts true so that user drags report positions. moveCamera may set it false until
     * cameraCallback sees the move finish.
     */
    private var isAddressUpdateRequired = true

    private val cameraListener =
        CameraListener { _, cameraPosition, _, finished ->
            if(finished && isAddressUpdateRequired) { // позиция изменилась
                viewModel.positionChanged(cameraPosition)
            }

            // Runs on every camera event, finished or not, so any map movement hides the keyboard.
            viewModel.hideKeyboard()
        }

    /**
     * If the move is interrupted, finished is false and the flag keeps its current value.
     */
    private val cameraCallback = Map.CameraCallback { finished ->
        if (finished) { // если движение камеры закончилось
            isAddressUpdateRequired = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both factories are initialized here, before onStart calls MapKitFactory.getInstance.
        MapKitFactory.initialize(requireContext())
        SearchFactory.initialize(requireContext())
    }

    override fun onStart() {
        super.onStart()
        binding.mapview.onStart()
        MapKitFactory.getInstance().onStart()
    }

    override fun onStop() {
        super.onStop()
        binding.mapview.onStop()
        MapKitFactory.getInstance().onStop()
    }

    fun setViewModel(viewModel: MapViewModel) {
        this.viewModel = viewModel
    }

    override fun initComponents() {
        binding.mapview.map.addCameraListener(cameraListener)
    }

    fun moveCamera(point: Point, isAddressUpdateRequired: Boolean) {
        this.isAddressUpdateRequired = isAddressUpdateRequired
        binding.mapview.map.move(
            CameraPosition(point, MapViewModel.ZOOM, 0f, 0f),
            Animation(Animation.Type.SMOOTH, 0f),
            cameraCallback
        )
    }

    fun searchPointAddress(point: Point) {
        // Cancels any earlier session so only the latest point's response reaches the view model.
        // searchSession is initialized only after the first call.
        if (::searchSession.isInitialized) searchSession.cancel()
        searchSession = searchManager.submit(point,
            16,
            SearchOptions().setSearchTypes(
                SearchType.GEO.value),
            object : Session.SearchListener {
                // The session is cancelled once its single response or error has been handled.
                override fun onSearchResponse(response: Response) {
                    viewModel.getAddress(point, response)
                    searchSession.cancel()
                }

                override fun onSearchError(error: com.yandex.runtime.Error) {
                    searchSession.cancel()
                }
            }
        )
    }
}
