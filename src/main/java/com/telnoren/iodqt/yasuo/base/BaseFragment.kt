/*
 * Base for fragments: inflates getLayoutId without attaching it to the container, then calls
 * initViews once the view exists. requestLoad only forwards to onLoad, which does nothing unless
 * overridden. mActivity fails its cast if the host is not a BaseActivity.
 */
package com.telnoren.iodqt.yasuo.base

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    val mActivity get() = requireActivity() as BaseActivity

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, state: Bundle?) = initViews()

    fun requestLoad() = onLoad()

    open fun onLoad() {}
}
