/*
 * Shows one TextView per font asset, each drawn in its own typeface, and applies the tapped font
 * to the text view NextFragment holds statically. The Typeface is built once per bind and that
 * same object is captured by the bind's listener, so the sample and the applied font always match.
 */
package com.brilelix.NAMEARTeffect.fragments.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.beans.DataModel1;
import com.brilelix.NAMEARTeffect.fragments.NextFragment;

import java.util.ArrayList;

/**
 * A sample text in each font of the "fonts" assets; a tap sets that font on the editor's text.
 */
public class TextFontsAdapter extends RecyclerView.Adapter<TextFontsAdapter.MyViewHolder> {

    public ArrayList<DataModel1> dataSet;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtFont;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.txtFont = (TextView) itemView.findViewById(R.id.txtFont);
        }
    }

    public TextFontsAdapter(ArrayList<DataModel1> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_font_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        // createFromAsset throws on a missing or unreadable file; the catch then skips both the
        // typeface and the new listener for that bind.
        try {
            // The whole asset path ("fonts/<file>") is held as the item's folder name.
            final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), dataSet.get(listPosition).getDirName());
            holder.txtFont.setTypeface(typeface);

            // Setting a fresh listener on every bind replaces the one a recycled holder carried,
            // so a tap applies the font of the row's current position.
            holder.txtFont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NextFragment.txt_SetText.setTypeface(typeface);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
