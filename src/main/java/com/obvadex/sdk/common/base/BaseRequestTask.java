package com.obvadex.sdk.common.base;

/**
 * Supplies the address a {@link BaseRequest} posts its batch to. A new task is created for every
 * call; it carries no other state.
 */
public abstract class BaseRequestTask {

    /**
     * @return the full request address, used as is (for example ServerConfig.getBaseUrl())
     */
    public abstract String getBaseUrl();
}
