/*
 * Shows a confirmation prompt as a Material AlertDialog with a centred title, an optional stack of
 * text lines and a row of one or two rounded buttons. TwoButtonsDialog decides which slots exist,
 * then hands the buttons to ButtonsLayout and the text parts to TextLayout, both private to this
 * file. Every part except the confirm button and its label is optional, and each missing piece is
 * left out of the layout. The dialog keeps no open state of its own, so it stays on screen for as
 * long as the caller keeps composing it.
 */
package ru.valdazo.ticktime.presentation.views.topbar.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.uientity.UIWebRedirectText
import ru.valdazo.ticktime.presentation.views.WebRedirectText

/**
 * onConfirm goes straight to the confirm button, so confirming does not close the dialog by
 * itself; the caller has to stop composing it, usually from inside that callback.
 */
@Composable
fun TwoButtonsDialog(
    confirmButtonText: String,
    onConfirm: () -> Unit,
    onReject: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = null,
    title: String? = null,
    subTitle: String? = null,
    clickableSubTitle: UIWebRedirectText? = null,
    text: String? = null,
    rejectButtonText: String? = null,
) {
    val shape = RoundedCornerShape(15.dp)
    // With neither onDismissRequest nor onReject given, the empty lambda makes back presses and
    // taps outside the dialog do nothing.
    AlertDialog(
        // Dismissing falls back to the reject action when no dedicated handler is given
        onDismissRequest = onDismissRequest ?: onReject ?: {},
        confirmButton = {
            ButtonsLayout(
                confirmButtonText = confirmButtonText,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                onConfirm = onConfirm,
                onReject = onReject,
                rejectButtonText = rejectButtonText,
            )
        },
        title = {
            title?.let {
                // The title slot lambda is always passed, but it composes nothing when title is
                // null.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorDavysGrey,
                    fontFamily = tickTimeRegular,
                    fontSize = 24.sp,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 29.sp,
                )
            }
        },
        text = if (subTitle != null || clickableSubTitle != null || text != null) {
            {
                // The text slot is built only when at least one of subTitle, clickableSubTitle or
                // text is set; otherwise null leaves the body area out of the dialog entirely.
                TextLayout(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    subTitle = subTitle,
                    clickableSubTitle = clickableSubTitle,
                    text = text,
                )
            }
        } else null,
        shape = shape,
    )
}

@Composable
private fun ButtonsLayout(
    confirmButtonText: String,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    onReject: (() -> Unit)? = null,
    rejectButtonText: String? = null,
) {
    // Both buttons carry weight(1f), so they share the row equally; in a 280 dp row, the 8 dp
    // spacer leaves each button 136 dp.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The reject button needs both a handler and a label; if either is null, only the confirm
        // button is drawn.
        if (onReject != null && rejectButtonText != null) {
            val rejectShape = RoundedCornerShape(15.dp)
            TextButton(
                onClick = onReject,
                modifier = Modifier
                    .background(
                        color = colorCadetBlue,
                        shape = rejectShape,
                    )
                    .weight(1f)
                    .height(50.dp),
            ) {
                Text(
                    text = rejectButtonText,
                    color = colorWhite,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    lineHeight = 13.sp,
                )
            }
            // The gap is added only together with the reject button, so a lone confirm button gets
            // no stray space before it.
            Spacer(Modifier.width(8.dp))
        }
        val confirmShape = RoundedCornerShape(15.dp)
        TextButton(
            onClick = onConfirm,
            modifier = Modifier
                .then(
                    // A lone confirm button is narrowed by side padding
                    if (onReject == null) {
                        // This padding comes before background, so the coloured area is inset from
                        // the space the weight gives; with the single button filling a 280 dp row,
                        // the visible button is 140 dp wide.
                        Modifier.padding(horizontal = 70.dp)
                    } else {
                        Modifier
                    }
                )
                .background(
                    color = colorJasper,
                    shape = confirmShape,
                )
                .weight(1f)
                .height(50.dp),
        ) {
            Text(
                text = confirmButtonText,
                color = colorWhite,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Composable
private fun TextLayout(
    modifier: Modifier = Modifier,
    subTitle: String? = null,
    clickableSubTitle: UIWebRedirectText? = null,
    text: String? = null,
) {
    // spacedBy puts 16 dp only between children that are actually composed, so absent parts leave
    // no gap, and present ones always keep the order subtitle, clickable subtitle, then text.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        subTitle?.let {
            Text(
                text = subTitle,
                modifier = Modifier.fillMaxWidth(),
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                letterSpacing = 0.sp,
                lineHeight = 14.sp,
            )
        }
        clickableSubTitle?.let {
            // It uses the same colour, size, weight and alignment as subTitle, but unlike the
            // plain texts it is given no fillMaxWidth modifier.
            WebRedirectText(
                alertClickableText = clickableSubTitle,
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
            )
        }
        text?.let {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = colorDavysGrey,
                fontSize = 10.sp,
                textAlign = TextAlign.Center,
                letterSpacing = 0.sp,
                lineHeight = 12.sp,
            )
        }
    }
}

/**
 * Both reject fields are filled so the preview shows the two-button row along with a title and
 * body text; stringResource works here because it runs inside composition.
 */
@Preview
@Composable
private fun TwoButtonsDialogPreview() {
    TickTimeTheme {
        TwoButtonsDialog(
            title = "Вы уверены?",
            text = stringResource(R.string.tracking_cancellation_warning_app_message),
            confirmButtonText = "Да",
            rejectButtonText = "Нет",
            onConfirm = {},
            onReject = {},
        )
    }
}
