/*
 * Shows a Compose bottom sheet that asks the user to allow posting notifications, taking every
 * label and whether a second button appears from the given NotificationsPermissionType. It draws a
 * small rounded bar, a title, a description and a row of one or two buttons. The consent button
 * requests POST_NOTIFICATIONS on Android 13+ and then calls onDiscard, so the host hears the same
 * callback whichever button is pressed. A private helper draws both buttons with shared styling,
 * and a preview renders the First type inside the app theme.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import android.Manifest
import android.os.Build
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.colorBrightGray
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorWhite

@ExperimentalPermissionsApi
@Composable
fun NotificationsPermissionBottomSheet(
    type: NotificationsPermissionType,
    onDiscard: () -> Unit
) {
    // Remembered across recompositions, so the request launcher stays tied to this composition;
    // the request itself is launched only from the consent button's click.
    val state = rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
    Column(
        modifier = Modifier
            .padding(
                horizontal = 16.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // An empty Spacer painted as a 100 by 5 dp grey bar. The 100 dp corner radius is far more
        // than half of the 5 dp height, so both ends come out fully round.
        Spacer(
            modifier = Modifier
                .size(
                    width = 100.dp,
                    height = 5.dp
                )
                .background(
                    color = colorBrightGray,
                    shape = RoundedCornerShape(
                        size = 100.dp
                    )
                )
                .align(alignment = Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(36.dp))
        // The title and the description below both read their text from string resource ids held
        // by the type, so each type supplies its own copy.
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = stringResource(id = type.titleId),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.height(18.dp))
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = stringResource(id = type.descrId),
            color = colorDavysGrey,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            lineHeight = 13.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.height(30.dp))

        // Each button takes weight 1f, so two buttons split the row evenly less the 10 dp gap.
        // When only consent is shown, it is the sole weighted child and gets the whole row.
        Row(
            horizontalArrangement = Arrangement.spacedBy(space = 10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The discard button appears only when the type allows it. It forwards onDiscard
            // unchanged, so pressing it just closes the prompt without asking for the permission.
            if (type.isDiscardButtonAvailable)
                NotificationPermissionButton(
                    textId = type.discardBtnId,
                    btnColor = colorCadetBlue,
                    onClick = onDiscard,
                    modifier = Modifier.weight(weight = 1f, fill = true)
                )
            // onDiscard runs right after the request is launched, not when the user answers, and
            // it also runs on older Android where no request is made.
            NotificationPermissionButton(
                textId = type.consentBtnId,
                btnColor = colorJasper,
                onClick = {
                    // The runtime notification permission exists only on Android 13+
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        state.launchPermissionRequest()
                    onDiscard()
                },
                modifier = Modifier.weight(weight = 1f, fill = true)
            )
        }

        Spacer(modifier = Modifier.height(36.dp))
    }
}

/**
 * Draws one coloured button with a white bold label from a string resource. The caller's modifier
 * goes on the outer Box so the row's weight applies, while the TextButton fills that Box.
 */
@Composable
private fun NotificationPermissionButton(
    @StringRes textId: Int,
    btnColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) = Box(
    modifier = modifier,
    contentAlignment = Alignment.TopStart
) {
    // The background comes after the size modifiers, so the colour and its 15 dp rounded corners
    // cover the full 44 dp height.
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(color = btnColor, shape = RoundedCornerShape(15.dp))
    ) {
        Text(
            text = stringResource(textId),
            color = colorWhite,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}

@ExperimentalPermissionsApi
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF
)
@Composable
private fun NotificationsPermissionBottomSheetPreview() {
    // Wrapped in the app theme so the preview picks up the same theme the app uses.
    TickTimeTheme {
        // The trailing lambda is a no-op onDiscard. First is the type used to render the
        // preview.
        NotificationsPermissionBottomSheet(
            type = NotificationsPermissionType.First
        ) { }
    }
}
