/*
 * Renders the contacts screen from a ContactsViewModel's state, choosing between a progress
 * indicator, the contact content, and an error view whose retry calls the view model's load. The
 * content is a lazy list spaced 32dp apart: a franchise banner, order and service phone entries,
 * working time, a 24-hour banner, two link buttons and the app version footer. Links open through
 * the platform URI handler. Tapping a contact value hands it to OpenIntentUtils for dialing.
 * Previews render individual pieces inside TickTimeTheme.
 */
package ru.valdazo.ticktime.presentation.screen.contacts

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.BuildConfig
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ContactsInfo
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorGold
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.utils.OpenIntentUtils

@Composable
fun ContactsScreen(viewModel: ContactsViewModel) {
    val state by viewModel.state
    // Both values are re-read only when the state object changes, because remember is keyed on it.
    val isLoading = remember(state) { state.isLoading }
    val info = remember(state) { state.contactInformation }

    Column(Modifier.fillMaxSize()) {
        // Branch order matters. Existing info stays visible while a reload runs. The spinner shows
        // only when loading with nothing to display. A finished load that left info null falls
        // through to the error view, whose retry calls load again.
        when {
            isLoading && info == null -> MainProgressIndicator(Modifier.fillMaxSize())
            info != null -> ContactsScreenContent(info)
            else -> ErrorScreen(viewModel::load)
        }
    }
}

@Composable
private fun ContactsScreenContent(info: ContactsInfo) {
    // Read once here and handed to the working time item, which takes a Context alongside the
    // info.
    val context = LocalContext.current
    LazyColumn(
        contentPadding = PaddingValues(vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // Only the banner has an explicit key; the other items are identified by their position in
        // the list.
        item(
            key = "franchise label",
        ) { FranchiseLabel() }

        // Each entry wraps the same ContactsInfo in its own helper object and calls that object's
        // Content with it as receiver. The object is built anew every time the item lambda runs.
        item { with(ContactsScreenOrderPhoneItem(info)) { Content() } }

        item { with(ContactsScreenServicePhoneItem(info)) { Content() } }

        item { with(ContactsScreenWorkingTimeItem(info, context)) { Content() } }

        // The banner's size comes from this modifier: full width and at least 64dp tall, with the
        // gold fill applied on top of it.
        item {
            TwentyFourHoursBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 64.dp),
            )
        }

        item {
            ContactsButtonsGroup(
                modifier = Modifier.padding(horizontal = 32.dp),
            )
        }

        item {
            // The version text comes from the build configuration's VERSION_NAME.
            VersionFooter(
                version = BuildConfig.VERSION_NAME,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Shows a small grey caption above a larger bold value. The value is clickable and is passed
 * unchanged to OpenIntentUtils.dialPhoneNumber, so it is treated as a phone number.
 */
@Composable
internal fun ContactItem(
    title: String,
    text: String,
    modifier: Modifier = Modifier,
) {
    // The context must be read during composition; the click lambda below only closes over it.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            fontSize = 14.sp,
            color = ColorDavysGrey,
            letterSpacing = 0.sp,
            lineHeight = 20.sp
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { OpenIntentUtils.dialPhoneNumber(text, context) },
            text = text,
            fontSize = 20.sp,
            color = ColorDavysGrey,
            letterSpacing = 0.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 20.sp,
        )
    }
}

@Composable
private fun TwentyFourHoursBanner(modifier: Modifier = Modifier) {
    // The background is chained after the caller's modifier, so it covers whatever size the caller
    // set.
    Box(modifier = modifier.background(ColorGold)) {
        // Padding comes before fillMaxSize, so the row fills the box minus 32dp on each side.
        // Vertical centering keeps the icon and text mid-height when the box grows past 64dp.
        Row(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // With no tint given, the icon is drawn in the current content color, unlike the
            // franchise icon, which keeps its own colors.
            Icon(
                contentDescription = "twenty four hours",
                painter = painterResource(R.drawable.ic_twenty_four),
            )
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.contacts_twenty_four_hours_banner),
                fontSize = 14.sp,
                color = ColorDavysGrey,
                letterSpacing = 0.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 21.sp,
            )
        }
    }
}

