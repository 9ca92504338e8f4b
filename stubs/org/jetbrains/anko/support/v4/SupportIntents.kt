// Stand-in for Anko: starts activity T from a fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.startActivity

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any>) = requireActivity().startActivity<T>(*params)
