package com.pelrilix.gk.mcq.activity;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PaperListAdapter;

import c9.b0_2;

import com.google.android.gms.ads.AdView;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.models.PaperDataModal;
import com.pelrilix.gk.mcq.models.getPaperDataModal;

import f.i_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import k4.e_2;

import listeners.PaperBackClickListener;
import listeners.PaperLoadCallback;

import o9.a0_2;
import o9.b_2;

import utils.ApiService;
import utils.LoadingDialog;

/**
 * Shows papers under a nested_id using the same activity_child layout and view ids as
 * ChildActivity. It also requests an interstitial ad on every start.
 */
public final class PaperListActivity extends i_2 {

    public final LoadingDialog requestHelper;
    public CardView closeButton;
    public ConstraintLayout emptyLayout;
    public RecyclerView recyclerView;

    /**
     * Static, so the ad is shared by all instances and outlives any one activity. It is null until
     * a load succeeds, and is set back to null on load failure, show failure or dismissal.
     */
    public static u4.a_2 interstitialAd;

    public String logTag;
    public static final PaperListActivity activityInstance = null;
    /**
     * This static list is given to the adapter and survives across instances, which is why it is
     * cleared before each load below.
     */
    public static ArrayList<PaperDataModal> paperList = new ArrayList<PaperDataModal>();
    /**
     * Static and overwritten by each onCreate, so it holds the value from the most recently
     * created instance.
     */
    public static String nestedId;
    public AdView adView;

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
        // Unlike ChildActivity, getIntent() is not null-checked here. A missing extra still
        // becomes the text "null".
        nestedId = String.valueOf(this.getIntent().getStringExtra("nested_id"));
        String title = String.valueOf(this.getIntent().getStringExtra("title"));
        // logoImg is not wrapped in String.valueOf and can reach the adapter as null.
        String logoImg = this.getIntent().getStringExtra("logoImg");
        f.a_2 actionBar = G();
        actionBar.r(title);
        actionBar.n(true);
        actionBar.n(true);
        emptyLayout = findViewById(R.id.nothing_to_show_layout);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new PaperBackClickListener(this));
        recyclerView = findViewById(R.id.home_recycler);
        getRecyclerView().setAdapter(new PaperListAdapter(paperList, this, logoImg));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        // Takes a local copy of the static nestedId before the request, so the request uses this
        // instance's id.
        String nestId = nestedId;
        requestHelper.show(this);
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
        String DeviceId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
        b_2<getPaperDataModal> call = apiService.fetchPaperData(nestId, DeviceId, "2056", "");
        // Builds the request up front; the URL itself is not used.
        String requestUrl = call.m().a.i;
        // Cleared after the request is built and before the callback is attached, so results for
        // this nested_id start from an empty list.
        paperList.clear();
        call.v(new PaperLoadCallback(this));
    }

    @Override
    public void onStart() {
        e_2 adRequest = new e_2(new e_2.a_2());
        // Runs on every onStart, so each return to the activity requests a new interstitial and
        // can replace the stored one.
        u4.a_2.b(this, getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID), adRequest, new u4.b_2() {
            @Override
            public void c(k4.i_2 adError) {
                PaperListActivity.interstitialAd = null;
            }

            @Override
            public void d(Object loadedAd) {
                u4.a_2 ad = (u4.a_2) loadedAd;
                Log.d(logTag, "Ad was loaded.");
                // The full-screen callback is attached only after a load succeeds.
                PaperListActivity.interstitialAd = ad;
                ad.c(new PaperAdCallback(PaperListActivity.this));
            }
        });
        super.onStart();
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PaperListActivity() {
        super();
        // Tag used by the ad-load callback and by PaperAdCallback for all ad log lines.
        logTag = "AdmobActivity";
        requestHelper = new LoadingDialog();
    }
}
