/*
 * Hosts every screen in one container layout: most subclasses only supply the fragment to show,
 * while the compress, extract and folder screens do their work in initViews instead. work shows
 * the loading dialog and runs its task on a new thread. Then, on the UI thread, it hides the
 * dialog, toasts the text the task returned and finishes the activity. Compressing and extracting
 * each save a ChangeModel row, and extracting also posts Acfinish on EventBus.
 */
package com.telnoren.iodqt.yasuo.activity

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.*
import com.telnoren.iodqt.yasuo.R
import com.telnoren.iodqt.yasuo.adapter.CompressedFileAdapter
import com.telnoren.iodqt.yasuo.base.BaseActivity
import com.telnoren.iodqt.yasuo.entity.*
import com.telnoren.iodqt.yasuo.fragment.*
import kotlinx.android.synthetic.main.activity_container.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.zip.*
import kotlin.concurrent.thread

abstract class ContainerActivity(private val fragment: (() -> Fragment)? = null) : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_container

    override fun initViews() {
        fragment?.let { supportFragmentManager.beginTransaction().replace(R.id.container, it()).commit() }
    }

    fun work(loading: String, work: () -> String) {
        showLoading(loading)
        thread {
            val done = work()
            runOnUiThread {
                hideLoading()
                Toast.makeText(mContext, done, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}

class MainActivity : ContainerActivity({ HomeFragment() })

class PicActivity : ContainerActivity({ FileListFragment(1) })

class SPActivity : ContainerActivity({ FileListFragment(3) })

class YswzlbActivity : ContainerActivity({ FileListFragment(0) })

class YsActivity : ContainerActivity() {

    override fun initViews() = work("压缩中") {
        val savepath = intent.getStringExtra("savepath")!!
        ZipOutputStream(File(savepath).outputStream()).use { zip ->
            for (path in intent.getStringExtra("path")!!.split("' '")) {
                zip.putNextEntry(ZipEntry(File(path).name))
                File(path).inputStream().use { it.copyTo(zip) }
            }
        }
        ChangeModel(savepath, "1").save()
        "压缩完成：" + intent.getIntExtra("size", 0) + "个文件"
    }
}

class JywjActivity : ContainerActivity() {

    override fun initViews() = work("解压中") {
        val path = intent.getStringExtra("path")!!
        // The output folder sits beside the archive: /x/a.zip extracts into /x/a.
        val folder = File(path.removeSuffix(".zip"))
        ZipInputStream(File(path).inputStream()).use { zip ->
            for (entry in generateSequence { zip.nextEntry }) if (!entry.isDirectory) File(folder, entry.name).run {
                parentFile!!.mkdirs()
                outputStream().use { zip.copyTo(it) }
            }
        }
        ChangeModel(folder.path, "2").save()
        EventBus.getDefault().post(Acfinish())
        "解压完成"
    }
}

class WenjActivity : ContainerActivity() {

    override fun initViews() = container.addView(RecyclerView(mContext).apply {
        layoutManager = LinearLayoutManager(mContext)
        // A missing or unreadable folder gives null from listFiles, which is shown as an empty
        // list.
        adapter = CompressedFileAdapter(File(intent.getStringExtra("path")!!).listFiles().orEmpty().sorted().mapTo(ArrayList()) { FileBean(it.path) })
    })
}
