/*
 * Shows the app's settings screen: six ripple rows open a theme picker, a bug-report mail intent,
 * a remove-ads purchase dialog, the store page, a share sheet and the privacy policy screen.
 * onCreate wires those rows to onComplete, starts a BillingProcessor with this activity as its
 * handler, and shows or hides the banner and the remove-ads row from the "rmb_bgn_id" preference.
 * The billing callbacks rewrite that same preference and hide the ad views once a valid
 * "remove_ads" purchase is seen. billingProcessor must exist before any billing callback or
 * onActivityResult runs, and it is released in onDestroy.
 */
package com.wellelin.innstatracker.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.andexert.library.RippleView;
import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;
import com.wellelin.whatstracker.googleads.AppOpenManager;

import app.prefs.Preferences;
import app.base.BaseActivity;
import app.ui.PurchaseDialogListener;
import app.ui.RateUsListener;
import app.ui.RemoveAdsLaterListener;
import app.ui.RemoveAdsPayListener;
import app.ui.ThemeCancelListener;
import app.ui.ThemeConfirmListener;
import app.ui.ThemeItemListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

/**
 * Implementing both listener interfaces makes this activity the click target for every ripple row
 * and the receiver of all billing callbacks, so both kinds of event share its fields and views.
 */
public final class SettingScreenActivity extends BaseActivity implements RippleView.OnRippleCompleteListener, BillingProcessor.IBillingHandler {
    /**
     * Created in onCreate and released in onDestroy; onActivityResult and the billing callbacks
     * call checkNotNull on it, so they throw NullPointerException if they run before onCreate has
     * set it.
     */
    public BillingProcessor billingProcessor;
    /**
     * Maps a view id to the view found for it, and is created on the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * Product id used both to look up an existing purchase in onBillingInitialized and to filter
     * onProductPurchased.
     */
    public String removeAdsProductId = "remove_ads";

