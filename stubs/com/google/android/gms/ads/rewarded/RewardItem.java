// Stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.rewarded;

/**
 * The SDK's RewardItem is an interface with getAmount and getType.
 */
public class RewardItem
{
}
