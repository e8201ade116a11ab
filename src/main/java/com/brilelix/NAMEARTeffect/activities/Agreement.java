/*
 * First-launch terms screen. If the stored agreement preference is the string "true", it goes
 * straight on to MultiplePermissionsActivity and finishes. Otherwise the continue button stays
 * disabled until the checkbox is ticked. Ticking the box enables the button and gives it a
 * listener that saves the agreement and moves on. Tapping the condition text opens
 * PrivacyPolicyFragment over MainContainer.
 */
package com.brilelix.NAMEARTeffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelix.NAMEARTeffect.R;
import com.brilelix.NAMEARTeffect.Utils.AppPrefs;
import com.brilelix.NAMEARTeffect.fragments.PrivacyPolicyFragment;

public class Agreement extends AppCompatActivity implements View.OnClickListener {

    /*Global Variable Declaration */
    RelativeLayout MainContainer;
    AppPrefs appPrefs;
    Button btncondition;
    CheckBox cbcondition;
    TextView tvcondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        appPrefs = new AppPrefs(Agreement.this);

        // finish() does not return early, so findcontrol and the disable below still run on the
        // closing activity.
        if (appPrefs.getAgrement().equals("true"))
        {
            Intent i = new Intent(Agreement.this, MultiplePermissionsActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();

        }
        findcontrol();
        // Starts disabled; only the checkbox listener enables it.
        btncondition.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (v.getId()) {
            case R.id.tvcondition:
                PrivacyPolicyFragment privacyPolicyFragment = new PrivacyPolicyFragment();
                // Added to the back stack, so Back removes the policy fragment and returns to the
                // form.
                fragmentManager.beginTransaction().replace(R.id.MainContainer, privacyPolicyFragment).addToBackStack(null).commit();
                break;

        }
    }

    /* function for find control*/
    private void findcontrol() {
        MainContainer = (RelativeLayout) findViewById(R.id.MainContainer);
        /*button Regestration*/
        btncondition = (Button) findViewById(R.id.btncondition);
        // This first listener is the activity, whose onClick has no case for the button. The
        // button does nothing until the checkbox installs its own listener.
        btncondition.setOnClickListener(this);

        cbcondition = (CheckBox) findViewById(R.id.cbcondition);
        cbcondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btncondition.setEnabled(true);
                    //Agreed
                    btncondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saved as the string "true", which is the exact value onCreate
                            // compares against.
                            appPrefs.setAgrement("true");
                            Intent i = new Intent(Agreement.this, MultiplePermissionsActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });

                } else {
                    btncondition.setEnabled(false);
                }
            }
        });

        tvcondition = (TextView) findViewById(R.id.tvcondition);
        tvcondition.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        // Pops the privacy fragment if one is on the back stack; otherwise closes the activity.
        super.onBackPressed();
    }


}
