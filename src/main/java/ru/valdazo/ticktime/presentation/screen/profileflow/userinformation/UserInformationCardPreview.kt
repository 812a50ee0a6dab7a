package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.Composable

import kotlinx.datetime.Instant

import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.utils.DateTimeUtils

@Composable
@Suppress("unused")
private fun UserInformationCardPreview() {
    // The far-future date goes to birthday. Built from a constant Instant, the input never
    // depends on the current clock.
    val birthday = DateTimeUtils.dateForUserInformationFormat(Instant.DISTANT_FUTURE)
    val nothing = LoadingState.Nothing

    // The long name tests wrapping. Both loading states get LoadingState.Nothing.
    UserInformationCard(
        name = "Testov loooooooooooooooooooooooooooooong, llooooooooooooooooooooooong",
        birthday = birthday,
        phoneNumber = "+70000000000",
        email = "user@mail.example",
        ticket = "22",
        loadingState = LoadingState.Nothing,
        userLoadingState = nothing,
        onLogOut = { },
        onInformationEdit = { },
        onTicketsInfo = { }
    )
}
