/*
 * Shows msg briefly in a toast, using APP.getInstance() as context.
 */
package com.jaltelio.hangzhouanyu.tools

import android.widget.Toast

import com.jaltelio.hangzhouanyu.APP

fun toast(msg: String) {
    Toast.makeText(APP.getInstance(), msg, Toast.LENGTH_SHORT).show()
}
