// Stand-in for Google Mobile Ads' RewardItem (not served by any registry): the callers read none of it.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
}
