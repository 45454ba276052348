/*
 * Shows the credits screen by inflating credito_layout when the activity is created, and does
 * nothing else.
 */
package com.galteno.sonspararelaxar;

import android.app.Activity;
import android.os.Bundle;

/**
 * Créditos
 */
public class CreditosActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credito_layout);

    }
}
