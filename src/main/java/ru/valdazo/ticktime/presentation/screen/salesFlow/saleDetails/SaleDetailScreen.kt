/*
 * Renders the detail page for a sale. The public composable reads loading state from
 * SaleDetailViewModel and shows either a full-screen progress indicator or the private stateless
 * overload, which lays out the image, the description and an optional bottom button. A button tap
 * calls viewModel.openConstructor. The view model answers through its effect flow, and the
 * LaunchedEffect turns each OpenConstructor effect into a call to onNavigateToConstructor with
 * that effect's id. The image url, the description and the availability flag come from parameters,
 * not from the view model's state.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorCultured100
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

@Composable
fun SaleDetailScreen(
    viewModel: SaleDetailViewModel,
    imageUrl: String?,
    description: String?,
    isConstructorAvailable: Boolean,
    onNavigateToConstructor: (Long) -> Unit
) {
    // The `by` delegate reads state.value, so this composable recomposes whenever the view model
    // replaces its state.
    val state by viewModel.state
    if (state.isLoading) {
        MainProgressIndicator(modifier = Modifier.fillMaxSize())
    } else {
        // The callback here is a () -> Unit, so this call resolves to the private overload. The
        // caller's (Long) -> Unit is never passed down and is reached only through the effect flow
        // below.
        SaleDetailScreen(
            imageUrl = imageUrl,
            description = description,
            isConstructorAvailable = isConstructorAvailable,
            onNavigateToConstructor = viewModel::openConstructor
        )
    }

    // Keyed on viewModel, so collection restarts only when a different instance is passed in. It
    // sits outside the if/else, so effects are collected while loading too. launchIn(this) ties
    // collection to this effect's scope, which is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach {
            when (it) {
                is SaleDetailViewModel.Effect.OpenConstructor -> {
                    onNavigateToConstructor(it.id)
                }
            }
        }.launchIn(this)
    }
}

@Composable
private fun SaleDetailScreen(
    imageUrl: String?,
    description: String?,
    isConstructorAvailable: Boolean,
    onNavigateToConstructor: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the image and description all the height the bottom card does not use,
        // which keeps the card pinned to the bottom edge.
        Column(modifier = Modifier.weight(1f)) {
            SaleImage(url = imageUrl, modifier = Modifier.padding(horizontal = 32.dp, vertical = 30.dp))
            Description(text = description, modifier = Modifier.padding(horizontal = 32.dp))
        }
        // When the flag is false no card is emitted, and the weighted column fills the whole
        // screen.
        if (isConstructorAvailable) Card(
            shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
            elevation = 20.dp
        ) {
            ChooseButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 30.dp),
                onNavigateToConstructor = onNavigateToConstructor
            )
        }
    }
}

/**
 * A null or empty url gives a grey placeholder box with a centred tinted icon. Any other url is
 * loaded by AsyncImage into the same 159dp-high, 15dp-rounded area. ContentScale.FillBounds
 * stretches the image to that area without keeping its aspect ratio.
 */
@Composable
private fun SaleImage(
    url: String?,
    modifier: Modifier = Modifier
) =
    if (url.isNullOrEmpty()) Box(
        modifier = modifier
            .clip(RoundedCornerShape(15.dp))
            .fillMaxWidth()
            .height(159.dp)
            .background(color = colorCultured200),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.sale_placeholder),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            tint = colorCadetBlue
        )
    } else AsyncImage(
        model = url,
        contentDescription = "sale image",
        modifier = modifier
            .clip(RoundedCornerShape(15.dp))
            .height(159.dp)
            .fillMaxWidth(),
        contentScale = ContentScale.FillBounds
    )


@Composable
private fun Description(
    text: String?,
    modifier: Modifier = Modifier
) {
    // The scroll state lets a long description scroll inside whatever height the weighted column
    // leaves it.
    val scroll = rememberScrollState()
    // An empty string is treated like null and falls back to the sale_no_desc string resource.
    Text(
        text = if (text.isNullOrEmpty()) stringResource(R.string.sale_no_desc) else text,
        modifier = modifier.verticalScroll(scroll),
        color = colorDavysGrey,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.sp,
        lineHeight = 14.sp,
    )
}

/**
 * The caller's padding comes before background in the chain, so the Jasper rounded fill is drawn
 * inside that padding. With the card's padding this leaves a 16dp side gap and 30dp below the
 * 44dp-high button.
 */
@Composable
private fun ChooseButton(modifier: Modifier = Modifier, onNavigateToConstructor: () -> Unit) =
    TextButton(
        onClick = onNavigateToConstructor,
        modifier = modifier
            .background(
                color = colorJasper,
                shape = RoundedCornerShape(15.dp)
            )
            .fillMaxWidth()
            .height(44.dp),
        content = {
            Text(
                text = stringResource(R.string.sale_order_constructor_choose),
                color = ColorCultured100,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                lineHeight = 18.sp,
            )
        }
    )

/**
 * Passing null image and description with the flag set to true shows the placeholder, the fallback
 * text and the button together.
 */
@Composable
@Preview
private fun SaleDetailScreenPreview() = SaleDetailScreen(
    description = null,
    imageUrl = null,
    isConstructorAvailable = true,
    onNavigateToConstructor = {}
)
