/*
 * Routes one view-model effect to the UI side. Depending on the effect, this means hiding the
 * keyboard and clearing focus, calling the map fragment held in a shared reference, starting the
 * location-settings launcher, or showing a toast. Each effect type has its own branch. The
 * fragment reference must already hold the fragment before effects that use it arrive.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.yandex.mapkit.geometry.Point
import kotlin.jvm.internal.Ref
import ru.valdazo.ticktime.extension.showToast

suspend fun handleMapEffect(
    effect: MapViewModel.Effect,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    onSubmitAddress: (streetId: Long) -> Unit,
    mapFragment: Ref.ObjectRef<AddressMapFragment>,
    settingRequestLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    context: Context,
) {
    when (effect) {
        MapViewModel.Effect.HideKeyboard -> {
            keyboardController?.hide()
            // Forced clearing removes focus even if the focused element would resist, so the text
            // field loses focus along with the hidden keyboard.
            focusManager.clearFocus(force = true)
        }

        is MapViewModel.Effect.SubmitAddress -> {
            onSubmitAddress(effect.streetId)
        }

        is MapViewModel.Effect.MoveCamera -> {
            // The view model's flag is passed on unchanged, along with a point built from the
            // effect's latitude and longitude.
            mapFragment.element.moveCamera(
                point = Point(effect.latitude, effect.longitude),
                isAddressUpdateRequired = effect.isAddressUpdateRequired,
            )
        }

        is MapViewModel.Effect.InputValidationError -> {
            // The fragment's context is null while it is detached, and then no toast is shown.
            mapFragment.element.context?.showToast(resId = effect.errorType.errorId)
        }

        is MapViewModel.Effect.PositionChanged -> {
            mapFragment.element.searchPointAddress(point = effect.point)
        }

        is MapViewModel.Effect.RequestLocationSettings -> {
            // The launcher's result comes back through its own registered callback, not through
            // this function.
            settingRequestLauncher.launch(effect.request)
        }

        is MapViewModel.Effect.ShowLocationRetrieveError -> {
            // Known errors show a string resource id and unknown errors show their own text.
            when (effect.error) {
                is LocationRetrieveError.KnownErrorType -> {
                    context.showToast(
                        resId = effect.error.errorId,
                    )
                }

                is LocationRetrieveError.UnknownError -> {
                    context.showToast(
                        text = effect.error.error,
                    )
                }
            }
        }
    }
}
