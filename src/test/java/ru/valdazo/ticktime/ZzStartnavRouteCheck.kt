package ru.valdazo.ticktime

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.navigation.NavHostController
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ru.valdazo.ticktime.presentation.screen.main.AppActivity

// TEMPORARY (startnav helper): route check, to be deleted
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ZzStartnavRouteCheck {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    private fun dump(tag: String) {
        Thread.sleep(800); rule.waitForIdle()
        val nav = AppActivity::class.java.getDeclaredField("navHostController").apply { isAccessible = true }.get(rule.activity) as NavHostController?
        val stack = nav?.currentBackStack?.value?.joinToString(" > ") { it.destination.route ?: "?" }
        val texts = Regex("Text = '\\[([^\\]]*)\\]'").findAll(rule.onRoot(useUnmergedTree = true).printToString()).map { it.groupValues[1] }.take(14).toList()
        println("ZZ== $tag | stack: $stack | texts: $texts")
    }

    private fun go(route: String) {
        val nav = AppActivity::class.java.getDeclaredField("navHostController").apply { isAccessible = true }.get(rule.activity) as NavHostController
        rule.runOnUiThread { nav.navigate(route) }
        dump("navigate $route")
    }

    @Test
    fun routes() {
        Runtime.getRuntime().addShutdownHook(Thread {
            java.io.File("/tmp/zz-exit.txt").writeText(Thread.getAllStackTraces().entries.joinToString("\n\n") { (t, st) -> t.name + "\n" + st.joinToString("\n") { "  at $it" } })
        })
        dump("start")
        for (label in (System.getProperty("zzclicks") ?: "").split(',').filter { it.isNotBlank() }) {
            try { rule.onAllNodesWithText(label).onFirst().performClick() } catch (e: Throwable) { println("ZZ click $label failed: $e") }
            dump("click $label")
        }
        for (route in (System.getProperty("zzroutes") ?: "").split(',').filter { it.isNotBlank() }) {
            try { go(route) } catch (e: Throwable) { println("ZZ route $route failed: $e") }
        }
    }
}
