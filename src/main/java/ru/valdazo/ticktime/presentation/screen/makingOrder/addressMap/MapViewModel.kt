/*
 * Runs the address-entry map screen as an MVI view model. Public methods turn user input and map
 * callbacks into Events, and handleEvent sends each Event to a private handler. Handlers either
 * update the immutable State through setState or emit one-off Effects, such as camera moves and
 * errors, for the UI to act on. Typed street text is matched against repository suggestions, house
 * input starts a debounced coordinate lookup, and reverse-geocoded map responses fill in street
 * and house. Finding the user checks permissions, then device location settings, then asks the
 * fused provider for one fix; submission validates the State, saves it through the repository and
 * emits the new id.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import android.Manifest
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import androidx.activity.result.IntentSenderRequest
import androidx.compose.ui.text.capitalize
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.search.Address
import com.yandex.mapkit.search.Response
import com.yandex.mapkit.search.ToponymObjectMetadata
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.dto.address.PostUserAddress
import ru.valdazo.ticktime.data.entity.local.address.MapStreet
import ru.valdazo.ticktime.data.entity.local.address.StreetCoordinates
import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.extension.isOnlyLettersOrDigits
import ru.valdazo.ticktime.extension.isOnlyLettersOrDigitsOrPunctuation
import ru.valdazo.ticktime.presentation.uientity.UIObjectState
import timber.log.Timber

/**
 * Holds the application context, which is used only for the location clients, the settings client
 * and the permission checks.
 */
