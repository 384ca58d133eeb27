// Stand-in for the Eltetor Mobile Ads SDK's interstitial ad.
package com.eltetor.mobileAdsSdk

import android.app.Activity

class EltetorInterstitialAd(adUnitId: String, activity: Activity) : EltetorAd<EltetorInterstitialAd.AdListener>(adUnitId, activity) {

    abstract class AdListener : EltetorAd.AdListener()
}
