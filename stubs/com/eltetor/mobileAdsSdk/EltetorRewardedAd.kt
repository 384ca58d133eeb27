// Stand-in for the Eltetor Mobile Ads SDK's rewarded ad: closing it completes the video and rewards the user.
package com.eltetor.mobileAdsSdk

import android.app.Activity

class EltetorRewardedAd(adUnitId: String, activity: Activity) : EltetorAd<EltetorRewardedAd.AdListener>(adUnitId, activity) {

    abstract class AdListener : EltetorAd.AdListener() {
        abstract fun onAdVideoStarted(adUnitId: String)
        abstract fun onAdVideoCompleted(adUnitId: String)
        abstract fun onUserRewarded(adUnitId: String)
    }

    override fun onShown() {
        listener?.onAdVideoStarted(adUnitId)
    }

    override fun onClosed() {
        listener?.onAdVideoCompleted(adUnitId)
        listener?.onUserRewarded(adUnitId)
    }
}
