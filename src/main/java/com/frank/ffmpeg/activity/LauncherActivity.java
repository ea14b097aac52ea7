/*
 * Runs the launch screen. It fetches remote ad configuration and stores it in static AppConfig
 * fields. After a one-second delay it either goes straight to MainActivity or starts the ad SDK
 * and shows a full-screen splash ad. initView picks one of two config requests, and each one ends
 * in proceedAfterConfig, either on a response or once its retries run out; proceedAfterConfig then
 * schedules initAdSdk. initAdSdk calls loadSplashAd once the SDK is ready, and the splash
 * listeners lead to jumpToMain on error, timeout, skip or countdown end. AppConfig must be filled
 * before initAdSdk runs, because adClosed, vacation and the splash code id steer the later steps.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.frank.ffmpeg.ad.AdSdkManager;
import com.frank.ffmpeg.ad.AppConfig;
import com.frank.ffmpeg.ad.ScreenUtils;
import com.frank.ffmpeg.model.AdConfigModel;
import com.frank.ffmpeg.model.ApiConfig;
import com.rxjava.rxlife.RxLife;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import meij.regis.zhao.R;

public class LauncherActivity extends BaseActivity {
    // 开屏广告加载超时（毫秒）
    private static final int AD_TIME_OUT = 3000;
    // 广告配置接口最大重试次数
    private static final int MAX_RETRY_COUNT = 2;
    // 开屏广告容器
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Created anew on each loadSplashAd call from the SDK's ad manager and used only to request
     * the splash ad.
     */
    private TTAdNative adNative;
    /**
     * Shared by both config requests; initView starts only one of them, so one counter serves
     * whichever runs.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd asks for an ad at four fifths of the screen height instead of the
     * full height.
     */
    private boolean reduceAdSize = false;

    /**
     * 跳转首页
     */
    private void jumpToMain() {
        // finish() right after startActivity takes the launcher off the back stack, so Back from
        // the main screen does not return here; the overridden finish also drops the exit
        // animation.
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 初始化广告sdk
     */
    private void initAdSdk(){
        // Set by the config response or by proceedAfterConfig when no splash code id exists; with
        // ads closed, neither analytics nor the ad SDK is started.
        if (AppConfig.adClosed) {
            jumpToMain();
        } else {
            // Analytics starts before the SDK, so it is running whether SDK initialisation then
            // succeeds or fails.
            initAnalytics();

            Log.i("广告TAG", "开始初始化");
            // An SDK that is already initialised in this process is used at once, without calling
            // init again.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                // 初始化广告sdk
                AdSdkManager.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // Marking ads closed on init failure also makes MainActivity skip its
                        // banner, since showBannerAd checks the same flag.
                        AppConfig.adClosed = true;
                        jumpToMain();
                    }
                });
            }
        }
    }

    /**
     * 拉取开屏广告
     */
    private void loadSplashAd() {
        //获取屏幕高宽px(包含虚拟功能键高度)
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int imageWidth = ScreenUtils.getScreenWidth(this);
        int imageHeight = ScreenUtils.getScreenHeight(this);
        float expressViewHeight = ScreenUtils.px2dp(this, imageHeight);

        // Only the heights shrink; for example, a pixel height of 2400 becomes 1920 and a dp
        // height of 800 becomes 640, while both widths stay full.
        if (reduceAdSize) {
            // 缩小广告尺寸
            expressViewHeight = expressViewHeight * 4.0F / 5.0F;
            imageHeight = (int) (imageHeight * 4 / 5.0F);
        }

        // A new loader is bound to this activity for every request.
        adNative = AdSdkManager.getAdManager().createAdNative(this);

        // The code id is non-empty here, because proceedAfterConfig closes ads when it is empty.
        // Download type is 1 when vacation is 0 and 0 for any other value.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                //模板广告期望尺寸，单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setDownloadType(AppConfig.vacation == 0 ? 1 : 0)
                .build();

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // String.valueOf turns a null message into the text "null" before logging.
                Log.d("广告TAG", String.valueOf(message));
                //开屏广告加载失败
                jumpToMain();
            }

            @Override
            public void onTimeout() {
                // 超时
                jumpToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if(ad == null) return;

                final View splashView = ad.getSplashView();
                //把SplashView添加到容器中
                if(splashView != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()){
                    // Clearing first leaves the new splash view as the container's only child.
                    mSplashContainer.removeAllViews();
                    //把开屏广告View添加到我们的布局中
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    // 关闭广告时广告不可点击
                    if (AppConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);

                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                }else{
                    //直接进入主页面
                    jumpToMain();
                }

                // Skip and countdown end are the normal exits to MainActivity; click and show are
                // only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        jumpToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        jumpToMain();
                    }
                });
                // 下载类广告
                if (ad.getInteractionType() == 4) {
                    // This listener only records that download progress was reported; it never
                    // changes navigation.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 初始化友盟
     */
    private void initAnalytics() {

        // Starts analytics with the app key from AppConfig and this build's channel resource, for
        // phone devices.
        UMConfigure.init(this, AppConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");

        // AUTO page mode lets analytics record activity pages without manual start and end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        Bundle bundle = new Bundle();
        // Passes the flag mCallNativeDefaultHandler=true to the crash SDK as custom info.
        bundle.putBoolean("mCallNativeDefaultHandler", true);
        CrashApi.getInstance().updateCustomInfo(bundle);

    }

    /**
     * 利用默认的appkey获取配置信息
     */
    private void fetchConfigWithDefaultKey() {
        // Posts a form with a fixed key instead of AppConfig.getAppKey(). RxLife.toMain delivers
        // results on the main thread and drops them once this activity's lifecycle ends.
        RxHttpFormParam request = RxHttp.postForm(ApiConfig.queryConfigByKey);
        request.add("key","meij.regis.zhao");
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel model) {
                        // On a non-success code, or on success without obj, only closeAd counts: 1
                        // closes ads and any other value keeps them open.
                        if (model.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> obj = model.getObj();

                            if (obj != null) {
                                // Each setter receives null when its key is missing from obj.
                                AppConfig.setAppName(obj.get("appName"));
                                AppConfig.setHuawei(obj.get("huawei"));
                                AppConfig.setVivo(obj.get("vivo"));
                                AppConfig.setXiaomi(obj.get("xiaomi"));
                                AppConfig.setOppo(obj.get("oppo"));
                                AppConfig.setThree(obj.get("three"));

                                String appChannel = getString(R.string.channel);
                                // closeAd decides only for the two listed channel names and only
                                // when it is not -1. Otherwise ads close when the obj entry named
                                // after this build's channel equals 1.1, ignoring case. For
                                // example, on a listed channel closeAd 0 opens ads, while closeAd
                                // -1 falls back to the entry.
                                boolean isHos = model.getCloseAd() != -1 && ("huawei".equals(appChannel) || "vivo".equals(appChannel));
                                AppConfig.adClosed = isHos ? model.getCloseAd() == 1 : "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));

                                // Status 0 forces vacation to 0. The limits then follow vacation:
                                // 0 gives 10 and 8, 1 gives 4 and 3, 2 gives 1 and 1, and any
                                // other value leaves both limits as they were.
                                AppConfig.vacation = model.getVacation();
                                if ("0".equals(obj.get("status"))) {
                                    AppConfig.vacation = 0;
                                    AppConfig.firstLimit = 10;
                                    AppConfig.secondLimit = 8;
                                } else if (AppConfig.vacation == 0) {
                                    AppConfig.firstLimit = 10;
                                    AppConfig.secondLimit = 8;
                                } else if (AppConfig.vacation == 1) {
                                    AppConfig.firstLimit = 4;
                                    AppConfig.secondLimit = 3;
                                } else if (AppConfig.vacation == 2) {
                                    AppConfig.firstLimit = 1;
                                    AppConfig.secondLimit = 1;
                                }

                                // These are optional numeric overrides for the first limit and
                                // then the second. A non-numeric or out-of-int-range value throws
                                // NumberFormatException, which is printed, and the limit from the
                                // vacation step stays.
                                String strMeiZu = obj.get("meizu");
                                if (!TextUtils.isEmpty(strMeiZu)) {
                                    try {
                                        AppConfig.firstLimit = Integer.parseInt(strMeiZu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String strBaiDu = obj.get("baidu");
                                if (!TextUtils.isEmpty(strBaiDu)) {
                                    try {
                                        AppConfig.secondLimit = Integer.parseInt(strBaiDu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Applied last, so a value of 1 or 2 overrides vacation and the
                                // numeric overrides above: 1 gives 3 and 3, and 2 gives 1 and 1.
                                String strWanDouJia = obj.get("wandoujia");
                                if ("1".equals(strWanDouJia)){
                                    AppConfig.vacation = 1;
                                    AppConfig.firstLimit = 3;
                                    AppConfig.secondLimit = 3;
                                } else if ("2".equals(strWanDouJia)){
                                    AppConfig.vacation = 2;
                                    AppConfig.firstLimit = 1;
                                    AppConfig.secondLimit = 1;
                                }
                            } else {
                                AppConfig.adClosed = model.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.adClosed = model.getCloseAd() == 1;
                        }
                        // Reached on every response, so a reply carrying an error code goes on to
                        // the ad step without a retry.
                        proceedAfterConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors reported through onError retry; each recursive call
                        // subscribes a fresh request that shares the same counter.
                        if(retryCount > MAX_RETRY_COUNT){
                            proceedAfterConfig();
                        }else{
                            retryCount++;
                            fetchConfigWithDefaultKey();
                        }
                    }
                });
    }

    /**
     * 获取配置信息后执行逻辑
     */
    private void proceedAfterConfig(){
        // 广告位id为空
        if(TextUtils.isEmpty(AppConfig.getSplashCodeId())){
            // 关闭广告
            AppConfig.adClosed = true;
        }

        // 延迟1秒后初始化广告
        new Handler().postDelayed(() -> {
            // Runs one second later, unless the user has left the launcher. Ads have already been
            // closed if no splash code id is set, so initAdSdk then goes straight to the main screen.
            if (!isFinishing()) {
                initAdSdk();
            }
        }, 1000);
    }

    /**
     * 根据appkey获取配置信息
     */
    private void fetchConfigByAppKey() {
        // Sends AppConfig's own key; initView takes this path when that key is not 1 and a splash
        // code id is set.
        RxHttpFormParam request = RxHttp.postForm(ApiConfig.queryConfigByKey);
        request.add("key", AppConfig.getAppKey());
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(AdConfigModel model) {
                        if (model.getCode() == AdConfigModel.SUCCESSCODE) {
                            Map<String, String> obj = model.getObj();
                            if (obj != null) {
                                String status = obj.get("status");
                                // Here, status 0 together with a channel entry of 1.1 closes ads
                                // outright, before closeAd is considered; all other cases use the
                                // same channel rule as the default-key request.
                                if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                                    AppConfig.adClosed = true;
                                } else {
                                    String appChannel = getString(R.string.channel);
                                    boolean isHos = model.getCloseAd() != -1 && ("huawei".equals(appChannel) || "vivo".equals(appChannel));
                                    AppConfig.adClosed = isHos ? model.getCloseAd() == 1 : "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                                }
                                // Uses the same limit table as the default-key request, except
                                // that vacation 1 gives 3 and 3 here instead of 4 and 3.
                                AppConfig.vacation = model.getVacation();
                                if ("0".equals(status)) {
                                    AppConfig.vacation = 0;
                                    AppConfig.firstLimit = 10;
                                    AppConfig.secondLimit = 8;
                                } else if (AppConfig.vacation == 0) {
                                    AppConfig.firstLimit = 10;
                                    AppConfig.secondLimit = 8;
                                } else if (AppConfig.vacation == 1) {
                                    AppConfig.firstLimit = 3;
                                    AppConfig.secondLimit = 3;
                                } else if (AppConfig.vacation == 2) {
                                    AppConfig.firstLimit = 1;
                                    AppConfig.secondLimit = 1;
                                }

                                // The numeric overrides and the final override that follow behave
                                // exactly as in the default-key request.
                                String strMeiZu = obj.get("meizu");
                                if (!TextUtils.isEmpty(strMeiZu)) {
                                    try {
                                        AppConfig.firstLimit = Integer.parseInt(strMeiZu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String strBaiDu = obj.get("baidu");
                                if (!TextUtils.isEmpty(strBaiDu)) {
                                    try {
                                        AppConfig.secondLimit = Integer.parseInt(strBaiDu);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }

                                String strWanDouJia = obj.get("wandoujia");
                                if ("1".equals(strWanDouJia)){
                                    AppConfig.vacation = 1;
                                    AppConfig.firstLimit = 3;
                                    AppConfig.secondLimit = 3;
                                } else if ("2".equals(strWanDouJia)){
                                    AppConfig.vacation = 2;
                                    AppConfig.firstLimit = 1;
                                    AppConfig.secondLimit = 1;
                                }
                            } else {
                                AppConfig.adClosed = model.getCloseAd() == 1;
                            }
                        } else {
                            AppConfig.adClosed = model.getCloseAd() == 1;
                        }
                        // Called after any response, as in the default-key request.
                        proceedAfterConfig();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 重试机制
                        if(retryCount > MAX_RETRY_COUNT){
                            // After the third failed request, the app continues with whatever
                            // AppConfig already holds.
                            proceedAfterConfig();
                        }else{
                            retryCount++;
                            fetchConfigByAppKey();
                        }
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and fullscreen are requested before super.onCreate, because the platform
        // requires window features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            // Detaches the splash ad view from this window as the activity goes away.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // A zero transition after finishing hides the close animation between the launcher and the
        // next screen.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void initView() {
        // 已有任务被带到前台时直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Both counters are zeroed on each fresh launch, before this session's limits arrive from
        // the config request.
        AppConfig.firstCount = 0;
        AppConfig.secondCount = 0;
        // 根据appkey与广告位id选择配置来源
        if ("1".equals(AppConfig.getAppKey()) || TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            // 默认模式
            fetchConfigWithDefaultKey();
        }else{
            // 指定模式
            fetchConfigByAppKey();
        }
    }

    @Override
    void onViewClick(View v) {
    }

    @Override
    void onFileSelected(String filePath) {

    }
}
