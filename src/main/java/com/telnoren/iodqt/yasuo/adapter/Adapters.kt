/*
 * List adapters over BaseQuickAdapter that show only the file name of each item's path in text1.
 * The path lambda tells NameAdapter how to read a path from its item type. FileListAdapter adds a
 * checkbox row whose state lives on the FileBean itself: a click toggles it, and getCheckedFiles
 * reads it back.
 */
package com.telnoren.iodqt.yasuo.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telnoren.iodqt.yasuo.entity.*
import java.io.File

open class NameAdapter<T>(data: MutableList<T>, val path: (T) -> String, layout: Int = android.R.layout.simple_list_item_1) :
    BaseQuickAdapter<T, BaseViewHolder>(layout, data) {

    override fun convert(holder: BaseViewHolder, item: T) {
        // For example, /storage/x/a.jpg is shown as a.jpg.
        holder.setText(android.R.id.text1, File(path(item)).name)
    }
}

class CompressedFileAdapter(data: MutableList<FileBean>) : NameAdapter<FileBean>(data, { it.path })

class ChangeModelAdapter(data: MutableList<ChangeModel>) : NameAdapter<ChangeModel>(data, { it.path })

class FileListAdapter(data: MutableList<FileBean>) :
    NameAdapter<FileBean>(data, { it.path }, android.R.layout.simple_list_item_multiple_choice) {

    init {
        setOnItemClickListener { _, _, position ->
            getItem(position).checked = !getItem(position).checked
            // Redraws only the tapped row, so its checkbox matches the new flag.
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: FileBean) {
        super.convert(holder, item)
        holder.getView<CheckedTextView>(android.R.id.text1).isChecked = item.checked
    }

    fun getCheckedFiles() = data.filter { it.checked }
}
