package com.bratalix.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bratalix.app.R;

/** The child-care knowledge book: hosts BaoDianFragment, which brings its own title bar. */
public class BaoDianActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_dian);
    }
}
