/*
 * Home tab that shows DataModel.getHome() entries in a three-column grid and opens playback for
 * the entry the user taps. A tap stores the entry in selectedModel and calls startPendingAction;
 * initData later posts a task that starts BoFangActivity with that entry and then clears it, so
 * one selection opens at most once. The top bar's right button opens settings, and the myProduct
 * view opens AudioSourceActivity.
 */
package com.frank.ffmpeg.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.base.BaseTabFragment;
import com.frank.ffmpeg.activity.AudioSourceActivity;
import com.frank.ffmpeg.activity.BoFangActivity;
import com.frank.ffmpeg.activity.SettingActivity;
import com.frank.ffmpeg.adapter.HomeAdapter;
import com.frank.ffmpeg.decoration.GridSpacingDecoration;
import com.frank.ffmpeg.util.DensityUtils;
import com.frank.ffmpeg.model.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.chad.library.adapter4.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import meij.regis.zhao.R;

public class HomeFragment extends BaseTabFragment
{
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.sc)
    NestedScrollView scrollView;
    private HomeAdapter adapter;
    /**
     * Set by onItemClick and consumed and cleared by the task that initData posts.
     */
    private DataModel selectedModel;

    private List<DataModel> dataList=new ArrayList<>();

    public HomeFragment()
    {
        new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                adapter.submitList(dataList);
                HomeFragment.this.dismissDialog();
                return false;
            }
        });
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView()
    {
        topBar.setTitle("首页");
        topBar.addRightImageButton(R.mipmap.tab_me_selected, R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener((v) -> onSettingClick(v));
        adapter=new HomeAdapter();
        adapter.submitList(DataModel.getHome());
        // The span count of 3 here must match the 3 given to GridSpacingDecoration, which works
        // out columns from its own count.
        list.setLayoutManager(new GridLayoutManager(getActivity(),3));
        // 16 dp is converted to pixels for both the gap between rows and the gap between columns.
        list.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dp2px(getActivity(),
                16.0F), DensityUtils.dp2px(getActivity(),16.0F)));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onItemClick(baseAdapter,view,position));
        scrollView.scrollBy(0,0);
    }

    @Override
    protected void initData()
    {
        // Posting defers the check to a later main-thread turn; when no entry was selected nothing
        // opens, and the field is cleared either way.
        topBar.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(selectedModel!=null)
                    BoFangActivity.start(getContext(),selectedModel);
                selectedModel=null;
            }
        });
    }

    private void onSettingClick(View v)
    {
        startActivity(new Intent(requireContext(),SettingActivity.class));
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // The clicked entry comes from the adapter by position, not from the view.
        selectedModel=adapter.getItem(position);
        startPendingAction();
    }

    @OnClick
    public void onViewClick(View v)
    {
        switch (v.getId())
        {
            case R.id.myProduct:
                AudioSourceActivity.startForSource(getActivity());
                break;

        }
    }
}
