package com.obvadex.framework.download.core;

/**
 * Download callbacks. onStateChanged reports a state code, not a percentage.
 */
public interface IProgressListener {

    int STATE_START = 1;
    int STATE_DOWNLOADING = 2;
    int STATE_FINISHED = 5;

    /**
     * The values 1 and 2 are used by both the STATE and ERROR codes, so which callback fired is
     * what tells them apart.
     */
    int ERROR_NETWORK = 1;
    int ERROR_FILE = 2;

    /** state is one of the STATE_* codes; STATE_FINISHED (5) means the file is complete. */
    void onStateChanged(DownloadFile task, int state);

    /** error is one of the ERROR_* codes. */
    void onError(DownloadFile task, int error);
}
