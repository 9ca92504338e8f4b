/*
 * Shows files from FileDatabase as checkable rows and sends the checked ones to YsActivity. The
 * constructor's mode picks the query: zero loads getFiles(0), and any other value loads
 * getFilesByType(mode). fetchFiles runs the query on a worker thread and fills the adapter on the
 * UI thread. The convert button reads the adapter's checked files, joins their paths and starts
 * YsActivity with the joined paths, the count and a save path.
 */
package com.telnoren.iodqt.yasuo.fragment

import android.text.TextUtils
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnoren.iodqt.yasuo.App
import com.telnoren.iodqt.yasuo.R
import com.telnoren.iodqt.yasuo.activity.YsActivity
import com.telnoren.iodqt.yasuo.adapter.FileListAdapter
import com.telnoren.iodqt.yasuo.common.LoadingFragment
import com.telnoren.iodqt.yasuo.util.FileDatabase
import com.telnoren.iodqt.yasuo.util.SavePathUtils
import com.telnoren.iodqt.yasuo.entity.FileBean
import kotlinx.android.synthetic.main.fragment_wj.*
import org.jetbrains.anko.support.v4.startActivity
import kotlin.concurrent.thread

class FileListFragment(private val mode: Int) : LoadingFragment() {
    var fileList = ArrayList<FileBean>()
    var adapter = FileListAdapter(ArrayList())

    override fun getLayoutId(): Int {
        return R.layout.fragment_wj
    }

    override fun initViews() {
        rv.layoutManager = LinearLayoutManager(mActivity)
        rv.adapter = adapter

        fetchFiles()

        btn_start_convert.setOnClickListener {
            val selectedFiles = adapter.getCheckedFiles()

            if (selectedFiles.isNullOrEmpty()) {
                Toast.makeText(requireActivity(), "请先选择", Toast.LENGTH_SHORT).show()
            } else {
                // Joins the selected paths with ' ' between them
                var paths = ""
                // For paths a, b and c the loop yields a' 'b' 'c. The first file only sets paths,
                // so the result never starts with a separator.
                for (model in selectedFiles) {
                    if (TextUtils.isEmpty(paths)) {
                        paths = model.path
                    } else {
                        paths = paths + "' '" + model.path
                    }
                }
                // The save path is derived from the first checked file's path alone.
                startActivity<YsActivity>(
                    "path" to paths,
                    "size" to selectedFiles.size,
                    "savepath" to SavePathUtils.getSavePath(selectedFiles[0].path)
                )
            }
        }
    }

    private fun fetchFiles() {
        showLoading("加载中")

        thread {
            fileList = if (mode != 0) {
                FileDatabase.getInstance(App.getContext()).getFilesByType(mode)
            } else {
                FileDatabase.getInstance(App.getContext()).getFiles(0)
            }

            // activity is null once the fragment is detached, and the result is then dropped.
            // isAdded also guards hideLoading.
            activity?.runOnUiThread {
                adapter.setNewData(fileList)
                adapter.setEmptyView(R.layout.enptyview)
                if (isAdded) hideLoading()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
