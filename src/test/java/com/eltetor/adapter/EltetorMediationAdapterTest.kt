/*
 * Checks the exact callback sequences the adapter sends to MAX by recording each callback as text
 * through maxListener and comparing the list. JUnit builds a new instance for every test, so each
 * test gets a fresh activity, adapter, record and server bundle with app id app, amount 5 and
 * currency coins. Most tests call initialize() first so that only later callbacks are compared.
 * The stub SDK loads and shows synchronously, and closeAd idles the looper so close callbacks are
 * recorded before the assertion.
 */
package com.eltetor.adapter

import android.app.Activity
import android.os.Bundle
import com.applovin.mediation.adapter.MaxAdapterError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EltetorMediationAdapterTest {

    /**
     * Holds the callbacks in arrival order, and the assertions compare the whole list.
     */
    private val calls = mutableListOf<String>()
    private val max = maxListener { calls += it }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val adapter = newAdapter(activity)
    private val server = Bundle().apply {
        putString("app_id", "app")
        putInt("amount", 5)
        putString("currency", "coins")
    }

    private fun initialize() {
        adapter.initialize(maxParameters(server), activity, max)
        // Clearing drops the two onCompletion entries, which would otherwise head every expected
        // list.
        calls.clear()
    }

    @Test
    fun initializeReportsSuccess() {
        adapter.initialize(maxParameters(server), activity, max)
        // The stub reports INITIALIZING before its result, and both messages are null.
        assertEquals(listOf("onCompletion(INITIALIZING, null)", "onCompletion(INITIALIZED_SUCCESS, null)"), calls)
    }

    @Test
    fun interstitialIsLoadedDisplayedClickedAndHidden() {
        initialize()
        val placement = maxParameters(server, "interstitial")
        adapter.loadInterstitialAd(placement, activity, max)
        adapter.showInterstitialAd(placement, activity, max)
        tapAd()
        closeAd()
        assertEquals(listOf("onInterstitialAdLoaded()", "onInterstitialAdDisplayed()", "onInterstitialAdClicked()", "onInterstitialAdHidden()"), calls)
    }

    @Test
    fun rewardedAdRewardsTheServerReward() {
        initialize()
        val placement = maxParameters(server, "rewarded")
        adapter.loadRewardedAd(placement, activity, max)
        adapter.showRewardedAd(placement, activity, max)
        closeAd()
        // The reward is the server bundle's 5 coins. Video completed and the reward come before
        // hidden because the stub runs onClosed before onAdClosed.
        assertEquals(listOf("onRewardedAdLoaded()", "onRewardedAdDisplayed()", "onRewardedAdVideoStarted()", "onRewardedAdVideoCompleted()",
            "onUserRewarded(5 coins)", "onRewardedAdHidden()"), calls)
    }

    @Test
    fun afterOnDestroyShowsReportNothing() {
        initialize()
        adapter.loadInterstitialAd(maxParameters(server, "interstitial"), activity, max)
        adapter.loadRewardedAd(maxParameters(server, "rewarded"), activity, max)
        // Both ads are loaded before onDestroy, so any show callback after this point would come
        // from the destroyed adapter.
        adapter.onDestroy()
        adapter.showInterstitialAd(maxParameters(server), activity, max)
        adapter.showRewardedAd(maxParameters(server), activity, max)
        closeAd()
        // Only the two loads appear, so neither a display nor a display failure is reported after
        // onDestroy.
        assertEquals(listOf("onInterstitialAdLoaded()", "onRewardedAdLoaded()"), calls)
    }

    @Test
    fun blankAppIdReportsTheSdkFailure() {
        server.putString("app_id", "")
        adapter.initialize(maxParameters(server), activity, max)
        // Only the last entry is checked because INITIALIZING always comes first.
        assertEquals("onCompletion(INITIALIZED_FAILURE, The app id is blank)", calls.last())
    }

    @Test
    fun failedLoadsAndShowsReportInternalErrorsWithTheirCodes() {
        initialize()
        val blank = maxParameters(server)
        adapter.loadInterstitialAd(blank, activity, max)
        adapter.showInterstitialAd(blank, activity, max)
        adapter.loadRewardedAd(blank, activity, max)
        adapter.showRewardedAd(blank, activity, max)
        val error = MaxAdapterError.INTERNAL_ERROR.code
        // Each of the four cases carries its own mediated network code alongside the stub's
        // message. The shows fail with not loaded because their loads failed.
        assertEquals(listOf("onInterstitialAdLoadFailed($error 2 The ad unit id is blank)", "onInterstitialAdDisplayFailed($error 1 The ad is not loaded)",
            "onRewardedAdLoadFailed($error 4 The ad unit id is blank)", "onRewardedAdDisplayFailed($error 3 The ad is not loaded)"), calls)
    }

    @Test
    fun aSecondLoadReplacesTheFirst() {
        initialize()
        val first = mutableListOf<String>()
        adapter.loadInterstitialAd(maxParameters(server, "first"), activity, maxListener { first += it })
        adapter.loadInterstitialAd(maxParameters(server, "second"), activity, max)
        adapter.showInterstitialAd(maxParameters(server), activity, max)
        // The first listener hears nothing after its load, and the display goes to max, which made
        // both the second load and the show.
        assertEquals(listOf("onInterstitialAdLoaded()"), first)
        assertEquals(listOf("onInterstitialAdLoaded()", "onInterstitialAdDisplayed()"), calls)
    }
}
