/*
 * "Me" tab with a titled top bar and four entries, all dispatched by id in onViewClick.
 */
package com.frank.ffmpeg.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.activity.AboutActivity;
import com.frank.ffmpeg.activity.FeedbackActivity;
import com.frank.ffmpeg.activity.PrivacyActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class MeFragment extends BaseDialogFragment
{
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView()
    {
        topBar.setTitle("我的");
    }

    @OnClick
    public void onViewClick(View v)
    {
        // Only the about and feedback cases build an intent; an id outside the switch leaves it
        // null, so nothing starts.
        Intent intent=null;
        switch (v.getId())
        {
            case R.id.xieyi:
                // The agreement and privacy entries open the same PrivacyActivity and differ only
                // by the int argument, 1 here and 0 below.
                PrivacyActivity.start(getContext(),1);
                break;
            case R.id.yinsi:
                PrivacyActivity.start(getContext(),0);
                break;
            case R.id.about:
                intent=new Intent(getActivity(), AboutActivity.class);
                break;
            case R.id.feedback:
                intent=new Intent(getActivity(), FeedbackActivity.class);
                break;
        }
        if(intent!=null)
            startActivity(intent);
    }
}
