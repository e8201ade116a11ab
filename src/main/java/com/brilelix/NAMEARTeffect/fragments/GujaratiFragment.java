/*
 * Shows the Gujarati font grid only after a name is set and opens CreateOwnDetailFragment for the
 * tapped font. onCreateView inflates the shared create-own layout and adds one Data_Model per
 * entry of fonts_array_guj. It sets the adapter only if the static name is already usable;
 * otherwise tapping LL_NoDataFound opens the name prompt. Confirming the prompt stores the name,
 * hides the empty view, shows the grid and sets a new adapter. onItemClick passes the tapped font
 * and the name to the detail fragment in a Bundle.
 */
package com.brilelix.NAMEARTeffect.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.fnf.adapter.CreatedPhotoStreamAdapter;
import com.brilelix.NAMEARTeffect.fnf.beans.Data_Model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The Gujarati twin of CreateOwnFragment: the same name prompt and font grid, with the Gujarati
 * fonts. The adapter picks the fonts/gujarati folder and this name from the stored language.
 */
public class GujaratiFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so it outlives this fragment, and a name entered once still shows the grid when the
     * view is rebuilt.
     */
    public static String name = "";
    ArrayList<String> fonts;

    LinearLayout LL_NoDataFound;
    GridView gridView;

    ArrayList<Data_Model> dataModels;
    CreatedPhotoStreamAdapter photoStreamAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_create_own, container, false);
        getActivity().setTitle("Create");

        gridView = (GridView) rootView.findViewById(R.id.gridView);
        LL_NoDataFound = (LinearLayout) rootView.findViewById(R.id.LL_NoDataFound);
        dataModels = new ArrayList<>();

        fonts = new ArrayList<>();
        Collections.addAll(fonts, getResources().getStringArray(R.array.fonts_array_guj));
        // One model per font, each with the whole font list; the position picks the font.
        for (int j = 0; j < fonts.size(); j++) {
            dataModels.add(new Data_Model(fonts));
        }

        // Only "" and a single space count as no name; two spaces, for example, pass and show the
        // grid.
        if (!name.equals("") && !name.equals(" ")) {
            photoStreamAdapter = new CreatedPhotoStreamAdapter(getActivity(), R.layout.create_own_grid_adapter, dataModels);
            gridView.setAdapter(photoStreamAdapter);
        }

        LL_NoDataFound.setOnClickListener(this);
        gridView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        AlertDialog();
    }

    public void AlertDialog() {

        final Dialog promptDialog = new Dialog(getActivity());
        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promptDialog.setContentView(R.layout.promptlayout);

        final EditText TitleText = (EditText) promptDialog.findViewById(R.id.titletext);
        FrameLayout FL_Cancel = (FrameLayout) promptDialog.findViewById(R.id.FL_Cancel);
        FrameLayout FL_OK = (FrameLayout) promptDialog.findViewById(R.id.FL_OK);

        FL_OK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This check rejects only the empty string, so any other text, spaces included, is
                // accepted.
                if (!TitleText.getText().toString().equals("")) {
                    promptDialog.dismiss();
                    name = TitleText.getText().toString();

                    LL_NoDataFound.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    photoStreamAdapter = new CreatedPhotoStreamAdapter(getActivity(), R.layout.create_own_grid_adapter, dataModels);
                    gridView.setAdapter(photoStreamAdapter);
                }
            }
        });
        FL_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });

        // Back and taps outside can't close the prompt; only Cancel, or OK with text entered,
        // dismisses it.
        promptDialog.setCancelable(false);
        promptDialog.show();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Data_Model imagesBean = (Data_Model) parent.getItemAtPosition(position);
        Fragment frag = new CreateOwnDetailFragment();
        // The current back-stack size names the entry; e.g. two entries give "2".
        int uniqueId = getFragmentManager().getBackStackEntryCount();
        // commit only schedules the transaction on the main thread, so the arguments set next are
        // in place before the fragment is attached.
        getFragmentManager().beginTransaction().replace(R.id.MainContainer, frag).addToBackStack("" + uniqueId).commit();
        Bundle bundle = new Bundle();
        // Each model holds the full font list, so the tapped position picks the font; e.g. the
        // third cell gives the third entry of fonts_array_guj.
        bundle.putString("FName", imagesBean.getFname().get(position));
        bundle.putString("Name", name);
        frag.setArguments(bundle);
    }
}