@HiltViewModel
class MapViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
    @ApplicationContext private val context: Context
) : BaseMviViewModel<MapViewModel.State, MapViewModel.Event, MapViewModel.Effect>() {

    /**
     * isButtonEnabled is recomputed through updateButtonAvailability whenever street, house or the
     * house lookup state changes. streetName holds the text shown for the street, and it is an
     * empty string when street is null. The optional fields stay null until they first receive
     * valid input.
     */
    data class State(
        val isLoading: Boolean = false,
        val isButtonEnabled: Boolean = false,
        val street: MapStreet? = null,
        val streetName: String = "",
        val suggestedStreets: List<SuggestedStreet> = emptyList(),
        val house: String = "",
        val houseFieldState: UIObjectState = UIObjectState.Inactive,
        val apartment: String? = null,
        val code: String? = null,
        val floor: String? = null,
        val entrance: String? = null,
        val commentary: String? = null
    ) : ViewState

    /**
     * handleEvent maps each subclass to exactly one handler. Its when has no else branch, so
     * adding a subclass without a handler fails compilation for this sealed type.
     */
    sealed class Event : ViewEvent {
        data object Load : Event()
        data class UpdateAddressStreet(val street: String) : Event()
        data object ClearAddress : Event()
        data class PositionChanged(val cameraPosition: CameraPosition) : Event()
        data class UpdateHouse(val input: String) : Event()
        data class UpdateApartment(val input: String) : Event()
        data class UpdateCode(val input: String) : Event()
        data class UpdateFloor(val input: String) : Event()
        data class UpdateEntrance(val input: String) : Event()
        data class UpdateCommentary(val input: String) : Event()
        data class GetAddress(val point: Point, val response: Response) : Event()
        data object SetDefaultPosition : Event()
        data object FindUser : Event()
        data object SubmitAddress : Event()
        data object HideKeyboard : Event()
        data class SendLocationRetrieveError(val error: LocationRetrieveError) : Event()
    }

    /**
     * Effects are one-shot messages to the UI, while State persists across them.
     */
    sealed class Effect : ViewSideEffect {
        /**
         * Only the house lookup sets isAddressUpdateRequired to false. Every other setPosition
         * call keeps the default true.
         */
        data class MoveCamera(
            val latitude: Double,
            val longitude: Double,
            val isAddressUpdateRequired: Boolean
        ) : Effect()
        data class RequestLocationSettings(val request: IntentSenderRequest) : Effect()
        data class ShowLocationRetrieveError(val error: LocationRetrieveError) : Effect()
        data class SubmitAddress(val streetId: Long) : Effect()
        data class PositionChanged(val point: Point) : Effect()
        data class InputValidationError(val errorType: MapErrorType) : Effect()
        data object HideKeyboard : Effect()
    }

    /**
     * Lazy, so the Play Services client is created only on the first location request.
     */
    private val locationProvider: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Uses the same priority and the same 5000 ms value as the one-shot request in
     * findCurrentLocation, so the settings check asks for the accuracy that the fix will use.
     */
    private val locationSettingsRequest: LocationRequest by lazy {
        LocationRequest.Builder(LOCATION_REQUEST_PRIORITY, LOCATION_REQUEST_MAX_INTERVAL).build()
    }

    /**
     * Built once; build() is called again on every settings check.
     */
    private val locationSettingsBuilder: LocationSettingsRequest.Builder by lazy {
        LocationSettingsRequest.Builder().addLocationRequest(locationSettingsRequest)
    }

    /**
     * Holds the pending house lookup. onUpdateHouse cancels it on each change, which turns the
     * 2000 ms delay into a debounce.
     */
    private var searchJob: Job? = null

    /**
     * Starts in the loading state; the Load event sent from init clears it.
     */
    override fun getInitialState(): State = State(isLoading = true)

    /**
     * Load is sent first and SetDefaultPosition second, so the first MoveCamera effect targets
     * DEFAULT_POINT with an address update required.
     */
    init {
        sendEvent(Event.Load)
        setDefaultPosition()
    }

    fun updateStreet(input: String) = sendEvent(Event.UpdateAddressStreet(input))

    fun clearAddress() = sendEvent(Event.ClearAddress)

    fun updateHouse(input: String) = sendEvent(Event.UpdateHouse(input))

    fun updateApartment(input: String) = sendEvent(Event.UpdateApartment(input))

    fun updateCode(input: String) = sendEvent(Event.UpdateCode(input))

    fun updateFloor(input: String) = sendEvent(Event.UpdateFloor(input))

    fun updateEntrance(input: String) = sendEvent(Event.UpdateEntrance(input))

    fun updateCommentary(input: String) = sendEvent(Event.UpdateCommentary(input))

    /**
     * A null position from the map callback is dropped instead of being sent as an event.
     */
    fun positionChanged(cameraPosition: CameraPosition?) {
        if (cameraPosition == null) return
        sendEvent(Event.PositionChanged(cameraPosition))
    }

    /**
     * Runs directly instead of through handleEvent. Suggestions are cleared first, which also lets
     * the suggestion check in onSubmitAddress pass. When both coordinates are known, only a camera
     * move is requested and street stays unchanged. Otherwise the suggestion is written into state
     * and the camera does not move.
     */
    fun selectAddress(street: SuggestedStreet) = viewModelScope.launch {
        setState { copy(suggestedStreets = emptyList()) }
        val coordinates = street.coordinates
        if (coordinates?.latitude != null && coordinates.longitude != null) {
            setPosition(
                latitude = coordinates.latitude,
                longitude = coordinates.longitude
            )
        } else {
            setState {
                val mapStreet = createMapStreet(street)
                copy(
                    street = mapStreet,
                    streetName = mapStreet.streetFullName,
                    isButtonEnabled = updateButtonAvailability(street = mapStreet, house = house)
                )
            }
        }
    }

    /**
     * Passes the tapped point and the reverse-geocoding Response on to onGetAddress.
     */
    fun getAddress(point: Point, response: Response) =
        viewModelScope.launch { sendEvent(Event.GetAddress(point, response)) }

    fun setDefaultPosition() = sendEvent(Event.SetDefaultPosition)

    fun findUser() = sendEvent(Event.FindUser)

    fun submitAddress() = sendEvent(Event.SubmitAddress)

    fun hideKeyboard() = sendEvent(Event.HideKeyboard)

    fun sendLocationRetrieveError(error: LocationRetrieveError) {
        sendEvent(Event.SendLocationRetrieveError(error))
    }

    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> onLoading()
            is Event.SetDefaultPosition -> onSetDefaultPosition()
            is Event.FindUser -> onFindUser()
            is Event.SubmitAddress -> onSubmitAddress()
            is Event.HideKeyboard -> onHideKeyboard()
            is Event.PositionChanged -> onPositionChanged(event.cameraPosition)
            is Event.GetAddress -> onGetAddress(event.point, event.response)
            is Event.UpdateAddressStreet -> onUpdateAddressStreet(event.street)
            is Event.ClearAddress -> onClearAddress()
            is Event.UpdateApartment -> onUpdateApartment(event.input)
            is Event.UpdateCode -> onUpdateCode(event.input)
            is Event.UpdateCommentary -> onUpdateCommentary(event.input)
            is Event.UpdateEntrance -> onUpdateEntrance(event.input)
            is Event.UpdateFloor -> onUpdateFloor(event.input)
            is Event.UpdateHouse -> onUpdateHouse(event.input)
            is Event.SendLocationRetrieveError -> onSendLocationRetrieveError(event.error)
        }
    }

    /**
     * Only clears the loading flag that getInitialState sets.
     */
    private fun onLoading() = viewModelScope.launch {
        setState { copy(isLoading = false) }
    }

    private fun onFindUser() = findCurrentLocation()

    /**
     * Moves the camera to DEFAULT_POINT and leaves isAddressUpdateRequired at true.
     */
    private fun onSetDefaultPosition() =
        setPosition(latitude = DEFAULT_POINT.latitude, longitude = DEFAULT_POINT.longitude)

    /**
     * Forwards only the camera target; zoom, tilt and azimuth are dropped.
     */
    private fun onPositionChanged(cameraPosition: CameraPosition) {
        sendEffect(Effect.PositionChanged(cameraPosition.target))
    }

    /**
     * Rejected input is dropped without notice and the field keeps its previous value. For
     * example, an 11-character entry against the limit of 10 leaves the field as it was. Code,
     * entrance and floor follow the same rule.
     */
    private fun onUpdateApartment(input: String) {
        if (!input.isOnlyLettersOrDigits() || input.length > MAX_ADDRESS_LENGTH) return
        setState { copy(apartment = input) }
    }

    private fun onUpdateCode(input: String) {
        if (!input.isOnlyLettersOrDigits() || input.length > MAX_ADDRESS_LENGTH) return
        setState { copy(code = input) }
    }

    /**
     * Commentary also accepts punctuation and allows up to 255 characters.
     */
    private fun onUpdateCommentary(input: String) {
        if (!input.isOnlyLettersOrDigitsOrPunctuation() || input.length > MAX_COMMENTARY_LENGTH) return
        setState { copy(commentary = input) }
    }

    private fun onUpdateEntrance(input: String) {
        if (!input.isOnlyLettersOrDigits() || input.length > MAX_ADDRESS_LENGTH) return
        setState { copy(entrance = input) }
    }

    private fun onUpdateFloor(input: String) {
        if (!input.isOnlyLettersOrDigits() || input.length > MAX_ADDRESS_LENGTH) return
        setState { copy(floor = input) }
    }

    /**
     * House text is stored without any character filter. A lookup is scheduled only when the
     * street has a non-blank name and the input is non-blank and at most 10 characters long. The
     * previous lookup is cancelled first, so typing 1, 12 and then 12a within 2000 ms leaves only
     * the lookup for 12a.
     */
    private fun onUpdateHouse(input: String) {
        searchJob?.cancel()

        // houseFieldState is passed explicitly because the default parameter reads the state from
        // before this update, and that state may still be Loading from an earlier lookup.
        setState {
            copy(
                house = input,
                houseFieldState = UIObjectState.Inactive,
                isButtonEnabled = updateButtonAvailability(
                    street = state.value.street,
                    house = input,
                    houseFieldState = UIObjectState.Inactive
                )
            )
        }

        val streetNameIsAvailable = state.value.street?.streetFullName?.isNotBlank() == true
        if (!streetNameIsAvailable || input.isBlank() || input.length > MAX_ADDRESS_LENGTH) return

        // While the field is Loading, updateButtonAvailability returns false, so the button stays
        // disabled until the lookup ends.
        setState {
            copy(
                houseFieldState = UIObjectState.Loading,
                isButtonEnabled = updateButtonAvailability(
                    street = state.value.street,
                    house = input,
                    houseFieldState = UIObjectState.Loading
                )
            )
        }
        // Debounced lookup of the house coordinates, for the street the house was typed on
        val lookupStreet = state.value.street
        searchJob = viewModelScope.launch {
            delay(ADDRESS_SEARCH_DELAY)
            setState { copy(houseFieldState = UIObjectState.Loading) }

            // The house is sent in uppercase, for example "12a" becomes "12A". With no street,
            // coordinates stay null.
            val coordinates = lookupStreet?.let { street ->
                addressRepository.fetchAddressCoordinates(
                    street = street.streetFullName,
                    house = input.uppercase()
                )
            }
            // Inactive is restored before the street comparison, so the field leaves Loading even
            // when the result is then discarded.
            setState {
                copy(
                    houseFieldState = UIObjectState.Inactive,
                    isButtonEnabled = updateButtonAvailability(
                        street = state.value.street,
                        house = input,
                        houseFieldState = UIObjectState.Inactive
                    )
                )
            }
            // A street changed or picked meanwhile keeps its own coordinates and camera.
            if (state.value.street != lookupStreet) return@launch
            // Inside copy, street is the current state's street, which the check above proved
            // equal to lookupStreet. The name is kept and the coordinates are replaced, even with
            // null.
            setState {
                copy(street = street?.let { MapStreet(streetFullName = it.streetFullName, coordinates = coordinates) })
            }

            // The camera moves only when both latitude and longitude came back.
            if (coordinates?.latitude != null && coordinates.longitude != null) setPosition(
                latitude = coordinates.latitude,
                longitude = coordinates.longitude,
                isAddressUpdateRequired = false
            )
            // Reached only if this job was not cancelled and its street still stands. A cancelled
            // job never clears the reference held for its successor.
            searchJob = null
        }
    }

    /**
     * Reads locality, street and house from the first geocoding result. If the locality is missing
     * or differs from the one accepted name, the method returns and the state is left untouched.
     */
    private fun onGetAddress(point: Point, response: Response) {
        val locality =
            response.getAddressComponent(Address.Component.Kind.LOCALITY)
        val streetName =
            response.getAddressComponent(Address.Component.Kind.STREET)
        val house =
            response.getAddressComponent(Address.Component.Kind.HOUSE)

        val isLocalityAvailable = locality?.lowercase() == "петрозаводск"
        if (!isLocalityAvailable) return

        // The street takes the tapped point's coordinates, not a house position. For example, a
        // street name of lenina is stored as Lenina. A missing street component gives a null
        // street, an empty street field and a disabled button.
        val street = if (streetName != null) MapStreet(
            streetFullName = streetName.capitalize(androidx.compose.ui.text.intl.Locale.current),
            coordinates = StreetCoordinates(
                latitude = point.latitude,
                longitude = point.longitude
            )
        ) else null

        // Each accepted response replaces street and house together; a missing house becomes an
        // empty string.
        setState {
            copy(
                street = street,
                streetName = street?.streetFullName ?: "",
                house = house ?: "",
                isButtonEnabled = updateButtonAvailability(street = street, house = house ?: "")
            )
        }
    }

    /**
     * The typed text becomes a street without coordinates right away, and suggestions are then
     * fetched for it. A blank text clears the list without making a request.
     */
    private fun onUpdateAddressStreet(addressStreet: String) = viewModelScope.launch {
        setState {
            val mapStreet = MapStreet(streetFullName = addressStreet, coordinates = null)
            copy(
                streetName = addressStreet,
                street = mapStreet,
                isButtonEnabled = updateButtonAvailability(street = mapStreet, house = house)
            )
        }
        updateSuggestedStreets(addressStreet)
    }

    /**
     * Clears only the street; house and the optional fields are kept.
     */
    private fun onClearAddress() = viewModelScope.launch {
        setState {
            copy(
                street = null,
                streetName = "",
                isButtonEnabled = updateButtonAvailability(street = null, house = house)
            )
        }
        updateSuggestedStreets("")
    }

    /**
     * The button stays disabled during the whole save. Each failure path recomputes it, and a
     * successful save leaves it disabled.
     */
    private fun onSubmitAddress() = viewModelScope.launch {
        setState { copy(isButtonEnabled = false) }

        // A blank street name or a blank house stops here with EmptyAddress.
        if (state.value.street?.streetFullName.isNullOrBlank() || state.value.house.isBlank()) {
            sendEffect(Effect.InputValidationError(MapErrorType.EmptyAddress))
            setState { copy(isButtonEnabled = updateButtonAvailability(street = street, house = house)) }
            return@launch
        }

        // Every remaining suggestion must contain the chosen street name, ignoring case. For
        // example, the street Lenina with the suggestions ulitsa Lenina and Leningradskaya fails,
        // because the second does not contain lenina. An empty list, such as the one selectAddress
        // leaves, always passes.
        if (!state.value.suggestedStreets.all {
                it.streetFullName.contains(state.value.street!!.streetFullName, ignoreCase = true)
            }) {
            sendEffect(Effect.InputValidationError(MapErrorType.UnselectedStreet))
            setState { copy(isButtonEnabled = updateButtonAvailability(street = street, house = house)) }
            return@launch
        }

        val streetFullName =
            state.value.street!!.streetFullName
        val house = state.value.house
        val apartment = state.value.apartment
        val code = state.value.code
        val floor = state.value.floor
        val entrance = state.value.entrance
        val commentary = state.value.commentary
        // Coordinates are null for a typed street or after a lookup that found none, and they are
        // sent as null.
        val latitude = state.value.street?.coordinates?.latitude
        val longitude = state.value.street?.coordinates?.longitude

        val address = PostUserAddress(
            fullStreet = streetFullName,
            house = house,
            entrance = entrance,
            code = code,
            floor = floor,
            apartment = apartment,
            commentary = commentary,
            longitude = longitude,
            latitude = latitude
        )

        // The repository call runs on the IO dispatcher; a null id counts as a failed save.
        val streetId = withContext(Dispatchers.IO) {
            addressRepository.createAddress(address)
        }

        if (streetId == null) {
            // this.house refers to the State's house, because the local house value declared above
            // would otherwise shadow it.
            setState { copy(isButtonEnabled = updateButtonAvailability(street = street, house = this.house)) }
            sendEffect(Effect.InputValidationError(MapErrorType.AddressSave))
            return@launch
        }

        // SubmitAddress is emitted with the new id only after a successful save.
        sendEffect(Effect.SubmitAddress(streetId))
    }

    private fun onHideKeyboard() {
        sendEffect(Effect.HideKeyboard)
    }

    private fun onSendLocationRetrieveError(error: LocationRetrieveError) {
        sendEffect(Effect.ShowLocationRetrieveError(error))
    }

    /**
     * Only requests a camera move; no state changes here.
     */
    private fun setPosition(
        latitude: Double,
        longitude: Double,
        isAddressUpdateRequired: Boolean = true
    ) {
        sendEffect(
            Effect.MoveCamera(
                latitude = latitude,
                longitude = longitude,
                isAddressUpdateRequired = isAddressUpdateRequired
            )
        )
    }

    /**
     * Follows the first geo object's toponym metadata and returns the name of the first address
     * component whose kinds include kind. A missing link anywhere along the way gives null.
     */
    private fun Response.getAddressComponent(kind: Address.Component.Kind): String? =
        collection.children.firstOrNull()?.obj?.metadataContainer?.getItem(ToponymObjectMetadata::class.java)?.address?.components
            ?.firstOrNull { it.kinds.contains(kind) }?.name

    /**
     * Suspends on the repository query, and the result replaces the whole suggestion list.
     */
    private suspend fun updateSuggestedStreets(streetFullName: String) {
        val streets =
            if (streetFullName.isNotBlank()) addressRepository.fetchAddressesByQuery(
                query = streetFullName
            )
            else emptyList()
        setState { copy(suggestedStreets = streets) }
    }

    /**
     * True only with a street, a non-blank house and no lookup in progress. The default
     * houseFieldState reads the current state, which inside a setState block is the state from
     * before that update.
     */
    private fun updateButtonAvailability(
        street: MapStreet?,
        house: String,
        houseFieldState: UIObjectState = state.value.houseFieldState
    ): Boolean {
        return street != null && house.isNotBlank() && houseFieldState != UIObjectState.Loading
    }

    private fun createMapStreet(street: SuggestedStreet): MapStreet {
        return MapStreet(
            streetFullName = street.streetFullName,
            coordinates = street.coordinates
        )
    }

    /**
     * Missing permissions only emit ShowLocationRetrieveError and are not requested from here.
     * With permissions granted, the device settings are checked first, and the one-shot request
     * runs only after that check succeeds.
     */
    private fun findCurrentLocation() {
        if (!checkLocationPermissions()) {
            sendEffect(Effect.ShowLocationRetrieveError(LocationRetrieveError.KnownErrorType.Permissions))
        } else {
            createLocationSettingsRequest {
                // Asks for one high-accuracy fix and waits at most 5000 ms.
                val locationRequest =
                    CurrentLocationRequest.Builder()
                        .setPriority(LOCATION_REQUEST_PRIORITY)
                        .setDurationMillis(LOCATION_REQUEST_MAX_INTERVAL)
                        .build()

                locationProvider.getCurrentLocation(locationRequest, CancellationTokenSource().token)
                    .addOnCompleteListener { task ->
                        // Failures are reported by the failure listener
                        if (!task.isSuccessful) return@addOnCompleteListener
                        // A location moves the camera with an address update required. A
                        // successful task with a null result reports NullCoordinates.
                        task.result?.let {
                            setPosition(latitude = it.latitude, longitude = it.longitude)
                        } ?: onSendLocationRetrieveError(LocationRetrieveError.KnownErrorType.NullCoordinates)
                    }
                    .addOnFailureListener {
                        // A failed task is also reported as NullCoordinates, and the exception is
                        // logged.
                        onSendLocationRetrieveError(LocationRetrieveError.KnownErrorType.NullCoordinates)
                        Timber.e(it)
                    }
            }
        }
    }

    /**
     * onRequestSuccess runs only when the current settings already satisfy the request. A
     * resolvable failure gives the UI an IntentSenderRequest for the settings dialog, and nothing
     * here retries afterwards. Other failures report the API status message or else the exception
     * message, and report nothing when both are null.
     */
    private fun createLocationSettingsRequest(onRequestSuccess: () -> Unit) {
        LocationServices.getSettingsClient(context)
            .checkLocationSettings(locationSettingsBuilder.build())
            .addOnSuccessListener { onRequestSuccess() }
            .addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    try {
                        val intentSenderRequest =
                            IntentSenderRequest
                                .Builder(exception.resolution).build()
                        sendEffect(Effect.RequestLocationSettings(intentSenderRequest))
                    } catch (e: IntentSender.SendIntentException) {
                        Timber.e(e)
                    }
                } else {
                    val statusMessage = (exception as? ApiException)
                        ?.status
                        ?.statusMessage
                        ?: exception.message
                    statusMessage?.let {
                        onSendLocationRetrieveError(
                            LocationRetrieveError.UnknownError(it)
                        )
                    }
                }
            }
    }

    /**
     * Fine and coarse location must both be granted; the first one not granted returns false.
     */
    private fun checkLocationPermissions(): Boolean {
        for (permission in locationPermissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) return false
        }
        return true
    }

    companion object {

        /**
         * Debounce delay for the house lookup, in milliseconds.
         */
        private const val ADDRESS_SEARCH_DELAY = 2000L
        /**
         * Length limit for the house lookup and for apartment, code, floor and entrance input.
         */
        private const val MAX_ADDRESS_LENGTH = 10
        private const val MAX_COMMENTARY_LENGTH = 255
        const val ZOOM = 16f
        const val TO_COLLAPSE_THRESHOLD = 0.90f

        /**
         * Serves both as the settings-request interval and as the longest wait for the one-shot
         * fix, in milliseconds.
         */
        private const val LOCATION_REQUEST_MAX_INTERVAL = 5000L
        private const val LOCATION_REQUEST_PRIORITY = Priority.PRIORITY_HIGH_ACCURACY
        /**
         * Public; checkLocationPermissions requires every entry to be granted.
         */
        val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        /**
         * Camera target used at start and by setDefaultPosition; Point takes latitude first, then
         * longitude.
         */
        private val DEFAULT_POINT = Point(61.784910, 34.346910)
    }
}
