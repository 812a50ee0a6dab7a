/*
 * Gives the view model to the map fragment. If all location permissions are already granted, it
 * calls findUser at once. Otherwise it asks for the view model's location permissions through the
 * launcher.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import androidx.activity.compose.ManagedActivityResultLauncher
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalPermissionsApi::class)
suspend fun initMapPermissions(
    mapFragment: Ref.ObjectRef<AddressMapFragment>,
    viewModel: MapViewModel,
    permissionsState: MultiplePermissionsState,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
) {
    // This runs before either branch, so the fragment has the view model before any search or
    // permission result follows.
    mapFragment.element.setViewModel(viewModel = viewModel)

    if (permissionsState.allPermissionsGranted) {
        viewModel.findUser()
    } else {
        permissionLauncher.launch(MapViewModel.locationPermissions)
    }
}
