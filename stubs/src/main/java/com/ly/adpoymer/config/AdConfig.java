// Stand-in for the ly adpoymer ad aggregator's AdConfig: reaches no ad network.
package com.ly.adpoymer.config;

import android.content.Context;

public class AdConfig {
    public AdConfig(Context context) {
    }

    public AdConfig setConfigMode(String configMode) {
        return this;
    }
}
