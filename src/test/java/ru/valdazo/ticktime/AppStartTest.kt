/*
 * Checks that the splash logo stays while the backend cannot answer and gives way to the menu once
 * it can. The rules run in order: the backend starts, a thread takes its lock, then the activity
 * launches.
 */
package ru.valdazo.ticktime

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import ru.valdazo.ticktime.stub.backend.StandInBackend

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule(order = 0) val backend = BackendRule()

    /** Keeps the stand-in from answering (it answers under its lock) until [answer] is released. */
    private val answer = CountDownLatch(1)
    @get:Rule(order = 1) val slowServer = object : ExternalResource() {
        override fun before() {
            val lock = StandInBackend::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(backend.backend)!!
            val held = CountDownLatch(1)
            // held makes before() wait until the thread owns the lock, so the app never starts
            // with the backend free.
            thread { synchronized(lock) { held.countDown(); answer.await() } }
            held.await()
        }
        // Releases the thread even when the test fails before its own countDown.
        override fun after() = answer.countDown()
    }
    @get:Rule(order = 2) val rule = createAndroidComposeRule<AppActivity>()

    private val splash = hasContentDescription("ic_splashscreen_logo")

    @Test
    fun showsTheSplashWhileTheVersionIsCheckedThenTheMenu() {
        rule.waitFor(splash)
        // Lets the backend answer; the menu text should then replace the splash.
        answer.countDown()
        rule.waitForText("Пицца")
        assertTrue(rule.onAllNodes(splash).fetchSemanticsNodes().isEmpty())
    }
}
