/*
 * ListView adapter that draws each item as the user's typed name in that item's font, tilted at a
 * random angle. getView reuses rows through ViewHolder. The language stored in AppPrefs decides
 * whether the English or Gujarati font folder is used and which fragment's static name is shown.
 */
package com.brilelix.NAMEARTeffect.fnf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.fnf.beans.Data_Model;
import com.brilelix.NAMEARTeffect.fragments.CreateOwnFragment;
import com.brilelix.NAMEARTeffect.fragments.GujaratiFragment;

import java.util.ArrayList;
import java.util.Random;

public class CreatedPhotoStreamAdapter extends ArrayAdapter<Data_Model> {

    private Context mContext;
    private int layoutResourceId;

    Random random;
    ArrayList<Data_Model> filesModelsArrayList;
    AppPrefs appPrefs;

    /**
     * The list passed in is kept by reference, so getView reads whatever the caller has put in it.
     */
    public CreatedPhotoStreamAdapter(Context context, int layoutResourceId, ArrayList<Data_Model> imagesBeans) {

        super(context, layoutResourceId, imagesBeans);
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.filesModelsArrayList = imagesBeans;
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.imgname = (TextView) row.findViewById(R.id.imgname);
            holder.LL_MainText = row.findViewById(R.id.LL_MainText);
            // appPrefs is created only when a new row is inflated, and the language check below
            // reads this shared field.
            appPrefs = new AppPrefs(mContext);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // random tilt of the text, 335 to 360 degrees
        random = new Random();
        // nextInt(26) gives 0 to 25, so the angle is 20 to 45. Adding 315 gives 335 to 360
        // degrees; for example, 10 gives 30 + 315 = 345. A new angle is chosen on every getView
        // call, so scrolling re-tilts rows.
        int randomAngle = 20 + random.nextInt(26);

        Data_Model myObject = filesModelsArrayList.get(position);

        try {
            if (appPrefs.getlanguage().equals("English")) {
                // The font file name is taken from the item's own list at the row's position, and
                // loaded from the assets folder fonts/english.
                Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/english/" + (myObject.getFname().get(position)));
                holder.imgname.setTypeface(myTypeface);
                holder.imgname.setText(CreateOwnFragment.name);
                int textangle = 315;
                holder.LL_MainText.setRotation(randomAngle + textangle);
            } else if (appPrefs.getlanguage().equals("Gujarati")) {
                Typeface myTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/gujarati/" + (myObject.getFname().get(position)));
                holder.imgname.setTypeface(myTypeface);
                holder.imgname.setText(GujaratiFragment.name);
                int textangle = 315;
                holder.LL_MainText.setRotation(randomAngle + textangle);
            }

        } catch (Exception e) {
            // A missing font asset or an out-of-range index is only printed, and the row is
            // returned unchanged.
            e.printStackTrace();
        }

        return row;
    }

    static class ViewHolder {
        TextView imgname;
        LinearLayout LL_MainText;
    }
}
