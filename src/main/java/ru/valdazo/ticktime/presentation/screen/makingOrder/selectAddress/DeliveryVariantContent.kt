/*
 * Renders a delivery-address picker as one scrolling list: an add-address card, then a card for
 * each saved address, then a label supplied by the caller. DeliveryVariantContent holds two pieces
 * of saveable state: the id of the address whose overflow menu is open, and whether the delete
 * confirmation is showing. It passes their setters down to AddressView, where the menu icon sets
 * the id and the menu's delete item raises the dialog. The dialog reads the stored id to choose
 * what to delete, so the id must be set before the dialog opens, and both values are cleared
 * together when the dialog closes. Selection and deletion are reported upward only as address ids.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.address.Address
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorGold
import ru.valdazo.ticktime.presentation.theme.colorLavenderGray
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog

/**
 * The addresses must have distinct ids because they serve as list keys. The caller owns the list
 * and removes a deleted address itself, since this composable only reports the id through
 * onDeleteAddress.
 */
@Composable
fun DeliveryVariantContent(
    addresses: List<Address>,
    isAuthorized: Boolean,
    onCreateNewAddress: () -> Unit,
    onNavigateToAuthorization: () -> Unit,
    onSelectAddress: (Long) -> Unit,
    onDeleteAddress: (Long) -> Unit,
    deliveryTypeInfoUriLabel: @Composable () -> Unit,
) {
    // rememberSaveable keeps the open-menu id across recomposition and configuration changes, and
    // null means no menu is open. Destructuring gives a value and a setter that can be passed to
    // child rows as a plain callback.
    val (itemWithPopup, onItemWithPopupChanged) = rememberSaveable {
        mutableStateOf<Long?>(
            null
        )
    }
    // This flag only controls whether the dialog is visible; the address to delete is always taken
    // from itemWithPopup.
    val (isDeleteDialogShown, onDeleteAddressDialogShownChanged) = rememberSaveable {
        mutableStateOf(false)
    }

    // The dialog is emitted before the list but is driven only by the flag, so it appears over
    // whatever the list currently shows.
    if (isDeleteDialogShown) {
        val title = stringResource(R.string.making_order_delete_dialog_title)
        val subtitle = stringResource(R.string.making_order_delete_dialog_subtitle)
        val deleteOption =
            stringResource(R.string.making_order_delete_address_option).uppercase()
        // If no address has the stored id, for example after the list changed, then address and
        // addressInfo are null and the dialog shows no address text.
        val address = addresses.firstOrNull { it.id == itemWithPopup }
        val addressInfo = address?.allInfo
        val cancel = stringResource(R.string.cancel_button_title)
        TwoButtonsDialog(
            confirmButtonText = deleteOption,
            onConfirm = {
                itemWithPopup?.let {
                    onDeleteAddress(it)
                    onDeleteAddressDialogShownChanged(false)
                    onItemWithPopupChanged(null)
                }
            },
            onReject = {
                onDeleteAddressDialogShownChanged(false)
                onItemWithPopupChanged(null)
            },
            title = title,
            subTitle = subtitle,
            text = addressInfo,
            rejectButtonText = cancel
        )
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The 75dp bottom padding lets the last item scroll clear of the list's bottom edge.
        LazyColumn(
            modifier = Modifier.fillMaxHeight(),
            contentPadding = PaddingValues(bottom = 75.dp)
        ) {
            // This header item has no key, so it is identified by its position at index 0.
            item {
                AddNewAddress(
                    isAuthorized = isAuthorized,
                    onCreateNewAddress = onCreateNewAddress,
                    onNavigateToAuthorization = onNavigateToAuthorization
                )
            }
            // Keying rows by id keeps each row's composition attached to its address when the list
            // reorders, and duplicate ids would make the lazy list throw. A row's delete action
            // only raises the dialog; the id to delete was already stored when that row's menu
            // icon was tapped.
            items(addresses, key = { it.id }) { address ->
                AddressView(
                    isActive = address.isActive,
                    isShowPopup = address.id == itemWithPopup,
                    address = address,
                    onSelectAddress = { onSelectAddress(address.id) },
                    onDeleteAddress = { onDeleteAddressDialogShownChanged(true) },
                    onItemWithPopupChanged = onItemWithPopupChanged
                )
            }
            // A fixed string key keeps this trailing item stable as addresses are added or
            // removed. It cannot collide with the numeric address keys because the types differ.
            item(key = "aboutDeliveryUriLabel") {
                deliveryTypeInfoUriLabel()
            }
        }
    }
}

