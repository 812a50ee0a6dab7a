/*
 * Renders the receiving-time section of the payment type screen from an AvailableDeliveryTimeType.
 * When the type is available and Deferred, it shows a read-only outlined field with the chosen
 * date and time. Taps on that field and on its clear icon go to the caller's callbacks. The label
 * content depends on whether anything was chosen. When the type is unavailable, it shows a warning
 * built from the type's disabled label, and available types other than Deferred produce nothing.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.TimeData
import ru.valdazo.ticktime.extension.dateWMonthWYear
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod
import ru.valdazo.ticktime.presentation.views.WarningLabel

// Lazy list item showing the chosen receiving time, or why the delivery time type is unavailable
@Composable
internal fun selectedDeliveryTimeLabel(
    selectedDeliveryTimeType: AvailableDeliveryTimeType,
    currentDate: LocalDate?,
    currentTimeData: TimeData.ChosenTimeData?,
    onReceivingTimeClicked: () -> Unit,
    uiReceivingMethod: UIReceivingMethod,
    onReceivingTimeCleared: () -> Unit
) {

    val isAvailable = selectedDeliveryTimeType.isAvailable

    if (isAvailable) {
        // Only the Deferred type draws the time field; any other available type renders nothing
        // here.
        if (selectedDeliveryTimeType.deliveryTimeType == DeliveryTimeType.Deferred) {

            // The trailing space separates the date from the time when both are present, as in a
            // date followed by 10:30. The space stays if no time is chosen.
            val dateText: String? = currentDate?.let { "${it.dateWMonthWYear()} " }
            // Hour and minute are joined with a colon as they are, with no padding added here.
            val timeText: String? = currentTimeData?.let { "${it.hour}:${it.minute}" }
            // True only when neither date nor time was chosen; the label content uses it to decide
            // what it shows.
            val wasNotReceivingTimeSelected = dateText == null && timeText == null

            Row(modifier = Modifier.padding(top = 30.dp)) {
                // The field is disabled so it cannot be typed into; taps reach the clickable
                // modifier and are forwarded to onReceivingTimeClicked.
                OutlinedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(58.dp)
                        .clickable(
                            onClick = { onReceivingTimeClicked() }
                        ),
                    enabled = false,
                    value = (dateText ?: "") + (timeText ?: ""),
                    onValueChange = {},
                    textStyle = TextStyle(
                        fontFamily = FontFamily(Font(R.font.montserrat_semi_bold, FontWeight.SemiBold)),
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 12.sp,
                        lineHeight = 14.sp,
                        letterSpacing = 0.sp,
                        color = colorDavysGrey
                    ),
                    label = {
                        ReceivingTimeTextContent(uiReceivingMethod, wasNotReceivingTimeSelected)()
                    },
                    trailingIcon = {
                        ReceivingTimeClearIconContent(onReceivingTimeCleared)()
                    },
                    singleLine = true
                )
            }
        }
    } else if (!isAvailable) {
        // Unavailable types show a warning spaced 20 dp below the preceding content, with text
        // taken from the type's disabledLabelId string resource.
        Spacer(modifier = Modifier.height(20.dp))
        WarningLabel(
            text = stringResource(id = selectedDeliveryTimeType.deliveryTimeType.disabledLabelId),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
