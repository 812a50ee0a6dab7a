/*
 * Draws a product category as a flat card with rounded corners, shown gold when selected and light
 * otherwise, with the category name in the middle. CategoryView picks the colour, shape and
 * elevation and passes only the name to ShortCategoryViewContent, which draws the text. The two
 * previews show the same sample category under the app theme, one selected and one not.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorGold

@Composable
fun CategoryView(
        productCategory: ProductCategory,
        isSelected: Boolean,
        modifier: Modifier = Modifier
) {
    // There is no elevation, so selection shows only through the background colour and never
    // through a shadow.
    Card(
            backgroundColor = if (isSelected) colorGold else colorCultured200,
            modifier = modifier,
            shape = RoundedCornerShape(10.dp),
            elevation = 0.dp
    ) {
        // Only the name reaches the content, so other category fields such as imageUrl or position
        // never change what the card shows.
        ShortCategoryViewContent(
                productCategory.name
        )
    }
}

@Composable
fun ShortCategoryViewContent(
        name: String
) {
    // The Box has no size modifier of its own, so the centre alignment only matters when the card
    // is made bigger than the text, for example by a fixed size in the caller's modifier.
    Box() {
        // Only horizontal padding is set, so the card's height comes from the 14sp line height
        // unless the caller sizes it.
        Text(
                text = name,
                modifier = Modifier.align(Alignment.Center)
                        .padding(horizontal = 12.dp),
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                lineHeight = 14.sp
        )
    }
}

@Preview
@Composable
private fun PreviewSelectedCategoryView() {
    TickTimeTheme() {
        CategoryView(
                productCategory = ProductCategory(id = 0L, name = "Pizza", imageUrl = "", position = 0, forCart = false),
                isSelected = true
        )
    }
}

@Preview
@Composable
private fun PreviewUnselectedCategoryView() {
    TickTimeTheme() {
        CategoryView(
                productCategory = ProductCategory(id = 0L, name = "Pizza", imageUrl = "", position = 0, forCart = false),
                isSelected = false
        )
    }
}
