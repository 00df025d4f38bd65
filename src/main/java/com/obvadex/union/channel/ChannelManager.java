package com.obvadex.union.channel;

/**
 * The distribution channel the game is built for; PayHelper sends its type with the pay data
 * request. Only the EGame's own channel is built into this tree.
 */
public class ChannelManager {

    /** The EGame's own channel. */
    public static final int TYPE_EGAME = 0;

    private static ChannelManager instance;

    private ChannelManager() {
    }

    /**
     * Created lazily under the class lock, so threads asking at once share one instance.
     */
    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * Always the EGame type, whatever the build.
     */
    public int getChannelType() {
        return TYPE_EGAME;
    }
}
