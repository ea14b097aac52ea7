// Stand-in for the Umeng analytics SDK (not served): remembers that it was initialised and for which channel.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /** The channel of the last init call; null before init. */
    public static volatile String initChannel;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initChannel = channel;
    }
}
