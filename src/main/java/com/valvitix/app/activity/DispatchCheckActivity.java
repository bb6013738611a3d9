/*
 * A waybill accounting screen that currently only inflates its layout, sets its title and shows
 * the back and search buttons wired to onClick; onClick, initData and the message and response
 * callbacks are empty, so tapping either button does nothing.
 */
package com.valvitix.app.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvitix.app.R;

public class DispatchCheckActivity extends BaseActivity {

    private TextView txtTitle;
    private TextView btnBack;
    private Button btnSearch;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateView() {

    }

    @Override
    public boolean handleAsynMsg(Message msg) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onResponseSuccess(String requestTag, Object evt) {

    }

    @Override
    public View inflateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_dispatch_check,null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        this.txtTitle = (TextView) findViewById(R.id.txtTitle);
        this.txtTitle.setText("运单账务");
        this.btnBack = (TextView) findViewById(R.id.btnBack);
        this.btnSearch = (Button) findViewById(R.id.btnSearch);
        this.btnBack.setOnClickListener(this);
        // The search button is made visible here, so the layout presumably hides it by default.
        this.btnSearch.setVisibility(View.VISIBLE);
        this.btnSearch.setOnClickListener(this);
    }
}
