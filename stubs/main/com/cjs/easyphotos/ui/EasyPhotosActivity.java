// Stand-in for EasyPhotos' album screen: lists the images under Pictures and DCIM, newest first,
// and returns the tapped one; see README.
package com.cjs.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cjs.easyphotos.builder.AlbumBuilder;
import com.cjs.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EasyPhotosActivity extends Activity {
    private final List<File> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back (or any finish without a pick) reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        // Scans two public folders on disk, whereas the library's album reads the MediaStore and
        // groups images into albums.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            setContentView(empty);
            return;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ImageListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Photo> result = new ArrayList<>();
                result.add(new Photo(images.get(position).getAbsolutePath()));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", result));
                // One tap returns at once with a single photo; the library lets the user select up
                // to the set count and confirm with a done button.
                finish();
            }
        });
        setContentView(listView);
    }

    /** Adds .jpg/.jpeg/.png files found anywhere under dir; a missing dir adds nothing. */
    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file);
            }
        }
    }

    private class ImageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** Each row is a thumbnail (loaded through the engine) followed by the file name. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(EasyPhotosActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView thumb = new ImageView(EasyPhotosActivity.this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(EasyPhotosActivity.this);
            name.setPadding(size / 4, 0, 0, 0);
            name.setText(images.get(position).getName());
            row.addView(name);
            if (AlbumBuilder.imageEngine != null) {
                AlbumBuilder.imageEngine.loadPhoto(EasyPhotosActivity.this, images.get(position).getAbsolutePath(), thumb);
            }
            return row;
        }
    }
}
