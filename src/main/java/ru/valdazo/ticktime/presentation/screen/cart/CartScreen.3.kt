package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.Montserrat
import ru.valdazo.ticktime.presentation.theme.TTIcons
import ru.valdazo.ticktime.utils.NumberFormatUtils

@Composable
private fun PaymentCard(
    totalPrice: Float,
    productsQuantity: Int,
    discount: Float,
    promoCodeValue: String,
    isPromoCodeActive: Boolean,
    orderMinPrice: Float,
    onPromoCodeChanged: (String) -> Unit,
    onApplyPromoCodeClick: () -> Unit,
    onClearPromoCode: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Annotation tag that marks the clickable terms link
    val orderTermsTag = remember { "URL" }

    val termsText = stringResource(id = R.string.cart_text_offer_terms)
    val termsLinkText = stringResource(id = R.string.cart_text_offer_terms_link)
    val policyURL = stringResource(id = R.string.policy_url)
    // The price is reformatted only when orderMinPrice changes.
    val formattedMinSum = remember(orderMinPrice) {
        NumberFormatUtils.formatPrice(orderMinPrice)
    }
    // Whitespace-only input counts as empty.
    val isPromoCodeHasValue = promoCodeValue.isNotBlank() || isPromoCodeActive
    // This picks one of three plural forms by quantity. Each form gets the quantity as its format
    // argument.
    val productsQuantityCase = NumberFormatUtils.numeralCase(
        productsQuantity,
        stringResource(id = R.string.cart_title_products_quantity_case_one, productsQuantity),
        stringResource(id = R.string.cart_title_products_quantity_case_two, productsQuantity),
        stringResource(id = R.string.cart_title_products_quantity_case_three, productsQuantity),
    )
    val uriHandler = LocalUriHandler.current

    Card(
        modifier = modifier,
        elevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(34.dp),
        ) {
            // An active code replaces the typed value with a fixed label. The field is disabled
            // below, so that label cannot be edited.
            val promocodeValue = when (isPromoCodeActive) {
                true -> stringResource(id = R.string.cart_promocode_is_active)
                else -> promoCodeValue
            }

            OutlinedTextField(
                value = promocodeValue,
                onValueChange = onPromoCodeChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp),
                enabled = !isPromoCodeActive,
                textStyle = TextStyle(
                    color = ColorDavysGrey,
                    fontFamily = FontFamily(Font(R.font.montserrat_semi_bold, FontWeight.SemiBold)),
                    fontWeight = FontWeight.SemiBold
                ),
                singleLine = true,
                label = {
                    Text(
                        text = stringResource(id = R.string.cart_promocode_label),
                        style = MaterialTheme.typography.body1
                    )
                },
                trailingIcon = {
                    Icon(
                        imageVector = when {
                            // The delete icon appears in exactly the cases where a tap clears.
                            // Otherwise the chevron appears.
                            isPromoCodeHasValue || isPromoCodeActive -> TTIcons.BookingDelete
                            else -> TTIcons.ChevronRight
                        },
                        modifier = Modifier
                            .size(22.dp)
                            .clickable {
                                // The icon stays clickable while the field is disabled, so an
                                // active code can still be cleared. Clearing runs whenever the
                                // field has non-blank text or a code is active.
                                if (isPromoCodeHasValue) {
                                    onClearPromoCode()
                                } else if (!isPromoCodeActive) {
                                    // This is reached only with a blank field and no active code,
                                    // so apply is called with no entered text.
                                    onApplyPromoCodeClick()
                                }
                            },
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = ColorCadetBlue,
                    unfocusedBorderColor = ColorCadetBlue,
                ),
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(17.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // The shown total is clamped at 0, so a discount above the sum never displays
                    // a negative total.
                    TotalPriceItem(max(totalPrice, 0f))

                    Text(
                        modifier = Modifier.padding(top = 5.dp, end = 3.dp),
                        text = stringResource(R.string.result_min_sum_hint, formattedMinSum),
                        color = ColorDavysGrey,
                        fontSize = 11.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp,
                        lineHeight = 13.sp
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The subtotal adds the discount back to the unclamped total. For example,
                    // totalPrice 900 and discount 100 give 1000.
                    PriceItem(
                        title = productsQuantityCase,
                        price = totalPrice + discount
                    )

                    PriceItem(
                        title = stringResource(id = R.string.cart_title_discount),
                        price = discount
                    )
                }

                // remember has no keys, so this text is built once on first composition. A later
                // change to termsText, termsLinkText or policyURL keeps the old text until the
                // composable leaves composition.
                val termInfoText = remember {
                    buildAnnotatedString {
                        append("$termsText $termsLinkText")

                        // The paragraph style and base span cover the whole string. The link span
                        // below is layered over its part.
                        addStyle(
                            style = ParagraphStyle(lineHeight = 15.sp),
                            start = 0,
                            end = "$termsText $termsLinkText".length
                        )
                        addStyle(
                            style = SpanStyle(
                                color = ColorDavysGrey,
                                fontSize = 11.sp,
                                fontStyle = FontStyle.Italic,
                                fontFamily = Montserrat,
                                letterSpacing = 0.sp
                            ),
                            start = 0,
                            end = "$termsText $termsLinkText".length
                        )

                        addStyle(
                            style = SpanStyle(
                                color = ColorJasper,
                                fontStyle = FontStyle.Italic,
                                textDecoration = TextDecoration.Underline
                            ),
                            start = termsText.length + 1,
                            end = "$termsText $termsLinkText".length
                        )

                        // This covers the same range as the underline above, so only the link
                        // words are tappable.
                        addStringAnnotation(
                            tag = orderTermsTag,
                            annotation = policyURL,
                            start = termsText.length + 1,
                            end = "$termsText $termsLinkText".length
                        )
                    }
                }

                // A tap at an offset with no annotation, such as the plain terms part, yields
                // null, and nothing opens. The ?: Unit keeps the lambda's result Unit in that
                // case.
                val openUrl = remember(uriHandler) {
                    { offset: Int ->
                        termInfoText
                            .getStringAnnotations(orderTermsTag, offset, offset)
                            .firstOrNull()?.let { annotation ->
                                uriHandler.openUri(annotation.item)
                            }
                            ?: Unit
                    }
                }

                ClickableText(
                    text = termInfoText,
                    onClick = openUrl
                )
            }
        }
    }
}
