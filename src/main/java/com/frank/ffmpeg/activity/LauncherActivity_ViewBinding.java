/*
 * Finds the splash container by its id in the given root view and assigns it to the launcher's
 * field; the lookup fails if no FrameLayout has that id, and unbind leaves the field set.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import meij.regis.zhao.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class); 
  }

    @Override
    public void unbind() {
    }
}
