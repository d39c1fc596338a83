/*
 * Shows a full-screen list with a banner ad. onCreate reads ids and a title from the launching
 * intent, binds a RecyclerView to the homeScreens list through ChildListAdapter and shows a
 * loading dialog. It then builds a Retrofit service on a new OkHttp client and queues
 * fetchHomeScreens, passing this activity to ChildLoadCallback for the reply. The adapter and the
 * activity hold the same homeScreens object, so assigning a new list to the field, instead of
 * changing the list in place, would leave the adapter on the old list.
 */
package com.pelrilix.gk.mcq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ChildListAdapter;

import okhttp3.OkHttpClient;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.models.Homescreen;
import com.pelrilix.gk.mcq.models.getHomeScreen;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.ads.AdRequest;

import listeners.ChildBackClickListener;
import listeners.ChildLoadCallback;

import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.converter.gson.GsonConverterFactory;

import api.ApiClient;
import api.ApiService;
import utils.LoadingDialog;

public final class ChildActivity extends AppCompatActivity {

    public final LoadingDialog loadingDialog;
    public CardView closeButton;
    public RecyclerView recyclerView;
    public ConstraintLayout emptyLayout;
    public AdView adView;
    public ArrayList<Homescreen> homeScreens;

    public ChildActivity() {
        super();
        // Both are created in the constructor, so they exist before onCreate hands the list to the
        // adapter.
        homeScreens = new ArrayList<Homescreen>();
        loadingDialog = new LoadingDialog();
    }

    /**
     * Routes the action-bar up arrow through the back-press dispatcher so it behaves like back;
     * returning true marks the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_child);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        Intent intent = getIntent();
        // String.valueOf turns a missing extra into the text "null", so nestedId, assignRightsId
        // and title are never null; logoImg skips this and can be null.
        String nestedId = String.valueOf(intent == null ? null : intent.getStringExtra("nested_id"));
        intent = getIntent();
        String assignRightsId = String.valueOf(intent == null ? null : intent.getStringExtra("AssignRightsId"));
        intent = getIntent();
        String title = String.valueOf(intent == null ? null : intent.getStringExtra("title"));
        intent = getIntent();
        String logoImg = intent == null ? null : intent.getStringExtra("logoImg");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        emptyLayout = findViewById(R.id.nothing_to_show_layout);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new ChildBackClickListener(this));
        recyclerView = findViewById(R.id.home_recycler);
        // The adapter gets the same homeScreens object that is cleared just before the call is
        // queued.
        getRecyclerView().setAdapter(new ChildListAdapter(homeScreens, this, logoImg));
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        loadingDialog.show(this);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // The limits are 20 s to connect, 20 s per read and 30 s per write; going past one fails
        // the call instead of waiting.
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
        // The device id comes from the Settings.Secure "android_id" value. Argument order matters
        // here: the empty string is third and "2056" is fourth.
        Call<getHomeScreen> call = apiService.fetchHomeScreens(nestedId, deviceId, "", "2056", assignRightsId);
        call.request();
        homeScreens.clear();
        // enqueue returns at once and ChildLoadCallback runs later, so onCreate ends while the
        // loading dialog is still showing.
        call.enqueue(new ChildLoadCallback(this));
    }

    /**
     * Returns null until onCreate assigns the view.
     */
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public static final int DEFAULT_FLAG = 0;
}
