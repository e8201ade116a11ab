/*
 * Binds a list of other apps into a RecyclerView, showing at most the first ten. The constructor
 * records the screen width when the context is an Activity, and each row sizes its icon to a sixth
 * of that width. Binding starts a blink animation, loads the icon with Picasso from
 * Common.PreviewURL plus the icon name, and sets the app name. Tapping the icon or the label
 * passes that row's package name to Common.getApp.
 */
package com.brilelix.NAMEARTeffect.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.exit.services.Common;
import com.brilelix.NAMEARTeffect.exit.services.CommonAllApp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyviewHolder> {
    ArrayList<CommonAllApp> appList;
    Context context;
    /**
     * Screen width in pixels; stays 0 if the context is not an Activity, which makes every icon 0
     * by 0.
     */
    int DisplayWidth;
    Activity activity;

    public MoreAppAdapter(ArrayList<CommonAllApp> newDataList, Context context) {
        appList = newDataList;
        this.context = context;
        try {

            activity = (Activity) this.context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            this.DisplayWidth = display.getWidth();
        } catch (Exception e) {

        }

    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_app_adapter, parent, false);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int position) {
        try {
            // E.g. a width of 1080 px gives 180 by 180 px icons.
            int size = DisplayWidth / 6;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            holder.imageView.setLayoutParams(layoutParams);


            Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink_animation);
            holder.imageView.startAnimation(animation);

            // The icon URL is the plain concatenation of the shared preview prefix and the item's
            // icon value.
            Picasso.with(context).load(Common.PreviewURL + appList.get(position).getIcon()).into(holder.imageView);
            holder.textView.setText(appList.get(position).getAppName());


            // Both listeners capture the bind-time position to pick the package name.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.getApp(context, appList.get(position).getPackageName());
                }
            });

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.getApp(context, appList.get(position).getPackageName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        // Caps the row count: 25 apps show the first ten, 4 apps show all four.
        if (appList.size() < 10) {
            return appList.size();
        } else {
            return 10;
        }
    }

    /**
     * Looks up the icon and label views once per inflated row, for reuse on each bind.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        LinearLayout LLMain;

        public MyviewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            textView = (TextView) itemView.findViewById(R.id.text_vertival_image);

        }
    }


}
