/*
 * Shows one singer's albums in a paged list. It asks the server for the first page through a
 * background fetch task and, when offline, falls back to albums cached in a local database. Both
 * fetch modes report back through onResult: mode 1 replaces the singer's cached albums, and mode 2
 * appends the next page while keeping the scroll position. The loading flag and loadedCount are
 * shared by the scroll listener and the callbacks. loading blocks new page requests while one is
 * pending or after paging has ended, and loadedCount is the offset sent with each request. A
 * banner ad and an interstitial ad are loaded on creation and destroyed with the activity.
 */
package com.QuabeLia.JetMusic.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.AppCallback;
import app.model.Album;
import app.model.MediaItem;

import app.music.core.task.AlbumFetchTask;
import app.music.core.db.SingerDbHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QuabeLia.JetMusic.Adapters.AlbumAdapter;
import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.Application.MyApplication;
import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.AppConstants;
import com.QuabeLia.JetMusic.UtilityClass.ConnectionHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import util.json.JsonArrayWrapper;
import util.json.JsonObjectWrapper;

import java.util.ArrayList;

/**
 * Receives fetch results through AppCallback; each fetch task gets this activity as its callback
 * before execute is called.
 */
public class AlbumListActivity extends BaseActivity implements AppCallback {
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.lv_album)
    ListView lv_album;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    MyApplication app;
    Context context;
    LayoutInflater inflater;
    ArrayList<Album> albums;
    AlbumAdapter albumAdapter;
    /**
     * True while a page request is outstanding, and deliberately left true once the offline cache
     * is shown or the server reports no more records; the scroll listener only requests a page
     * while it is false.
     */
    boolean loading = false;
    /**
     * Number of albums parsed from server responses, sent as the offset of each request; e.g.
     * after a first page of 10 albums the next request passes "10".
     */
    int loadedCount = 0;
    /**
     * Progress row under the list: shown while a page loads, and hidden when offline, on error or
     * when no records remain.
     */
    View footerView;
    /**
     * Read from the "singer_name" intent extra; it keys both the server request and the local
     * cache.
     */
    String singerName;
    ConnectionHelper networkUtils;
    SingerDbHelper dbHelper;
    JsonArrayWrapper jsonArray;
    ProgressDialog progressDialog;
    JsonObjectWrapper currentJsonObject;
    InterstitialAd interstitialAd;
    AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list2);

        // Fills the @BindView fields through the generated binding; until this runs they are null.
        ButterKnife.bind(this);

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_ad_banner_key), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Order matters: initViews creates the helpers and dialog that loadAlbums uses, and
        // setupHeader sets the singerName the request needs.
        initViews();
        setupHeader();
        loadAlbums();
        loadInterstitialAd();
    }

    private void initViews() {
        app = (MyApplication) getApplication();
        context = this;
        networkUtils = new ConnectionHelper(this);
        dbHelper = new SingerDbHelper(context);

        iv_search.setVisibility(View.GONE);
        lv_album.setDivider(null);

        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.footer_listview, null);
        // Adds the footer only when none is present, so this and showAlbumList never attach it
        // twice.
        if (lv_album.getFooterViewsCount() <= 0) {
            lv_album.addFooterView(footerView);
        }
    }

    private void setupHeader() {
        Intent intent = getIntent();
        singerName = intent.getStringExtra("singer_name");
        tv_header_name.setText(singerName + "'s Album list");
    }

    @OnClick(R.id.iv_back_home)
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Maps one server object onto an Album; free-text fields that may carry HTML markup or
     * entities go through Html.fromHtml and are flattened to plain text, while dates, ratings,
     * genre, country, awards and scores are copied as they are.
     */
    private Album parseAlbum(JsonObjectWrapper jsonObject) {
        Album album = new Album();

        album.albumId = jsonObject.getInt("Album_ID");
        album.albumName = Html.fromHtml(jsonObject.getString("Album_Name")).toString();
        album.language = Html.fromHtml(jsonObject.getString("Language")).toString();
        album.actors = Html.fromHtml(jsonObject.getString("Actors_Actresses")).toString();
        album.artist = Html.fromHtml(jsonObject.getString("Artist")).toString();
        album.releaseDate = jsonObject.getString("Release_Date");
        album.rated = jsonObject.getString("Rated");
        album.runtime = jsonObject.getString("Runtime");
        album.genre = jsonObject.getString("Genre");
        album.director = Html.fromHtml(jsonObject.getString("Director")).toString();
        album.writer = Html.fromHtml(jsonObject.getString("Writer")).toString();
        album.plot = Html.fromHtml(jsonObject.getString("Plot")).toString();
        album.country = jsonObject.getString("Country");
        album.awards = jsonObject.getString("Awards");
        album.metascore = jsonObject.getString("Metascore");
        album.modifiedDate = jsonObject.getString("Modified_Date");
        album.updateSongDate = jsonObject.getString("Update_Song_Date");

        return album;
    }

    /**
     * Shows the singer's cached albums. Setting loading to true keeps the scroll listener from
     * requesting more server pages from this offline view. With an empty cache nothing changes.
     */
    private void loadLocalAlbums() {
        albums = dbHelper.getAlbumsBySinger(singerName);
        if (albums.size() > 0) {
            loading = true;
            showAlbumList();
        }
    }

    /**
     * Requests the next page in mode 2, with loadedCount as the offset; the result arrives in
     * onResult case 2. With a VPN it only shows a message and leaves loading false, so a later
     * scroll event can try again; offline it just hides the footer.
     */
    private void loadMoreAlbums() {
        if (networkUtils.isNetworkAvailable()) {
            if (networkUtils.isVpnConnected()) {
                networkUtils.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                footerView.setVisibility(View.VISIBLE);
                // Set before execute so further scroll events during the request don't start a
                // duplicate fetch.
                loading = true;
                // 2 = load more data
                AlbumFetchTask task = new AlbumFetchTask(app.getApiKey(), AppConstants.GetAppPackage(context), singerName, Integer.toString(loadedCount), 2);
                task.callback = this;
                task.execute();
            }
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    private void showAlbumList() {
        lv_album.setVisibility(View.VISIBLE);
        // A new adapter over the current albums list; case 2 of onResult later appends to this
        // same list object and reuses this adapter.
        albumAdapter = new AlbumAdapter(albums, this);
        lv_album.setAdapter(albumAdapter);

        if (lv_album.getFooterViewsCount() <= 0) {
            // Added as not selectable, so taps on the progress row are not treated as album
            // clicks.
            lv_album.addFooterView(footerView, null, false);
        }

        lv_album.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen; totalItemCount includes the footer, e.g. 14
                // + 6 == 20 for 19 albums plus the footer. onScroll fires often, so the loading
                // check keeps requests to one at a time.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
                    loadMoreAlbums();
                }
            }
        });
    }

    @OnClick(R.id.btn_retry_internet)
    public void SetRetryInternet() {
        loadAlbums();
    }

    /**
     * Hides the empty-state panels and requests the first page (mode 1), with the progress dialog
     * up until onResult or onError. Offline, it shows cached albums if there are any, else the
     * no-internet panel, whose retry button calls this again. With a VPN only a message is shown.
     */
    public void loadAlbums() {
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        lv_album.setVisibility(View.VISIBLE);

        if (networkUtils.isNetworkAvailable()) {
            if (networkUtils.isVpnConnected()) {
                networkUtils.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                progressDialog.show();
                // 1 = load from server
                AlbumFetchTask task = new AlbumFetchTask(app.getApiKey(), AppConstants.GetAppPackage(context), singerName, Integer.toString(loadedCount), 1);
                task.callback = this;
                task.execute();
            }
        } else {
            progressDialog.dismiss();
            // Read here only to choose the branch; loadLocalAlbums reads the cache again and
            // displays it.
            albums = dbHelper.getAlbumsBySinger(singerName);
            if (albums.size() > 0) {
                loadLocalAlbums();
            } else {
                networkUtils.showMessage(linearLayout, getResources().getString(R.string.no_internet));
                lv_album.setVisibility(View.GONE);
                ll_no_internet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResult(String result, int methodType, MediaItem info) {
        // Dismissing the dialog and clearing loading first puts each branch in an idle state; the
        // branches may set loading again.
        progressDialog.dismiss();
        loading = false;
        switch (methodType) {
            case 1: // load from server
                // The server signals an empty result with this JSON string literal, quotes
                // included, instead of an array.
                if (result.equalsIgnoreCase("\"no record found\"")) {
                    networkUtils.showMessage(linearLayout, getResources().getString(R.string.no_match_record_found));
                    ll_no_record.setVisibility(View.VISIBLE);
                    lv_album.setVisibility(View.GONE);
                } else {
                    try {
                        albums = new ArrayList<>();
                        // Mode 1 replaces the cache: the singer's stored albums are deleted, then
                        // new ones are inserted one by one as they are parsed, so a failure
                        // partway leaves only those stored so far.
                        dbHelper.deleteAlbumsBySinger(singerName);

                        jsonArray = new JsonArrayWrapper(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJsonObject = jsonArray.getObject(i);
                            // Entries for which getObject returns null are skipped and not counted
                            // in loadedCount.
                            if (currentJsonObject != null) {
                                Album album = parseAlbum(currentJsonObject);
                                albums.add(album);
                                dbHelper.insertAlbum(album);
                                loadedCount++;
                            }
                        }

                        showAlbumList();
                    } catch (Exception e) {
                        // Any failure while parsing or storing shows the no-data panel in place of
                        // the list and reports the error text with the API key and item info.
                        e.printStackTrace();
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_album.setVisibility(View.GONE);
                        networkUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_FROM_SERVER_METHOD:", info);
                    }
                }
                break;

            case 2: // load more data
                if (result.toLowerCase().equals("\"no record found\"")) {
                    // No more pages: loading stays true so the scroll listener stops requesting,
                    // and the footer is hidden.
                    loading = true;
                    footerView.setVisibility(View.GONE);
                } else {
                    try {
                        jsonArray = new JsonArrayWrapper(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJsonObject = jsonArray.getObject(i);
                            if (currentJsonObject != null) {
                                Album album = parseAlbum(currentJsonObject);
                                albums.add(album);
                                dbHelper.insertAlbum(album);
                                loadedCount++;
                            }
                        }

                        // setAdapter resets the scroll position, so the first visible position and
                        // its pixel offset are saved and restored afterwards; e.g. position 15
                        // with its top at -40 comes back to the same spot.
                        int index = lv_album.getFirstVisiblePosition();
                        View v = lv_album.getChildAt(0);
                        int top = (v == null) ? 0 : v.getTop();

                        lv_album.setAdapter(albumAdapter);
                        albumAdapter.notifyDataSetChanged();
                        lv_album.setSelectionFromTop(index, top);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Albums appended before the failure are already in the adapter's list.
                        albumAdapter.notifyDataSetChanged();
                        networkUtils.reportError(app.getApiKey(), e.toString(), "OnResult -> case Constant.LOAD_MORE_DATA_METHOD:", info);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(String errorMessage, int methodType, MediaItem info) {
        // A failure in either mode replaces the list with the no-data panel, even when earlier
        // pages were showing, and clears loading.
        networkUtils.reportError(app.getApiKey(), errorMessage, "OnError", info);
        footerView.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
        lv_album.setVisibility(View.GONE);
        progressDialog.dismiss();
        loading = false;
    }

    public void loadInterstitialAd() {
        // The interstitial is shown as soon as it finishes loading; the other listener callbacks
        // are empty, so a load error is ignored.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_ad_interstitial_key));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ads hold this activity: destroying them releases it and ends their callbacks.
        bannerAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }
}
