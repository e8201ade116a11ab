// Stand-in for the Google Mobile Ads SDK: no rewarded ad ever fills, so no reward is given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
