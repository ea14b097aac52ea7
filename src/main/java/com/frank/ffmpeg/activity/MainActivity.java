/*
 * Hosts the main screen: three fragments in a pager that cannot be swiped and is driven by a tab
 * bar, plus a banner ad area and a config button. initView builds the tabs, then the pager and its
 * adapter, creates the cache directory and shows the banner unless ads are closed. After layout
 * the middle page is selected, so the app opens on it. A successful result for request 8888 is
 * posted on the default EventBus, and the shared banner manager is destroyed together with the
 * activity.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.frank.ffmpeg.FFmpegApplication;
import com.frank.ffmpeg.ad.AppConfig;
import com.frank.ffmpeg.ad.BannerAdManager;
import com.frank.ffmpeg.ad.BaseAdActivity;
import com.frank.ffmpeg.fragment.BaseDialogFragment;
import com.frank.ffmpeg.fragment.HomeFragment;
import com.frank.ffmpeg.fragment.Tab4Fragment;
import com.frank.ffmpeg.fragment.VoiceFragment;
import com.frank.ffmpeg.model.EventBusEntity;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import meij.regis.zhao.R;

public class MainActivity extends BaseAdActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.peizhi)
    ImageView ivPeizhi;

    /**
     * The order matches the tabs added in setupTabs, so index 1 is the middle voice page.
     */
    private ArrayList<BaseDialogFragment> fragments;
    @Override
    int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    void onViewClick(View v) {

    }

    /**
     * 配置按钮点击
     */
    private void onPeizhiClick(View view) {
        openConfig();
    }

    /**
     * 显示横幅广告
     */
    private void showBannerAd(){
        if(AppConfig.adClosed){
            return;
        }

        // The shared singleton gets this activity and its flag before showBanner fills bannerView.
        BannerAdManager bannerAdManager = BannerAdManager.getInstance();
        bannerAdManager.setActivity(MainActivity.this);
        bannerAdManager.setFlag(false);
        showBanner(bannerView);
    }

    /**
     * 提前做好所需的目录
     */
    private void ensureCacheDir() {
        // mkdirs also creates any missing parent directories; a failure is not reported here.
        File f = new File(FFmpegApplication.getInstance().getCachePath());
        if(!f.exists()){
            f.mkdirs();
        }
    }

    /**
     * 配置viewPager
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new VoiceFragment());
        fragments.add(new Tab4Fragment());

        // setupTabs has already added the three tabs, since initView calls it first, and the
        // pager's pages line up with them by index.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        tabSegment.setupWithViewPager(viewPager, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 switches the config button to the peizhi2 background; every other page
                // uses peizhi1.
                ivPeizhi.setBackgroundResource(1 == position ? R.mipmap.peizhi2 : R.mipmap.peizhi1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 配置tab
     */
    private void setupTabs() {
        // With swiping off, pages change only through tab taps or setCurrentItem.
        viewPager.setSwipeable(false); //禁止滑动

        // One builder makes all three tabs, and its settings carry over between builds, so each
        // tab resets drawables and text before build. The middle tab ends up with no icon and
        // empty text.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        builder.setDynamicChangeIconColor(false);
        builder.setNormalDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab1_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab1_sel));
        builder.setText("首页");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab1 = builder.build(MainActivity.this);

        builder.setNormalDrawable(null);
        builder.setSelectedDrawable(null);
        builder.setText("");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab voiceTab = builder.build(MainActivity.this);

        builder.setNormalDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab4_nor));
        builder.setSelectedDrawable(ContextCompat.getDrawable(MainActivity.this, R.mipmap.tab4_sel));
        builder.setText("语录");
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab4 = builder.build(MainActivity.this);

        // The order tabs are added in must match the fragment order in setupViewPager.
        tabSegment.addTab(tab1);
        tabSegment.addTab(voiceTab);
        tabSegment.addTab(tab4);

        tabSegment.notifyDataChanged();

        ivPeizhi.setOnClickListener(v -> onPeizhiClick(v));
    }

    /**
     * 选择中间的语音页
     */
    private void selectVoiceTab() {
        // The check skips a redundant page change when the middle page is already shown.
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void initView() {
        //去掉切换动画
        overridePendingTransition(0, 0);
        // 配置
        setupTabs();

        setupViewPager();

        ensureCacheDir();

        showBannerAd();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // 布局完成后切换到语音页
        ivPeizhi.post(() -> {
            selectVoiceTab();
        });
    }

    @Override
    void onFileSelected(String file) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 8888 forwards the returned path as an event.
        if(requestCode==8888 && RESULT_OK == resultCode){
            // The event carries the result code and the filePath extra from the returned intent.
            String path = data.getStringExtra("filePath");
            EventBus.getDefault().post(new EventBusEntity(resultCode, path));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner held by the singleton, which was given this activity in
        // showBannerAd.
        BannerAdManager.getInstance().destroy();
    }

    /**
     * Serves the same fragment instances from the list; position maps directly to list index.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter {
        private List<BaseDialogFragment> fragments;
        public FragmentTabAdapter(FragmentManager fm, List<BaseDialogFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
