/*
 * Renders one order from the profile's order history as a collapsible card, together with the body
 * shown for a loaded order. OrderCard keeps the expanded flag and hands a setter for it, plus the
 * load callback, to OrderCardExpansionListener. It calls that listener with the toggled value on
 * every tap, and OrderCardDetailsContent produces the expanded body. ExpandedOrderData lays out a
 * UserOrder from top to bottom: receiving method, waiting time, payment type, products, sales,
 * promo codes, total, then an optional cancel hint and pay button. The private helpers build its
 * rows: OrderProductData for a product with options and ingredients, OrderPositionData for a name,
 * quantity and price line, and OrderDataText for plain or bold text.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.PaymentState
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderProduct
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderRemovedIngredient
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod
import ru.valdazo.ticktime.presentation.uientity.UIStatusCode
import ru.valdazo.ticktime.utils.DateTimeUtils
import ru.valdazo.ticktime.utils.NumberFormatUtils
import ru.valdazo.ticktime.utils.OpenIntentUtils
import ru.valdazo.ticktime.utils.StringFormatUtils

/**
 * Карточка заказа в истории: номер, дата и статус; по нажатию раскрывается и подгружает
 * состав заказа ([OrderCardExpansionListener], [OrderCardDetailsContent]).
 * Телефон для отмены передаётся в раскрытую часть только для заказа, который ещё можно отменить.
 */
@Composable
fun OrderCard(
    order: UserInfoOrderItem,
    phoneNumber: String,
    onPayClicked: () -> Unit,
    onLoadOrderByExpansion: () -> Unit,
    modifier: Modifier = Modifier,
    canCancel: Boolean = false,
) {
    // The flag is keyed by order.id, so it survives recomposition and configuration changes but
    // starts collapsed again when this slot is given a different order, for example in a reused
    // list item.
    var isExpanded by rememberSaveable(order.id) { mutableStateOf(false) }
    // Expansion changes go through this listener, which receives both the load callback and the
    // setter for isExpanded; the card itself never writes isExpanded directly.
    val onExpansionChange = OrderCardExpansionListener(
        orderItem = order,
        onLoadOrderByExpansion = onLoadOrderByExpansion,
        setIsExpanded = { isExpanded = it }
    )
    // Maps the raw status code to the label resource and badge colour used by the status pill
    // below.
    val status = UIStatusCode.toUIStatusCode(order.statusCode)

    Card(
        modifier = modifier.padding(horizontal = 16.dp),
        shape = RoundedCornerShape(15.dp),
        elevation = 4.dp
    ) {
        // clickable comes before padding, so the tap area covers the whole card body including its
        // 16dp inset; every tap requests the opposite of the current state.
        Column(
            modifier = Modifier
                .clickable { onExpansionChange(!isExpanded) }
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.payment_title_order_number, order.id),
                    modifier = Modifier.weight(1f),
                    color = colorDavysGrey,
                    fontSize = 18.sp,
                    fontFamily = tickTimeRegular,
                    letterSpacing = 0.sp,
                    lineHeight = 22.sp
                )
                // The chevron is rotated by 180 degrees while expanded instead of swapping the
                // drawable.
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_down),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(if (isExpanded) 180f else 0f),
                    tint = colorCadetBlue
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = DateTimeUtils.orderTimesForUserInformationFormat(order.createdAt),
                    modifier = Modifier.weight(1f),
                    color = colorCadetBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp
                )
                // RoundedCornerShape(100) is a percentage, clamped to half the height, so the
                // coloured background becomes a pill around the padded status text.
                Text(
                    text = stringResource(status.statusId),
                    modifier = Modifier
                        .background(status.color, RoundedCornerShape(100))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = colorWhite,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    lineHeight = 12.sp
                )
            }
            // The details are composed only while visible or animating out. When canCancel is
            // false the phone is replaced with an empty string, and ExpandedOrderData shows no
            // cancellation hint for a blank phone.
            AnimatedVisibility(visible = isExpanded) {
                with(
                    OrderCardDetailsContent(
                        orderItem = order,
                        phoneNumber = if (canCancel) phoneNumber else "",
                        onPayClicked = onPayClicked
                    )
                ) { invoke() }
            }
        }
    }
}

/**
 * Состав и итоги загруженного заказа. Кнопка оплаты есть у неоплаченного заказа с адресом
 * повторной оплаты; подсказка об отмене по телефону — когда телефон передан.
 */
