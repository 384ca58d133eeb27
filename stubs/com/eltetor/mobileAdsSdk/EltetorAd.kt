// Stand-in for the Eltetor Mobile Ads SDK: what its interstitial and rewarded ads share. It shows
// the ad as a plain Dialog over the activity.
package com.eltetor.mobileAdsSdk

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

abstract class EltetorAd<L : EltetorAd.AdListener>(val adUnitId: String, private val activity: Activity) {

    abstract class AdListener {
        abstract fun onAdLoaded(adUnitId: String)
        abstract fun onAdLoadFailed(adUnitId: String, errorMessage: String?)
        abstract fun onAdImpression(adUnitId: String)
        abstract fun onAdShowFailed(adUnitId: String, errorMessage: String?)
        abstract fun onAdClicked(adUnitId: String)
        abstract fun onAdClosed(adUnitId: String)
    }

    protected var listener: L? = null
    private var loaded = false

    fun setAdListener(listener: L) {
        this.listener = listener
    }

    fun loadAd() {
        loaded = EltetorMobileAds.initialized && adUnitId.isNotBlank()
        when {
            loaded -> listener?.onAdLoaded(adUnitId)
            !EltetorMobileAds.initialized -> listener?.onAdLoadFailed(adUnitId, "The SDK is not initialized")
            else -> listener?.onAdLoadFailed(adUnitId, "The ad unit id is blank")
        }
    }

    fun showAd() {
        if (!loaded) {
            listener?.onAdShowFailed(adUnitId, "The ad is not loaded")
            return
        }
        loaded = false
        val ad = TextView(activity)
        ad.text = "Eltetor ad $adUnitId"
        ad.setOnClickListener { listener?.onAdClicked(adUnitId) }
        val dialog = Dialog(activity)
        dialog.setContentView(ad)
        dialog.setOnDismissListener {
            onClosed()
            listener?.onAdClosed(adUnitId)
        }
        dialog.show()
        listener?.onAdImpression(adUnitId)
        onShown()
    }

    protected open fun onShown() {}

    protected open fun onClosed() {}
}
