package com.obvadex.sdk.common.c;

/**
 * Storage switches for the local account files.
 */
public class StorageSettings {

    /** Whether account files are mirrored to the SD card (shared storage) as well. */
    private static final boolean SD_CACHE_ENABLED = true;

    /**
     * True when account files are also written to and read from PathConfig.sdUserDir.
     */
    public static boolean isSdCacheEnabled() {
        // Constant true, so callers always use the SD-card copy alongside the internal one.
        return SD_CACHE_ENABLED;
    }
}
