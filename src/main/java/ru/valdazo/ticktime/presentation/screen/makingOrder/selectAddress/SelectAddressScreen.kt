/*
 * Renders the address step of making an order: a Delivery/Pickup switcher, the address or
 * restaurant list for the chosen method and a bottom action card, or a loading indicator or error
 * screen instead. Data flows one way: the view model's state decides what is drawn, user actions
 * go straight to view model methods, and the view model answers through a stream of one-off
 * effects that this screen turns into navigation callbacks, a toast or a bottom sheet. Values
 * handed back by other destinations, a new address id and order result info, reach the view model
 * through keyed effects. The SelectAddress argument picks which bottom buttons and info links
 * appear.
 */
@file:Suppress("DEPRECATION_ERROR")

package ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress

import android.Manifest
import android.os.Build
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.address.Address
import ru.valdazo.ticktime.data.entity.local.address.Restaurant
import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem.MakingOrderNavItem.SelectAddress
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet.NotificationsPermissionBottomSheet
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.NotificationsPermissionType
import ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress.SelectAddressViewModel.Effect
import ru.valdazo.ticktime.presentation.theme.CustomRippleTheme
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorSolitude
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.montserrat
import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

/** Пункт назначения выбор адреса. */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPermissionsApi::class)
@Composable
fun SelectAddressScreen(
    viewModel: SelectAddressViewModel = hiltViewModel(),
    selectAddress: SelectAddress,
    activeStreet: Long?,
    orderResultInfo: OrderResultInfo?,
    onCreateNewAddress: () -> Unit,
    onNavigateToAuthorization: () -> Unit,
    onPaymentType: (Long, Long) -> Unit,
    onSetOrderResultInfo: (OrderResultInfo) -> Unit,
    onOpenBottomSheet: (BaseBottomSheet) -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Delegated read of the view model's Compose state, so any new state object recomposes this
    // function and re-evaluates the branch below.
    val state by viewModel.state

    // Captured during composition because the effect collector below runs in a coroutine and needs
    // a Context to show the toast.
    val context = LocalContext.current

    // Remembered across recompositions; its status is read below both as a LaunchedEffect key and
    // inside the check, so granting the permission restarts that effect.
    val notificationsPermission = rememberPermissionState(
        permission = Manifest.permission.POST_NOTIFICATIONS
    )

    // Saved with rememberSaveable, so the sheet is not offered again after rotation or process
    // recreation within this destination.
    val isBottomSheetShown = rememberSaveable {
        mutableStateOf(false)
    }

    when {
        // Loading wins over any data already in state, so a refresh hides the lists until it
        // finishes.
        state.isLoading -> MainProgressIndicator(Modifier.fillMaxSize())

        // Either list is enough: no saved addresses but two restaurants still shows the content,
        // since the user can switch to Pickup.
        state.addresses.isNotEmpty() || state.restaurants.isNotEmpty() -> {
            // Most actions go to the view model, not to the navigation callbacks; the screen's own
            // onCreateNewAddress runs only when the view model emits Effect.CreateNewAddress.
            MakingOrderContent(
                addresses = state.addresses,
                restaurants = state.restaurants,
                receivingMethod = state.receivingMethod,
                isButtonEnabled = state.isButtonEnabled,
                isAuthorized = state.isAuthorized,
                selectAddress = selectAddress,
                onNavigateToAuthorization = onNavigateToAuthorization,
                onCreateNewAddress = viewModel::createNewAddress,
                onChangeReceivingMethod = viewModel::changeReceivingMethod,
                onSelectAddress = viewModel::selectAddress,
                onDeleteAddress = viewModel::deleteAddress,
                onSelectRestaurant = viewModel::selectRestaurant,
                onNavigateToPaymentType = viewModel::navigateToPaymentType,
                onNavigateBack = onNavigateBack
            )

            // Asked once per change of the permission or of the shown flag, not on every
            // recomposition. Setting isBottomSheetShown in the effect handler stops repeated
            // requests.
            LaunchedEffect(notificationsPermission.status.isGranted, isBottomSheetShown.value) {
                // This effect lives only while the content branch is composed, so no request is
                // checked during loading or on the error screen.
                if (!notificationsPermission.status.isGranted && !isBottomSheetShown.value) {
                    viewModel.checkNeedNotificationsRequest()
                }
            }
        }

        else -> {
            // Reached when not loading and both lists are empty, which covers a failed load as
            // well as an empty result.
            ErrorScreen(refresh = { viewModel.refresh() })
        }
    }

    // Keyed on the view model, so the effect stream is collected once for this instance;
    // launchIn(this) ties collection to the effect's scope, which is cancelled when the screen
    // leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    // Navigation for a new address is done by the caller; the resulting id comes
                    // back later through activeStreet.
                    Effect.CreateNewAddress -> onCreateNewAddress()

                    // Sent before NavigateToPaymentType while an order is being made, so the
                    // receiving details reach navigation first.
                    is Effect.SetOrderResultInfo -> onSetOrderResultInfo(effect.resultInfo)

                    is Effect.NavigateToPaymentType ->
                        onPaymentType(effect.addressId, effect.restaurantId)

                    // Uses the resource-id overload, so the message is resolved from the captured
                    // context at display time.
                    Effect.AddressNotSelected -> Toast.makeText(
                        context, R.string.map_empty_address_error, Toast.LENGTH_SHORT
                    ).show()

                    // Only the view model decides that the request is due; the screen supplies the
                    // platform-specific sheet.
                    Effect.ShowNotificationsRequest -> {
                        // Below API 33 (TIRAMISU) there is no runtime permission, so the Settings
                        // variant is shown.
                        val bottomSheetContent =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                NotificationsPermissionBottomSheet(NotificationsPermissionType.First)
                            } else {
                                NotificationsPermissionBottomSheet(NotificationsPermissionType.Settings)
                            }
                        // The sheet is opened, the view model records the request as shown, and
                        // the flag stops the check above.
                        onOpenBottomSheet(bottomSheetContent)
                        viewModel.applyNotificationsRequestShown()
                        isBottomSheetShown.value = true
                    }
                }
            }
            .launchIn(this)
    }

    // Runs on first composition and whenever activeStreet changes; a null value is skipped, and
    // the same id arriving again does not rerun it.
    LaunchedEffect(key1 = activeStreet) {
        // Inside run, this is the non-null Long id.
        activeStreet?.run {
            viewModel.applyAddressCreation(addressId = this)
        }
    }

    // Same pattern for order result info: each new non-null value is handed to the view model
    // once.
    LaunchedEffect(key1 = orderResultInfo) {
        orderResultInfo?.run {
            viewModel.updateResultInfo(orderResultInfo = this)
        }
    }
}

