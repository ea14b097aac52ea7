package com.frank.ffmpeg.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.frank.ffmpeg.util.PermissionUtil;

/**
 * Base of every screen: sets the layout, binds the views, then calls initView. Clicks on the views
 * given to setClickListeners go to onViewClick.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    protected Activity activity;

    abstract int getLayoutId();

    abstract void onViewClick(View v);

    protected abstract void initView();

    void onFileSelected(String filePath) {
    }

    void onTitleSet(String title) {
    }

    protected void onAutoExport() {
    }

    /**
     * Runs once the layout is set and initView is done.
     */
    protected void onLayoutReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        onLayoutReady();
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected void setClickListeners(int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, grantResults);
    }
}
