// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the image picker: the device's images, one tap picks one.
package com.netease.nim.uikit.common.media.imagepicker;

import android.database.Cursor;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.media.model.GLImage;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends UI {
    static final String EXTRA_TITLE = "title";
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_list_screen);
        ((TextView) findViewById(R.id.nim_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.nim_confirm).setVisibility(View.GONE);
        final List<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        ListView list = findViewById(R.id.nim_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        // One tap returns a single image at once in this stub, while the UIKit picker lets the
        // user select several, preview them and confirm.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<GLImage> images = new ArrayList<>();
            images.add(new GLImage(paths.get(position)));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_ITEMS, images));
            finish();
        });
    }
}
