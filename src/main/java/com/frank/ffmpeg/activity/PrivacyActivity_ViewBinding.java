package com.frank.ffmpeg.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    // Both ids must exist in privacy_ui. The fields stay non-private for this binding.
    target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class); 
    target.webView = c.c(source, R.id.webView, "field 'webView'", WebView.class); 
  }
}
