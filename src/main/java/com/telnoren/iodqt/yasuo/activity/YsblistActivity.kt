/*
 * Lists files read from FileDatabase in a RecyclerView and, after the user confirms in a dialog,
 * opens JywjActivity with the tapped file's path. initViews wires the top bar, the list and its
 * click handler, then calls loadFiles. loadFiles queries the database on a worker thread and hands
 * the result to the adapter on the UI thread. The activity closes itself whenever an Acfinish
 * event reaches acClose.
 */
package com.telnoren.iodqt.yasuo.activity

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnoren.iodqt.yasuo.App
import com.telnoren.iodqt.yasuo.R
import com.telnoren.iodqt.yasuo.adapter.CompressedFileAdapter
import com.telnoren.iodqt.yasuo.base.BaseActivity
import com.telnoren.iodqt.yasuo.util.FileDatabase
import com.telnoren.iodqt.yasuo.entity.Acfinish
import com.telnoren.iodqt.yasuo.entity.FileBean
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import kotlinx.android.synthetic.main.activity_ysblist.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class YsblistActivity : BaseActivity() {
    /**
     * loadFiles replaces this list wholesale and passes the same list to the adapter, so a click
     * position indexes exactly the row the adapter shows.
     */
    var fileList = ArrayList<FileBean>()
    /**
     * Starts empty so the RecyclerView can be bound before any data arrives.
     */
    var adapter = CompressedFileAdapter(ArrayList())
    var currentPath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ysblist
    }


    override fun initViews() {

        topbar.setTitle("压缩文件列表")
        topbar.addLeftBackImageButton().setOnClickListener{
            onBackPressed()
        }

        recycler_mine.layoutManager = LinearLayoutManager(mContext)

        // 设置数据适配器
        recycler_mine.adapter = adapter
        // The dialog's "yes" action is the only path that leaves this screen with a file. The "no"
        // action just dismisses.
        adapter.setOnItemClickListener { adapter, view, position ->
            // Handle item click
            QMUIDialog.MessageDialogBuilder(mContext)
                .setMessage("是否需要解压此文件？")
                .addAction("否") { dialog, _ -> dialog.dismiss() }
                .addAction("是", object : QMUIDialogAction.ActionListener {
                    override fun onClick(
                        dialog: QMUIDialog?,
                        index: Int
                    ) {
                    dialog!!.dismiss()
                        currentPath = fileList[position].path
                        startActivity<JywjActivity>("path" to currentPath)
                    }
                }).show()
        }

        loadFiles()
        showBanner(banner_container, banner_container2)
    }


    private fun loadFiles() {
        showLoading("加载中")


        thread {
            // Runs off the main thread, and the query result replaces fileList before the UI
            // thread reads it.
            fileList = FileDatabase.getInstance(App.getContext()).getFiles(2)
            // The adapter and the loading indicator may only be touched on the UI thread, hence
            // the hop back.
            runOnUiThread{
                Log.i("8899", "loadwj: " + fileList.size)
                adapter.setNewData(fileList)
                hideLoading()
            }
        }

    }


    /**
     * Delivered on the main thread, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acClose(acfinish: Acfinish) {
        finish();
    }
}
