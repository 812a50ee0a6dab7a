package ru.valdazo.ticktime

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Registered with surefire before any test runs. Crashlytics chains its crash handler to the
 * default one and, when there is none, ends the JVM; here, with no Google Play services, Firebase
 * threads can fail. With this default handler such a failure is printed and the run goes on.
 */
class BackgroundFailuresLogged : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught on ${thread.name}: $error")
        }
    }
}
