/*
 * Shows a screen with a top bar and the app's version. initView titles the bar, makes its back
 * button close the screen, and reads this package's version name from the package manager to fill
 * the version label.
 */
package com.frank.ffmpeg.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    void onViewClick(View view) {

    }

    @Override
    void onTitleSet(String title) {

    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));

        PackageManager packageManager = getPackageManager();

        try {
            // Flags 0 asks only for the basic package record, which already holds versionName; a
            // version of "1.2" is shown as "V1.2", and if the lookup throws, the label is left
            // unchanged.
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);

            String version = info.versionName;

            tvVersion.setText("V" + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
