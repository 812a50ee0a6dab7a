/*
 * Passes a user-information effect to the matching callback from the caller, with the effect's
 * payload as the arguments; the function itself holds no state.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel.Effect

suspend fun handleEffect(
    effect: UserInformationViewModel.Effect,
    onNavigateToPayment: (Long, String?) -> Unit,
    onTicketsInfo: (String) -> Unit,
    onNavigateToAuth: () -> Unit
) {
    when (effect) {
        is Effect.NavigateToPayment ->
            onNavigateToPayment(effect.id, effect.retryPaymentUrl)

        is Effect.TicketsInfo ->
            onTicketsInfo(effect.description)

        // NavigateToAuth is matched by equality rather than a type check, since it carries no
        // payload to read.
        Effect.NavigateToAuth ->
            onNavigateToAuth()
    }
}
