package com.frank.ffmpeg.activity;

import android.view.View;

import com.frank.ffmpeg.fragment.MeFragment;

import meij.regis.zhao.R;

/**
 * The settings page; its rows are MeFragment's.
 */
public class SettingActivity extends BaseActivity {

    @Override
    int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new MeFragment()).commit();
    }

    @Override
    void onViewClick(View v) {
    }
}
