// The start: this example does MAX's part. On Robolectric it creates the adapter with a real
// AppLovinSdk, hands it -Dapp_id, -Damount and -Dcurrency as server parameters and -Dinterstitial
// and -Drewarded as placements, drives both ads and prints each MAX callback it receives.
package com.eltetor.adapter

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkSettings
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * One proxy is passed to initialize, the interstitial calls and the rewarded calls, so a single
 * log records the callbacks of all three in the order they arrive.
 */
interface MaxListener : MaxAdapter.OnCompletionListener, MaxInterstitialAdapterListener, MaxRewardedAdapterListener

/**
 * One proxy serves both as initialize's parameters and as the load and show parameters.
 */
interface MaxParameters : MaxAdapterInitializationParameters, MaxAdapterResponseParameters

/**
 * Both this example and EltetorMediationAdapterTest build their adapter here, so a change here
 * applies to every run.
 */
fun newAdapter(activity: Activity): EltetorMediationAdapter {
    activity.applicationInfo.sourceDir = activity.filesDir.path
    return EltetorMediationAdapter(AppLovinSdk.getInstance("k".repeat(86), AppLovinSdkSettings(activity), activity))
}

/** Hands each callback to [log] as its name and arguments. */
fun maxListener(log: (String) -> Unit) = Proxy.newProxyInstance(MaxListener::class.java.classLoader, arrayOf(MaxListener::class.java)) { _, method, args ->
    log(method.name + args.orEmpty().joinToString(", ", "(", ")") {
        // Errors print as code, mediated network code and message, and rewards as amount and
        // label. For example, amount 5 with label coins gives onUserRewarded(5 coins). A callback
        // with no arguments reaches the handler with null args, and orEmpty turns it into
        // onInterstitialAdLoaded().
        when (it) {
            is MaxAdapterError -> "${it.code} ${it.mediatedNetworkErrorCode} ${it.mediatedNetworkErrorMessage}"
            is MaxReward -> "${it.amount} ${it.label}"
            else -> "$it"
        }
    })
} as MaxListener

/**
 * Only these three getters are answered and every other method returns null, so the adapter must
 * read nothing else. An unanswered getter with a primitive return type would throw
 * NullPointerException from the proxy. The default placement is blank, which the stub SDK rejects
 * on load.
 */
fun maxParameters(server: Bundle, placement: String = "") = Proxy.newProxyInstance(MaxParameters::class.java.classLoader, arrayOf(MaxParameters::class.java)) { _, method, _ ->
    when (method.name) {
        "getServerParameters" -> server
        "getThirdPartyAdPlacementId" -> placement
        "isTesting" -> false
        else -> null
    }
} as MaxParameters

/**
 * Clicks the first child of the latest showing dialog, which is the stub's TextView, and that
 * fires onAdClicked. With no showing dialog it does nothing and fails nothing.
 */
fun tapAd() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.performClick()

fun closeAd() {
    ShadowDialog.getLatestDialog()?.dismiss()
    // Dialog delivers its dismiss listener through a posted message, so the hidden, video and
    // reward callbacks only arrive once the main looper is idled.
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Robolectric supplies Activity, Dialog and the main looper on the JVM, and the settings are
 * system properties of the test JVM.
 */
@RunWith(RobolectricTestRunner::class)
class MaxHostExample {

    @Test
    fun run() {
        // A property that is not set reads as blank.
        val setting = { name: String -> System.getProperty(name, "") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = newAdapter(activity)
        println("getSdkVersion() ${adapter.sdkVersion}, getAdapterVersion() ${adapter.adapterVersion}")
        val server = Bundle()
        server.putString("app_id", setting("app_id"))
        // A missing or non-numeric amount becomes 0.
        server.putInt("amount", setting("amount").toIntOrNull() ?: 0)
        server.putString("currency", setting("currency"))
        val max = maxListener { println(it) }
        adapter.initialize(maxParameters(server), activity, max)
        val interstitial = maxParameters(server, setting("interstitial"))
        adapter.loadInterstitialAd(interstitial, activity, max)
        // Show can follow load directly because the stub SDK loads synchronously.
        adapter.showInterstitialAd(interstitial, activity, max)
        tapAd()
        closeAd()
        val rewarded = maxParameters(server, setting("rewarded"))
        adapter.loadRewardedAd(rewarded, activity, max)
        adapter.showRewardedAd(rewarded, activity, max)
        // The rewarded ad is not tapped, so it reports no click, and closing it reports the video
        // completion and the reward.
        closeAd()
        adapter.onDestroy()
    }
}
