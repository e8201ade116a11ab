/*
 * Fills a grid of ImageView cells with preview bitmaps loaded from assets, one per DataModel1, and
 * turns a tap into an effect change. The click listener writes the tapped position through
 * AppPrefs as the PIP name, then reads that value back and hands it to NextFragment.DoMasking. Any
 * exception on that path is printed and dropped, so a failing effect can't crash the list.
 */
package com.brilelix.NAMEARTeffect.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.Utils.CommonUtilities;
import com.brilelix.NAMEARTeffect.beans.DataModel1;
import com.brilelix.NAMEARTeffect.fragments.NextFragment;

import java.util.ArrayList;

/**
 * Effect previews from the "prev" assets; a tap stores the position as the PIP name and redraws
 * the editor with that effect.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.MyViewHolder> {

    /**
     * The list is kept by reference, not copied, so edits to it reach the rows only after a notify
     * call on this adapter.
     */
    public ArrayList<DataModel1> dataSet;
    private Context mContext;
    AppPrefs appPrefs;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imgBackground = (ImageView) itemView.findViewById(R.id.imgBackground);
        }
    }

    public BackgroundAdapter(ArrayList<DataModel1> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
        // One AppPrefs is made here and shared by every row's click listener.
        appPrefs = new AppPrefs(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.background_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // The asset path is folder name plus file name with no separator added, so the folder name
        // must carry its own trailing slash; for example "prev/" and "3.png" give "prev/3.png".
        // The bitmap is decoded again on each bind.
        holder.imgBackground.setImageBitmap(CommonUtilities.getBitmapFromAsset(dataSet.get(listPosition).getDirName() + dataSet.get(listPosition).getFileName(), mContext));

        holder.imgBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The previews sort like the effect folders, so the position is the effect's
                    // index, which DoMasking reads back from the PIP name.
                    appPrefs.setPipName("" + listPosition);
                    // Reading back through getPipName passes the stored string form, so position 4
                    // reaches DoMasking as "4".
                    NextFragment.DoMasking(appPrefs.getPipName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
