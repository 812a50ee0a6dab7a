/*
 * Shows a read-only information sheet: a grab handle above a caller-supplied description, with no
 * state or interaction. The column clips itself to rounded top corners and paints its own white
 * background, so it does not depend on the host sheet's colour.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.presentation.theme.colorBrightGray
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey

@Composable
fun TicketsInfoBottomSheet(description: String) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The handle's width comes from the order of the modifiers. fillMaxWidth fixes the width
        // to the sheet width, and 145dp of padding on each side then leaves exactly that width
        // minus 290dp. The later size(70dp) cannot override this fixed width, so a 360dp sheet
        // gives a 70dp bar and a 411dp sheet gives a 121dp bar. The 8dp top padding comes before
        // the background, so that gap stays uncoloured.
        Box(
            modifier = Modifier
                .fillMaxWidth().padding(horizontal = 145.dp).padding(top = 8.dp)
                .background(colorBrightGray, shape = RoundedCornerShape(100))
                .size(width = 70.dp, height = 5.dp)
        )
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
    }
}
