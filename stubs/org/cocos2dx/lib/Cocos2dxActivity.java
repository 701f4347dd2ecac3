// Stand-in for the cocos2d-x engine's activity: one GL thread, no renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxActivity extends Activity
{
    private Handler mGLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A bare looper thread; the engine queues GL work to its GLSurfaceView renderer.
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        mGLHandler = new Handler(glThread.getLooper());
    }

    public void runOnGLThread(Runnable runnable)
    {
        mGLHandler.post(runnable);
    }
}
