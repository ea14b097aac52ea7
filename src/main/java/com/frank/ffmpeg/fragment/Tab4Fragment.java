/*
 * Quotes tab that lists Tab4Model.getData() in a vertical list and calls startPendingAction when
 * any row is tapped, whatever its position. Its initData is empty, so the pending action carries
 * no selection here. The top bar's right button opens the settings screen.
 */
package com.frank.ffmpeg.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.frank.ffmpeg.base.BaseTabFragment;
import com.frank.ffmpeg.activity.SettingActivity;
import com.frank.ffmpeg.adapter.Tab4Adapter;
import com.frank.ffmpeg.model.Tab4Model;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.chad.library.adapter4.BaseQuickAdapter;

import meij.regis.zhao.R;

public class Tab4Fragment extends BaseTabFragment
{

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    private Tab4Adapter adapter;

    @Override
    protected void initView()
    {
        topBar.setTitle("语录");
        topBar.addRightImageButton(R.mipmap.tab_me_selected, R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener((v)->onSettingClick(v));
        // The data is handed to the adapter's constructor once; nothing here reloads it later.
        adapter=new Tab4Adapter(Tab4Model.getData());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<Tab4Model>(){
            @Override
            public void onClick(BaseQuickAdapter<Tab4Model, ?> adapter, View view, int position)
            {
                // The position and the clicked model are not used; every row triggers the same
                // action.
                startPendingAction();
            }
        });
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_tab4_ui;
    }

    private void onSettingClick(View v)
    {
        startActivity(new Intent(requireContext(),SettingActivity.class));
    }

}
