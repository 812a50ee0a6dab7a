/*
 * Shows a full-screen update prompt inside a Card: a centred title, subtitle and body text, then a
 * note and two full-width buttons at the bottom. The screen keeps no state and does no navigation
 * itself; both buttons pass control back to callbacks supplied by the caller. The first button
 * calls navigateToGooglePlay directly. The second passes the composition's UriHandler and a
 * download address read from string resources, leaving it to the caller to decide how to open
 * them.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular

/**
 * navigateToApkDownload is given the handler as an argument instead of capturing one, so the
 * caller needs no access to LocalUriHandler of its own.
 */
@Composable
fun ForceUpdateScreenView(
    navigateToGooglePlay: () -> Unit,
    navigateToApkDownload: (UriHandler, downloadUrl: String) -> Unit
) {
    // Composition locals can be read only during composition, not inside a click lambda, so the
    // handler is taken here and captured later.
    val uriHandler = LocalUriHandler.current
    // The address comes from resources, so it follows normal resource selection for the current
    // configuration, just like the visible texts.
    val downloadUrl = stringResource(id = R.string.force_update_gp_update_unavailable_url)

    Card {
        Box(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // This flexible spacer and the one before the note each take half of the leftover
                // height. The text block therefore sits between the top edge and the bottom
                // controls, pushed down by a further fixed 132dp.
                Spacer(modifier = Modifier.weight(1f))

                Spacer(modifier = Modifier.height(132.dp))

                Column(verticalArrangement = Arrangement.Center) {
                    // Locale.ROOT applies locale-independent case rules, so the uppercase title is
                    // the same whatever the device locale is, for example under Turkish dotted and
                    // dotless i.
                    Text(
                        text = stringResource(id = R.string.force_update_title).uppercase(
                            Locale.ROOT
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = colorDavysGrey,
                        fontSize = 36.sp,
                        fontFamily = tickTimeRegular,
                        textAlign = TextAlign.Center,
                        lineHeight = 43.sp,
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = stringResource(id = R.string.force_update_subtitle),
                        modifier = Modifier.fillMaxWidth(),
                        color = colorDavysGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 14.sp,
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = stringResource(id = R.string.force_update_text),
                        modifier = Modifier.fillMaxWidth(),
                        color = colorDavysGrey,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 14.sp,
                    )
                }

                // This is the second half of the leftover height, and it keeps the note and the
                // buttons pinned to the bottom of the card.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = stringResource(id = R.string.force_update_gp_update_unavailable_label),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorDavysGrey,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                )

                Spacer(modifier = Modifier.height(32.dp))

                // spacedBy puts 10dp between the two buttons only, with no gap above the first
                // button or below the last.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Color and shape come from background rather than from button styling. It is
                    // applied after fillMaxWidth and height, so the rounded fill covers the whole
                    // 50dp-tall row.
                    TextButton(
                        onClick = navigateToGooglePlay,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .background(
                                color = colorJasper,
                                shape = RoundedCornerShape(15.dp),
                            ),
                    ) {
                        // maxLines = 1 keeps a long translated label on one line, so it cannot
                        // outgrow the fixed 50dp button height.
                        Text(
                            text = stringResource(id = R.string.force_update_gp_update_available_button),
                            maxLines = 1,
                            color = MaterialTheme.colors.onBackground,
                            fontSize = 12.sp,
                            lineHeight = 14.sp,
                            textAlign = TextAlign.Center,
                        )
                    }

                    // The lambda is keyed on all three captured values. It is reused across
                    // recompositions, which keeps onClick stable, and it is rebuilt as soon as the
                    // callback, the handler or the URL changes, so a click never uses an old
                    // capture.
                    val onTextButtonClick = remember(navigateToApkDownload, uriHandler, downloadUrl) {
                        {
                            navigateToApkDownload(uriHandler, downloadUrl)
                        }
                    }
                    TextButton(
                        onClick = onTextButtonClick,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .background(
                                color = colorCadetBlue,
                                shape = RoundedCornerShape(15.dp),
                            ),
                    ) {
                        // The text style matches the first label exactly; only the string resource
                        // differs between the two buttons.
                        Text(
                            text = stringResource(id = R.string.force_update_gp_update_unavailable_button),
                            maxLines = 1,
                            color = MaterialTheme.colors.onBackground,
                            fontSize = 12.sp,
                            lineHeight = 14.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
