/*
 * Robolectric tests that drive the real screens by tapping views found by their text. JUnit builds
 * a new instance per test, so init puts fresh a.jpg, b.png and c.mp4 files into external storage
 * each time. access switches the all-files permission through the AppOps shadow. tap returns the
 * intent a click started, and start builds that intent into a live activity. Background work
 * started by work() is awaited with idleUntil on isFinishing.
 */
package com.telnoren.iodqt.yasuo

import android.app.*
import android.content.Intent
import android.os.*
import android.provider.Settings
import android.view.*
import android.widget.TextView
import com.telnoren.iodqt.yasuo.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val storage = Environment.getExternalStorageDirectory()

    init {
        ShadowEnvironment.addExternalDir("storage")
        for (name in listOf("a.jpg", "b.png", "c.mp4")) File(storage, name).writeText(name)
    }

    private fun start(intent: Intent?) =
        Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()

    private fun idleUntil(done: () -> Boolean) {
        // Each pass idles the main looper and sleeps 9 ms, giving worker threads time to run.
        // After 301 passes it returns anyway, leaving the caller's next assertion to fail.
        for (i in 0..300) if (!done()) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(9) }
    }

    private fun shown(window: Window, text: String) =
        ArrayList<View>().also { window.decorView.findViewsWithText(it, text, 1) }.filter { (it as TextView).text == text }

    /** Waits for the text, taps it and gives the intent that this started. */
    private fun tap(activity: Activity, text: String, window: Window = activity.window): Intent? {
        idleUntil { shown(window, text).isNotEmpty() }
        // single fails if the text appears on more than one view.
        shown(window, text).single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun access(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)

    @Test
    fun homeOpensItsScreensOnceAccessIsGiven() {
        val home = start(Intent(app, MainActivity::class.java))
        // The home screen starts with this text shown twice.
        assertEquals(2, shown(home.window, "暂无数据").size)
        access(AppOpsManager.MODE_ERRORED)
        // Without access, tapping a category opens the all-files settings page instead of its
        // list.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, tap(home, "图片")!!.action)
        access(AppOpsManager.MODE_ALLOWED)
        assertEquals(listOf(PicActivity::class, SPActivity::class, YsblistActivity::class, YswzlbActivity::class).map { it.java.name },
            listOf("图片", "视频", "压缩包", "全部文件").map { tap(home, it)!!.component!!.className })
    }

    @Test
    fun checkedPicturesAreCompressedThenExtractedAndBothShowInTheHistory() {
        val home = start(Intent(app, MainActivity::class.java))
        val pick = start(tap(home, "图片"))
        tap(pick, "开始压缩")
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast())
        tap(pick, "a.jpg")
        // The picture list is built with type 1, so the video is absent.
        assertEquals(0, shown(pick.window, "c.mp4").size)
        tap(pick, "b.png")
        val compress = start(tap(pick, "开始压缩"))
        idleUntil { compress.isFinishing }
        assertEquals("压缩完成：2个文件", ShadowToast.getTextOfLatestToast())

        val zips = start(tap(home, "压缩包"))
        tap(zips, "a.zip")
        // Confirming happens inside a dialog, so its own window is searched instead of the
        // activity's.
        val extract = start(tap(zips, "是", ShadowDialog.getLatestDialog().window!!))
        idleUntil { extract.isFinishing }
        // a.zip extracts into folder a beside it, holding both pictures with their original
        // contents.
        assertEquals(listOf("a.jpg", "b.png"), listOf("a/a.jpg", "a/b.png").map { File(storage, it).readText() })
        // The list of archives closes once extraction posts Acfinish.
        assertTrue(zips.isFinishing)

        val history = start(Intent(app, MainActivity::class.java))
        // A fresh home screen lists the archive made, and tapping it passes the archive's full
        // path.
        assertEquals("$storage/a.zip", tap(history, "a.zip")!!.getStringExtra("path"))
        assertEquals(1, shown(start(tap(history, "a")).window, "b.png").size)
    }
}
