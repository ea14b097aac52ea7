/*
 * Carries a result code and a file path; the constructors mirror Kotlin default arguments, falling
 * back to 0 and the empty string.
 */
package com.frank.ffmpeg.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventBusEntity {

    private int resultCode;
    private String filePath;

    public EventBusEntity() {
        // Mask 3 sets both bits, so this gives resultCode 0 and an empty filePath; the null passed
        // here is replaced before any null check runs.
        this(0, null, 3, null);
    }

    public EventBusEntity(int resultCode, String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        this.resultCode = resultCode;
        this.filePath = filePath;
    }

    // Default-argument constructor: each set bit in mask selects the default value
    public EventBusEntity(int resultCode, String filePath, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps resultCode but uses "" for filePath, so a null path passes only
        // when that bit is set.
        this((mask & 1) != 0 ? 0 : resultCode, (mask & 2) != 0 ? "" : filePath);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final void setFilePath(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "<set-?>");
        this.filePath = filePath;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
