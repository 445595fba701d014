// Stand-in for the Google Mobile Ads banner view, which no registry here serves: the ad service is
// not rebuilt. It holds what it is given and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View here; the real banner view is a ViewGroup.
 */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /** No ad ever arrives, so a requested ad stays loading. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoading() {
        return request != null;
    }
}
