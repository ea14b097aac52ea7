package com.frank.ffmpeg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.frank.ffmpeg.callback.AudioDeleteListener;
import com.frank.ffmpeg.model.AudioEntityVo;

import meij.regis.zhao.R;

/**
 * The audios to join, in order, each with a delete button.
 */
public class ConcatAudioAdapter extends BaseQuickAdapter<AudioEntityVo, QuickViewHolder> {

    private AudioDeleteListener deleteListener;

    public void setDeleteListener(AudioDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected QuickViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_concat_audio, parent);
    }

    @Override
    protected void onBindViewHolder(QuickViewHolder holder, int position, AudioEntityVo item) {
        holder.setText(R.id.tvName, item.getName()).setText(R.id.tvTime, item.getAudioTime());
        holder.getView(R.id.ivDelete).setOnClickListener(v -> {
            if (deleteListener != null) {
                deleteListener.delete(item);
            }
        });
    }
}
