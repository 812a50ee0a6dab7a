/*
 * Handles a confirmed date and time pick. It closes the bottom sheet through the given setter,
 * then stores the date and ChosenTimeData in the view model.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import java.time.LocalDate
import ru.valdazo.ticktime.data.entity.local.TimeData

internal class PaymentTypeReceivingTimeSelected(
    private val setBottomSheetOpened: (Boolean) -> Unit,
    private val viewModel: PaymentTypeViewModel
) : (
    LocalDate,
    TimeData.ChosenTimeData
) -> Unit {
    override fun invoke(date: LocalDate, timeData: TimeData.ChosenTimeData) {
        setBottomSheetOpened(false)
        viewModel.setReceivingTime(date, timeData)
    }
}
