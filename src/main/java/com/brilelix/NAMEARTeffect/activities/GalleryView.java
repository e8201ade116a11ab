/*
 * Lists the SmokeNArt/Gallery folder on external storage once in onCreate and shows each file as a
 * square cell in a grid, sized to a third of the display width. The inner GalleryAdapter reads the
 * activity's listFile and size fields directly and lets Picasso load each file. Back finishes this
 * screen and starts MainActivity with a slide transition.
 */
package com.brilelix.NAMEARTeffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brilelix.NAMEARTeffect.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * My Work: the images the editors saved under SmokeNArt/Gallery/, in a grid.
 */
public class GalleryView extends AppCompatActivity {

    GridView gridGallery;
    /**
     * Starts as an empty array so getCount returns 0 when the folder doesn't exist yet.
     */
    File[] listFile = new File[0];
    int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);

        gridGallery = (GridView) findViewById(R.id.gridGallery);

        // Three images in a row
        size = getWindowManager().getDefaultDisplay().getWidth() / 3;

        // The folder is read only here, so images saved while this screen is open appear only
        // after it is opened again; File.listFiles gives no particular order.
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/SmokeNArt/Gallery/");
        // listFiles is null while nothing has been saved yet (no folder)
        File[] files = directory.listFiles();
        if (files != null) {
            listFile = files;
        }

        gridGallery.setAdapter(new GalleryAdapter());
    }

    @Override
    public void onBackPressed() {
        finish();
        // Starts a fresh MainActivity instead of returning to one on the back stack.
        startActivity(new Intent(GalleryView.this, MainActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listFile.length;
        }

        @Override
        public Object getItem(int position) {
            return listFile[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(GalleryView.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Picasso decodes each image at the cell size, e.g. 360×360 on a 1080-pixel-wide
            // display, and a recycled ImageView gets its earlier request replaced.
            Picasso.with(GalleryView.this).load(listFile[position]).resize(size, size).centerCrop().into(imageView);
            return imageView;
        }
    }
}
