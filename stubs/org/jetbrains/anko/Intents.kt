// Stand-in for Anko: starts activity T with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any>) {
    val intent = Intent(this, T::class.java)
    // Only Int and String values fit here, and other types fail the String cast; Anko also takes
    // Long, Boolean, Serializable and more.
    for ((key, value) in params) if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String)
    startActivity(intent)
}
