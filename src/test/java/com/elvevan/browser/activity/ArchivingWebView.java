package com.elvevan.browser.activity;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileWriter;
import java.io.IOException;

/** The web engine's part of saving a page: it writes the archive and reports its name. */
@Implements(WebView.class)
public class ArchivingWebView extends ShadowWebView {
    @Implementation
    protected void saveWebArchive(String name, boolean autoname, ValueCallback<String> callback) {
        try (FileWriter out = new FileWriter(name)) {
            out.write("archive of " + getUrl());
            callback.onReceiveValue(name);
        } catch (IOException e) {
            callback.onReceiveValue(null);
        }
    }
}
