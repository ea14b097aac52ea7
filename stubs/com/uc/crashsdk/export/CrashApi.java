// Stand-in for the UC crash reporting SDK (not served): keeps the custom info it is given.
package com.uc.crashsdk.export;

import android.os.Bundle;

public class CrashApi {

    private static final CrashApi INSTANCE = new CrashApi();

    private final Bundle customInfo = new Bundle();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCustomInfo(Bundle info) {
        if (info != null) {
            customInfo.putAll(info);
        }
    }
}
