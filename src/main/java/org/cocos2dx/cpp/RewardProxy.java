/*
 * Wraps Google Mobile Ads rewarded video for a cocos2d-x activity. It loads one rewarded ad at a
 * time, asks the user in a dialog before showing it, and passes the reward to the game on the GL
 * thread. loadRewardedVideoAd keeps the loaded ad in mRewardedAd and mirrors whether one is held
 * in AppActivity.sHasAdsRewards. show reads mRewardedAd to choose between a confirm dialog and a
 * no-ads notice. After a dismissed ad the reference is cleared and a new load starts, so each
 * loaded ad is shown at most once.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.netfocusapps.sudokugamesfree.R;

public class RewardProxy
{
    private final String TAG = "RewardProxy";
    private final AppActivity mActivity;
    private RewardedAd mRewardedAd = null;
    /**
     * Zero means no load failure is recorded. It is reset when a load starts and set from
     * LoadAdError on failure; show appends it to the no-ads message, e.g. code 3 adds " (error:
     * 3)".
     */
    int saveErrorCode = 0;


    public RewardProxy(AppActivity activity)
    {
        mActivity = activity;
    }

    /**
     * Reached only through runOnGLThread in onAddRewardFromAds, so the game receives the reward on
     * its GL thread rather than the thread that delivered the ad callback.
     */
    private void grantReward()
    {
        mActivity.InvokeAddRewardFromAds();
    }
    /**
     * The RewardItem's type and amount are ignored; each earned reward triggers the same single
     * grant.
     */
    private void onRewardEarned(RewardItem item)
    {
        onAddRewardFromAds();
    }
    private void onWatchAdConfirmed(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Uses whatever ad mRewardedAd holds when the button is pressed, with onRewardEarned as
        // the reward listener.
        mRewardedAd.show(mActivity, this::onRewardEarned);
    }

    private void onAddRewardFromAds()
    {
        // Награда начисляется в потоке GL
        mActivity.runOnGLThread(this::grantReward);
    }

    public void loadRewardedVideoAd()
    {
        // Clearing the code first keeps a stale error from an earlier request out of the no-ads
        // message while this request is pending.
        saveErrorCode = 0;
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the keyAdmobReward string resource, and the request completes
        // asynchronously in one of the two callbacks below.
        RewardedAd.load(mActivity, mActivity.getResources().getString(R.string.keyAdmobReward),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd)
                    {
                        mRewardedAd = rewardedAd;
                        // The static flag is true only while a loaded ad is held here; every path
                        // that clears mRewardedAd also resets it.
                        AppActivity.sHasAdsRewards = true;
                        Log.d(TAG, "RewardAd was loaded.");

                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdClicked()
                            {
                                // Called when a click is recorded for an ad.
                                Log.d(TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                // The shown ad cannot be reused, so it is dropped before the
                                // reload replaces it.
                                mRewardedAd = null;
                                AppActivity.sHasAdsRewards = false;
                                // Подгружаем заново
                                loadRewardedVideoAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError)
                            {
                                // Called when ad fails to show.
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                // Unlike dismissal, no reload starts here; the next show call
                                // finds no ad and starts one.
                                mRewardedAd = null;
                                AppActivity.sHasAdsRewards = false;
                            }

                            @Override
                            public void onAdImpression()
                            {
                                // Called when an impression is recorded for an ad.
                                Log.d(TAG, "Ad recorded an impression.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad showed fullscreen content.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        Log.d(TAG, loadAdError.toString());
                        // Only the numeric code is kept, for the message show builds.
                        saveErrorCode = loadAdError.getCode();
                        AppActivity.sHasAdsRewards = false;
                        mRewardedAd = null;
                    }
                });

    }

    public void show()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // The branch depends only on whether an ad is loaded right now, not on sHasAdsRewards.
        if (mRewardedAd != null)
        {
            // Спрашиваем, смотреть ли рекламу
            builder.setTitle("") // заголовок
                    .setIcon(android.R.drawable.ic_dialog_info) // иконка
                    .setMessage(R.string.reward_msg) // сообщение
                    .setPositiveButton(R.string.reward_yes,  this::onWatchAdConfirmed)
                    .setNegativeButton(R.string.reward_no,(dialog, which) ->
                    {
                        // ничего не делаем
                        dialog.dismiss();
                    });

        }
        else
        {
            // Сообщаем, что рекламы нет
            builder.setTitle("") // заголовок
                    .setIcon(android.R.drawable.ic_dialog_info) // иконка
                    .setMessage(mActivity.getResources().getString(R.string.reward_msg_noads)+((saveErrorCode != 0)?" (error: "+saveErrorCode+")":"")) // сообщение
                    .setNegativeButton(android.R.string.ok,(dialog, which) ->
                    {
                        // ничего не делаем
                        dialog.dismiss();
                    });
            // The user still sees the no-ads notice; the new ad becomes available only to a later
            // show call once it has loaded.
            loadRewardedVideoAd();
        }
        // Both branches share this call, so exactly one dialog appears per show call.
        builder.create().show();
    }
}
