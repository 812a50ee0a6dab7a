/*
 * Renders the payment step of making an order as Compose UI driven by a view model's state. It
 * shows a loading indicator first, then either the payment options list or an error screen with a
 * retry, plus a bottom card holding the continue button. The incoming result info is pushed into
 * the view model once, user choices go to view model methods, and the caller's navigation
 * callbacks run only from effects collected from the view model. Two local saveable flags track
 * the info dialog and whether the date-time bottom sheet is open; the second one switches the back
 * handler off. Private composables further down split the list into a header, payment items, a
 * cash change row, a delivery time switcher and a warning label.
 */
@file:Suppress("DEPRECATION_ERROR")

package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.time.LocalDate

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.utils.NumberFormatUtils
import ru.valdazo.ticktime.data.entity.local.PaymentMethod
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.TimeData
import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.theme.CustomRippleTheme
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorGold
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorSolitude
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.WarningLabel
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog

/**
 * Entry point of the step. resultInfo carries data from earlier steps. onResultScreen and
 * onBackPressed are called only through effects, while onOpenBottomSheet is called directly when
 * the receiving time is tapped.
 */
@Composable
fun PaymentTypeScreen(
    viewModel: PaymentTypeViewModel,
    resultInfo: OrderResultInfo?,
    onResultScreen: (OrderResultInfo) -> Unit,
    onOpenBottomSheet: (BaseBottomSheet) -> Unit,
    onBackPressed: (OrderResultInfo) -> Unit
) {

    val state = viewModel.state
    // Saveable, so an open info dialog survives a configuration change. It is destructured into
    // its value and its setter.
    val (infoDialogShown, onInfoDialogShownChanged) = rememberSaveable { mutableStateOf(false) }
    // True from the tap on the receiving time until the sheet closes. It is saveable so the back
    // handling stays correct across configuration changes.
    val (bottomSheetOpened, setBottomSheetOpened) = rememberSaveable { mutableStateOf(false) }

    val context = LocalContext.current
    // remember keeps one Intent across recompositions; only the dialog's confirm button starts it.
    val intent = remember { Intent(Intent.ACTION_VIEW, Uri.parse("https://dev-site.example/sberbank")) }

    // Keyed on the view model, so result info is passed once per view model instance. If
    // resultInfo alone changes later, this effect does not run again.
    LaunchedEffect(viewModel) {
        viewModel.setResultInfo(resultInfo)
    }
    // Confirm starts the external intent and then closes the dialog; reject and dismiss only close
    // it.
    if(infoDialogShown) {
        TwoButtonsDialog(
            rejectButtonText = stringResource(R.string.action_ok),
            onReject = { onInfoDialogShownChanged(false) },
            confirmButtonText = stringResource(R.string.sales_list_desc_button).uppercase(),
            onConfirm = {
                context.startActivity(intent)
                onInfoDialogShownChanged(false)
            },
            onDismissRequest = { onInfoDialogShownChanged(false) },
            title = stringResource(R.string.warning_header),
            text = stringResource(R.string.payment_type_info_dialog_text)
        )
    }
    // state.value is read during composition, so any state change recomposes this screen. While
    // loading, nothing else is shown, not even the continue card.
    if(state.value.isLoading) {
        MainProgressIndicator(modifier = Modifier.fillMaxSize())
    } else {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Copied into a local val so the null check below smart-casts it for the call.
            val paymentTypesItem = state.value.paymentTypesItem

            if (paymentTypesItem != null) {
                PaymentTypeContent(
                    paymentTypesItem = paymentTypesItem,
                    selectedDeliveryTimeType = state.value.selectedDeliveryTimeType,
                    changeType = state.value.changeType,
                    currentDate = state.value.currentDate,
                    currentTimeData = state.value.currentTimeData,
                    availableDeliveryTimeTypes = state.value.availableDeliveryTimeTypes,
                    receivingMethod = state.value.receivingMethod,
                    onInfoDialogShownChanged = { onInfoDialogShownChanged(true) },
                    onSetActivePaymentType = viewModel::onSetActivePaymentMethod,
                    onSetActiveDeliveryTimeType = viewModel::setActiveDeliveryTimeType,
                    onSetActiveChangeType = viewModel::setActiveChangeType,
                    onReceivingTimeClicked = {
                        setBottomSheetOpened(true)

                        onOpenBottomSheet(
                            BaseBottomSheet.DateTimePickerBottomSheet(
                                availableDatesWTime = state.value.workingTimes,
                                currentDate = state.value.currentDate,
                                currentTimeData = state.value.currentTimeData,
                                // Called only with a chosen date and time: clears the open flag,
                                // then stores the choice.
                                onChooseDateTime = PaymentTypeReceivingTimeSelected(
                                    setBottomSheetOpened = setBottomSheetOpened,
                                    viewModel = viewModel
                                ),
                                // Closed with or without a choice: clears the open flag.
                                onDismiss = { setBottomSheetOpened(false) }
                            )
                        )
                    },
                    onReceivingTimeCleared = viewModel::clearReceivingTime
                )
            } else {
                // Retry hands the same resultInfo the screen received back to refresh.
                ErrorScreen() {
                    viewModel.refresh(resultInfo)
                }
            }

            // This card sits outside the null check on paymentTypesItem, so the Continue button
            // also overlays the error screen.
            Card(
                modifier = Modifier.align(Alignment.BottomCenter),
                shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
                elevation = 20.dp
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp, bottom = 30.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The enabled flag comes straight from view model state, so the screen keeps
                    // no rule of its own for when continuing is allowed.
                    val buttonEnabled = state.value.isButtonEnabled
                    // PaymentTypeResultUpdate is built from the view model and passed where a ()
                    // -> Unit click callback is expected.
                    ContinueButton(
                        isEnabled = buttonEnabled,
                        onClick = PaymentTypeResultUpdate(viewModel)
                    )
                }
            }
        }
    }

    // Collection lives in this effect's scope and stops when the screen leaves composition.
    // Navigation callbacks only come from these effects.
    LaunchedEffect(viewModel) {
        // Every effect goes to handlePaymentTypeEffect together with the two navigation callbacks.
        // launchIn(this) ties the collection to the LaunchedEffect scope.
        viewModel
            .effect
            .onEach { effect ->
                handlePaymentTypeEffect(
                    effect = effect,
                    onResultScreen = onResultScreen,
                    onBackPressed = onBackPressed
                )
            }
            .launchIn(this)
    }
    // Off while the date-time sheet is open. Otherwise a back press does not call onBackPressed
    // itself; it asks the view model to update the result info with the ForSelectAddress reason.
    BackHandler(enabled = !bottomSheetOpened) {
        viewModel.updateResultInfo(PaymentTypeUpdateResultReason.ForSelectAddress)
    }
}

