// Stand-in for the pickmedialib media picker (not served): asks the system for audio files and returns their paths.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickMediaContract extends ActivityResultContract<PickConfig, PickResult> {

    private PickConfig config = new PickConfig();
    private Context context;

    @Override
    public Intent createIntent(Context context, PickConfig input) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (input != null) {
            config = input;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.isMultiple()) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    @Override
    public PickResult parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return new PickResult(false, config.getType(), Collections.emptyList());
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = intent.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        List<PickMedia> media = new ArrayList<>();
        for (Uri uri : uris) {
            if (media.size() >= config.getMaxCount()) {
                break;
            }
            String path = toPath(uri);
            if (path != null) {
                media.add(new PickMedia(path));
            }
        }
        return new PickResult(true, config.getType(), media);
    }

    private String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme()) && context != null) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
