/*
 * Stand-in for the MoPub ad SDK's MoPubErrorCode: no ad network is reachable here.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * The SDK's enum has many more codes; this stub defines only NO_CONNECTION.
     */
    NO_CONNECTION
}
