/*
 * Pulls the map fragment out of the binding's container view and stores it in a shared reference.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import kotlin.jvm.internal.Ref
import ru.valdazo.ticktime.databinding.MapFragmentContainerBinding

class MapScreenFragmentBindingAction(
    private val mapFragment: Ref.ObjectRef<AddressMapFragment>,
) : (MapFragmentContainerBinding) -> Unit {
    override operator fun invoke(binding: MapFragmentContainerBinding) {
        val fragment: AddressMapFragment = binding.fragmentContainerView.getFragment()
        // handleMapEffect and initMapPermissions read element from this same reference, so they
        // rely on this call having stored the fragment.
        mapFragment.element = fragment
    }
}