/**
 * Stateless list of the step's controls: every value arrives as a parameter and every change
 * leaves through a callback.
 */
@Composable
private fun PaymentTypeContent(
    paymentTypesItem: PaymentTypesItem,
    selectedDeliveryTimeType: AvailableDeliveryTimeType,
    changeType: ChangeType,
    currentDate: LocalDate?,
    currentTimeData: TimeData.ChosenTimeData?,
    availableDeliveryTimeTypes: List<AvailableDeliveryTimeType>,
    receivingMethod: ReceivingMethod?,
    onInfoDialogShownChanged: () -> Unit,
    onSetActivePaymentType: (PaymentMethod) -> Unit,
    onSetActiveDeliveryTimeType: (AvailableDeliveryTimeType) -> Unit,
    onSetActiveChangeType: (ChangeType) -> Unit,
    onReceivingTimeClicked: () -> Unit,
    onReceivingTimeCleared: () -> Unit
) {

    val lazyListState = rememberLazyListState()

    // A null receiving method becomes Unknown before conversion, so the question and label
    // resources below always have a method to use.
    val uiReceivingMethod = UIReceivingMethod.toUIReceivingMethod(receivingMethod ?: ReceivingMethod.Unknown)

    // The 110dp bottom padding lets the last items scroll clear of the overlaid continue card,
    // which measures 16 top padding + 44 button + 30 bottom padding = 90dp plus its elevation.
    LazyColumn(modifier = Modifier
        .fillMaxHeight()
        .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(top = 30.dp, bottom = 110.dp),
        state = lazyListState) {

        item(key = "payment header") {
            PaymentTypeHeader( onInfoDialogShownChanged = onInfoDialogShownChanged )
        }

        // Items are keyed by payment type id. Ids must be unique, because LazyColumn rejects
        // duplicate keys.
        items(
            count = paymentTypesItem.paymentTypes.size,
            key = { index -> paymentTypesItem.paymentTypes[index].id }
        ) { index ->
            val currentItem = paymentTypesItem.paymentTypes[index]
            PaymentTypeItem(
                text = currentItem.description,
                isActive = currentItem.isActive,
                onSetActivePaymentType = {
                    onSetActivePaymentType(currentItem.paymentMethod)
                }
            )

            // Gaps go only between items. For example, three payment types get two 6dp spacers.
            if (index != paymentTypesItem.paymentTypes.lastIndex) {
                Spacer(modifier = Modifier.height(6.dp))
            }
        }

        // The warning appears only when just online payment is available and a limit value is
        // present.
        if(paymentTypesItem.isOnlyOnlineAvailable && paymentTypesItem.offlinePaymentLimit != null) {
            item(key = "offline payment limit exceeded warning label") {
                offlinePaymentLimitWarning(paymentTypesItem = paymentTypesItem)
            }
        }

        // Takes the first active type. If none is active, the cash change row stays hidden.
        val activeType = paymentTypesItem.paymentTypes.find { it.isActive }

        // Change options are offered only for cash payment.
        if(activeType?.paymentMethod == PaymentMethod.Cash) {
            item(key = "change item") {
                ChangeItem(
                    changeType = changeType,
                    onSetActiveChangeType = onSetActiveChangeType
                )
            }
        }

        item(key = "delivery times") {
            DeliveryTimesSwitcher(
                availableDeliveryTimeTypes = availableDeliveryTimeTypes,
                selectedDeliveryTimeType = selectedDeliveryTimeType,
                uiReceivingMethod = uiReceivingMethod,
                onSetActiveDeliveryTimeType = onSetActiveDeliveryTimeType
            )
        }

        // Arguments are positional, so their order must match selectedDeliveryTimeLabel's
        // parameter list.
        item(key = "selected delivery type time label") {
            selectedDeliveryTimeLabel(
                selectedDeliveryTimeType,
                currentDate,
                currentTimeData,
                onReceivingTimeClicked,
                uiReceivingMethod,
                onReceivingTimeCleared
            )
        }
    }
}

