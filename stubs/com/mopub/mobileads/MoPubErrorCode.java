// Stand-in for the MoPub SDK, which is not served here: no ad server is reachable.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
