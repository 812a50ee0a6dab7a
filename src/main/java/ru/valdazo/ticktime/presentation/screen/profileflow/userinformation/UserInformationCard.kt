/*
 * Shows the user's profile card and its action buttons. UserInformationCard takes two separate
 * loading states. userLoadingState drives the spinner next to the name and hides the button block.
 * loadingState decides whether UserInformationButtonsContent is asked to show its buttons.
 * UserInformationLine draws each field line, and the ticket line is a tappable row that calls
 * onTicketsInfo. ProfileButtons is the two-button row that calls onLogOut and onInformationEdit.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

/**
 * Карточка пользователя на экране профиля: имя, дата рождения, телефон, e-mail и билеты.
 * Пока пользователь перезагружается, рядом с именем крутится индикатор, а кнопки скрыты;
 * пока загружаются данные профиля, кнопки не показываются.
 */
@Composable
fun UserInformationCard(
    name: String,
    birthday: String,
    phoneNumber: String,
    email: String,
    ticket: String,
    loadingState: LoadingState,
    userLoadingState: LoadingState,
    onLogOut: () -> Unit,
    onInformationEdit: () -> Unit,
    onTicketsInfo: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Any state other than Nothing counts as loading, not only an active load.
    val isUserLoading = userLoadingState != LoadingState.Nothing
    Card(
        modifier = modifier.padding(horizontal = 16.dp),
        shape = RoundedCornerShape(15.dp),
        elevation = 4.dp
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = colorDavysGrey,
                    fontSize = 24.sp,
                    fontFamily = tickTimeRegular,
                    letterSpacing = 0.sp,
                    lineHeight = 29.sp
                )
                // The spinner shares the row with the name, which keeps its weight, so the name
                // simply narrows while the spinner shows.
                if (isUserLoading) {
                    MainProgressIndicator(modifier = Modifier.size(24.dp))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            UserInformationLine(
                title = stringResource(R.string.user_information_title_enter_birthday),
                value = birthday
            )
            // The phone line has no title, so only the number is shown.
            UserInformationLine(title = null, value = phoneNumber)
            UserInformationLine(
                title = stringResource(R.string.user_information_title_enter_email),
                value = email
            )
            // The whole ticket row is the tap target for onTicketsInfo. Its 4dp vertical padding
            // adds to the line's own 4dp, and the icon reuses the header string as its content
            // description.
            Row(
                modifier = Modifier
                    .clickable(onClick = onTicketsInfo)
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                UserInformationLine(
                    title = stringResource(R.string.result_tickets_header),
                    value = ticket
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(R.drawable.ic_information),
                    contentDescription = stringResource(R.string.result_tickets_header),
                    modifier = Modifier.size(16.dp),
                    tint = colorCadetBlue
                )
            }
            // Hiding works at two levels. While userLoadingState is not Nothing, the whole block
            // animates out. Otherwise the buttons are requested only when loadingState is Nothing.
            AnimatedVisibility(visible = !isUserLoading) {
                with(
                    UserInformationButtonsContent(
                        isButtonsVisible = loadingState == LoadingState.Nothing,
                        onLogOut = onLogOut,
                        onInformationEdit = onInformationEdit
                    )
                ) { invoke() }
            }
        }
    }
}

/**
 * Formats one field line: a null title gives the value alone, otherwise title T and value V render
 * as "T: V". An empty value still leaves "T: " visible.
 */
@Composable
private fun UserInformationLine(title: String?, value: String) {
    Text(
        text = if (title == null) value else "$title: $value",
        modifier = Modifier.padding(vertical = 4.dp),
        color = colorDavysGrey,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeight = 14.sp
    )
}

/**
 * Кнопки «Выйти» и «Изменить» карточки пользователя; при isVisible = false строка пуста.
 */
@Composable
fun ProfileButtons(
    isVisible: Boolean,
    onLogOut: () -> Unit,
    onInformationEdit: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier sets the row height. Both buttons use fillMaxHeight and weight(1f), so
    // they split the width equally after the 10dp gap and match that height.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // When isVisible is false, the row keeps its place with the caller's modifier but has no
        // children.
        if (isVisible) {
            val shape = RoundedCornerShape(15.dp)
            // Zero content padding removes the default button insets, so the label is placed in
            // the full button area.
            TextButton(
                onClick = onLogOut,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(colorCadetBlue, shape),
                contentPadding = PaddingValues(0.dp)
            ) {
                ProfileButtonLabel(stringResource(R.string.user_information_button_log_out))
            }
            TextButton(
                onClick = onInformationEdit,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(colorJasper, shape),
                contentPadding = PaddingValues(0.dp)
            ) {
                ProfileButtonLabel(stringResource(R.string.user_information_button_edit))
            }
        }
    }
}

/**
 * Label style shared by both profile buttons: white bold text over the coloured background.
 */
@Composable
private fun ProfileButtonLabel(text: String) {
    Text(
        text = text,
        color = colorWhite,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        lineHeight = 13.sp
    )
}
