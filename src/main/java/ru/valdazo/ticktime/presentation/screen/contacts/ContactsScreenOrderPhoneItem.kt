/*
 * Renders the orders phone number as one row of the contacts lazy list, pairing a localized
 * heading with the phone string from the ContactsInfo passed in at construction.
 */
package ru.valdazo.ticktime.presentation.screen.contacts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ContactsInfo

internal class ContactsScreenOrderPhoneItem(
    private val contactInformation: ContactsInfo
) {

    /**
     * Content is a LazyItemScope extension, so it can only be called where that scope is the
     * receiver. The row spans the full width with 32dp side insets.
     */
    @Composable
    fun LazyItemScope.Content() {
        ContactItem(
            title = stringResource(R.string.contacts_title_orders_phone),
            text = contactInformation.orderPhone,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
        )
    }

}
