package com.zalrobex.mycoverage

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import example.service.ApiServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: boots the app as Android would (the manifest's Application class, then its launcher activity, or the
 * activity named by -Dactivity; while the manifest names no launcher, its first activity), follows the screens it opens, saves a PNG of the one in front under
 * target/start/ and prints its name. `mvn -q test -Pstart [-Dactivity=fully.qualified.Name]`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartAppTest {

    @Test
    fun startShowsAScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK's servers: the stand-in on this machine, which knows the app's client.
        ApiServer.local().clients[app.getString(R.string.sdk_client_id)] = app.getString(R.string.sdk_client_secret)
        val name = System.getProperty("activity").orEmpty()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
            ?: app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.first().name
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName(app, name.ifEmpty { launcher })
        var front: Activity? = null
        var steps = 0
        while (intent != null && steps++ < 5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val started = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            if (front == null || !started.isFinishing) front = started
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
        }
        val activity = front!!
        val view = activity.window.decorView
        assertTrue(view.width > 0 && view.height > 0)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start/${activity.javaClass.simpleName}.png")
        png.parentFile!!.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Front activity: ${activity.javaClass.name} (${png.absolutePath})")
    }
}
