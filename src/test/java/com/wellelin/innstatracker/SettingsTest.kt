package com.wellelin.innstatracker

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import app.base.BaseActivity
import app.prefs.Preferences
import com.andexert.library.RippleView
import com.anjlab.android.iab.v3.PurchaseInfo
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.gms.ads.FullScreenContentCallback
import com.wellelin.innstatracker.Activities.HomeActivity
import com.wellelin.innstatracker.Activities.PrivacyPolicyActivity
import com.wellelin.innstatracker.Activities.SettingScreenActivity
import com.wellelin.innstatracker.Application.MyApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun settings(): SettingScreenActivity =
        Robolectric.buildActivity(SettingScreenActivity::class.java).setup().get()

    // Taps a settings row (the row's ripple-complete listener is the activity) and returns the
    // dialog it opened.
    private fun tapRow(activity: SettingScreenActivity, row: Int): AlertDialog? {
        activity.onComplete(activity.findViewById<RippleView>(row))
        idle()
        // Returns null when the row opened no AlertDialog, as with rows that start a screen.
        return ShadowDialog.getLatestDialog() as? AlertDialog
    }

    /**
     * The default night mode is process-wide; reset it so later tests start from follow-system.
     */
    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun themeChoiceIsStoredAppliedAndShownAgain() {
        val dialog = tapRow(settings(), R.id.themerippleview)!!
        // "Light": the screens keep their (day) configuration, so no screen left open by an earlier
        // test in this JVM is recreated by the change of the default night mode.
        dialog.listView.performItemClick(null, 1, 1L)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Stored index 1 matches the item clicked.
        assertEquals(1, Preferences.prefs.getInt("selectedtheme", 0))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        val again = tapRow(settings(), R.id.themerippleview)!!
        // A new dialog pre-checks the stored choice.
        assertEquals(1, again.listView.checkedItemPosition)
    }

    @Test
    fun privacyPolicyLoadsThePreferenceOrTheDefault() {
        val activity = settings()
        tapRow(activity, R.id.privacypolicyrippleview)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, intent.component!!.className)
        fun loadedUrl() = shadowOf(Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
            .findViewById<WebView>(R.id.webview)).lastLoadedUrl
        // With no "privacypolicy" preference, the screen loads its default address.
        assertEquals("http://policy.example/privacy_policy.html", loadedUrl())
        // commit, not apply, so the screen built next reads the value at once.
        Preferences.prefs.edit().putString("privacypolicy", "http://127.0.0.1/policy.html").commit()
        // Each call builds a fresh screen, so it picks up the preference written above.
        assertEquals("http://127.0.0.1/policy.html", loadedUrl())
    }

    @Test
    fun thePurchaseFlowLeavesTheAppUnpaid() {
        val activity = settings()
        val dialog = tapRow(activity, R.id.adsremoverippleview)!!
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick() // "Pay": no store answers here
        idle()
        assertFalse(activity.billingProcessor.isPurchased("remove_ads"))
        assertTrue(BaseActivity.adsEnabled())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ad_view_container_settings).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adsremoverippleview).visibility)
    }

    @Test
    fun theBannerFollowsTheAdsSwitch() {
        var activity = settings()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ad_view_container_settings).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adsremoverippleview).visibility)
        // This value turns ads off. Only a screen built afterwards is checked; it hides the banner
        // and the remove-ads row.
        Preferences.prefs.edit().putString("rmb_bgn_id", "por_hgn_id").commit()
        activity = settings()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_view_container_settings).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adsremoverippleview).visibility)
    }

    @Test
    fun theAppOpenAdShowsOnReturnToTheForegroundOnlyWhileAdsAreOn() {
        val manager = MyApplication.getInstance().appOpenManager!!
        // The app's callback is kept and forwarded to, so counting shows leaves the ad's own
        // handling unchanged.
        val real = manager.fullScreenContentCallback!!
        var shown = 0
        manager.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() { shown++; real.onAdShowedFullScreenContent() }
            override fun onAdDismissedFullScreenContent() = real.onAdDismissedFullScreenContent()
        }
        // Counts the manager's "Will show ad." log lines, to prove that no show was even decided.
        fun decisions() = ShadowLog.getLogsForTag("AppOpenManager").count { it.msg == "Will show ad." }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        assertEquals(0, shown) // the first start is not a return
        // pause and stop, then start and resume: leaving for the background and coming back.
        fun backgroundAndBack() { home.pause().stop(); idle(); home.start().resume(); idle() }
        backgroundAndBack()
        assertEquals(1, shown)
        // The test's own purchase call: the only way here to mark the ads as bought.
        val bought = """{"orderId":"GPA.0000-0000","productId":"remove_ads","purchaseState":0,"purchaseToken":"t"}"""
        val settings = Robolectric.buildActivity(SettingScreenActivity::class.java).setup()
        settings.get().onProductPurchased("remove_ads", TransactionDetails(PurchaseInfo(bought, "")))
        settings.pause().stop().destroy()
        // After the purchase the manager holds no callback.
        assertNull(manager.fullScreenContentCallback)
        val before = decisions()
        backgroundAndBack()
        assertEquals(1, shown)
        // No new show decision: with ads bought, returning to the foreground does not consider the
        // ad at all.
        assertEquals(before, decisions())
    }
}
