/*
 * Shows the pickup choice as a scrolling list of restaurant cards, followed by a label that the
 * caller supplies. SelfDeliveryVariantContent walks the restaurants list by index and passes each
 * entry to ShopView. It turns a tap on a card into that restaurant's id for the caller. ShopView
 * keeps no state of its own, so the highlight changes only when the caller supplies an updated
 * list and the screen recomposes.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.data.entity.local.address.Restaurant
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorGold

@Composable
fun SelfDeliveryVariantContent(
    restaurants: List<Restaurant>,
    onSelectRestaurant: (Long) -> Unit,
    deliveryTypeInfoUriLabel: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The list fills the available height, and the 75dp bottom padding lets the last entry
        // scroll that far above the bottom edge.
        LazyColumn(
            modifier = Modifier.fillMaxHeight(),
            contentPadding = PaddingValues(bottom = 75.dp),
        ) {
            // Each item is keyed by restaurant id so that Compose ties item state to the
            // restaurant rather than to its position. Ids must be unique, because LazyColumn
            // throws on duplicate keys.
            items(
                restaurants.size,
                key = {
                    restaurants[it].id
                }
            ) {
                // The chosen shop is marked by its isActive flag. Tapping one reports only the
                // restaurant's id.
                ShopView(
                    restaurant = restaurants[it],
                    isActive = restaurants[it].isActive,
                    onSelectRestaurant = {
                        onSelectRestaurant(restaurants[it].id)
                    }
                )
            }

            // A String key cannot clash with the Long restaurant ids. The label always comes last
            // and is still shown when restaurants is empty.
            item(key = "aboutPickupUriLabel") {
                deliveryTypeInfoUriLabel()
            }
        }
    }
}

@Composable
internal fun ShopView(
    restaurant: Restaurant,
    isActive: Boolean,
    modifier: Modifier = Modifier,
    onSelectRestaurant: () -> Unit,
) {
    val bgColor = if (isActive) colorGold else colorCultured200
    // The whole card is the tap target. With zero elevation, the background colour is the only
    // visual sign of the active shop.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onSelectRestaurant.invoke() },
        shape = RoundedCornerShape(15.dp),
        backgroundColor = bgColor,
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = restaurant.name,
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                lineHeight = 14.sp,
            )
            // The name may wrap, but the working time is held to one line and cut off with an
            // ellipsis.
            Text(
                text = restaurant.formatWorkingTime(),
                modifier = Modifier.padding(top = 6.dp),
                color = colorDavysGrey,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                lineHeight = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