/**
 * Stateless layout: every value comes from the caller and every action is a callback, so it can be
 * previewed without a view model.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MakingOrderContent(
    addresses: List<Address>,
    restaurants: List<Restaurant>,
    receivingMethod: ReceivingMethod,
    isButtonEnabled: Boolean,
    isAuthorized: Boolean,
    selectAddress: SelectAddress,
    onNavigateToAuthorization: () -> Unit,
    onCreateNewAddress: () -> Unit,
    onChangeReceivingMethod: (ReceivingMethod) -> Unit,
    onSelectAddress: (Long) -> Unit,
    onDeleteAddress: (Long) -> Unit,
    onSelectRestaurant: (Long) -> Unit,
    onNavigateToPaymentType: () -> Unit,
    onNavigateBack: () -> Unit
) {
    // Box stacks its children, so the bottom Card declared after the Column is drawn on top of the
    // list content.
    Box(
        modifier = Modifier.background(Color.White),
    ) {
        // 16dp padding and 16dp gaps between the switcher and the variant content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The tab order is fixed here, Delivery first, independent of the order of
            // ReceivingMethod's values.
            ReceivingMethodsSwitcher(
                switchableReceivingMethods = listOf(ReceivingMethod.Delivery, ReceivingMethod.Pickup),
                selectedReceivingMethod = receivingMethod,
                onReceivingMethodSwitched = onChangeReceivingMethod
            )

            // Any other ReceivingMethod value shows only the switcher.
            when (receivingMethod) {
                // The info link is passed as a slot, so the variant content decides where to place
                // it.
                ReceivingMethod.Delivery -> DeliveryVariantContent(
                    addresses = addresses,
                    isAuthorized = isAuthorized,
                    onCreateNewAddress = onCreateNewAddress,
                    onNavigateToAuthorization = onNavigateToAuthorization,
                    onSelectAddress = onSelectAddress,
                    onDeleteAddress = onDeleteAddress,
                    deliveryTypeInfoUriLabel = {
                        DeliveryInfoUriLabel(
                            textId = R.string.change_address_about_delivery_label,
                            selectAddress = selectAddress
                        )
                    }
                )

                // Same slot with the pickup text; the link itself appears only on the
                // change-address destination.
                ReceivingMethod.Pickup -> SelfDeliveryVariantContent(
                    restaurants = restaurants,
                    onSelectRestaurant = onSelectRestaurant,
                    deliveryTypeInfoUriLabel = {
                        DeliveryInfoUriLabel(
                            textId = R.string.change_address_about_pickup_label,
                            selectAddress = selectAddress
                        )
                    }
                )

                else -> Unit
            }
        }

        // Rounded only on top so the card reads as a sheet attached to the bottom edge.
        Card(
            modifier = Modifier.align(Alignment.BottomCenter),
            shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
            elevation = 20.dp
        ) {
            // Extra 30dp bottom padding keeps the buttons off the screen edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Other SelectAddress values leave the card empty apart from its padding.
                when (selectAddress) {
                    // When changing an address, Choose goes through the view model, while Cancel
                    // navigates back directly.
                    SelectAddress.ChangeAddressNavItem -> {
                        ChooseCancelButtons(
                            onChoose = onNavigateToPaymentType,
                            onCancel = onNavigateBack
                        )
                    }

                    // On the payment route a single full-width button is shown, its label
                    // depending on the receiving method.
                    SelectAddress.PaymentNavItem -> {
                        // Disabled colours are applied by hand, because the button's own disabled
                        // state only blocks clicks and does not change this background.
                        MakingOrderTextButton(
                            textId = UIReceivingMethod.toUIReceivingMethod(receivingMethod).continueWithId,
                            textColor = if (isButtonEnabled) colorWhite else colorLightGray200,
                            buttonColor = if (isButtonEnabled) colorJasper else colorCultured200,
                            isButtonEnabled = isButtonEnabled,
                            onClick = onNavigateToPaymentType,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Segmented control: each method is a tab card of equal width, the selected one white on the grey
 * track.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ReceivingMethodsSwitcher(
    switchableReceivingMethods: List<ReceivingMethod>,
    selectedReceivingMethod: ReceivingMethod,
    onReceivingMethodSwitched: (ReceivingMethod) -> Unit,
) {
    // Height 44dp minus 6dp padding on each side leaves exactly the 32dp tab height; e.g. on a
    // 360dp screen the 328dp row, minus 12dp padding and one 6dp gap, gives each of two tabs
    // 155dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(colorSolitude, RoundedCornerShape(15.dp))
            .padding(6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Equality against the selected method is the only selection rule, so a method missing
        // from the list shows no tab as selected.
        switchableReceivingMethods.forEach { receivingMethod ->
            val isSelected = receivingMethod == selectedReceivingMethod
            // Converted per tab to get its icon and short name resources.
            val uiReceivingMethod = UIReceivingMethod.toUIReceivingMethod(receivingMethod)

            // Scopes CustomRippleTheme to the tab card, so its press ripple differs from the
            // default without affecting other clickables.
            CompositionLocalProvider(LocalRippleTheme provides CustomRippleTheme) {
                // Disabled when selected, so tapping the active tab never calls
                // onReceivingMethodSwitched; unselected tabs share the track colour and look flat.
                Card(
                    onClick = { onReceivingMethodSwitched(receivingMethod) },
                    modifier = Modifier
                        .weight(1f)
                        .height(32.dp),
                    enabled = !isSelected,
                    shape = RoundedCornerShape(11.dp),
                    backgroundColor = if (isSelected) colorWhite else colorSolitude,
                    elevation = 0.dp
                ) {
                    // The label is the same for selected and unselected tabs; only the card
                    // background marks the selection.
                    ReceivingMethodLabel(receivingMethod = uiReceivingMethod)
                }
            }
        }
    }
}

/** Подпись вкладки способа получения: иконка и короткое название. */
@Composable
private fun ReceivingMethodLabel(receivingMethod: UIReceivingMethod) {
    // Fills the tab card so the label sits in its centre.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative icon, so contentDescription is null and the text below carries the meaning.
        Icon(
            painter = painterResource(receivingMethod.iconId),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = colorDavysGrey
        )
        // 6dp gap between icon and text, matching the gap between tabs.
        Spacer(modifier = Modifier.width(6.dp))
        // Fixed 11sp size and 13sp line height keep the label inside the 32dp tab.
        Text(
            text = stringResource(receivingMethod.shortNameId),
            color = colorDavysGrey,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}

/** Выбор или отмена изменения [Address]. */
@Composable
private fun ChooseCancelButtons(
    onChoose: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both buttons use weight 1f, so after the 8dp spacer they split the remaining width equally.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Cancel sits on the left in the secondary colour; both buttons are always enabled.
        MakingOrderTextButton(
            textId = R.string.change_address_cancel_button_text,
            textColor = colorWhite,
            buttonColor = colorCadetBlue,
            isButtonEnabled = true,
            onClick = onCancel,
            modifier = Modifier.weight(1f)
        )

        // Fixed gap subtracted before the weighted split.
        Spacer(modifier = Modifier.width(8.dp))

        // Choose is on the right in the same accent colour as the payment-route button.
        MakingOrderTextButton(
            textId = R.string.change_address_choose_button_text,
            textColor = colorWhite,
            buttonColor = colorJasper,
            isButtonEnabled = true,
            onClick = onChoose,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Shared button for this screen: the caller chooses colours and enablement, and the caller's
 * modifier is extended with the rounded background and 44dp height.
 */
@Composable
private fun MakingOrderTextButton(
    @StringRes textId: Int,
    textColor: Color,
    buttonColor: Color,
    isButtonEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background is applied through the modifier rather than button colours, so it is drawn
    // the same whether enabled or not.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .background(
                color = buttonColor,
                shape = RoundedCornerShape(15.dp)
            )
            .height(height = 44.dp),
        enabled = isButtonEnabled
    ) {
        // Text matches the tab labels in size and weight.
        Text(
            text = stringResource(id = textId),
            color = textColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}

/**
 * Ссылка на страницу с информацией о доставке,
 * показывается, когда текущий экран [SelectAddress.ChangeAddressNavItem].
 */
@Composable
private fun DeliveryInfoUriLabel(
    @StringRes textId: Int,
    selectAddress: SelectAddress,
) {
    // Read unconditionally, before the check, as a CompositionLocal lookup; it is used only inside
    // the click handler.
    val uriHandler = LocalUriHandler.current

    // On any other destination this composes nothing, so the variant content gets an empty slot.
    if (selectAddress == SelectAddress.ChangeAddressNavItem) {
        Text(
            text = stringResource(
                id = textId
            ),
            modifier = Modifier.clickable {
                // Opens the fixed page through the platform URI handler, which picks an app to
                // handle it.
                uriHandler.openUri("https://shop.example/delivery")
            },
            color = colorCadetBlue,
            fontSize = 10.sp,
            fontFamily = montserrat,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            textDecoration = TextDecoration.Underline,
            lineHeight = 12.sp,
        )
    }
}
