/*
 * Draws one row of the payment type lazy list. The PaymentType at the given index gets a 10 dp gap
 * above it and a PaymentTypeItem that shows its description and active state.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.data.entity.local.address.PaymentType

private class PaymentTypeItemsContent(
    private val items: List<PaymentType>,
    private val onSetActivePaymentType: (PaymentType) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val paymentType = items[index]

        Spacer(modifier = Modifier.height(10.dp))

        // Tapping passes this row's PaymentType to the callback; the row keeps no selection state
        // of its own.
        PaymentTypeItem(
            description = paymentType.description,
            isSelected = paymentType.isActive,
            onSelect = { onSetActivePaymentType(paymentType) }
        )
    }
}
