/*
 * Lets fragments show and hide their host BaseActivity's single loading dialog.
 */
package com.telnoren.iodqt.yasuo.common

import com.telnoren.iodqt.yasuo.base.BaseFragment

abstract class LoadingFragment : BaseFragment() {

    fun showLoading(text: String) = mActivity.showLoading(text)

    fun hideLoading() = mActivity.hideLoading()
}
