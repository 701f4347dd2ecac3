// Stand-in for the Google Mobile Ads SDK: ads load and play while online.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd
{
    private static final LoadAdError sNetworkError = new LoadAdError(2, "Network error");
    private FullScreenContentCallback mCallback;

    /**
     * Calls back at once, on the caller's thread; the SDK calls back later, after a network load.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback callback)
    {
        if (isOnline(context))
        {
            callback.onAdLoaded(new RewardedAd());
        }
        else
        {
            callback.onAdFailedToLoad(sNetworkError);
        }
    }

    private static boolean isOnline(Context context)
    {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        mCallback = callback;
    }

    /**
     * Fires every callback within this call, unlike the SDK.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener)
    {
        if (isOnline(activity))
        {
            mCallback.onAdShowedFullScreenContent();
            mCallback.onAdImpression();
            listener.onUserEarnedReward(new RewardItem());
            mCallback.onAdDismissedFullScreenContent();
        }
        else
        {
            mCallback.onAdFailedToShowFullScreenContent(sNetworkError);
        }
    }
}