@Composable
fun ExpandedOrderData(
    userOrder: UserOrder,
    phoneNumber: String,
    onPayClicked: () -> Unit
) {
    // The context is read here, during composition, because the click handler below runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Supplies both the method's long name and its waiting-time label.
    val receivingMethod = UIReceivingMethod.toUIReceivingMethod(userOrder.receivingMethod)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // listOfNotNull drops a null address and filter drops a blank one, so no dangling
        // separator appears: method name M with address A gives "M: A", and with a null or empty
        // address it gives just "M".
        OrderDataText(
            text = listOfNotNull(
                stringResource(receivingMethod.longNameId),
                userOrder.deliveryAddress
            ).filter { it.isNotBlank() }.joinToString(separator = ": ")
        )
        // The waiting-time and payment-type rows appear only when the order has those values.
        userOrder.waitingTime?.let {
            OrderDataText(text = stringResource(receivingMethod.waitingDescrId) + ": " + it)
        }
        userOrder.paymentTypeDescription?.let {
            OrderDataText(text = stringResource(R.string.payment_type_header) + ": " + it)
        }
        OrderDataText(text = stringResource(R.string.result_order_list_header), isTitle = true)
        // Each product source passes its own formatter for removed ingredients: plain products,
        // sale presents and promo-code presents each use a different name object.
        userOrder.products.forEach {
            OrderProductData(product = it, ingredientName = OrderProductIngredientName)
        }
        // A sale is one position line with its quantity and total price, followed by the sale's
        // presents as product rows.
        userOrder.sales.forEach { sale ->
            OrderPositionData(
                name = stringResource(R.string.result_order_sale_header) + ": " + sale.name,
                quantity = sale.quantity,
                price = sale.totalPrice
            )
            sale.presents.forEach {
                OrderProductData(product = it, ingredientName = OrderSaleIngredientName)
            }
        }
        userOrder.promoCodes.forEach { promoCode ->
            OrderDataText(
                text = stringResource(R.string.result_order_promo_code_header) + ": " + promoCode.name,
                isTitle = true
            )
            // Discount and presents are both optional for each promo code, so a code may show only
            // its bold name.
            promoCode.discount?.let {
                OrderDataText(text = stringResource(R.string.result_discount, NumberFormatUtils.formatPrice(it)))
            }
            promoCode.presents?.forEach {
                OrderProductData(product = it, ingredientName = OrderPromoCodeIngredientName)
            }
        }
        OrderDataText(
            text = stringResource(R.string.result_sum, NumberFormatUtils.formatPrice(userOrder.totalCost)),
            isTitle = true
        )
        // Tapping the hint dials the raw number; the formatted number is for display only.
        if (phoneNumber.isNotBlank()) {
            Text(
                text = stringResource(R.string.tracking_cancellation_warning_app_message) + ": " +
                        StringFormatUtils.formatPhoneNumber(phoneNumber),
                modifier = Modifier.clickable { OpenIntentUtils.dialPhoneNumber(phoneNumber, context) },
                color = colorCadetBlue,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 12.sp
            )
        }
        // The button needs both conditions: a repeat-payment URL and a payment state other than
        // Success. onPayClicked receives neither the order nor the URL.
        if (userOrder.repeatPaymentUrl != null && userOrder.paymentState != PaymentState.Success) {
            TextButton(
                onClick = onPayClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(colorJasper, RoundedCornerShape(15.dp))
            ) {
                PaymentButtonLabel()
            }
        }
        // This spacer adds to the 8dp column spacing, leaving extra room under the last row.
        Spacer(modifier = Modifier.height(6.dp))
    }
}

/**
 * Draws one product: its position line, then an optional options description, then removed
 * ingredients through the supplied transform, then added ingredients by name. Each ingredient list
 * is joined with ", ".
 */
@Composable
private fun OrderProductData(
    product: UserOrderProduct,
    ingredientName: (UserOrderRemovedIngredient) -> CharSequence
) {
    OrderPositionData(
        name = product.name,
        quantity = product.quantity,
        price = product.totalPrice
    )
    // A blank description adds no row, so a product with nothing to describe stays a single line.
    val description = UIOptionType.toOrderProductDescription(product)
    if (description.isNotBlank()) OrderDataText(text = description)
    // Example: two removed ingredients give the header, a space, then both transformed names
    // separated by a comma and a space.
    if (product.ingredientsToRemove.isNotEmpty()) {
        OrderDataText(
            text = stringResource(R.string.title_ingredients_to_remove) + " " +
                    product.ingredientsToRemove.joinToString(separator = ", ", transform = ingredientName)
        )
    }
    if (product.ingredientsToAdd.isNotEmpty()) {
        OrderDataText(
            text = stringResource(R.string.title_ingredients_to_add) + " " +
                    product.ingredientsToAdd.joinToString(separator = ", ") { it.name }
        )
    }
}

/**
 * The name takes the remaining width through weight(1f) and wraps, so the quantity and price text
 * keeps its full size on the right. Quantity 2 renders as "2", a space, the unit string, two
 * spaces, then the formatted price.
 */
@Composable
private fun OrderPositionData(name: String, quantity: Int, price: Float) {
    Row(verticalAlignment = Alignment.Top) {
        Text(
            text = name,
            modifier = Modifier.weight(1f),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "$quantity " + stringResource(R.string.ingredients_quantity_unit) + "  " +
                    stringResource(R.string.menu_title_no_variants_price, NumberFormatUtils.formatPrice(price)),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
    }
}

/**
 * Shared text style for the order body; isTitle only switches the weight to bold.
 */
@Composable
private fun OrderDataText(text: String, isTitle: Boolean = false) {
    Text(
        text = text,
        color = colorDavysGrey,
        fontSize = 12.sp,
        fontWeight = if (isTitle) FontWeight.Bold else FontWeight.Normal,
        letterSpacing = 0.sp,
        lineHeight = 14.sp
    )
}
