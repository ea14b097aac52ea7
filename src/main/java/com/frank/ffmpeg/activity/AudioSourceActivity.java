/*
 * Shows the saved AudioEntityVo records of one kind, newest first, and lets the user import,
 * preview, pick, share, rename or delete them. sourceType chooses the kind: 0 lists imported
 * material and offers an add button, and 1 lists processed works. selectType chooses what a tap
 * does: 0 returns one file path as the result, 1 toggles marks that confirmSelection returns as
 * JSON, and -1 opens the options dialog. Importing runs through a permission request, then the
 * media picker, then importPicked, which copies each file into the work folder and saves a record.
 * One MediaPlayer is shared, so starting a preview stops the previous one.
 */
package com.frank.ffmpeg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.frank.ffmpeg.FFmpegApplication;
import com.frank.ffmpeg.ad.BaseAdActivity;
import com.frank.ffmpeg.adapter.MyAudioAdapter;
import com.frank.ffmpeg.decoration.GridSpacingDecoration;
import com.frank.ffmpeg.util.FileUtils;
import com.frank.ffmpeg.util.MediaDurationUtil;
import com.frank.ffmpeg.util.PermissionUtil;
import com.frank.ffmpeg.util.TextUtils2;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickConfig;
import com.quexin.pickmedialib.PickMedia;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickResult;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import meij.regis.zhao.R;

import org.litepal.LitePal;

/**
 * audio source selector activity
 */
public class AudioSourceActivity extends BaseAdActivity {

    /**
     * Package-private so AudioSourceActivity_ViewBinding can assign them directly.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    private MyAudioAdapter adapter;
    private ActivityResultLauncher<PickConfig> pickerLauncher;
    private AudioEntityVo selectedAudio;
    private MediaPlayer mediaPlayer = null;
    private int selectType = -1;//when -1 represent edit mode, can rename audio
    private int sourceType = 0;//default is import audio, 1:has handled audio

    @Override
    int getLayoutId() {
        return R.layout.audio_source_ui;
    }

    @Override
    protected void initView() {
        /**
         * selectType = 0, -> pick one audio and return its path
         * selectType = 1, -> multi-select mode
         * selectType = -1, -> edit mode
         */
        selectType = getIntent().getIntExtra("selectType", -1);
        // When the extras are absent, the page falls back to edit mode and imported material.
        sourceType = getIntent().getIntExtra("sourceType", 0);
        if(1 == selectType){
            //multi-select mode
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            btnConfirm.setVisibility(View.GONE);
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        if(1 == sourceType){
            topBar.setTitle("我的作品");
        } else {
            // Only the material list gets the add button; works are saved by exportAudio on the
            // mix page.
            topBar.addRightImageButton(R.mipmap.add, R.id.qmui_dialog_edit_right_icon).setOnClickListener(v -> onAddClick(v));
            topBar.setTitle("我的素材");
        }

        adapter = new MyAudioAdapter();
        adapter.setSelectedPosition(selectType);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setClickListener(entityVo -> onPlayClick(entityVo));

        // One column, so the grid acts as a plain vertical list.
        list.setLayoutManager(new GridLayoutManager(this, 1));
        //Adding padding and empty space between items
        list.addItemDecoration(new GridSpacingDecoration(1, 10, 10));
        list.setAdapter(adapter);
        setClickListeners(R.id.btnConfirm);

        refreshList();
        //init media selector
        pickerLauncher = registerForActivityResult(new PickMediaContract(), result -> {
            onPickResult(result);
        });

        //show banner ad
        showBanner(findViewById(R.id.bannerView));
    }