@Composable
private fun AddNewAddress(
    isAuthorized: Boolean,
    onCreateNewAddress: () -> Unit,
    onNavigateToAuthorization: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .padding(bottom = 5.dp)
            .clickable {
                // A single tap target serves two purposes: an authorized user goes on to create an
                // address, and anyone else is sent to authorization.
                if (isAuthorized) {
                    onCreateNewAddress.invoke()
                } else onNavigateToAuthorization.invoke()
            },
        shape = RoundedCornerShape(15.dp),
        backgroundColor = colorCultured200,
        elevation = 0.dp,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_add_address),
                contentDescription = null,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp
                ),
                tint = colorLavenderGray,
            )
            // The label changes with isAuthorized to match the action that the click handler
            // takes.
            Text(
                text = stringResource(
                    id = if (isAuthorized)
                        R.string.making_order_add_new_address
                    else
                        R.string.change_address_non_authorized_delivery_button_text
                ),
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 10.dp,
                    bottom = 16.dp
                ),
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                lineHeight = 14.sp,
            )
        }
    }
}

@Composable
private fun AddressView(
    isActive: Boolean,
    isShowPopup: Boolean,
    address: Address,
    modifier: Modifier = Modifier,
    onSelectAddress: () -> Unit,
    onDeleteAddress: () -> Unit,
    onItemWithPopupChanged: (Long?) -> Unit
) {
    // Selecting a card first clears the open menu, whichever row it belongs to, so tapping any
    // card also closes a menu left open elsewhere.
    fun onSelectAddressClick() {
        onItemWithPopupChanged(null)
        onSelectAddress.invoke()
    }
    Card(
        modifier = modifier
            .fillMaxWidth()
            .height(110.dp)
            .clickable { onSelectAddressClick() },
        shape = RoundedCornerShape(15.dp),
        backgroundColor = if (isActive) colorGold else colorCultured200,
        elevation = 0.dp,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The address is clipped to one line with an ellipsis so the row's height stays
                // fixed inside the 110dp card.
                Text(
                    text = address.formattedAddress,
                    modifier = Modifier.weight(1f),
                    color = colorDavysGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The text takes the leftover width, which pushes the menu icon to the end of
                // the row.
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { onItemWithPopupChanged(address.id) }
                        .size(25.dp)
                )
            }
            // A null commentary becomes empty text, so the second line keeps its padding and the
            // card's layout stays the same.
            Text(
                text = address.commentary ?: "",
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 6.dp,
                    end = 32.dp,
                    bottom = 16.dp
                ),
                color = colorDavysGrey,
                fontSize = 10.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.sp,
                lineHeight = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // The menu is drawn inline as the last child of the card's column, not in a separate
            // window. It appears only on the row whose id matches the stored one, so at most one
            // row shows it at a time.
            if (isShowPopup) {
                Box(contentAlignment = Alignment.TopEnd) {
                    Card(
                        modifier = Modifier.wrapContentHeight(),
                        shape = RoundedCornerShape(15.dp),
                        backgroundColor = Color.White,
                        elevation = 4.dp,
                    ) {
                        // Tapping delete leaves the menu open; it closes only when the dialog's
                        // confirm or cancel clears the stored id.
                        PopupItem(
                            iconResId = R.drawable.ic_delete,
                            title = stringResource(R.string.making_order_delete_address_option),
                            onClick = onDeleteAddress
                        )
                    }
                }
            }
        }
    }
}

/**
 * This is an expression-bodied composable that returns the Row's Unit. The clickable modifier
 * covers the whole row, so both the icon and the text trigger onClick.
 */
@Composable
private fun PopupItem(
    @DrawableRes iconResId: Int,
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) =
    Row(
        modifier = modifier
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = colorCadetBlue
        )
        Text(
            text = title,
            modifier = Modifier.padding(start = 13.dp),
            color = colorCadetBlue,
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            letterSpacing = 0.sp,
        )
    }
