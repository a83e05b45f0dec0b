// Stand-in for an unknown third-party SDK's initializer (not available): nothing to set up.
package com.sdk.core;

import android.content.Context;

public class SdkInitializer {
    public static void init(Context context) {
    }
}
