// Stand-in for the Eltetor Mobile Ads SDK, which no registry serves: it lets the adapter run here.
package com.eltetor.mobileAdsSdk

import android.content.Context

object EltetorMobileAds {

    enum class InitializationStatus { INITIALIZING, INITIALIZED_SUCCESS, INITIALIZED_FAILURE }

    internal var initialized = false

    fun getVersion(): String {
        return "1.0.0"
    }

    fun initialize(context: Context, appId: String, adapterVersion: String, mediationName: String, listener: (InitializationStatus, String?) -> Unit) {
        listener(InitializationStatus.INITIALIZING, null)
        initialized = appId.isNotBlank()
        if (initialized) {
            listener(InitializationStatus.INITIALIZED_SUCCESS, null)
        } else {
            listener(InitializationStatus.INITIALIZED_FAILURE, "The app id is blank")
        }
    }
}