@Composable
private fun PaymentTypeHeader(
    onInfoDialogShownChanged: () -> Unit
) {
    // Header text followed by an info icon; tapping the icon asks the screen to show the info
    // dialog.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.payment_type_header),
            color = colorDavysGrey,
            fontSize = 18.sp,
            fontFamily = tickTimeRegular,
            letterSpacing = 0.sp,
            lineHeight = 21.sp
        )

        // contentDescription is null, so accessibility services get no label for this clickable
        // icon.
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 14.dp)
                .clickable(onClick = onInfoDialogShownChanged),
            tint = colorCadetBlue
        )
    }
}

@Composable
private fun PaymentTypeItem(
    text: String,
    isActive: Boolean,
    onSetActivePaymentType: () -> Unit
) {

    // The active item is gold; every other item uses the neutral background.
    val buttonBackground = if(isActive) colorGold else colorCultured200

    TextButton(
        onClick = onSetActivePaymentType,
        modifier = Modifier
            .height(44.dp),
        shape = RoundedCornerShape(15.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = buttonBackground)
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
    }
}

@Composable
private fun ChangeItem(
    changeType: ChangeType,
    onSetActiveChangeType: (ChangeType) -> Unit
) {

    val lazyRowState = rememberLazyListState()
    // remember, not rememberSaveable, so the flag resets whenever this item re-enters composition.
    // The auto-scroll therefore runs once per entry.
    var needScrollToChangeType by remember { mutableStateOf(true) }

    Text(
        text = stringResource(R.string.payment_time_change_header),
        color = colorDavysGrey,
        fontSize = 18.sp,
        fontFamily = tickTimeRegular,
        letterSpacing = 0.sp,
        lineHeight = 21.sp
    )

    LazyRow (
        modifier = Modifier
            .padding(top = 20.dp),
        state = lazyRowState,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {

        // entries follow declaration order, and that order sets both the chip positions and the
        // enum comparison in the scroll check below.
        val list = ChangeType.entries
        val lastIndex = list.lastIndex

        // lastIndex + 1 equals the list size, so every change type gets a chip.
        items(lastIndex + 1) { i ->
            val item = list[i]

            // Resolves to the ChangeItem overload that takes text, not to this function.
            ChangeItem(
                text = item.type,
                isActive = item == changeType,
                onClick = {
                    onSetActiveChangeType(item)
                }
            )
        }
    }

    // Scrolls once to the initially selected change type if it lies beyond scrollableAfter
    LaunchedEffect(changeType) {
        // Only the first run scrolls. Later changeType changes from tapping a chip leave the row
        // where the user put it.
        if (!needScrollToChangeType) return@LaunchedEffect
        needScrollToChangeType = false

        val index = ChangeType.entries.indexOfFirst { it == changeType }
        // Enum comparison uses declaration order. For example, if scrollableAfter were the third
        // entry (ordinal 2) and the selected type the fifth (ordinal 4), then 4 > 2 and the row
        // animates to index 4; a type at or before scrollableAfter causes no scroll.
        if (changeType > ChangeType.scrollableAfter && index >= 0) {
            lazyRowState.animateScrollToItem(index)
        }
    }
}

/**
 * Single change chip, at least 78dp wide so that short labels still give a usable tap target.
 */
@Composable
private fun ChangeItem(
    text: String,
    isActive: Boolean,
    onClick: () -> Unit
) {

    val background = if(isActive) colorGold else colorCultured200

    // Unlike PaymentTypeItem, the color and shape are drawn with a background modifier rather than
    // with button colors.
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .height(44.dp)
            .widthIn(min = 78.dp)
            .background(color = background, shape = RoundedCornerShape(15.dp))
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(6.dp),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * The opt-in is needed for the clickable Card overload used below.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun DeliveryTimesSwitcher(
    availableDeliveryTimeTypes: List<AvailableDeliveryTimeType>,
    selectedDeliveryTimeType: AvailableDeliveryTimeType?,
    uiReceivingMethod: UIReceivingMethod,
    onSetActiveDeliveryTimeType: (AvailableDeliveryTimeType) -> Unit
) {
    Text(
        text = stringResource(uiReceivingMethod.questionId),
        color = colorDavysGrey,
        fontSize = 18.sp,
        fontFamily = tickTimeRegular,
        letterSpacing = 0.sp,
        lineHeight = 21.sp
    )

    Spacer(modifier = Modifier.height(16.dp))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(color = colorSolitude, shape = RoundedCornerShape(15.dp))
            .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each available type gets an equal weight share of the row. The selected card is
        // disabled, so tapping it again sends no callback; it is white, while the others blend
        // into the row background.
        availableDeliveryTimeTypes.forEach { item ->
            val isSelected = item == selectedDeliveryTimeType

            // Each card's ripple uses CustomRippleTheme instead of the default.
            CompositionLocalProvider(LocalRippleTheme provides CustomRippleTheme) {
                Card(
                    onClick = { onSetActiveDeliveryTimeType(item) },
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp),
                    enabled = !isSelected,
                    backgroundColor = if(isSelected) colorWhite else colorSolitude,
                    shape = RoundedCornerShape(11.dp),
                    elevation = 0.dp
                ) {
                    deliveryTimeLabel(item)
                }
            }
        }
    }
}

