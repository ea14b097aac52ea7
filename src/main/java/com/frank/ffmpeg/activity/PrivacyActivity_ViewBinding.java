/*
 * Assigns the privacy screen's top bar and WebView from the root view by id, requiring each view
 * to exist with the stated type; unbind leaves both fields set.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class); 
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class); 
  }

    @Override
    public void unbind() {
    }
}
