/*
 * Adapts a list of Data_Model items, each holding a drawable resource id, to sticker_item rows in
 * a RecyclerView. onBindViewHolder shows the drawable and sets a click listener. The listener
 * decodes the drawable into a new Bitmap and passes it to the static
 * CreateOwnDetailFragment.AddSticker.
 */
package com.brilelix.NAMEARTeffect.fnf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.fnf.beans.Data_Model;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnDetailFragment;

import java.util.ArrayList;

/**
 * One sticker drawable per item; a tap adds that sticker to the design.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so changes to it show once the caller notifies
     * the adapter.
     */
    public ArrayList<Data_Model> dataSet;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgSticker;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imgSticker = (ImageView) itemView.findViewById(R.id.imgSticker);
        }
    }

    public StickerAdapter(ArrayList<Data_Model> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        holder.imgSticker.setImageResource(dataSet.get(listPosition).getImage());

        holder.imgSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decodes a new Bitmap on each tap, so tapping the same sticker twice adds two
                // separate bitmaps.
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), dataSet.get(listPosition).getImage());
                CreateOwnDetailFragment.AddSticker(bitmap);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
