/*
 * Data for file rows, for LitePal history rows (ChangeModel), and Acfinish, an empty EventBus
 * event.
 */
package com.telnoren.iodqt.yasuo.entity

import org.litepal.crud.LitePalSupport

class FileBean(val path: String, val type: Int = 0, var checked: Boolean = false)

/** ys "1": an archive made, "2": a folder extracted. */
class ChangeModel(var path: String = "", var ys: String = "") : LitePalSupport()

class Acfinish
