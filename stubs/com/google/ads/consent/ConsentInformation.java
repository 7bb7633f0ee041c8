// Stand-in for the ad service's consent SDK, which no registry here serves: keeps the status in
// memory (UNKNOWN at first), answers at once with it and knows no location, so it is unknown.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus status = ConsentStatus.UNKNOWN;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(status);
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
