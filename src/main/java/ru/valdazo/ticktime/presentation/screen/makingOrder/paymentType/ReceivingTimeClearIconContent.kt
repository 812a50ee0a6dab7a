/*
 * Draws a small tinted exit icon that calls the given callback when tapped. Its instances can be
 * passed wherever a composable slot lambda is expected.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorWistful

class ReceivingTimeClearIconContent(
    private val onReceivingTimeCleared: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // clickable comes after size in the modifier chain, so the tap target is the 15 dp icon
        // area itself.
        Icon(
            painter = painterResource(R.drawable.ic_exit),
            contentDescription = "delete date icon",
            tint = colorWistful,
            modifier = Modifier
                .size(15.dp)
                .clickable(
                    onClick = onReceivingTimeCleared,
                ),
        )
    }
}
