// Stand-in for the ly adpoymer ad aggregator's splash ad listener.
package com.ly.adpoymer.interfaces;

public interface SpreadListener {
    void onAdReceived(String s);

    void onAdClose(String s);

    void onAdDisplay(String s);

    void onAdClick();

    void onAdFailed(String s);
}