    /**
     * Looks a view up once and reuses it, so it only works after setContentView. For example, the
     * first call for R.id.setting_backbtn misses the map, calls findViewById and stores the
     * result, and a second call returns the stored view. A null result is also stored, but it
     * reads back as null, so the next call searches again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    /**
     * Layout must be set before any cached view lookup. The billing processor is created next,
     * then ads are shown or hidden from the stored state.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting_screen);
        ((RippleView) _$_findCachedViewById(R.id.themerippleview)).setOnRippleCompleteListener(this);
        ((RippleView) _$_findCachedViewById(R.id.bugreportrippleview)).setOnRippleCompleteListener(this);
        ((RippleView) _$_findCachedViewById(R.id.adsremoverippleview)).setOnRippleCompleteListener(this);
        ((RippleView) _$_findCachedViewById(R.id.rateusrippleview)).setOnRippleCompleteListener(this);
        ((RippleView) _$_findCachedViewById(R.id.sharerippleview)).setOnRippleCompleteListener(this);
        ((RippleView) _$_findCachedViewById(R.id.privacypolicyrippleview)).setOnRippleCompleteListener(this);
        // The back arrow routes through the back-press dispatcher, so it behaves the same as the
        // system back action.
        _$_findCachedViewById(R.id.setting_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingScreenActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        // License key and merchant id come from string resources. Passing this activity as the
        // handler is what makes onBillingInitialized, onBillingError and onProductPurchased fire
        // here after initialize().
        BillingProcessor cVar = new BillingProcessor(this, getResources().getString(R.string.license_key), getResources().getString(R.string.merchant_id), this);
        this.billingProcessor = cVar;
        Intrinsics.checkNotNull(cVar);
        cVar.initialize();
        // "get_don_id" keeps ads enabled, "por_hgn_id" marks them as removed
        SharedPreferences prefs = Preferences.prefs;
        String removeAdsState;
        // With no preferences object the state is an empty string rather than a null read. With
        // preferences but no stored key, the state defaults to "get_don_id".
        if (prefs == null) {
            removeAdsState = "";
        } else {
            Intrinsics.checkNotNull(prefs);
            removeAdsState = prefs.getString("rmb_bgn_id", "get_don_id");
        }
        // Which layout branch runs depends only on the e_2.t result for the stored state and
        // "get_don_id".
        if (e.j.b.b.h1.e_2.t(removeAdsState, "get_don_id", false, 2)) {
            // The banner is stored in adView and given its ad unit id before it is attached and
            // before showAd() runs. The remove-ads row stays VISIBLE (0) so the user can buy the
            // removal.
            AdView banner = new AdView(this);
            this.adView = banner;
            Intrinsics.checkNotNull(banner);
            banner.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            ((FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings)).addView(this.adView);
            showAd();
            RippleView rippleView = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
            Intrinsics.checkNotNullExpressionValue(rippleView, "adsremoverippleview");
            rippleView.setVisibility(0);
        } else {
            // Both the ad container and the remove-ads row become GONE (8), so neither takes space
            // in the layout.
            FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "ad_view_container_settings");
            frameLayout.setVisibility(8);
            RippleView rippleView2 = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
            Intrinsics.checkNotNullExpressionValue(rippleView2, "adsremoverippleview");
            rippleView2.setVisibility(8);
        }
    }

    @Override
    public void onDestroy() {
        // release only when a processor was created, and before super.onDestroy().
        BillingProcessor cVar = this.billingProcessor;
        if (cVar != null) {
            Intrinsics.checkNotNull(cVar);
            cVar.release();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on the clicked row's id, and every case returns at once. An id not listed here
     * does nothing, and a null view throws NullPointerException from checkNotNull.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        Intrinsics.checkNotNull(rippleView);
        switch (rippleView.getId()) {
            // Remove-ads prompt: the pay button's listener gets this activity, while "later" uses
            // a shared listener instance. setCanceledOnTouchOutside(false) keeps a tap outside
            // from dismissing it.
            case R.id.adsremoverippleview:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.remove_ad_title));
                builder.setMessage(R.string.remove_ad_msg);
                builder.setPositiveButton(R.string.pay, new RemoveAdsPayListener(this));
                builder.setNegativeButton(R.string.later, RemoveAdsLaterListener.INSTANCE);
                Dialog dialog = builder.create();
                Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            case R.id.bugreportrippleview:
                try {
                    // Although the intent is built with the chooser action, setAction replaces it
                    // with SEND. The send is pinned to one mail app package, with recipient,
                    // app-name subject and feedback body, then wrapped in a chooser.
                    Intent intent = new Intent("android.intent.action.CHOOSER");
                    intent.setAction("android.intent.action.SEND");
                    intent.setPackage("com.google.android.gm");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
                    intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.feedback));
                    intent.setType("text/html");
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_bug_report_via)));
                    return;
                } catch (Exception ignored) {
                    // If the first start throws, for example when that package is missing, a
                    // second send pinned to another mail package is tried with no recipient,
                    // subject or body. An exception here is not caught.
                    Intent emailIntent = new Intent("android.intent.action.CHOOSER");
                    emailIntent.setAction("android.intent.action.SEND");
                    emailIntent.setPackage("com.google.android.email");
                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_bug_report_via)));
                    return;
                }
            case R.id.privacypolicyrippleview:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                return;
            case R.id.rateusrippleview:
                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                try {
                    startActivity(marketIntent);
                    return;
                } catch (ActivityNotFoundException ignored) {
                    return;
                }
            case R.id.sharerippleview:
                // Plain-text share of the share_msg string, started directly rather than through a
                // chooser.
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.share_msg));
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                return;
            case R.id.themerippleview:
                AlertDialog.Builder themeBuilder = new AlertDialog.Builder(this);
                themeBuilder.setTitle(getString(R.string.choose_theme));
                // Array order sets the stored index meaning: 0 is system default, 1 is light and 2
                // is dark.
                String[] themeNames = {getString(R.string.system_default), getString(R.string.light), getString(R.string.dark)};
                // One IntRef object is handed to both the item listener and the confirm listener,
                // so a value one writes into element is what the other reads.
                Ref.IntRef checkedItem = new Ref.IntRef();
                SharedPreferences prefs = Preferences.prefs;
                // Starts at 0 (system default) when there are no preferences or no "selectedtheme"
                // key. That value seeds both the shared holder and the preselected list row.
                int selectedTheme = 0;
                if (prefs != null) {
                    Intrinsics.checkNotNull(prefs);
                    selectedTheme = prefs.getInt("selectedtheme", 0);
                }
                checkedItem.element = selectedTheme;
                ThemeItemListener itemListener = new ThemeItemListener(checkedItem);
                // single-choice list of the available themes
                themeBuilder.setSingleChoiceItems(themeNames, selectedTheme, itemListener);
                // OK passes this activity and the shared choice holder to the confirm listener,
                // while cancel uses a shared listener instance. The dialog also ignores taps
                // outside it.
                themeBuilder.setPositiveButton(android.R.string.ok, new ThemeConfirmListener(this, checkedItem));
                themeBuilder.setNegativeButton(android.R.string.cancel, ThemeCancelListener.INSTANCE);
                Dialog themeDialog = themeBuilder.create();
                Intrinsics.checkNotNullExpressionValue(themeDialog, "alertDialog.create()");
                themeDialog.setCanceledOnTouchOutside(false);
                themeDialog.show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees every result first. Only when handleActivityResult returns
        // false does the base class get it, so results the processor accepts never reach super.
        BillingProcessor processor = this.billingProcessor;
        Intrinsics.checkNotNull(processor);
        // result of the billing library's purchase flow
        if (!processor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The toast is posted to the UI thread whichever thread reports the error. Duration 0 is
        // Toast.LENGTH_SHORT.
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Toast.makeText(SettingScreenActivity.this, "Failed to purchase Product", 0).show();
            }
        });
    }

    /**
     * requireNonNull throws early if the application instance is missing. The stored ad state is
     * rewritten here each time billing initializes.
     */
    @Override
    public void onBillingInitialized() {
        Objects.requireNonNull(MyApplication.getInstance());
        BillingProcessor cVar = this.billingProcessor;
        Intrinsics.checkNotNull(cVar);
        // Three outcomes: no transaction resets to "get_don_id" in the else branch. A successful
        // purchase that passes the order-id check stores "por_hgn_id", hides the ad views and
        // returns. Any other transaction falls through to the reset after the inner ifs.
        com.anjlab.android.iab.v3.TransactionDetails details = cVar.getPurchaseTransactionDetails(this.removeAdsProductId);
        if (details != null) {
            com.anjlab.android.iab.v3.PurchaseData purchaseInfo = details.purchaseInfo.purchaseData;
            if (purchaseInfo.purchaseState == com.anjlab.android.iab.v3.PurchaseState.PurchasedSuccessfully) {
                String str = purchaseInfo.orderId;
                Intrinsics.checkNotNullExpressionValue(str, "purchaseInfo.orderId");
                // Only when the e_2.x check on the order id against "GPA" passes is the purchase
                // treated as valid.
                if (e.j.b.b.h1.e_2.x(str, "GPA", false, 2)) {
                    SharedPreferences prefs = Preferences.prefs;
                    Intrinsics.checkNotNull(prefs);
                    // commit() writes synchronously before the views are hidden, so later launches
                    // of this screen read the removed state.
                    prefs.edit().putString("rmb_bgn_id", "por_hgn_id").commit();
                    RippleView rippleView = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
                    Intrinsics.checkNotNullExpressionValue(rippleView, "adsremoverippleview");
                    rippleView.setVisibility(8);
                    RippleView rippleView2 = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
                    Intrinsics.checkNotNullExpressionValue(rippleView2, "adsremoverippleview");
                    rippleView2.setVisibility(8);
                    FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings);
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "ad_view_container_settings");
                    frameLayout.setVisibility(8);
                    // Any exception while clearing the app-open manager's callback is swallowed.
                    // Every path returns, which skips the reset to "get_don_id" below.
                    try {
                        if (MyApplication.getInstance().appOpenManager != null) {
                            AppOpenManager appOpenManager = MyApplication.getInstance().appOpenManager;
                            Intrinsics.checkNotNull(appOpenManager);
                            appOpenManager.fullScreenContentCallback = null;
                            return;
                        }
                        return;
                    } catch (Exception ex) {
                        return;
                    }
                }
            }
            // Reached when a transaction exists but is not PurchasedSuccessfully or fails the
            // order-id check. Ads come back on the next onCreate.
            SharedPreferences prefs = Preferences.prefs;
            Intrinsics.checkNotNull(prefs);
            prefs.edit().putString("rmb_bgn_id", "get_don_id").commit();
        } else {
            // No stored transaction for "remove_ads" gives the same reset.
            SharedPreferences prefs = Preferences.prefs;
            Intrinsics.checkNotNull(prefs);
            prefs.edit().putString("rmb_bgn_id", "get_don_id").commit();
        }
    }

    @Override
    public void onProductPurchased(String str, com.anjlab.android.iab.v3.TransactionDetails details) {
        // A null product id throws here. Any product other than removeAdsProductId is ignored.
        Intrinsics.checkNotNullParameter(str, "productId");
        if (Intrinsics.areEqual(str, this.removeAdsProductId)) {
            if (details != null) {
                com.anjlab.android.iab.v3.PurchaseData purchaseInfo = details.purchaseInfo.purchaseData;
                if (purchaseInfo.purchaseState == com.anjlab.android.iab.v3.PurchaseState.PurchasedSuccessfully) {
                    String str2 = purchaseInfo.orderId;
                    Intrinsics.checkNotNullExpressionValue(str2, "purchaseInfo.orderId");
                    // This is the same validity test as in onBillingInitialized: a successful
                    // purchase state plus the e_2.x check on the order id.
                    if (e.j.b.b.h1.e_2.x(str2, "GPA", false, 2)) {
                        SharedPreferences prefs = Preferences.prefs;
                        Intrinsics.checkNotNull(prefs);
                        // Ad removal is persisted first, then the remove-ads row and the banner
                        // container are set to GONE.
                        prefs.edit().putString("rmb_bgn_id", "por_hgn_id").commit();
                        SharedPreferences prefs2 = Preferences.prefs;
                        Intrinsics.checkNotNull(prefs2);
                        prefs2.edit().putString("rmb_bgn_id", "por_hgn_id").commit();
                        RippleView rippleView = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
                        Intrinsics.checkNotNullExpressionValue(rippleView, "adsremoverippleview");
                        rippleView.setVisibility(8);
                        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings);
                        Intrinsics.checkNotNullExpressionValue(frameLayout, "ad_view_container_settings");
                        frameLayout.setVisibility(8);
                        try {
                            if (MyApplication.getInstance().appOpenManager != null) {
                                AppOpenManager appOpenManager = MyApplication.getInstance().appOpenManager;
                                Intrinsics.checkNotNull(appOpenManager);
                                appOpenManager.fullScreenContentCallback = null;
                            }
                        } catch (Exception ex) {
                        }
                        // A missing preferences object or "is_rated" key counts as not rated.
                        // Rated users get a congratulations dialog with only OK, while the others
                        // are also offered a rate-us button.
                        SharedPreferences ratePrefs = Preferences.prefs;
                        boolean isRated;
                        if (ratePrefs == null) {
                            isRated = false;
                        } else {
                            Intrinsics.checkNotNull(ratePrefs);
                            isRated = ratePrefs.getBoolean("is_rated", false);
                        }
                        if (isRated) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(getResources().getString(R.string.congrats));
                            builder.setMessage(R.string.purchasemsg_withoutrate);
                            builder.setPositiveButton(R.string.ok, PurchaseDialogListener.OK);
                            Dialog dialog = builder.create();
                            Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                            builder2.setTitle(getResources().getString(R.string.congrats));
                            builder2.setMessage(R.string.purchasemsg_withrate);
                            builder2.setPositiveButton(R.string.rate_us, new RateUsListener(this));
                            builder2.setNegativeButton(R.string.later, PurchaseDialogListener.LATER);
                            Dialog dialog2 = builder2.create();
                            Intrinsics.checkNotNullExpressionValue(dialog2, "builder.create()");
                            dialog2.setCanceledOnTouchOutside(false);
                            dialog2.show();
                        }
                        // Callback clearing is repeated after the dialog is shown, with any
                        // exception swallowed, and every path returns before the invalid-purchase
                        // handling below.
                        try {
                            if (MyApplication.getInstance().appOpenManager != null) {
                                AppOpenManager appOpenManager2 = MyApplication.getInstance().appOpenManager;
                                Intrinsics.checkNotNull(appOpenManager2);
                                appOpenManager2.fullScreenContentCallback = null;
                                return;
                            }
                            return;
                        } catch (Exception ex2) {
                            return;
                        }
                    }
                }
                // A transaction that is unsuccessful or fails the order-id check is consumed by
                // product id and reported with a short toast.
                BillingProcessor cVar = this.billingProcessor;
                Intrinsics.checkNotNull(cVar);
                cVar.consumePurchase(str);
                Toast.makeText(this, "invalid purchase Product", 0).show();
            } else {
                BillingProcessor cVar2 = this.billingProcessor;
                Intrinsics.checkNotNull(cVar2);
                cVar2.consumePurchase(str);
                Toast.makeText(this, "invalid purchase Product", 0).show();
            }
        }
    }

    /**
     * Restored history is not acted on here. The ad state is instead recomputed from the stored
     * transaction in onBillingInitialized.
     */
    @Override
    public void onPurchaseHistoryRestored() {
    }
}
