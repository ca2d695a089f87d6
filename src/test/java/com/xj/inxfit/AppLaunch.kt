/*
 * Walks the launch path under Robolectric and reports where it ends. Each hop builds the activity
 * named by the current intent and idles. It then takes the next activity the app started; a null
 * intent or the hop cap ends the walk. The backend URL goes into app.server first, so startup
 * requests reach it. The report prefers a dialog still showing over the activity's own window.
 */
package com.xj.inxfit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as a launcher would (README: `mvn -B test -Dtest=AppLaunch`): the Application
 * from the manifest, then its MAIN/LAUNCHER activity, then each activity the app's own routing
 * starts, with the clock run forward so delayed routing happens. Prints the screen it reached and
 * saves a screenshot to target/launch.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunch {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val server = backend.Backend.start(java.io.File("target/backend"))
        System.setProperty("app.server", server.url())
        println("Backend replacement: ${server.url()} (email codes in ${server.mailFile()})")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        var intent: Intent? = launch
        var activity: Activity? = null
        var hops = 0
        // hops++ compares before incrementing, so at most five activities are built, which stops a
        // routing loop.
        while (intent != null && hops++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("Started: ${type.name}")
            // Ten 500 ms steps move the clock 5 s per hop, and tasks fall due along the way.
            repeat(10) { Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)) }
            intent = Shadows.shadowOf(app).nextStartedActivity
        }
        val screen = activity ?: return
        // Only a dialog that is still showing counts; otherwise the activity's window is used.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = (dialog?.window ?: screen.window).decorView
        println("Screen reached: ${screen.javaClass.name}" + (dialog?.let { ", showing ${it.javaClass.name}" } ?: ""))
        texts(root).forEach { println("  text: $it") }
        // A zero size means layout never ran, and Bitmap.createBitmap rejects zero dimensions, so
        // the screenshot is skipped.
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/launch.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        }
    }

    /**
     * Depth first in child order; isShown requires every ancestor to be visible, so hidden
     * branches add nothing.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.isShown && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
