/*
 * Follows the same flow as ChildActivity, but for paper data: onCreate binds PaperListAdapter to
 * paperList, shows the loading dialog and queues fetchPaperData with PaperLoadCallback. onStart
 * also loads an interstitial ad into interstitialAd and attaches a PaperAdCallback, which clears
 * that field after a dismissal or a failed show. paperList, nestedId and interstitialAd are
 * static, so every instance reads and overwrites the same values.
 */
package com.pelrilix.gk.mcq.activity;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PaperListAdapter;

import okhttp3.OkHttpClient;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.models.PaperDataModal;
import com.pelrilix.gk.mcq.models.getPaperDataModal;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import listeners.PaperBackClickListener;
import listeners.PaperLoadCallback;

import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;

import api.ApiClient;
import api.ApiService;
import utils.LoadingDialog;

public final class PaperListActivity extends AppCompatActivity {

    public final LoadingDialog loadingDialog;
    public CardView closeButton;
    public ConstraintLayout emptyLayout;
    public RecyclerView recyclerView;

    /**
     * Shared by all instances. It is set when a load succeeds, and it is null after a failed load,
     * a failed show or a dismissal.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Tag for the ad log lines written here and in PaperAdCallback; the constructor sets it before
     * onStart can use it.
     */
    public String logTag;
    public static final PaperListActivity activityInstance = null;
    /**
     * Static and handed to the adapter, so it outlives any one instance; onCreate clears it before
     * each request.
     */
    public static ArrayList<PaperDataModal> paperList = new ArrayList<PaperDataModal>();
    public static String nestedId;
    public AdView adView;

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Uses the same activity_child layout as ChildActivity, so both look up the same view ids.
        setContentView(R.layout.activity_child);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // A missing extra becomes the text "null", and writing the static field changes nestedId
        // for every instance.
        nestedId = String.valueOf(this.getIntent().getStringExtra("nested_id"));
        String title = String.valueOf(this.getIntent().getStringExtra("title"));
        // Not passed through String.valueOf, so it stays null when the extra is absent.
        String logoImg = this.getIntent().getStringExtra("logoImg");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        emptyLayout = findViewById(R.id.nothing_to_show_layout);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new PaperBackClickListener(this));
        recyclerView = findViewById(R.id.home_recycler);
        getRecyclerView().setAdapter(new PaperListAdapter(paperList, this, logoImg));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        String nestId = nestedId;
        loadingDialog.show(this);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        httpClient.connectTimeout(20L, unit);
        httpClient.readTimeout(20L, unit);
        httpClient.writeTimeout(30L, unit);
        OkHttpClient client = httpClient.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiClient.baseUrl("http://api.example/"));
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
        ApiService apiService = retrofitBuilder.build().create(ApiService.class);
        Context applicationContext = this.getApplicationContext();
        String deviceId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
        // The argument order differs from fetchHomeScreens: here "2056" is third and the empty
        // string is fourth.
        Call<getPaperDataModal> call = apiService.fetchPaperData(nestId, deviceId, "2056", "");
        // Builds the request up front; the URL itself is not used.
        call.request();
        // Needed because the list is static: without this, entries left by an earlier instance
        // would still be in it.
        paperList.clear();
        call.enqueue(new PaperLoadCallback(this));
    }

    @Override
    public void onStart() {
        // Runs on every start, not only on creation, so each return to the screen starts a fresh
        // load whose result replaces the stored ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load leaves no ad stored, even one that loaded earlier.
                PaperListActivity.interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                Log.d(logTag, "Ad was loaded.");
                PaperListActivity.interstitialAd = loadedAd;
                // The callback is attached before the ad can be shown, so its dismissal and
                // failure events reach PaperAdCallback.
                loadedAd.setFullScreenContentCallback(new PaperAdCallback(PaperListActivity.this));
            }
        });
        super.onStart();
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PaperListActivity() {
        super();
        logTag = "AdmobActivity";
        loadingDialog = new LoadingDialog();
    }
}
