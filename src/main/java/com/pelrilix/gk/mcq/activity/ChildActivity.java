package com.pelrilix.gk.mcq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ChildListAdapter;

import c9.b0_2;

import com.google.android.gms.ads.AdView;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.models.Homescreen;
import com.pelrilix.gk.mcq.models.getHomeScreen;

import f.i_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import k4.e_2;

import listeners.ChildBackClickListener;
import listeners.ChildLoadCallback;

import o9.a0_2;
import o9.b_2;

import utils.ApiService;
import utils.LoadingDialog;

/**
 * Shows the child entries under a nested_id. They are requested from the server each time the
 * activity is created.
 */
public final class ChildActivity extends i_2 {

    public final LoadingDialog requestHelper;
    public CardView closeButton;
    public RecyclerView recyclerView;
    public ConstraintLayout emptyLayout;
    public AdView adView;
    public ArrayList<Homescreen> homeScreens;

    public ChildActivity() {
        super();
        homeScreens = new ArrayList<Homescreen>();
        requestHelper = new LoadingDialog();
    }

    @Override
    public boolean I() {
        p.b();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_child);
        adView = findViewById(R.id.adView);
        e_2 adRequest = new e_2(new e_2.a_2());
        k4.h_2 adView = this.adView;
        adView.a(adRequest);
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", so the request is still sent
        // with "null" as nestedId, assignRightsId or title. getIntent() is null-checked before
        // each read.
        String nestedId = String.valueOf(intent == null ? null : intent.getStringExtra("nested_id"));
        intent = getIntent();
        String assignRightsId = String.valueOf(intent == null ? null : intent.getStringExtra("AssignRightsId"));
        intent = getIntent();
        String title = String.valueOf(intent == null ? null : intent.getStringExtra("title"));
        intent = getIntent();
        // logoImg is the only extra not wrapped in String.valueOf, so the adapter can receive
        // null.
        String logoImg = intent == null ? null : intent.getStringExtra("logoImg");
        f.a_2 actionBar = G();
        actionBar.r(title);
        actionBar.n(true);
        actionBar.n(true);
        emptyLayout = findViewById(R.id.nothing_to_show_layout);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new ChildBackClickListener(this));
        recyclerView = findViewById(R.id.home_recycler);
        // The adapter is given homeScreens, the same list that is cleared below before the
        // callback is attached.
        getRecyclerView().setAdapter(new ChildListAdapter(homeScreens, this, logoImg));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        requestHelper.show(this);
        // A new HTTP client and API service are built on every onCreate, so each recreation of the
        // activity sends a fresh request. The three timeouts are 20, 20 and 30 seconds.
        b0_2.b_2 httpClient = new b0_2.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        httpClient.t = d9.e_2.b("timeout", 20L, unit);
        httpClient.v = d9.e_2.b("timeout", 20L, unit);
        httpClient.u = d9.e_2.b("timeout", 30L, unit);
        b0_2 client = new b0_2(httpClient);
        a0_2.b_2 retrofitBuilder = new a0_2.b_2();
        retrofitBuilder.a("http://api.example/");
        retrofitBuilder.b = client;
        retrofitBuilder.d.add(new p9.a_2(new j7.h_2()));
        Object service = retrofitBuilder.b().b(ApiService.class);
        ApiService apiService = (ApiService) service;
        Context applicationContext = this.getApplicationContext();
        // Settings.Secure returns the ANDROID_ID value, or null if it is absent. It is sent as the
        // device id without a check.
        String DeviceId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
        b_2<getHomeScreen> call = apiService.fetchHomeScreen(nestedId, DeviceId, "", "2056", assignRightsId);
        call.m();
        // The list is cleared before the callback is attached, so it holds only this load's
        // entries.
        homeScreens.clear();
        // The result goes to ChildLoadCallback, which is given this activity.
        call.v(new ChildLoadCallback(this));
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public static final int DEFAULT_FLAG = 0;
}
