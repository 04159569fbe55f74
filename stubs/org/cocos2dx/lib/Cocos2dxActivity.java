// Stand-in for the Cocos2d-x engine's activity (the engine is the host and is not rebuilt here):
// a plain Activity whose GL thread is the main thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /** Runs the task on the main thread, where the real engine would queue it on its GL thread. */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
