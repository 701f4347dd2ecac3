/*
 * Hosts the game and links it to rewarded ads: onCreate records the instance in sActivity and
 * starts the first ad load through mRewardProxy.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
    // Read by the game through JNI: true while a rewarded video is loaded.
    public static boolean sHasAdsRewards = false;
    private static AppActivity sActivity = null;
    private final RewardProxy mRewardProxy = new RewardProxy(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sActivity = this;
        mRewardProxy.loadRewardedVideoAd();
    }

    // Called by the game through JNI from its GL thread; the dialog needs the UI thread.
    public static void showRewardedVideoAd()
    {
        // sActivity is null until onCreate runs, so the game must not ask for an ad before then.
        sActivity.runOnUiThread(sActivity.mRewardProxy::show);
    }

    // Hands one reward to the game's native code.
    public native void InvokeAddRewardFromAds();
}
