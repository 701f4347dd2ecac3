/*
 * Checks the reward flow under Robolectric, where the stub ads load and show only while the
 * connectivity shadow reports an active network. The shadow replaces the native reward call with a
 * record of the calling thread's name. Tests call start, may toggle setOnline, then offer an ad
 * from the GL thread and press a dialog button.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netfocusapps.sudokugamesfree.R;

import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppActivityTest.ShadowAppActivity.class)
public class AppActivityTest
{
    /**
     * Static so the static shadow class can append to it; start clears it between tests.
     */
    static final List<String> sRewardThreads = new ArrayList<>();

    // Answers for the game's native code.
    @Implements(AppActivity.class)
    public static class ShadowAppActivity extends ShadowActivity
    {
        @Implementation
        protected void InvokeAddRewardFromAds()
        {
            sRewardThreads.add(Thread.currentThread().getName());
        }
    }

    private AppActivity mActivity;
    private final ConnectivityManager mConnectivity =
            RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    /**
     * The default network, kept so setOnline(true) can restore it after a null.
     */
    private final NetworkInfo mNetwork = mConnectivity.getActiveNetworkInfo();

    private void start()
    {
        sRewardThreads.clear();
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void setOnline(boolean online)
    {
        shadowOf(mConnectivity).setActiveNetworkInfo(online ? mNetwork : null);
    }

    private void onGLThread(Runnable runnable) throws Exception
    {
        // Drains the main looper so earlier UI work runs first.
        ShadowLooper.idleMainLooper();
        FutureTask<Void> task = new FutureTask<>(runnable, null);
        mActivity.runOnGLThread(task);
        // Waits for the GL thread, rethrowing the task's failure, and times out after 5 seconds.
        task.get(5, TimeUnit.SECONDS);
        // Runs what the task posted to the UI thread, such as the dialog.
        ShadowLooper.idleMainLooper();
    }

    private String offer() throws Exception
    {
        onGLThread(AppActivity::showRewardedVideoAd);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void press(int button) throws Exception
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The GL handler runs its posts in order, so once this empty task is done, any reward
        // posted by the click has run.
        onGLThread(() -> {});
    }

    @Test
    public void yesGrantsOneRewardOnTheGLThreadAndNoGrantsNothing() throws Exception
    {
        start();
        assertTrue(AppActivity.sHasAdsRewards);
        assertEquals(mActivity.getString(R.string.reward_msg), offer());
        press(AlertDialog.BUTTON_POSITIVE);
        // One reward, delivered on the GL thread rather than the UI thread that handled the click.
        assertEquals(List.of("GLThread"), sRewardThreads);
        assertTrue(AppActivity.sHasAdsRewards);
        assertEquals(mActivity.getString(R.string.reward_msg), offer());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, sRewardThreads.size());
    }

    @Test
    public void failedLoadLeavesNoAdAndOfferReportsItsCodeAndLoadsAgain() throws Exception
    {
        setOnline(false);
        start();
        assertFalse(AppActivity.sHasAdsRewards);
        setOnline(true);
        // The load failed with the stub's code 2, and the offer reports it; by the time it returns
        // an ad has loaded again, now online.
        assertEquals(mActivity.getString(R.string.reward_msg_noads) + " (error: 2)", offer());
        assertTrue(AppActivity.sHasAdsRewards);
    }

    @Test
    public void failedShowDropsTheAdAndNextOfferHasNoAd() throws Exception
    {
        start();
        offer();
        setOnline(false);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(sRewardThreads.isEmpty());
        assertFalse(AppActivity.sHasAdsRewards);
        assertEquals(mActivity.getString(R.string.reward_msg_noads), offer());
    }
}
