package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.EditText;

import com.frank.ffmpeg.util.TextUtils2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

/**
 * Takes a user's feedback: an empty text is refused, a filled one is thanked for.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        etContent = (EditText) findView(R.id.etContent);
        setClickListeners(R.id.btnSubmit);
    }

    @Override
    void onViewClick(View v) {
        if (TextUtils2.isEmpty(etContent.getText().toString().trim())) {
            showToast("请输入您的意见或建议");
            return;
        }
        showToast("感谢您的反馈");
        finish();
    }
}
