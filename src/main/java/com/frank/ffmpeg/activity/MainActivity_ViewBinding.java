/*
 * Assigns the main screen's pager, tab bar, banner container and config button from the root view
 * by id. Each lookup must find a view of the stated type, and unbind leaves all four fields set.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import meij.regis.zhao.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The direct assignments need the target fields to be non-private and in this package.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class); 
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class); 
    target.ivPeizhi = Utils.findRequiredViewAsType(source, R.id.peizhi, "field 'ivPeizhi'", ImageView.class); 
  }

    @Override
    public void unbind() {
    }
}
