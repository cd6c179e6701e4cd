/*
 * Activity that only shows the login layout, with no listeners or other logic.
 */
package com.pelviria;

import android.os.Bundle;

import core.pelviria.utils.PelviriaActivity;

public class Activity_Test extends PelviriaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);
    }
}
