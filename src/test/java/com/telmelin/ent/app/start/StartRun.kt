/*
 * Drives one Robolectric run through the first two screens. Before SplashActivity is built, a
 * server row with status true pointing at server.url is stored and the face-auth property is set.
 * The privacy dialog is then captured and accepted, and the splash is captured once its status
 * text is filled. show prints the visible text tree through print and renders the root view to a
 * PNG. use closes the server whether start returns or throws.
 */
package com.telmelin.ent.app.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence.get
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.view.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ServerStandIn
import java.io.File

/**
 * Starts the app as a user would: the server stand-in runs on this machine and the app's server list points at
 * it; SplashActivity opens, and what each screen shows is printed and saved as a picture in target/. Without a
 * licence key the start stops where the licence check stops it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class StartRun : AppTest() {
    @Test
    fun start() {
        ServerStandIn().use { server ->
            get<ServerDataDao>().insertServer(ServerInfo(alias = "本机服务器", url = server.url, status = true))
            // The property is set before the activity is built, so it is in place from the first
            // screen on.
            System.setProperty("szca.faceAuthUrl", server.url + "face-auth")
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idle()
            // After idling, the privacy consent is the latest dialog. Its window's decor view is
            // both the captured root and where btn_agree is found.
            val privacy = ShadowDialog.getLatestDialog().window!!.decorView
            show("1 privacy consent", privacy, "start-1-privacy.png")
            privacy.findViewById<View>(R.id.btn_agree).performClick()
            val status = splash.findViewById<TextView>(R.id.tv_status)
            // Each round idles the main looper and then sleeps 50 ms, for at most 100 rounds,
            // which is about 5 seconds. If the text stays empty, the loop still ends and the
            // screen is captured as it is.
            repeat(100) { if (status.text.isEmpty()) { idle(); Thread.sleep(50) } }
            show("2 splash", splash.window.decorView, "start-2-splash.png")
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun show(title: String, root: View, picture: String) {
        println("== $title")
        print(root, "")
        // A view that has not been laid out has width or height 0, and createBitmap rejects a size
        // of 0, so each side is raised to at least 1.
        val width = root.width.coerceAtLeast(1)
        val height = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory has to exist, or opening the stream throws. The quality of 100 has
        // no effect on PNG, which is lossless.
        File("target", picture).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved target/$picture)")
    }

    private fun print(view: View, indent: String) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden or gone
        // subtrees never print.
        if (view.visibility != View.VISIBLE) return
        // Only TextViews with non-blank text print a line, but every ViewGroup is walked either
        // way, each level indented two more spaces.
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (text != null) println("$indent${view.javaClass.simpleName}: $text")
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { print(group.getChildAt(it), "$indent  ") } }
    }
}
