/*
 * A static introduction screen: it only inflates its layout and sets the title from a string
 * resource, and getActivity returns this instance for BaseActivity.
 */
package com.valrobex.activity;

import android.app.Activity;
import android.os.Bundle;

import com.valrobex.R;

/**
 * 功能介绍（智慧医疗）
 */
public class FunctionalBusinessIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functional_business_introduce);
        setTitle(getString(R.string.functional_business_introduce));
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
