/*
 * RecyclerView adapter for a grid of font samples: each cell shows the user's name in the item's
 * font at a random 335 to 360 degree tilt. Tapping a cell applies that font and a fresh random
 * tilt to CreateOwnDetailFragment's static textView. The click listener reads appPrefs and random,
 * which onCreateViewHolder and onBindViewHolder assign. It finds its item through the position
 * string that onBindViewHolder stores as the view's tag.
 */
package com.brilelix.NAMEARTeffect.fnf.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.fnf.beans.Data_Model;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnDetailFragment;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnFragment;
import com.brilelix.NAMEARTeffect.fragments.GujaratiFragment;

import java.util.ArrayList;
import java.util.Random;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.MyViewHolder> {

    public ArrayList<Data_Model> dataSet;
    private Context mContext;
    AppPrefs appPrefs;
    Random random;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView recyclertextname;
        LinearLayout LL_MainText;
        public MyViewHolder(View itemView) {
            super(itemView);

            this.recyclertextname = (TextView) itemView.findViewById(R.id.recyclertextname);
            this.LL_MainText = itemView.findViewById(R.id.LL_MainText);

            // The listener is attached once per holder, so it takes the position from the tag each
            // time rather than capturing it. A tap before any bind would find random still null;
            // the catch below prints that.
            recyclertextname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int randomAngle = 20 + random.nextInt(26);

                        // The tag is the position written as a string in onBindViewHolder, for
                        // example "3", which parses back to 3.
                        int i = Integer.parseInt(view.getTag().toString());
                        if (appPrefs.getlanguage().equals("English")) {
                            // Uses the same font lookup as the bound cell, so the detail text
                            // matches the tapped sample.
                            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/english/" + (dataSet.get(i).getFname().get(i)));
                            CreateOwnDetailFragment.textView.setTypeface(myTypeface);
                            int textangle = 315;
                            CreateOwnDetailFragment.textView.setRotation(randomAngle+textangle);
                        } else if (appPrefs.getlanguage().equals("Gujarati")) {
                            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/gujarati/" + (dataSet.get(i).getFname().get(i)));
                            CreateOwnDetailFragment.textView.setTypeface(myTypeface);
                            int textangle = 315;
                            CreateOwnDetailFragment.textView.setRotation(randomAngle+textangle);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public PatternAdapter(ArrayList<Data_Model> data, Context mContext) {
        this.dataSet = data;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_grid_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // AppPrefs is rebuilt on each holder creation; the same field serves every bind and click.
        appPrefs = new AppPrefs(mContext);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // Stored as a string so the click listener can recover the bound position.
        holder.recyclertextname.setTag(listPosition +"");

        // random tilt of the text, 335 to 360 degrees
        random = new Random();
        int randomAngle = 20 + random.nextInt(26);
        // Get the data model based on position
        Data_Model myObject = dataSet.get(listPosition);

        if (appPrefs.getlanguage().equals("English")) {
            // Font name comes from the item's list at the same position, loaded from
            // fonts/english; a missing file throws from createFromAsset.
            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/english/" + (myObject.getFname().get(listPosition)));
            holder.recyclertextname.setTypeface(myTypeface);
            holder.recyclertextname.setText(CreateOwnFragment.name);
            int textangle=315;
            holder.LL_MainText.setRotation(randomAngle+textangle);
        }else if(appPrefs.getlanguage().equals("Gujarati")){
            Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/gujarati/" + (myObject.getFname().get(listPosition)));
            holder.recyclertextname.setTypeface(myTypeface);
            holder.recyclertextname.setText(GujaratiFragment.name);
            int textangle=315;
            holder.LL_MainText.setRotation(randomAngle+textangle);
        }

    }

    @Override
    public int getItemCount() {
        // The item count follows the shared list directly, so changes to dataSet appear only after
        // the adapter is told to refresh.
        return dataSet.size();
    }
}
