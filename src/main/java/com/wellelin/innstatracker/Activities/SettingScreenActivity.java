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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.andexert.library.RippleView;
import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;
import com.wellelin.whatstracker.googleads.AppOpenManager;

import app.prefs.Preferences;
import app.ui.BaseActivity;
import app.ui.PurchaseDialogListener;
import app.ui.RateUsListener;
import app.ui.RemoveAdsLaterListener;
import app.ui.RemoveAdsPayListener;
import app.ui.ThemeCancelListener;
import app.ui.ThemeConfirmListener;
import app.ui.ThemeItemListener;
import e.e.a.a.a.c;
import e.e.a.a.a.e_2;
import e.j.b.d.a.i_2;

import j.b.c.g;

import java.util.HashMap;
import java.util.Objects;

import l.o.b.d;
import l.o.b.f;

import org.json.JSONObject;

public final class SettingScreenActivity extends BaseActivity implements RippleView.OnRippleCompleteListener, c.c_2 {
    public c billingProcessor;
    public HashMap _$_findViewCache;
    public String removeAdsProductId = "remove_ads";

    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        this._$_findViewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }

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
        ((ImageView) _$_findCachedViewById(R.id.setting_backbtn)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                SettingScreenActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        c cVar = new c(this, getResources().getString(R.string.license_key), getResources().getString(R.string.merchant_id), this);
        this.billingProcessor = cVar;
        d.c(cVar);
        cVar.e();
        // "get_don_id" keeps ads enabled, "por_hgn_id" marks them as removed
        SharedPreferences prefs = Preferences.prefs;
        String removeAdsState;
        if (prefs == null) {
            removeAdsState = "";
        } else {
            d.c(prefs);
            removeAdsState = prefs.getString("rmb_bgn_id", "get_don_id");
        }
        if (e.j.b.b.h1.e_2.t(removeAdsState, "get_don_id", false, 2)) {
            i_2 banner = new i_2(this);
            this.adView = banner;
            d.c(banner);
            banner.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            ((FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings)).addView(this.adView);
            showAd();
            RippleView rippleView = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
            d.d(rippleView, "adsremoverippleview");
            rippleView.setVisibility(0);
        } else {
            FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings);
            d.d(frameLayout, "ad_view_container_settings");
            frameLayout.setVisibility(8);
            RippleView rippleView2 = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
            d.d(rippleView2, "adsremoverippleview");
            rippleView2.setVisibility(8);
        }
    }

    @Override
    public void onDestroy() {
        c cVar = this.billingProcessor;
        if (cVar != null) {
            d.c(cVar);
            cVar.m();
        }
        super.onDestroy();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        d.c(rippleView);
        switch (rippleView.getId()) {
            case R.id.adsremoverippleview:
                g.a builder = new g.a(this);
                builder.a.mTitle = getResources().getString(R.string.remove_ad_title);
                builder.b(R.string.remove_ad_msg);
                builder.d(R.string.pay, new RemoveAdsPayListener(this));
                builder.c(R.string.later, RemoveAdsLaterListener.INSTANCE);
                Dialog dialog = builder.a();
                d.d(dialog, "builder.create()");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            case R.id.bugreportrippleview:
                try {
                    Intent intent = new Intent("android.intent.action.CHOOSER");
                    intent.setAction("android.intent.action.SEND");
                    intent.setPackage("com.google.android.gm");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
                    intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.feedback));
                    intent.setType("text/html");
                    Intent createChooser = Intent.createChooser(intent, getResources().getString(R.string.send_bug_report_via));
                    startActivity(createChooser);
                    return;
                } catch (Exception unused) {
                    Intent intent2 = new Intent("android.intent.action.CHOOSER");
                    intent2.setAction("android.intent.action.SEND");
                    intent2.setPackage("com.google.android.email");
                    Intent createChooser2 = Intent.createChooser(intent2, getResources().getString(R.string.send_bug_report_via));
                    startActivity(createChooser2);
                    return;
                }
            case R.id.privacypolicyrippleview:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                return;
            case R.id.rateusrippleview:
                Uri parse = Uri.parse("market://details?id=" + getPackageName());
                Intent intent3 = new Intent("android.intent.action.VIEW", parse);
                try {
                    startActivity(intent3);
                    return;
                } catch (ActivityNotFoundException unused2) {
                    return;
                }
            case R.id.sharerippleview:
                Intent intent4 = new Intent();
                intent4.setAction("android.intent.action.SEND");
                intent4.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.share_msg));
                intent4.setType("text/plain");
                startActivity(intent4);
                return;
            case R.id.themerippleview:
                g.a themeBuilder = new g.a(this);
                themeBuilder.a.mTitle = getString(R.string.choose_theme);
                String[] strArr = {getString(R.string.system_default), getString(R.string.light), getString(R.string.dark)};
                f checkedItem = new f();
                SharedPreferences prefs = Preferences.prefs;
                int selectedTheme = 0;
                if (prefs != null) {
                    d.c(prefs);
                    selectedTheme = prefs.getInt("selectedtheme", 0);
                }
                checkedItem.a = selectedTheme;
                ThemeItemListener itemListener = new ThemeItemListener(checkedItem);
                // single-choice list of the available themes
                AlertController.AlertParams params = themeBuilder.a;
                params.mItems = strArr;
                params.mOnClickListener = itemListener;
                params.mCheckedItem = selectedTheme;
                params.mIsSingleChoice = true;
                themeBuilder.d(android.R.string.ok, new ThemeConfirmListener(this, checkedItem));
                themeBuilder.c(android.R.string.cancel, ThemeCancelListener.INSTANCE);
                Dialog themeDialog = themeBuilder.a();
                d.d(themeDialog, "alertDialog.create()");
                themeDialog.setCanceledOnTouchOutside(false);
                themeDialog.show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        c processor = this.billingProcessor;
        d.c(processor);
        boolean handled = false;
        // result of the billing library's purchase flow
        if (requestCode == 32459) {
            if (data == null) {
                Log.e("iabv3", "handleActivityResult: data is null!");
            } else {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                Log.d("iabv3", String.format("resultCode = %d, responseCode = %d", Integer.valueOf(resultCode), Integer.valueOf(responseCode)));
                if (resultCode == -1 && responseCode == 0) {
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    try {
                        JSONObject purchase = new JSONObject(purchaseData);
                        String productId = purchase.getString("productId");
                        boolean verified = false;
                        try {
                            if (TextUtils.isEmpty(processor.d) || j.w.a.S(productId, processor.d, purchaseData, dataSignature)) {
                                verified = true;
                            }
                        } catch (Exception ignored) {
                        }
                        if (verified) {
                            String lastPurchase = processor.c(processor.b() + ".purchase.last.v2_6", null);
                            ((!TextUtils.isEmpty(lastPurchase) && lastPurchase.startsWith("subs") || purchase.has("autoRenewing") ? "subs"
                                    : "inapp").equals("subs") ? processor.f : processor.e_4).i(productId, purchaseData, dataSignature);
                            c.c_2 handler = processor.g;
                            if (handler != null) {
                                handler.y(productId, new e.e.a.a.a.g(new e_2(purchaseData, dataSignature)));
                            }
                        } else {
                            Log.e("iabv3", "Public key signature doesn't match!");
                            processor.n(102, null);
                        }
                    } catch (Exception ex) {
                        Log.e("iabv3", "Error in handleActivityResult", ex);
                        processor.n(110, ex);
                    }
                    processor.o(null);
                } else {
                    processor.n(responseCode, null);
                }
                handled = true;
            }
        }
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void r(int errorCode, Throwable error) {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                Toast.makeText(SettingScreenActivity.this, "Failed to purchase Product", 0).show();
            }
        });
    }

    @Override
    public void w() {
        Objects.requireNonNull(MyApplication.getInstance());
        c cVar = this.billingProcessor;
        d.c(cVar);
        e.e.a.a.a.g details = cVar.h(this.removeAdsProductId);
        if (details != null) {
            e.e.a.a.a.d purchaseInfo = details.e.c;
            if (purchaseInfo.e_4 == e.e.a.a.a.f.PurchasedSuccessfully) {
                String str = purchaseInfo.a;
                d.d(str, "purchaseInfo.orderId");
                if (e.j.b.b.h1.e_2.x(str, "GPA", false, 2)) {
                    SharedPreferences prefs = Preferences.prefs;
                    d.c(prefs);
                    prefs.edit().putString("rmb_bgn_id", "por_hgn_id").commit();
                    RippleView rippleView = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
                    d.d(rippleView, "adsremoverippleview");
                    rippleView.setVisibility(8);
                    RippleView rippleView2 = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
                    d.d(rippleView2, "adsremoverippleview");
                    rippleView2.setVisibility(8);
                    FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings);
                    d.d(frameLayout, "ad_view_container_settings");
                    frameLayout.setVisibility(8);
                    try {
                        if (MyApplication.getInstance().appOpenManager != null) {
                            AppOpenManager appOpenManager = MyApplication.getInstance().appOpenManager;
                            d.c(appOpenManager);
                            appOpenManager.fullScreenContentCallback = null;
                            return;
                        }
                        return;
                    } catch (Exception ex) {
                        return;
                    }
                }
            }
            SharedPreferences prefs = Preferences.prefs;
            d.c(prefs);
            prefs.edit().putString("rmb_bgn_id", "get_don_id").commit();
        } else {
            SharedPreferences prefs = Preferences.prefs;
            d.c(prefs);
            prefs.edit().putString("rmb_bgn_id", "get_don_id").commit();
        }
    }

    @Override
    public void y(String str, e.e.a.a.a.g details) {
        d.e(str, "productId");
        if (d.a(str, this.removeAdsProductId)) {
            if (details != null) {
                e.e.a.a.a.d purchaseInfo = details.e.c;
                if (purchaseInfo.e_4 == e.e.a.a.a.f.PurchasedSuccessfully) {
                    String str2 = purchaseInfo.a;
                    d.d(str2, "purchaseInfo.orderId");
                    if (e.j.b.b.h1.e_2.x(str2, "GPA", false, 2)) {
                        SharedPreferences prefs = Preferences.prefs;
                        d.c(prefs);
                        prefs.edit().putString("rmb_bgn_id", "por_hgn_id").commit();
                        SharedPreferences prefs2 = Preferences.prefs;
                        d.c(prefs2);
                        prefs2.edit().putString("rmb_bgn_id", "por_hgn_id").commit();
                        RippleView rippleView = (RippleView) _$_findCachedViewById(R.id.adsremoverippleview);
                        d.d(rippleView, "adsremoverippleview");
                        rippleView.setVisibility(8);
                        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.ad_view_container_settings);
                        d.d(frameLayout, "ad_view_container_settings");
                        frameLayout.setVisibility(8);
                        try {
                            if (MyApplication.getInstance().appOpenManager != null) {
                                AppOpenManager appOpenManager = MyApplication.getInstance().appOpenManager;
                                d.c(appOpenManager);
                                appOpenManager.fullScreenContentCallback = null;
                            }
                        } catch (Exception ex) {
                        }
                        SharedPreferences ratePrefs = Preferences.prefs;
                        boolean isRated;
                        if (ratePrefs == null) {
                            isRated = false;
                        } else {
                            d.c(ratePrefs);
                            isRated = ratePrefs.getBoolean("is_rated", false);
                        }
                        if (isRated) {
                            g.a builder = new g.a(this);
                            builder.a.mTitle = getResources().getString(R.string.congrats);
                            builder.b(R.string.purchasemsg_withoutrate);
                            builder.d(R.string.ok, PurchaseDialogListener.OK);
                            Dialog dialog = builder.a();
                            d.d(dialog, "builder.create()");
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            g.a builder2 = new g.a(this);
                            builder2.a.mTitle = getResources().getString(R.string.congrats);
                            builder2.b(R.string.purchasemsg_withrate);
                            builder2.d(R.string.rate_us, new RateUsListener(this));
                            builder2.c(R.string.later, PurchaseDialogListener.LATER);
                            Dialog dialog2 = builder2.a();
                            d.d(dialog2, "builder.create()");
                            dialog2.setCanceledOnTouchOutside(false);
                            dialog2.show();
                        }
                        try {
                            if (MyApplication.getInstance().appOpenManager != null) {
                                AppOpenManager appOpenManager2 = MyApplication.getInstance().appOpenManager;
                                d.c(appOpenManager2);
                                appOpenManager2.fullScreenContentCallback = null;
                                return;
                            }
                            return;
                        } catch (Exception ex2) {
                            return;
                        }
                    }
                }
                c cVar = this.billingProcessor;
                d.c(cVar);
                cVar.g(str);
                Toast.makeText(this, "invalid purchase Product", 0).show();
            } else {
                c cVar2 = this.billingProcessor;
                d.c(cVar2);
                cVar2.g(str);
                Toast.makeText(this, "invalid purchase Product", 0).show();
            }
        }
    }

    @Override
    public void h() {
    }
}
