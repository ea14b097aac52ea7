package com.frank.ffmpeg.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.frank.ffmpeg.model.Tab4Model;

import java.util.List;

import meij.regis.zhao.R;

/**
 * A quote per row: its picture, loaded from its address, and its two texts.
 */
public class Tab4Adapter extends BaseQuickAdapter<Tab4Model, QuickViewHolder> {

    public Tab4Adapter(List<Tab4Model> list) {
        super(list);
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_tab4, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, Tab4Model item) {
        holder.setText(R.id.tvTitle1, item.title1).setText(R.id.tvTitle2, item.title2);
        ImageView image = holder.getView(R.id.ivImg);
        Glide.with(image).load(item.img).placeholder(R.mipmap.img_placeholder).error(R.mipmap.img_placeholder).into(image);
    }
}
