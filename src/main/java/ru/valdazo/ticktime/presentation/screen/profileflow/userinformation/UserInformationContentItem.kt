/*
 * Builds the current user's profile card as one lazy-list item. On each composition it turns User
 * fields into display strings: birthday, masked phone number, email and ticket count. It then
 * passes them, with the two loading states and three callbacks, to UserInformationCard. The
 * displayed name comes from the constructor, not from the user object.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.data.entity.local.User
import ru.valdazo.ticktime.presentation.visualtransformation.MaskVisualTransformation
import ru.valdazo.ticktime.utils.DateTimeUtils

/**
 * Содержимое карточки текущего пользователя на экране профиля
 * в виде одной позиции списка: поля вычисляются из доменной модели пользователя
 * и рисуются через [UserInformationCard].
 */
internal class UserInformationContentItem(
    private val user: User,
    private val notSpecifiedValue: String,
    private val countryCode: String,
    private val name: String,
    private val dataLoadingState: LoadingState,
    private val userLoadingState: LoadingState,
    private val onLogOut: () -> Unit,
    private val onInformationEdit: () -> Unit,
    private val onTicketsInfo: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // A null birthday skips the formatter and shows the placeholder text instead.
        val birthDay = user.birthDay?.let { DateTimeUtils.dateForUserInformationFormat(it) } ?: notSpecifiedValue
        // The mask literal is fixed here and does not follow countryCode, which is passed
        // separately.
        val phoneNumber = MaskVisualTransformation.transformPhoneNumber(
            phoneNumber = user.phoneNumber,
            countryCode = countryCode,
            mask = "+7 (___) ___-__-__"
        )
        // A null email falls back to the same placeholder as the birthday.
        val email = user.email ?: notSpecifiedValue
        // The ticket count is shown as its plain decimal text, so 3 becomes "3".
        val ticketsCount = user.tickets.toString()
        UserInformationCard(
            name = name,
            birthday = birthDay,
            phoneNumber = phoneNumber,
            email = email,
            ticket = ticketsCount,
            loadingState = dataLoadingState,
            userLoadingState = userLoadingState,
            onLogOut = onLogOut,
            onInformationEdit = onInformationEdit,
            onTicketsInfo = onTicketsInfo,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )
    }
}