/**
 * Warning that payment on receipt is not offered above the offline payment limit.
 */
@Composable
private fun offlinePaymentLimitWarning(paymentTypesItem: PaymentTypesItem) {
    // The 0f fallback only satisfies the type, since the caller shows this warning only when the
    // limit is non-null. The formatted limit is filled into the warning string resource.
    val limit = NumberFormatUtils.formatPriceLimit(paymentTypesItem.offlinePaymentLimit ?: 0f)

    Spacer(modifier = Modifier.height(20.dp))
    WarningLabel(
        text = stringResource(R.string.payment_type_offline_limit_warning, limit),
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Label of a delivery time card, centred in it.
 */
@Composable
private fun deliveryTimeLabel(item: AvailableDeliveryTimeType) {
    // Fills the whole card so the label is centred both ways inside the 32dp-high card.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(item.deliveryTimeType.labelId),
            color = colorDavysGrey,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}

/**
 * Full-width continue button whose colors follow isEnabled.
 */
@Composable
private fun ContinueButton(
    isEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background modifier comes before height, but both act on the same full-width box. When
    // disabled, the button turns grey, its text dims, and clicks are ignored.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = if(isEnabled) colorJasper else colorCultured200,
                shape = RoundedCornerShape(15.dp)
            )
            .height(44.dp),
        enabled = isEnabled
    ) {
        Text(
            text = stringResource(R.string.payment_type_to_paid),
            color = if(isEnabled) colorWhite else colorLightGray200,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}
