/*
 * Provides top bar pieces: a back icon button that forwards its click, and a clickable label for
 * the receiving method. The label maps stored ReceivingDetails to a UIReceivingMethod, which
 * supplies the icon and short name resources, then may add the address name beneath. When details
 * are null, the label draws nothing.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod

@Composable
fun DefaultBackButton(
    onClick: () -> Unit
) {
    // Color.Unspecified keeps the drawable's own colors instead of tinting it.
    IconButton(
        onClick = onClick,
        content = {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "back button",
                tint = Color.Unspecified
            )
        }
    )
}

@Composable
fun ReceivingDetailsLabel(
    details: ReceivingDetails?,
    isAuthorized: Boolean,
    onLabelClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Returning early emits no layout, so with null details the caller gets neither a label nor a
    // click target.
    if (details == null) return

    // The resulting entry provides both iconId and shortNameId used below.
    val receivingMethod = UIReceivingMethod.toUIReceivingMethod(details.receivingMethod)
    val addressName = details.addressName

    // The clickable modifier sits on the whole row, so icon and text share one click target.
    Row(
        modifier = modifier
            .clickable(onClick = onLabelClicked),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(receivingMethod.iconId),
            contentDescription = "receiving method icon",
            tint = colorDavysGrey
        )
        // Fixed 8dp gap between the icon and the text column.
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(receivingMethod.shortNameId),
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 14.sp
            )
            // A delivery address is shown to authorized users only
            if (addressName.isNotBlank() &&
                ((isAuthorized) || (receivingMethod != UIReceivingMethod.Delivery))
            )
                // With a Delivery method, the address appears only when isAuthorized is true; any
                // other method shows it whenever it is not blank. maxLines of 1 keeps a long
                // address to a single line.
                Text(
                    text = addressName,
                    color = colorDavysGrey,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 10.sp,
                    maxLines = 1
                )
        }
    }
}
