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
import com.wellelin.innstatracker.Activities.PrivacyPolicyActivity
import com.wellelin.innstatracker.Activities.SettingScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
        return ShadowDialog.getLatestDialog() as? AlertDialog
    }

    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun themeChoiceIsStoredAppliedAndShownAgain() {
        val dialog = tapRow(settings(), R.id.themerippleview)!!
        dialog.listView.performItemClick(null, 2, 2L) // "Dark"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(2, Preferences.prefs.getInt("selectedtheme", 0))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val again = tapRow(settings(), R.id.themerippleview)!!
        assertEquals(2, again.listView.checkedItemPosition)
    }

    @Test
    fun privacyPolicyLoadsThePreferenceOrTheDefault() {
        val activity = settings()
        tapRow(activity, R.id.privacypolicyrippleview)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, intent.component!!.className)
        fun loadedUrl() = shadowOf(Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
            .findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertEquals("http://policy.example/privacy_policy.html", loadedUrl())
        Preferences.prefs.edit().putString("privacypolicy", "http://127.0.0.1/policy.html").commit()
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
        Preferences.prefs.edit().putString("rmb_bgn_id", "por_hgn_id").commit()
        activity = settings()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_view_container_settings).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adsremoverippleview).visibility)
    }
}
