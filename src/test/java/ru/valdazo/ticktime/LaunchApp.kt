package ru.valdazo.ticktime

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.valdazo.ticktime.presentation.screen.main.AppActivity
import java.io.File

/**
 * The start command (run only when named): starts the real AppActivity against the stand-in
 * backend, clicks the texts given in -Dclicks (comma-separated), prints the UI tree and writes
 * target/launch/screen-N.png after each step.
 *   mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false "-Dclicks=Акции,Контакты"
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class LaunchApp {
    @get:Rule(order = 0) val backend = BackendRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<AppActivity>()

    private fun shot(i: Int) {
        Thread.sleep(1500)
        rule.waitForIdle()
        lateinit var bmp: Bitmap
        rule.runOnUiThread {
            val v = rule.activity.window.decorView
            bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
        }
        val f = File("target/launch/screen-$i.png").apply { parentFile?.mkdirs() }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen $i -> ${f.absolutePath}\n" + rule.onRoot(useUnmergedTree = true).printToString())
    }

    @Test
    fun launch() {
        shot(0)
        System.getProperty("clicks", "").split(',').filter { it.isNotBlank() }.forEachIndexed { i, label ->
            rule.onAllNodesWithText(label.trim()).onFirst().performClick()
            shot(i + 1)
        }
    }
}
