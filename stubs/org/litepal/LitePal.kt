// Stand-in for LitePal: a small SQLite store, a table per model class with its fields as text columns.
package org.litepal

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object LitePal {
    internal lateinit var db: SQLiteDatabase

    fun initialize(context: Context) {
        db = context.openOrCreateDatabase("litepal.db", 0, null)
    }

    fun where(vararg conditions: String) = Query(conditions)

    class Query(private val conditions: Array<out String>) {

        fun <T> find(modelClass: Class<T>): List<T> = db.query(table(modelClass), null, conditions[0],
            conditions.copyOfRange(1, conditions.size), null, null, null).use {
            val list = ArrayList<T>()
            val fields = fields(modelClass)
            while (it.moveToNext()) list.add(modelClass.newInstance().apply {
                // Every column is read back as a string, so non-String fields fail here; LitePal
                // converts each column to the field's type.
                fields.forEach { f -> f.set(this, it.getString(it.getColumnIndex(f.name))) }
            })
            list
        }
    }

    internal fun fields(modelClass: Class<*>) = modelClass.declaredFields.onEach { it.isAccessible = true }

    internal fun table(modelClass: Class<*>) = modelClass.simpleName.also {
        db.execSQL("create table if not exists $it (" + fields(modelClass).joinToString { f -> f.name + " text" } + ")")
    }
}
