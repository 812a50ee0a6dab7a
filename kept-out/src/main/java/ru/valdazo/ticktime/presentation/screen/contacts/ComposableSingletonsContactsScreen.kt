/*
 * Holds ready-made composable lambdas that draw pieces of the contacts screen with fixed
 * arguments; being top-level vals, each lambda is created once and reused. The first four take a
 * LazyItemScope receiver, which fits the content slot of a lazy list item, while the rest take no
 * receiver.
 */
package ru.valdazo.ticktime.presentation.screen.contacts

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.data.entity.local.ContactsInfo

internal val lambda_1: @Composable LazyItemScope.() -> Unit = {

    FranchiseLabel()

}
internal val lambda_2: @Composable LazyItemScope.() -> Unit = {

    TwentyFourHoursBanner(modifier = Modifier.height(86.dp))

}
/**
 * Uses 28 dp of horizontal padding, while lambda_7 draws the same group with 32 dp.
 */
internal val lambda_3: @Composable LazyItemScope.() -> Unit = {

    ContactsButtonsGroup(modifier = Modifier.padding(horizontal = 28.dp))

}
/**
 * The version text is a hard-coded literal that differs from the one in lambda_8, so each must be
 * changed by hand.
 */
internal val lambda_4: @Composable LazyItemScope.() -> Unit = {

    VersionFooter(
        versionName = "4.0.8",
    )

}
internal val lambda_5: @Composable () -> Unit = {

    ContactItem(
        text = "Телефон для заказа пиццы, еды и напитков в «Кафе Пример»:",
        phoneNumber = "+7(000)000-00-01",
        modifier = Modifier.padding(horizontal = 32.dp)
    )

}
internal val lambda_6: @Composable () -> Unit = {

    TwentyFourHoursBanner(modifier = Modifier.height(86.dp))

}
internal val lambda_7: @Composable () -> Unit = {

    ContactsButtonsGroup(modifier = Modifier.padding(horizontal = 32.dp))

}
internal val lambda_8: @Composable () -> Unit = {

    VersionFooter(
        versionName = "2.2.8",
    )

}
/**
 * Passes one ContactsInfo built from literal values; its first phone matches the number shown in
 * lambda_5.
 */
internal val lambda_9: @Composable () -> Unit = {

    ContactsScreenContent(
        ContactsInfo(
            email = "info@company.example",
            phone = "+7(000)000-00-01",
            phone2 = "+7(000)000-00-02"
        )
    )

}
