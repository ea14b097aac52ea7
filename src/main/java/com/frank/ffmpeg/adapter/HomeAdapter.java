package com.frank.ffmpeg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.frank.ffmpeg.model.DataModel;

import meij.regis.zhao.R;

public class HomeAdapter extends BaseQuickAdapter<DataModel, QuickViewHolder> {

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_home, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, DataModel item) {
        holder.setImageResource(R.id.ivCover, item.img).setText(R.id.tvTitle, item.title);
    }
}
