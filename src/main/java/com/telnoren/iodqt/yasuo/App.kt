/*
 * Keeps this Application as a static context for getContext and initializes LitePal before any
 * model is saved or queried.
 */
package com.telnoren.iodqt.yasuo

import android.app.Application
import android.content.Context
import org.litepal.LitePal

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        LitePal.initialize(this)
    }

    companion object {
        private lateinit var context: Context

        fun getContext() = context
    }
}
