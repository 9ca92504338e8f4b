// Stand-in for LitePal's model base class.
package org.litepal.crud

import android.content.ContentValues
import org.litepal.LitePal

open class LitePalSupport {

    /**
     * Inserts a new row on every call, whereas LitePal's save updates the existing row once the
     * object is saved.
     */
    fun save() {
        val values = ContentValues()
        LitePal.fields(javaClass).forEach { values.put(it.name, it.get(this)?.toString()) }
        LitePal.db.insert(LitePal.table(javaClass), null, values)
    }
}
