// Stand-in for the Umeng analytics SDK (not served): keeps the page collection mode.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL }

    private static volatile PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
