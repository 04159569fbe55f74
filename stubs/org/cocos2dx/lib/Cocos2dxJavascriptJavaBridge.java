// Stand-in for the Cocos2d-x JavaScript bridge: there is no JS engine here, so evalString logs the
// script that Java sends to JS, where runs and tests can read it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJS";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
