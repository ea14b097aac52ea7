/*
 * Callback that hands the caller the single AudioEntityVo entry to delete.
 */
package com.frank.ffmpeg.callback;

import com.frank.ffmpeg.model.AudioEntityVo;

public interface AudioDeleteListener {
    void delete(AudioEntityVo audioEntityVo);
}
