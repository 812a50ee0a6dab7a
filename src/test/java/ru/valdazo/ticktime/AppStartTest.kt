package ru.valdazo.ticktime

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import ru.valdazo.ticktime.presentation.screen.main.AppActivity

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    @Test
    fun opensOnTheMenu() {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Пицца")).fetchSemanticsNodes().isNotEmpty() }
    }
}
