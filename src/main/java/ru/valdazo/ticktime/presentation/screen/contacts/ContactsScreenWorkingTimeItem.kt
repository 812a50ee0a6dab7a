/*
 * Renders the working-time note and the contact email as a left-aligned column in the contacts
 * lazy list, both in the same grey 14sp style. Tapping the email hands its address to
 * OpenIntentUtils.sendEmail together with the Context held since construction.
 */
package ru.valdazo.ticktime.presentation.screen.contacts

import android.content.Context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ContactsInfo
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.utils.OpenIntentUtils

/**
 * The context is stored when the item is built and reused on every tap, so the tap handler always
 * sees the context that was passed in then.
 */
internal class ContactsScreenWorkingTimeItem(
    private val contactInformation: ContactsInfo,
    private val context: Context
) {


    @Composable
    fun LazyItemScope.Content() {
        // The 32dp horizontal padding sits on the column, so it applies to both texts at once.
        Column(
            modifier = Modifier.padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The working hours come from a fixed string resource, not from ContactsInfo.
            Text(
                text = stringResource(R.string.contacts_text_working_time),
                color = colorDavysGrey,
                fontSize = 14.sp,
                letterSpacing = 0.sp,
                lineHeight = 20.sp
            )

            // Only this text fills the width, so its tap area covers the whole row rather than
            // just the glyphs.
            Text(
                text = contactInformation.email,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // sendEmail takes an array of recipients; here the array always holds
                        // exactly this one address.
                        OpenIntentUtils.sendEmail(
                            arrayOf(contactInformation.email),
                            context
                        )
                    },
                color = colorDavysGrey,
                fontSize = 14.sp,
                letterSpacing = 0.sp,
                lineHeight = 20.sp
            )

        }
    }

}
