/*
 * Stores the delivery-time switcher's inputs in an object that acts as a lazy-list item body. When
 * the list calls it, it draws a 30 dp gap and then DeliveryTimesSwitcher, using the values held
 * since construction.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod

class DeliveryTimesSwitcherItemContent(
    private val availableDeliveryTimeTypes: List<AvailableDeliveryTimeType>,
    private val selectedDeliveryTimeType: AvailableDeliveryTimeType,
    private val uiReceivingMethod: UIReceivingMethod,
    private val onSetActiveDeliveryTimeType: (AvailableDeliveryTimeType) -> Unit,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        Spacer(
            modifier = Modifier
                .height(30.dp)
        )

        // The selected type and the available list are passed on unchanged. Nothing here checks
        // that the selection is one of the available entries.
        DeliveryTimesSwitcher(
            availableDeliveryTimeTypes = availableDeliveryTimeTypes,
            selectedDeliveryTimeType = selectedDeliveryTimeType,
            uiReceivingMethod = uiReceivingMethod,
            onSetActiveDeliveryTimeType = onSetActiveDeliveryTimeType,
        )
    }
}
