/*
 * Lists albums read from the local database for a set of ids passed in the intent, with no network
 * requests. initData must run before initViews, because it reads the id list and creates the
 * database helper that initViews queries. Back navigation goes to NaviDrawerActivity, clearing
 * activities above it, instead of returning to the previous screen.
 */
package com.QuabeLia.JetMusic.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.model.Album;

import app.music.core.db.SingerDbHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QuabeLia.JetMusic.Adapters.AlbumAdapter;
import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class DirectAlbumListActivity extends BaseActivity {
    @BindView(R.id.swipe_refresh_song)
    SwipeRefreshLayout swipe_refresh_song;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.lv_main)
    ListView lv_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_search_canclce)
    ImageView iv_search_cancel;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    /**
     * Replaced in initData by the list from the intent; the empty list it starts with is never
     * queried.
     */
    ArrayList<Integer> idList = new ArrayList<>();
    ArrayList<Album> albums;
    AlbumAdapter adapter;
    SingerDbHelper dbHelper;
    AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);

        ButterKnife.bind(this);

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_ad_banner_key), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();

        initData();
        initViews();
    }

    private void initData() {
        // Without any extras, getExtras() returns null and this line throws; if "ID_LIST" is
        // absent, idList becomes null.
        idList = getIntent().getExtras().getIntegerArrayList("ID_LIST");
        dbHelper = new SingerDbHelper(this);

        lv_main.setDivider(null);
        lv_main.setTextFilterEnabled(false);

        // Pull-to-refresh only stops the spinner at once; the list is not reloaded.
        swipe_refresh_song.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh_song.setRefreshing(false);
            }
        });
    }

    private void initViews() {
        tv_header_name.setText(R.string.album_list_header);
        iv_back_home.setImageResource(R.drawable.btn_home);
        iv_back_home.setPadding(10, 7, 7, 7);
        iv_search.setVisibility(View.GONE);

        // Albums come only from the cache, matched to the ids passed in.
        albums = dbHelper.getAlbumsByIds(idList);
        setupAdapter();
    }

    @OnClick(R.id.iv_back_home)
    public void setIv_back_home() {
        onBackPressed();
    }

    public void setupAdapter() {
        adapter = new AlbumAdapter(albums, this);
        // init() runs before the adapter is attached to the list.
        adapter.init();
        lv_main.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, NaviDrawerActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing NaviDrawerActivity and finishes the
        // activities above it, so that screen gets the intent through onNewIntent instead of being
        // recreated; finish() then closes this activity too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The banner holds this activity: destroying it releases it.
        bannerAd.destroy();
        super.onDestroy();
    }
}
