/*
 * Storage helpers. FileDatabase walks all of external storage on every call, sorts the files by
 * path, tags each by extension and keeps those of the wanted type. SavePathUtils names an archive
 * beside its source file. PermissionHelper runs the callback only when all-files access is held;
 * otherwise it opens that system settings page.
 */
package com.telnoren.iodqt.yasuo.util

import android.app.Activity
import android.content.*
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import com.telnoren.iodqt.yasuo.entity.FileBean
import java.io.File

object FileDatabase {

    fun getInstance(context: Context) = this

    /** Type 0 gives all files. */
    fun getFiles(type: Int) = Environment.getExternalStorageDirectory().walk().filter { it.isFile }.sorted().map {
        // The extension match ignores case: IMG.JPG gives 1, a.ZIP gives 2, c.mp4 gives 3 and
        // notes.txt gives 0.
        FileBean(it.path, when (it.extension.lowercase()) {
            "jpg", "jpeg", "png", "gif" -> 1
            "zip" -> 2
            "mp4", "3gp", "mkv" -> 3
            else -> 0
        })
    }.filterTo(ArrayList()) { type == 0 || it.type == type }

    fun getFilesByType(type: Int) = getFiles(type)
}

object SavePathUtils {

    /**
     * For example, /x/a.jpg gives /x/a.zip.
     */
    fun getSavePath(path: String) = File(path).let { File(it.parentFile, it.nameWithoutExtension + ".zip").path }
}

object PermissionHelper {

    interface Callback {
        fun onGranted()
    }

    /** The app asks only for all-files access. */
    fun request(activity: Activity, callback: Callback, vararg permissions: String) =
        if (Environment.isExternalStorageManager()) callback.onGranted()
        else activity.startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName)))
}
