/*
 * Builds a three-column grid of Common.allAppsArrayList through MoreAppAdapter and sets the exit
 * buttons' visibility from the "Exit Dialog" extra. Exit only finishes this activity, while Cancel
 * starts MainActivity again before finishing.
 */
package com.brilelix.NAMEARTeffect.exit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.activities.MainActivity;
import com.brilelix.NAMEARTeffect.adapter.MoreAppAdapter;
import com.brilelix.NAMEARTeffect.exit.services.Common;

/**
 * The promoted apps in a grid. Opened with "Exit Dialog" = "Exit" (Back on home) it also shows
 * Exit and Cancel; with "onClick" (promo button) only the grid.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView AppRecyclerView;
    LinearLayout LL_ExitButtons;
    Button btnExit, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        AppRecyclerView = (RecyclerView) findViewById(R.id.AppRecyclerView);
        LL_ExitButtons = (LinearLayout) findViewById(R.id.LL_ExitButtons);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnExit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        AppRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the list object current at this moment; SettingService assigns a new
        // list rather than filling this one, so a response arriving later doesn't show here.
        AppRecyclerView.setAdapter(new MoreAppAdapter(Common.allAppsArrayList, SettingActivity.this));

        // Every caller must pass this extra: getStringExtra returns null for a missing key, and
        // calling equals on null throws.
        if (getIntent().getStringExtra("Exit Dialog").equals("Exit")) {
            LL_ExitButtons.setVisibility(View.VISIBLE);
        } else {
            LL_ExitButtons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExit:
                // Only this activity ends; what shows next depends on what remains on the back
                // stack.
                finish();
                break;
            case R.id.btnCancel:
                startActivity(new Intent(SettingActivity.this, MainActivity.class));
                finish();
                break;
        }
    }
}
