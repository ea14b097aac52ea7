package com.frank.ffmpeg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.frank.ffmpeg.model.AudioEntityVo;

import meij.regis.zhao.R;

/**
 * A library entry per row: name, length, size and a play button; in multi-select (selectType 1)
 * a mark shows the selected rows.
 */
public class MyAudioAdapter extends BaseQuickAdapter<AudioEntityVo, QuickViewHolder> {

    private int selectType = -1;
    private OnPlayClickListener clickListener;

    public interface OnPlayClickListener {
        void onPlayClick(AudioEntityVo entityVo);
    }

    public void setSelectedPosition(int selectType) {
        this.selectType = selectType;
    }

    public void setClickListener(OnPlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_my_audio, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, AudioEntityVo item) {
        holder.setText(R.id.tvName, item.getName())
                .setText(R.id.tvTime, item.getAudioTime())
                .setText(R.id.tvSize, item.getFileSize())
                .setImageResource(R.id.ivPlay, item.isPlaying() ? R.mipmap.pause : R.mipmap.play)
                .setGone(R.id.ivSelect, !(selectType == 1 && item.isSelected()));
        holder.getView(R.id.ivPlay).setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onPlayClick(item);
            }
        });
    }
}
