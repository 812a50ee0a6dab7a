/*
 * Renders a filter chip: a flat rounded card whose background switches between gold and a light
 * colour with the selection flag, holding an optional remote image followed by a bold label. The
 * public FilterView only picks the card colour and hands the name and image address to a private
 * content composable. That composable decides from the address whether to load an image, and
 * indents the label only when an image is shown.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import ru.valdazo.ticktime.presentation.theme.ColorCultured200
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorGold

@Composable
fun FilterView(name: String, imageUrl: String, isSelected: Boolean, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        elevation = 0.dp,
        backgroundColor = if (isSelected) ColorGold else ColorCultured200
    ) {
        FilterViewContent(name, imageUrl, )
    }
}

@Composable
private fun FilterViewContent(name: String, imageUrl: String) {
    // A blank or whitespace-only address such as "  " counts as no image, so no load is started
    // and the label gets no start gap.
    val hasImage = imageUrl.isNotBlank()
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                if (hasImage) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = "filter image"
                    )
                }
                Text(
                    modifier = Modifier.padding(start = if (hasImage) 6.dp else 0.dp),
                    text = name,
                    color = ColorDavysGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp
                )
            }

    }
}
