/*
 * Starts a StubServer with no data file, points ClientInfo at it, then finds and launches the
 * package's launcher activity through its full lifecycle. If start.authHash is set it logs in
 * through the Screen helper. It then prints the texts on screen and writes a PNG of the window to
 * the path in start.png or a default. The server is stopped in finally whatever fails.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import config.ClientInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The app's start (README "Start"): starts the server stand-in, points the app's server setting at
 * it, launches the manifest's launcher activity, prints the texts on screen and writes a PNG of it.
 * Not a test (surefire skips it by name); run it with
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dstart.authHash=<hash> it also logs in with that auth hash (long press on Login);
 * -Dstart.png=<file> names the PNG (default target/app-start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // null means no data file is passed.
        val server = StubServer.start(0, null)
        try {
            // This must come before the launch so that the activity's first requests go to this
            // server.
            ClientInfo.updateServerUrl(server.baseUrl())
            println("Server stand-in: ${server.baseUrl()}")

            val activity = launchLauncherActivity()
            // Waits until the screen shows at least one text.
            Screen.waitUntil { Screen.texts(activity).isNotEmpty() }

            // An empty property is treated as if it were absent.
            System.getProperty("start.authHash")?.takeIf { it.isNotEmpty() }?.let { hash ->
                println("Screen: ${Screen.texts(activity)}")
                // The login label is matched in upper case.
                Screen.longPress(activity, activity.getString(online.iotplatform.iotsolution.R.string.login).uppercase())
                Screen.enterText(activity, hash)
                Screen.click(activity, activity.getString(android.R.string.ok))
                // The login label disappearing marks that the screen has moved on; the 500 ms idle
                // afterwards lets it settle.
                Screen.waitUntil { Screen.node(activity, activity.getString(online.iotplatform.iotsolution.R.string.login).uppercase()) == null }
                Screen.idle(500)
            }

            val texts = Screen.texts(activity)
            println("Texts on screen (${texts.size}):")
            texts.forEach { println("  $it") }
            println("PNG: ${writePng(activity).absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun launchLauncherActivity(): Activity {
        val context = RuntimeEnvironment.getApplication()
        // Limited to this package, so only this app's launcher activities match.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // The first match is taken; with none, the run stops with an error.
        val info = context.packageManager.queryIntentActivities(intent, 0).firstOrNull()
            ?: error("The manifest names no launcher activity")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.activityInfo.name) as Class<Activity>
        intent.setClassName(context, info.activityInfo.name)
        // Only create() runs first, so firstScreen can read the router before the rest of the
        // lifecycle.
        val launching = Robolectric.buildActivity(type, intent).create()
        println("Launched ${info.activityInfo.name}; first screen: ${firstScreen(launching.get())}")
        // Moves the activity through start, postCreate, resume and visible, then returns it.
        return launching.start().postCreate(null).resume().visible().get()
    }

    /** The controller the screen router shows (attachRouter hands back the one attached). */
    private fun firstScreen(activity: Activity): String? {
        val container = activity.findViewById<android.view.ViewGroup>(online.iotplatform.iotsolution.R.id.container)
        // The top of the backstack is the shown controller; an empty backstack gives null.
        return com.bluelinelabs.conductor.Conductor.attachRouter(activity, container, null)
            .backstack.lastOrNull()?.controller?.javaClass?.simpleName
    }

    private fun writePng(activity: Activity): File {
        val view: View = activity.window.decorView
        // Bitmap.createBitmap rejects a zero width or height, so both are raised to at least 1 for
        // a view that has not been laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The default path is resolved against the working directory, and missing parent folders
        // are created.
        val file = File(System.getProperty("start.png") ?: "target/app-start.png").absoluteFile
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 does not change the output; use closes the
        // stream.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