    @Override
    void onFileSelected(String filePath) {
        // A missing file is ignored silently, while an existing non-audio file gets a toast.
        if(!FileUtils.isFileExists(filePath)){
            return;
        }

        if(!FileUtils.isAudioFile(filePath)){
            showToast(getString(R.string.wrong_audio_format));
            return;
        }

        //save to database
        AudioEntityVo entityVo = new AudioEntityVo();
        entityVo.setFilePath(filePath);
        entityVo.setDuration(MediaDurationUtil.getDuration(filePath)/1000);
        entityVo.setName(filePath.substring(filePath.lastIndexOf("/")+1));
        entityVo.setAudioTime(TextUtils2.formatTime(entityVo.getDuration()));
        entityVo.setFileSize(FileUtils.getFileSize(filePath));
        entityVo.save();
        adapter.add(entityVo);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAddClick(View v) {
        pickAudio();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AudioEntityVo entityVo = this.adapter.getItem(position);

        // 0 returns the tapped file's path under filePath and closes the page; any value other
        // than 0 and -1 flips the mark, which confirmSelection reads later.
        if(selectType == 0){
            Intent intent = new Intent();
            intent.putExtra("filePath", entityVo.getFilePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if(selectType == -1){
            //share, rename or delete
            showOptionsDialog(entityVo);
        } else {
            entityVo.setSelected(!entityVo.isSelected());
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the entry's playing flag and redraws the whole list so its icon follows. Starting one
     * entry clears the flag of every other, as only one plays at a time.
     */
    private void onPlayClick(AudioEntityVo entityVo) {
        if(entityVo.isPlaying()){
            entityVo.setPlaying(false);
            stopPlayback();
        } else {
            for(AudioEntityVo item : adapter.getItems()){
                item.setPlaying(false);
            }
            entityVo.setPlaying(true);
            playAudio(entityVo);
        }
        // If playAudio fails to start, it has already cleared the entry's flag, so this redraw
        // shows the entry stopped.
        adapter.notifyDataSetChanged();
    }

    private void onPickResult(PickResult result) {
        if(result.isSuccess()){
            int type = result.getType();
            // Only results of type 1 are imported, and pickAudio asks for that type.
            if(1 == type){
                //audio
                List<PickMedia> list = result.getMediaList();
                importPicked(list);
            }
        }
    }

    private void refreshList() {
        List<AudioEntityVo> data = LitePal.findAll(AudioEntityVo.class);
        List<AudioEntityVo> list = null;
        // With no records, list stays null and the adapter is given null.
        if (data.size() > 0){
            list = new ArrayList<>();
            for(AudioEntityVo entityVo : data){
                if(sourceType == entityVo.getType()){
                    list.add(entityVo);
                }
            }

            //sort desc
            Collections.sort(list, (o1, o2) -> o2.getId() - o1.getId());
        }
        adapter.submitList(list);
    }

    private void showOptionsDialog(AudioEntityVo entityVo) {
        String[] options = {"分享", "重命名", "删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // which is the index into options: 0 shares, 1 renames, and any other value
                // deletes.
                if(which == 0){
                    //share
                    FileUtils.shareFile(context, entityVo.getFilePath());
                } else if(1 == which){
                    showRenameDialog(entityVo);
                } else {
                    //delete
                    entityVo.delete();
                    // The file itself is removed only for processed works; deleting an imported
                    // entry drops just its record.
                    if(sourceType == 1){
                        FileUtils.deleteFile(entityVo.getFilePath());
                    }
                    refreshList();
                }
            }
        });
        builder.show();
    }

    private void playAudio(AudioEntityVo entityVo) {
        // Stops any current player first, so only one entry plays at a time.
        stopPlayback();
        //play audio
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(entityVo.getFilePath());
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the new player is released and the entry's flag is reset; onPlayClick
            // then redraws the list.
            mediaPlayer.release();
            mediaPlayer = null;
            entityVo.setPlaying(false);
            showToast("播放失败");
        }
    }

    private void stopPlayback() {
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void pickAudio() {
        PermissionUtil.requestPermissions(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                // Runs only after permission is granted and asks for up to 9 audio items at once.
                PickConfig config = new PickConfig();
                config.setMultiple();
                config.setMaxCount(9);
                config.setType(1);
                pickerLauncher.launch(config);
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void importPicked(List<PickMedia> list) {
        List<AudioEntityVo> audios = new ArrayList<>();
        for(PickMedia pickMedia : list){
            //copy this picked audio to private folder.
            String inPath = pickMedia.getPath();
            // The copy is named by the current time plus the source's extension and placed in the
            // work folder, so the record points at the copy, not at the picked file.
            String outPath = System.currentTimeMillis() + FileUtils.getExtension(inPath);
            outPath = FFmpegApplication.getInstance().getWorkPath()+outPath;
            FileUtils.copyFile(inPath, outPath);

            //save to database
            AudioEntityVo audioEntityVo = new AudioEntityVo();
            audioEntityVo.setFilePath(outPath);
            // Duration is stored in seconds, as in onFileSelected.
            audioEntityVo.setDuration(MediaDurationUtil.getDuration(outPath)/1000);
            audioEntityVo.setName(outPath.substring(outPath.lastIndexOf("/")+1));
            audioEntityVo.setAudioTime(TextUtils2.formatTime(audioEntityVo.getDuration()));
            audioEntityVo.setFileSize(FileUtils.getFileSize(outPath));
            audioEntityVo.save();
            audios.add(audioEntityVo);
        }
        // The new records are appended to the shown list in one call instead of reloading it.
        adapter.addAll(audios);
    }

    /**
     * opens this page in multi-select mode
     */
    public static void startForSelect(Activity activity) {
        Intent intent = new Intent(activity, AudioSourceActivity.class);
        intent.putExtra("selectType", 1);//1 = multi-select mode, -1 = edit mode
        // Both start methods use request code 8888.
        activity.startActivityForResult(intent, 8888);
    }

    private void confirmSelection() {
        List<AudioEntityVo> list = adapter.getItems();
        List<AudioEntityVo> result = new ArrayList<>();
        for(AudioEntityVo entityVo : list){
            if(entityVo.isSelected()){
                result.add(entityVo);
            }
        }
        // With nothing marked, the page stays open and no result is set.
        if(result.size() > 0){
            Intent intent = new Intent();
            // The marked entities are sent whole, as a JSON array under filePathList.
            String json = new Gson().toJson(result);
            intent.putExtra("filePathList", json);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    void onViewClick(View v) {
        switch (v.getId()){
            case R.id.btnConfirm:
                confirmSelection();
                break;
        }
    }

    private void showRenameDialog(AudioEntityVo entityVo) {
        final EditText editText = new EditText(this);
        // Only the part before the last dot can be edited, and split[1] is added back. For
        // example, "my.song.mp3" shows "my.song", and entering "tune" saves "tune.mp3". A name
        // without a dot is edited whole.
        final String[] split = entityVo.getName().split("\\.(?=[^.]*$)");
        editText.setText(split[0]);
        editText.setSelection(split[0].length());
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("重命名").setView(editText).setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The trimmed input plus the saved extension becomes the name; the row is updated
                // by id and the list is reloaded.
                entityVo.setName(editText.getText().toString().trim()+(split.length > 1 ? "."+split[1] : ""));
                entityVo.update(entityVo.getId());
                refreshList();
            }
        }).create().show();
    }

    /**
     * Opens the processed works in edit mode, because no selectType is passed and it falls back to
     * -1.
     */
    public static void startForSource(Activity activity) {
        Intent intent = new Intent(activity, AudioSourceActivity.class);
        intent.putExtra("sourceType", 1);
        activity.startActivityForResult(intent, 8888);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the page stops and releases the entry that is playing.
        stopPlayback();
    }

    @Override
    protected void onAutoExport() {
        // Shares selectedAudio only when it is set; with null nothing happens.
        if(selectedAudio != null){
            FileUtils.shareFile(this, selectedAudio.getFilePath());
        }
    }
}
