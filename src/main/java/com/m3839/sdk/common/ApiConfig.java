/*
 * Keeps one mutable Host per server group. HttpLoader builds each URL as currentHost plus the
 * path, so a currentHost without its trailing "/" would run the host and path together.
 */
package com.m3839.sdk.common;

/**
 * The SDK's servers. There is no built-in address: the game sets each host's currentHost, the
 * base URL ending in "/", before it calls into the SDK.
 */
public final class ApiConfig {
    public final Host archiveHost = new Host();
    public final Host paidHost = new Host();

    public static final class Host {
        public String currentHost;
    }

    /**
     * Cloud archives
     */
    public final Host apiSDKArchiveHost() {
        return archiveHost;
    }

    /**
     * Paid game config and purchase check
     */
    public final Host apiSDKPaidHost() {
        return paidHost;
    }
}
