// Stand-in for the Eltetor Mobile Ads SDK's logger: it writes to android.util.Log.
package com.eltetor.mobileAdsSdk.utils

import android.util.Log

object BMALog {

    fun d(tag: String, message: String, adapterName: String) {
        Log.d(tag, "$adapterName: $message")
    }
}