@Composable
private fun ContactsButtonsGroup(
    modifier: Modifier = Modifier,
) {
    // Resolved during composition so the click lambdas below can call openUri later.
    val handler = LocalUriHandler.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // The click target is the whole full-width row, not just the label.
        ContactsButton(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { handler.openUri("https://clockshop.example/about") },
            imageResId = R.drawable.ic_information,
            text = stringResource(R.string.contacts_button_information),
        )

        ContactsButton(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { handler.openUri("https://clockshop.example/legal") },
            imageResId = R.drawable.ic_documents,
            text = stringResource(R.string.contacts_button_documents),
        )
    }
}

@Composable
private fun ContactsButton(
    @DrawableRes imageResId: Int,
    text: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // heightIn caps the image at 25dp so a tall drawable cannot stretch the row; smaller
        // drawables keep their own height.
        Image(
            modifier = Modifier.heightIn(max = 25.dp),
            painter = painterResource(id = imageResId),
            contentDescription = "edit",
        )
        Text(
            text = text,
            fontSize = 14.sp,
            color = ColorCadetBlue,
            letterSpacing = 0.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 17.sp,
        )
    }
}

@Composable
private fun VersionFooter(
    version: String,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // contacts_version is formatted with version as its argument. For example, passing
        // "1.42.0" places that string into the resource's format slot.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .align(Alignment.Center),
            text = stringResource(id = R.string.contacts_version, version),
            fontSize = 14.sp,
            color = ColorDavysGrey,
            letterSpacing = 0.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 17.sp,
        )
    }
}

@Composable
private fun FranchiseLabel() {
    val handler = LocalUriHandler.current
    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambda.
    val url = stringResource(id = R.string.franchise_web_url)
    // Zero elevation and a rectangular shape turn the card into a flat gold strip across the full
    // width.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        elevation = 0.dp,
        backgroundColor = ColorGold,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Color.Unspecified draws the drawable in its original colors instead of tinting it.
            Icon(
                modifier = Modifier.size(64.dp),
                painter = painterResource(id = R.drawable.ic_franchise),
                contentDescription = "franchise icon",
                tint = Color.Unspecified,
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = stringResource(R.string.franchise_label),
                    fontSize = 14.sp,
                    color = ColorDavysGrey,
                    letterSpacing = 0.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 21.sp,
                )
                // The button area is at least 32dp tall and 100dp wide and grows to fit its label.
                // The whole area, not just the text, opens the franchise URL.
                Box(
                    modifier = Modifier
                        .heightIn(min = 32.dp)
                        .widthIn(min = 100.dp)
                        .background(ColorJasper, RoundedCornerShape(10.dp))
                        .clickable { handler.openUri(url) },
                    contentAlignment = Alignment.Center,
                ) {
                    // maxLines = 1 keeps the label on one line, so a longer label is clipped
                    // rather than wrapped.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(vertical = 10.dp),
                        text = stringResource(R.string.franchise_button_label),
                        fontSize = 10.sp,
                        color = ColorWhite,
                        letterSpacing = 0.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 12.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun ContactItemPreview() {
    TickTimeTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ContactItem(
                title = "Наименование",
                text = "+7 (000) 000-00-02",
            )
        }
    }
}

@Preview
@Composable
private fun TwentyFourHoursBannerPreview() {
    TickTimeTheme {
        // Uses the same modifier as the real list, so the preview shows the banner at its 64dp
        // minimum height.
        TwentyFourHoursBanner(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 64.dp),
        )
    }
}

@Preview
@Composable
private fun ContactsButtonsGroupPreview() {
    TickTimeTheme {
        ContactsButtonsGroup(
            modifier = Modifier.padding(horizontal = 32.dp),
        )
    }
}

@Preview
@Composable
private fun VersionFooterPreview() {
    TickTimeTheme {
        VersionFooter("1.42.0 (31052024)")
    }
}

/**
 * The fixed 350 by 512 dp frame and black backdrop show how the gold and grey list pieces sit
 * against a dark background within a limited height.
 */
@Preview(widthDp = 350, heightDp = 512)
@Composable
private fun ContactsScreenContentPreview() {
    TickTimeTheme {
        Box(modifier = Modifier.background(color = Color.Black)) {
            ContactsScreenContent(
                ContactsInfo(
                    email = "info@company.example",
                    orderPhone = "+7 (000) 000-00-01",
                    servicePhone = "+7 (000) 000-00-02",
                )
            )
        }
    }
}
