/*
 * Base for all activities. onCreate sets the layout from getLayoutId, registers with EventBus only
 * when the class has a public @Subscribe method, and then calls initViews, so views exist before
 * initViews runs. showLoading and hideLoading share one dialog field, and a later showLoading
 * replaces it, so only the newest dialog gets dismissed.
 */
package com.telnoren.iodqt.yasuo.base

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity() {
    val mContext get() = this
    private var loading: QMUITipDialog? = null
    private val subscriber = javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        if (subscriber) EventBus.getDefault().register(this)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (subscriber) EventBus.getDefault().unregister(this)
    }

    fun showLoading(text: String) {
        loading = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(text).create()
        loading!!.show()
    }

    fun hideLoading() = loading?.dismiss()

    /** Stand-in for the ad service: a placeholder banner in each container. */
    fun showBanner(vararg containers: ViewGroup) = containers.forEach {
        it.addView(TextView(this).apply { text = "AD"; setBackgroundColor(Color.LTGRAY) })
    }
}
