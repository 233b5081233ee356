/*
 * Shows a list of singers in a side-drawer screen, with search, pull-to-refresh, paging,
 * tutorials, theme prompts, update prompts and promotional app dialogs. Singers come from the
 * local SingerDbHelper cache when the loaded flag in PrefsHelper is set or the device is offline;
 * otherwise a SingerFetchTask is started and its answer comes back through onSingerResult. Request
 * id 1 replaces the cache with a first page, and id 2 appends a page at pageOffset when the list
 * is scrolled to its end. The isLoadingMore flag decides whether scrolling may start another page
 * request. onCreate must run initViews before the other setup steps, because they rely on the
 * helpers, date format and currentDate snapshot that it creates.
 */
package com.QuabeLia.JetMusic.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.music.core.db.SingerDbHelper;
import app.model.MediaItem;
import app.model.MoreAppItem;
import app.model.SingerModel;
import app.model.SourceInfo;
import lib.app.common.tasks.AppListFetchTask;
import lib.app.common.tasks.SingerFetchTask;
import lib.app.common.tasks.VersionCheckTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.QuabeLia.JetMusic.Adapters.AlbumAdapter;
import com.QuabeLia.JetMusic.Adapters.MoreAppRvAdapter;
import com.QuabeLia.JetMusic.Adapters.SingerListAdapter;
import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.Application.MyApplication;
import com.QuabeLia.JetMusic.CustomClass.Overlay.TutorialOverlay;
import com.QuabeLia.JetMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.QuabeLia.JetMusic.CustomClass.PinnedHeader.PinnedHeaderScrollListener;
import com.QuabeLia.JetMusic.Player.Activitys.MainActivity;
import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.AppConstants;
import com.QuabeLia.JetMusic.UtilityClass.ConnectionHelper;
import com.QuabeLia.JetMusic.UtilityClass.PrefsHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import util.json.JsonArrayWrapper;
import util.json.JsonObjectWrapper;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity itself is the listener for its singer, app-list and version tasks and for list
 * scroll events, so every network result returns to one of the callback methods below on this
 * instance.
 */
public class NaviDrawerActivity extends BaseActivity implements SingerFetchTask.SingerTaskListener,
        PinnedHeaderScrollListener, AppListFetchTask.AppListCallback,
        VersionCheckTask.VersionCheckCallback {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.tv_header_name)
    TextView tv_header;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    /**
     * Used only as the spot that the third tutorial step points at.
     */
    @BindView(R.id.dummy_swipe_view)
    View dummy_swipe_view;

    /**
     * Holds the singer list, with a pinned section header and fast scroll that the search watcher
     * switches off while a query is typed.
     */
    @BindView(R.id.pin_listview)
    PinnedHeaderListView pinnedHeaderListView;
    @BindView(R.id.swipe_refresh_hint)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lv_song)
    ListView lv_song;
    @BindView(R.id.ll_hint_list)
    LinearLayout ll_hint_list;
    @BindView(R.id.ll_dialog_list)
    LinearLayout ll_dialog_list;
    /**
     * Panel shown when there is no cached singer and no network, with a retry button that calls
     * loadSingers.
     */
    @BindView(R.id.ll_no_internet_name)
    LinearLayout ll_no_internet_name;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.ll_no_data_name)
    LinearLayout ll_no_data_name;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    /**
     * Panel shown when the first page fails to parse or its request errors.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    /**
     * Supplies the API key that is sent with every task and error report.
     */
    MyApplication myApplication;
    Context context;
    SingerDbHelper dbHelper;
    /**
     * Scratch holders for parsing, reused by the singer, more-app and version callbacks, so their
     * contents only matter inside the callback that just set them.
     */
    JsonArrayWrapper singerJsonArray;
    JsonObjectWrapper singerJsonObject;
    ProgressDialog progressDialog;
    LayoutInflater inflater;

    /**
     * currentDate is formatted once in initViews; clearExpiredData, checkVersionAndVpn and the
     * stored sync and check dates all use this one snapshot, not the time of each call.
     */
    DateFormat dateFormat;
    Calendar calendar;
    String currentDate;

    /**
     * Filled from the database by showSingerList and grown in place by each page that arrives with
     * request id 2.
     */
    ArrayList<SingerModel> singerList;
    SingerListAdapter singerAdapter;
    boolean isSearching;
    AlbumAdapter adapter;
    ConnectionHelper networkHelper;
    View focusedView;
    InputMethodManager inputMethodManager;
    ImageView dayNightIcon, facebookIcon;
    /**
     * Starts empty and is only filled by showMoreAppDialog, so when the more-app dialog flag is
     * off the exit dialog sees an empty list and leaves at once.
     */
    ArrayList<MoreAppItem> moreAppList = new ArrayList<>();
    LayoutInflater layoutInflater;
    /**
     * One footer view holding the loading indicator; loadMoreSingers shows it and the end-of-data
     * reply hides it.
     */
    View footerView;
    /**
     * Offset sent with the next page request, kept equal to the number of singers loaded: with 50
     * rows cached, the next request asks from offset "50".
     */
    int pageOffset = 0;
    /**
     * While true, reaching the list end starts no new request; it is set during a page request and
     * also after an end-of-data reply or a task error, and onSingerResult clears it.
     */
    boolean isLoadingMore = false;
    /**
     * True for two seconds after a first back press, during which a second press leaves the
     * screen.
     */
    boolean backPressedOnce = false;
    /**
     * One overlay object is reused by all three tutorial steps, each step retargeting it and
     * replacing its listeners.
     */
    public TutorialOverlay descriptionOverlay;
    AdView bannerAd;


    /**
     * Opens the drawer from the left edge; initViews swaps this header icon for the menu drawable.
     */
    @OnClick(R.id.iv_back_home)
    public void setIvBack() {
        drawerLayout.openDrawer(
                Gravity.LEFT);
    }

    /**
     * Swaps the header bar for the search bar; focus is requested first because toggleKeyboard
     * only acts when getCurrentFocus returns a view.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        toggleKeyboard();
    }

    /**
     * Goes through onBackPressed so the same staged logic runs: clear the text first, then close
     * the search bar.
     */
    @OnClick(R.id.iv_search_back)
    public void setIvSearchBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_okay)
    public void SetOkay() {
        onBackPressed();
    }

    /**
     * All three retry buttons call loadSingers, which hides the error panels before deciding
     * between the cache and a new request.
     */
    @OnClick(R.id.btn_retry_internet_name)
    public void SetRetryInternetName() {
        loadSingers();
    }

    @OnClick(R.id.btn_retry_name)
    public void SetRetryName() {
        loadSingers();
    }

    @OnClick(R.id.btn_retry)
    public void setRetry() {
        loadSingers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi_drawer);
        // Must come before any use of the bound views below.
        ButterKnife.bind(this);


        // The banner is built with the ad key from resources and a fixed 50 dp height, then
        // requests its ad; onDestroy releases it.
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_ad_banner_key), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();

        // Runs first because the later steps use dbHelper, networkHelper, context, dateFormat and
        // currentDate, which it creates.
        initViews();

        // Must run before showDayNightDialog, whose "try it" button changes dayNightIcon, which is
        // found here.
        setupNavigationDrawer();
        // Ends by calling loadSingers, so the singer list is loaded or requested here.
        clearExpiredData();
        showDayNightDialog();
        checkVersionAndVpn();
        // Only asks the server when the database has no more-app rows; the results are written to
        // the database, and showMoreAppDialog below reads only what is already stored there.
        fetchMoreApps();

        // A resource flag turns the startup promo dialog on; any exception in it is printed so the
        // rest of onCreate still runs.
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)){
            try {
                showMoreAppDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The tutorial runs until a step stores the shown flag in preferences.
        if (!PrefsHelper.isTutorialShown(NaviDrawerActivity.this)) {
            showFirstTutorial();
        }
    }

    /**
     * Loads the stored promo apps and, when there is at least one, shows a dialog for one picked
     * at random; with none it does nothing.
     */
    private void showMoreAppDialog() {
        moreAppList = dbHelper.getMoreApps();
        if (moreAppList != null && moreAppList.size() > 0) {
            // lastItem + 1 equals the list size, so nextInt returns any valid index: with 5 apps,
            // 0 to 4.
            int lastItem = moreAppList.size() - 1;
            Random random = new Random();
            final int finalIndex = random.nextInt(lastItem + 1);
            final Dialog dialog = new Dialog(NaviDrawerActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_more_app);

            dialog.setCancelable(true);
            TextView tv_app_name = dialog.findViewById(R.id.tv_app_name);
            TextView tv_description = dialog.findViewById(R.id.tv_description);
            TextView tv_rating = dialog.findViewById(R.id.tv_rating);
            TextView tv_install_now = dialog.findViewById(R.id.tv_install_now);
            TextView tv_not_now = dialog.findViewById(R.id.tv_not_now);
            ImageView app_icon = dialog.findViewById(R.id.iv_aap_icon);

            tv_app_name.setText(moreAppList.get(finalIndex).getAppName());
            tv_description.setText(getString(R.string.app_description, moreAppList.get(finalIndex).getAppName()));

            // The icon is read from the local icon directory by file name; when the file is
            // missing, the layout's default image stays.
            File file = new File(networkHelper.getIconDirectory(), moreAppList.get(finalIndex).getIconFileName());
            if (file.exists())
                app_icon.setImageURI(Uri.parse(file.getAbsolutePath()));

            tv_install_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store link is the rate-us prefix from resources followed by the chosen
                    // app's package name.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.rate_us_link) + moreAppList.get(finalIndex).getAppPackage()));
                    startActivity(i);
                    dialog.dismiss();
                }
            });
            tv_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Shown rating is a random value between 4.1 and 4.9
            Random rand = new Random();
            // nextInt(9) yields 0 to 8, so n runs from 1 to 9 and the text runs from "4.1" to
            // "4.9".
            int n = rand.nextInt(9) + 1;
            tv_rating.setText("4." + n);
            dialog.show();
        }
    }

    /**
     * First of three tutorial steps, pointing at the menu icon; "next" or a touch outside leads to
     * the search step, and "skip" ends the tutorial.
     */
    private void showFirstTutorial() {
        descriptionOverlay = TutorialOverlay.create(this);
        descriptionOverlay.setTarget(iv_back_home);
        descriptionOverlay.setBackgroundColor(0xee4d4d4d);
        descriptionOverlay.setAccentColor(0xcc8e8e8e);
        // Radius and margin are given in dp and converted to pixels: 4 dp on a screen of density
        // 2.0 becomes 8 px.
        descriptionOverlay.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        descriptionOverlay.setMargin(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics()));
        descriptionOverlay.setDescriptionLayout(R.layout.description_menu, Gravity.BOTTOM);
        descriptionOverlay.setRoundTarget(false);
        // A touch outside acts like "next"; returning false leaves the touch unconsumed.
        descriptionOverlay.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                descriptionOverlay.hide();
                showSearchTutorial();
                return false;
            }
        });
        // Only "skip" stores the shown flag here; the other two paths store it at the start of
        // showSearchTutorial.
        descriptionOverlay.setButtonClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionOverlay.hide();
                PrefsHelper.setTutorialShown(NaviDrawerActivity.this, true);
            }
        });
        descriptionOverlay.setButtonClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionOverlay.hide();
                showSearchTutorial();
            }
        });
        descriptionOverlay.show();
    }

    /**
     * Second step, pointing at the search icon; storing the flag first means that reaching this
     * step counts as having seen the tutorial.
     */
    private void showSearchTutorial() {
        PrefsHelper.setTutorialShown(NaviDrawerActivity.this, true);
        descriptionOverlay.setTarget(iv_search);
        descriptionOverlay.setDescriptionLayout(R.layout.description_search, Gravity.BOTTOM);
        // The 24 dp offset is converted to whole pixels, so 24 dp at density 1.5 becomes 36.
        descriptionOverlay.setOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics()));

        descriptionOverlay.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                descriptionOverlay.hide();
                showSwipeTutorial();
                return false;
            }
        });

        // Skipping here just hides the overlay, since the shown flag was stored already.
        descriptionOverlay.setButtonClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionOverlay.hide();
            }
        });
        // "next" turns the refresh spinner on to show what pulling down does, then moves to the
        // swipe step; a touch outside moves on without the spinner.
        descriptionOverlay.setButtonClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                descriptionOverlay.hide();
                swipeRefreshLayout.setRefreshing(true);
                showSwipeTutorial();
            }
        });
        descriptionOverlay.show();
    }

    /**
     * Last step, aimed at the swipe area with a round highlight; both of its listeners turn off
     * the spinner that step two may have started.
     */
    private void showSwipeTutorial() {
        descriptionOverlay.setTarget(dummy_swipe_view);
        descriptionOverlay.setDescriptionLayout(R.layout.description_swip_down, Gravity.CENTER);
        descriptionOverlay.setRoundTarget(true);
        // Stops the spinner and refreshes the album adapter when one is set; returning false
        // leaves the touch unconsumed.
        descriptionOverlay.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeRefreshLayout.setRefreshing(false);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                return false;
            }
        });
        descriptionOverlay.setButtonClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(false);
                descriptionOverlay.hide();
            }
        });
        descriptionOverlay.show();
    }

    // Resolves a theme attribute to the resource id it points to
    public static int resolveThemeColor(Activity activity, int attr) {
        // Attribute 0 returns 0 without reading the theme.
        if (attr == 0) {
            return 0;
        } else {
            TypedValue typedvalue = new TypedValue();
            activity.getTheme().resolveAttribute(attr, typedvalue, true);
            // The caller passes this id to ContextCompat.getColor, so the attribute must point to
            // a colour resource.
            return typedvalue.resourceId;
        }
    }

    private void initViews() {
        myApplication = (MyApplication) getApplication();

        context = NaviDrawerActivity.this;
        dbHelper = new SingerDbHelper(NaviDrawerActivity.this);
        tv_header.setText(getResources().getString(R.string.navigation_activity));
        iv_back_home.setImageResource(R.drawable.vac_menu);
        calendar = Calendar.getInstance();
        // This pattern is used both to write and to parse the stored dates, so a change here must
        // still parse the values saved earlier.
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        currentDate = dateFormat.format(calendar.getTime());
        et_search.setHint(getResources().getString(R.string.singer_hint));
        // Shows a search action on the keyboard's enter key.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        networkHelper = new ConnectionHelper(NaviDrawerActivity.this);
        lv_song.setDivider(null);
        // One spinner dialog serves the first-page loads; onSingerResult and onTaskError dismiss
        // it.
        progressDialog = new ProgressDialog(NaviDrawerActivity.this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.footer_listview, null);

        // Adds the footer only when the song list has none yet, so a repeat call cannot stack
        // footers.
        if (lv_song.getFooterViewsCount() <= 0) {
            lv_song.addFooterView(footerView);
        }

        // Pull to refresh: offline shows a message and stops the spinner; a VPN shows a message
        // and stops; otherwise the cache flag is cleared and page 0 is requested with id 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (networkHelper.isNetworkAvailable()) {
                    if (networkHelper.isVpnConnected()) {
                        networkHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    // Clearing the flag means a failed refresh leaves the cache marked stale, so
                    // the next loadSingers asks the server again; a successful id 1 reply sets it
                    // back to true.
                    PrefsHelper.setSingersLoaded(context, false);

                    pageOffset = 0;
                    // Id 1 selects the branch of onSingerResult that wipes and refills the
                    // database.
                    SingerFetchTask singerFetchTask = new SingerFetchTask(AppConstants.GetAllSingerName(),
                            AppConstants.buildRequestParams(AppConstants.GetAppPackage(NaviDrawerActivity.this),
                                    myApplication.getApiKey(), AppConstants.PAGE_SIZE, String.valueOf(pageOffset)), 1);
                    singerFetchTask.listener = NaviDrawerActivity.this;
                    singerFetchTask.execute();


                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    networkHelper.showMessage(linearlayout, getResources().getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Marks the cache stale when the last sync is at least DATA_REFRESH_DAYS old, then loads
     * singers either way.
     */
    private void clearExpiredData() {
        try {
            Date currentDateObj = dateFormat.parse(currentDate);
            Date dbDateObj = dateFormat.parse(PrefsHelper.getLastSyncDate(context));

            long diff = currentDateObj.getTime() - dbDateObj.getTime();

            // toDays truncates, so a gap of 3.5 days counts as 3.
            long dayCount = TimeUnit.MILLISECONDS.toDays(diff);
            if (dayCount >= AppConstants.DATA_REFRESH_DAYS) {
                PrefsHelper.setSingersLoaded(NaviDrawerActivity.this, false);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        loadSingers();
    }

    /**
     * Three outcomes: cached rows build the list, an empty cache with network starts a first-page
     * request, and an empty cache offline shows the no-internet panel.
     */
    private void showSingerList() {
        ll_no_internet_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        singerList = dbHelper.getSingers();

        if (singerList.size() > 0) {
            // Continuing from the number of cached rows makes the next page start right after
            // them.
            pageOffset = singerList.size();
            inflater = LayoutInflater.from(this);
            singerAdapter = new SingerListAdapter(NaviDrawerActivity.this, singerList, inflater, false);
            // Theme mode 0 uses black text on the theme's background colour; any other mode uses
            // the night colours.
            if (PrefsHelper.getThemeMode(context) == 0) {
                singerAdapter.setItemTextColor(ContextCompat.getColor(this, R.color.text_color_black));
                singerAdapter.setItemBackgroundColor(ContextCompat.getColor(this, resolveThemeColor(this, android.R.attr.colorBackground)));
            } else {
                singerAdapter.setItemTextColor(ContextCompat.getColor(this, R.color.night_white));
                singerAdapter.setItemBackgroundColor(ContextCompat.getColor(this, R.color.night_background));
            }

            // The adapter gets this activity as its listener; this class implements
            // PinnedHeaderScrollListener, whose onListScrolled starts paging.
            singerAdapter.listener = NaviDrawerActivity.this;
            pinnedHeaderListView.setPinnedHeaderView(inflater.inflate(R.layout.pinned_header_listview_side_header,
                    pinnedHeaderListView, false));

            pinnedHeaderListView.setAdapter(singerAdapter);
            pinnedHeaderListView.setOnScrollListener(singerAdapter);
            pinnedHeaderListView.setEnableHeaderTransparencyChanges(false);

            if (pinnedHeaderListView.getFooterViewsCount() <= 0) {
                pinnedHeaderListView.addFooterView(footerView);
            }

            // The watcher filters on the trimmed lowercase query, so "  Ada " filters on "ada";
            // fast scroll is on only while the box is empty.
            et_search.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s,
                                          int start, int before, int count) {

                    singerAdapter.getFilter().filter(s.toString().toLowerCase().trim());
                    singerAdapter.setSearchCleared(TextUtils.isEmpty(s));

                    if (s.length() == 0) {
                        pinnedHeaderListView.setFastScrollEnabled(true);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(true);
                        isSearching = false;
                    } else {
                        isSearching = true;
                        pinnedHeaderListView.setFastScrollEnabled(false);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(false);
                    }
                }
            });

        } else if (networkHelper.isNetworkAvailable()) {
            // With a VPN the message is shown and nothing is requested, leaving the list empty.
            if (networkHelper.isVpnConnected()) {
                networkHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                return;
            }
            // The spinner stays up until onSingerResult or onTaskError dismisses it.
            progressDialog.show();
            pageOffset = 0;
            SingerFetchTask singerFetchTask = new SingerFetchTask(AppConstants.GetAllSingerName(),
                    AppConstants.buildRequestParams(AppConstants.GetAppPackage(context),
                            myApplication.getApiKey(), AppConstants.PAGE_SIZE, String.valueOf(pageOffset)), 1);
            singerFetchTask.listener = NaviDrawerActivity.this;
            singerFetchTask.execute();

        } else {
            ll_no_internet_name.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the error panels, then uses the cache when it is marked loaded or the device is
     * offline (showSingerList shows the offline panel if the cache is empty), and otherwise
     * requests page 0.
     */
    private void loadSingers() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet_name.setVisibility(View.GONE);
        ll_no_data_name.setVisibility(View.GONE);
        if (PrefsHelper.isSingersLoaded(NaviDrawerActivity.this) || !networkHelper.isNetworkAvailable()) {
            showSingerList();
        } else {
            if (networkHelper.isVpnConnected()) {
                networkHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                return;
            }
            progressDialog.show();
            pageOffset = 0;
            SingerFetchTask singerFetchTask = new SingerFetchTask(AppConstants.GetAllSingerName(),
                    AppConstants.buildRequestParams(AppConstants.GetAppPackage(context),
                            myApplication.getApiKey(), AppConstants.PAGE_SIZE, String.valueOf(pageOffset)), 1);
            singerFetchTask.listener = NaviDrawerActivity.this;
            singerFetchTask.execute();
            // The sync date is stored when the request starts, so a request that then fails still
            // delays the next expiry check by DATA_REFRESH_DAYS.
            PrefsHelper.setLastSyncDate(context, currentDate);
        }
    }

    @Override
    public void onSingerResult(String response, int id, MediaItem mediaItem) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        isLoadingMore = false;
        ll_no_data_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        switch (id) {
            case 1:
                try {
                    // The server answers with the quoted JSON string "No Record Found" when it has
                    // no rows; paging is then blocked by setting isLoadingMore.
                    if (response.equals("\"No Record Found\"")) {
                        isLoadingMore = true;
                        return;
                    }

                    singerJsonArray = new JsonArrayWrapper(response);

                    // The database is cleared before inserting, so after a first-page reply it
                    // holds exactly that page.
                    singerList = new ArrayList<>();
                    dbHelper.clearSingers();
                    PrefsHelper.setSingersLoaded(context, true);


                    SingerModel singerModel;
                    for (int i = 0; i < singerJsonArray.length(); i++) {

                        singerJsonObject = singerJsonArray.getObject(i);

                        if (singerJsonObject != null) {
                            // The singer id is its position in this reply, so ids in each page
                            // start again at 0.
                            singerModel = toSingerModel(singerJsonObject, i);
                            singerList.add(singerModel);
                            dbHelper.insertSinger(singerModel.id, singerModel.name);
                            // pageOffset is 0 before every id 1 request, so after a page of 50
                            // rows it is 50.
                            pageOffset = pageOffset + 1;
                        }
                    }
                    // Rebuilds the list from the database rows just written.
                    showSingerList();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed shows the no-data panel and is reported with a
                    // tag naming this branch.
                    ll_no_data_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    networkHelper.reportError(myApplication.getApiKey(), e.toString(), "OnActorProfileResultCome -> LOAD_FROM_SERVER_METHOD", mediaItem);
                }
                break;

            case 2:
                try {
                    // For a later page the end marker means all singers are in: the cache is
                    // marked loaded, paging is blocked and the footer hidden.
                    if (response.equals("\"No Record Found\"")) {
                        PrefsHelper.setSingersLoaded(context, true);
                        isLoadingMore = true;
                        footerView.setVisibility(View.GONE);
                        return;
                    }

                    singerJsonArray = new JsonArrayWrapper(response);

                    SingerModel singerModel;
                    for (int i = 0; i < singerJsonArray.length(); i++) {

                        singerJsonObject = singerJsonArray.getObject(i);

                        if (singerJsonObject != null) {
                            singerModel = toSingerModel(singerJsonObject, i);
                            singerList.add(singerModel);
                            dbHelper.insertSinger(singerModel.id, singerModel.name);
                            pageOffset = pageOffset + 1;
                        }
                    }
                    // The first visible row is saved before the adapter gets the longer list and
                    // restored after, so appending does not jump the view to the top.
                    int currPos = pinnedHeaderListView.getFirstVisiblePosition();
                    singerAdapter.setSingers(singerList);
                    singerAdapter.notifyDataSetChanged();
                    pinnedHeaderListView.setSelection(currPos);
                } catch (Exception e) {
                    // A failed page is only reported; isLoadingMore was already cleared above, so
                    // reaching the end again retries the same offset.
                    e.printStackTrace();
                    networkHelper.reportError(myApplication.getApiKey(), e.toString(), "OnActorProfileResultCome -> LOAD_MORE_DATA_METHOD", mediaItem);
                }
                break;
        }
    }


    @Override
    public void onListScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last item is visible: first 40 + visible 10 = total 50 starts a request,
        // unless one is already running or the end was reached.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoadingMore) {
            loadMoreSingers();
        }
    }

    /**
     * Requests the page at pageOffset with id 2; offline, it clears the loading flag and hides the
     * footer so a later scroll can try again.
     */
    private void loadMoreSingers() {
        if (networkHelper.isNetworkAvailable()) {
            if (networkHelper.isVpnConnected()) {
                networkHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                return;
            }
            // Set before the request so that further scroll events do not start duplicate pages.
            isLoadingMore = true;
            footerView.setVisibility(View.VISIBLE);
            SingerFetchTask singerFetchTask = new SingerFetchTask(AppConstants.GetAllSingerName(),
                    AppConstants.buildRequestParams(AppConstants.GetAppPackage(context),
                            myApplication.getApiKey(), AppConstants.PAGE_SIZE, String.valueOf(pageOffset)), 2);
            singerFetchTask.listener = NaviDrawerActivity.this;
            singerFetchTask.execute();
        } else {
            isLoadingMore = false;
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * The name is passed through Html.fromHtml, so HTML entities and tags in the reply become
     * plain text.
     */
    private SingerModel toSingerModel(JsonObjectWrapper jsonObject, int index) {
        SingerModel singerModel = new SingerModel();
        singerModel.id = index;
        singerModel.name = Html.fromHtml(jsonObject.getString("SingerName")).toString();
        return singerModel;
    }

    /**
     * Only when the database holds no promo apps, and only online without a VPN, asks for the
     * first APP_LIST_PAGE_SIZE apps from offset "0".
     */
    private void fetchMoreApps() {
        if (dbHelper.getMoreApps().size() < 1) {
            if (networkHelper.isNetworkAvailable()) {
                if (networkHelper.isVpnConnected()) {
                    networkHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                    return;
                }
                AppListFetchTask appListFetchTask = new AppListFetchTask(myApplication.getApiKey(), getPackageName(), AppConstants.APP_LIST_PAGE_SIZE, "0", 1);
                appListFetchTask.listener = NaviDrawerActivity.this;
                appListFetchTask.execute();
            }
        }
    }

    @Override
    public void onAppListResult(String response, int id, MediaItem mediaItem) {
        // A null reply is ignored; the no-record marker is matched without regard to case.
        if (response != null) {
            try {
                if (!response.equalsIgnoreCase("\"no record found\"")) {
                    singerJsonArray = new JsonArrayWrapper(response);

                    // Each app row goes only into the database; moreAppList is read back from
                    // there the next time showMoreAppDialog runs.
                    for (int i = 0; i < singerJsonArray.length(); i++) {
                        singerJsonObject = singerJsonArray.getObject(i);
                        if (singerJsonObject != null) {
                            MoreAppItem appItem = new MoreAppItem();
                            appItem.assignAppId = singerJsonObject.getInt("Assignapp_ID");
                            appItem.assignAppPackage = singerJsonObject.getString("Assignapp_Package");
                            appItem.appName = singerJsonObject.getString("App_Name");
                            appItem.appPackage = singerJsonObject.getString("App_Package");
                            appItem.appLink = singerJsonObject.getString("App_Link");
                            appItem.appIcon = singerJsonObject.getString("App_Icon");
                            appItem.priorityId = singerJsonObject.getString("PriorityID");
                            appItem.description = singerJsonObject.getString("Description");
                            appItem.entryDate = singerJsonObject.getString("EntryDate");
                            dbHelper.insertMoreApp(appItem.assignAppId, appItem.assignAppPackage, appItem.appName,
                                    appItem.appPackage, appItem.appLink, appItem.appIcon, appItem.priorityId,
                                    appItem.description, appItem.entryDate);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                networkHelper.reportError(myApplication.getApiKey(), e.toString(), "OnResultOut", mediaItem);
            }
        }
    }

    /**
     * Two independent parts: a version request when the last check is more than VERSION_CHECK_DAYS
     * old, then an update prompt based on the version code stored at this moment.
     */
    private void checkVersionAndVpn() {
        try {
            Date currentDateObj = dateFormat.parse(currentDate);
            Date dbDateObj = dateFormat.parse(PrefsHelper.getLastVersionCheckDate(context));

            long diff = currentDateObj.getTime() - dbDateObj.getTime();

            long dayCount = TimeUnit.MILLISECONDS.toDays(diff);
            // Strictly greater than here, whereas clearExpiredData uses at least, so a gap of
            // exactly VERSION_CHECK_DAYS days does not yet trigger a check.
            if (dayCount > AppConstants.VERSION_CHECK_DAYS) {
                if (networkHelper.isNetworkAvailable()) {
                    if (networkHelper.isVpnConnected()) {
                        networkHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                        return;
                    }
                    VersionCheckTask versionCheckTask = new VersionCheckTask(myApplication.getApiKey(), getPackageName());
                    versionCheckTask.listener = NaviDrawerActivity.this;
                    versionCheckTask.execute();
                }
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        try {
            // When the stored version code parses to a number above 3.0, the update dialog is
            // offered and the check-update menu item gets an extra layout; a value that is not a
            // number is caught and nothing is shown.
            if (3.0f < Float.parseFloat(PrefsHelper.getVersionCode(NaviDrawerActivity.this))) {
                showUpdateDialog();
                navigationView.getMenu().findItem(R.id.nav_check_update).setActionView(R.layout.update_item_layout);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVersionResult(String result, MediaItem mediaItem) {
        try {
            if (result.equals("[]"))
                return;

            singerJsonArray = new JsonArrayWrapper(result);
            for (int i = 0; i < singerJsonArray.length(); i++) {
                singerJsonObject = singerJsonArray.getObject(i);
                SourceInfo sourceInfo = new SourceInfo();
                sourceInfo.versionCode = singerJsonObject.getString("VersionCode");
                sourceInfo.versionDetails = singerJsonObject.getString("VersionDetails");
                sourceInfo.appLink = singerJsonObject.getString("App_Link");

                // Every entry overwrites the stored values, so with several entries the last one
                // wins; blank details or links keep the earlier stored ones.
                PrefsHelper.setVersionCode(context, sourceInfo.versionCode);
                if (sourceInfo.versionDetails != null && sourceInfo.versionDetails.trim().length() > 0) {
                    PrefsHelper.setVersionDetails(context, sourceInfo.versionDetails);
                }
                if (sourceInfo.appLink != null && sourceInfo.appLink.trim().length() > 0) {
                    PrefsHelper.setUpdateLink(context, sourceInfo.appLink);
                }
                // The check date is stored only on a good reply, so a failed check is tried again
                // at the next launch.
                PrefsHelper.setLastVersionCheckDate(NaviDrawerActivity.this, currentDate);
                // Turning the dialog back on with each reply means the checkbox in
                // showUpdateDialog silences it only until the next successful check.
                PrefsHelper.setUpdateDialogEnabled(NaviDrawerActivity.this, true);
            }
        } catch (Exception e) {
            networkHelper.reportError(myApplication.getApiKey(), e.toString(), "OnTaskComplete -> Version Code check service", mediaItem);
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskFailed(String errorMessage, int id, MediaItem mediaItem) {
        networkHelper.reportError(myApplication.getApiKey(), errorMessage, "OnErrorFind", mediaItem);
    }

    @Override
    public void onTaskError(String errorMessage, int id, MediaItem mediaItem) {
        isLoadingMore = true;
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        networkHelper.reportError(myApplication.getApiKey(), errorMessage, "OnErrorThrow", mediaItem);

        if (id == 1) {
            ll_no_data_name.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the drawer header icons and menu items, and hides the items whose resource flags are
     * off.
     */
    private void setupNavigationDrawer() {
        View headerView = navigationView.getHeaderView(0);
        dayNightIcon = headerView.findViewById(R.id.iv_nav_header_day_night_mode);
        facebookIcon = headerView.findViewById(R.id.iv_nav_header_facebook);
        dayNightIcon.invalidate();
        // Makes the stored theme mode either 1 or 0: mode 1 keeps the day icon, and any other
        // value, say 2, shows the night icon and is stored as 0.
        if (PrefsHelper.getThemeMode(this) == 1) {
            dayNightIcon.setImageResource(R.drawable.vac_day);
            if (PrefsHelper.getThemeMode(context) != 1) {
                PrefsHelper.setThemeMode(context, 1);
            }
        } else {
            dayNightIcon.setImageResource(R.drawable.vac_night);
            if (PrefsHelper.getThemeMode(context) != 0) {
                PrefsHelper.setThemeMode(context, 0);
            }
        }

        // Tapping flips between mode 1 and mode 0, showing the icon of the other mode, and then
        // calls refreshTheme.
        dayNightIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dayNightIcon.invalidate();
                if (PrefsHelper.getThemeMode(context) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PrefsHelper.setThemeMode(context, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PrefsHelper.setThemeMode(context, 1);
                }
                refreshTheme();
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getResources().getString(R.string.facebook_link);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Each menu id is tested separately; after any item the drawer closes, and returning true
        // marks the item as handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.nav_music_player) {
                    Intent intent = new Intent(NaviDrawerActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Opening the music player finishes this screen, unlike the other items.
                    finish();
                }
                if (id == R.id.nav_about_us) {
                    Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                    startActivity(intent);
                }
                if (id == R.id.nav_invite_friend) {
                    // The shared text is the share link from resources followed by this app's
                    // package name.
                    String shareBody = getResources().getString(R.string.share_link) + context.getPackageName();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                }
                if (id == R.id.nav_rate_us) {
                    String link = getString(R.string.rate_us_link) + context.getPackageName();
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(link)));
                }
                if (id == R.id.nav_more_app) {
                    Intent intent = new Intent(getApplicationContext(), MoreAppActivity.class);
                    startActivity(intent);
                }
                if (id == R.id.nav_setting) {
                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (id == R.id.nav_fav) {
                    Intent intent = new Intent(getApplicationContext(), FavouriteListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                if (id == R.id.nav_request_song) {
                    Intent intent = new Intent(getApplicationContext(), RequestLyricsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (id == R.id.nav_today_release) {
                    Intent intent = new Intent(getApplicationContext(), TodayReleaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                if (id == R.id.nav_how_to_use) {
                    Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                if (id == R.id.nav_check_update) {
                    // With no stored update link the store page for this package opens; otherwise
                    // the stored link is appended to the same rate-us prefix.
                    if (PrefsHelper.getUpdateLink(context).equals("")) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.rate_us_link) + context.getPackageName())));
                    } else {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.rate_us_link) + PrefsHelper.getUpdateLink(context))));
                    }
                }

                if (id == R.id.nav_privacy_policy) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                }

                drawerLayout.closeDrawers();
                return true;
            }
        });

        // Resource flags hide menu entries and the header icon; they are read once, here.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_invite_friends_active)) {
            navigationView.getMenu().findItem(R.id.nav_invite_friend).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_howtouse_active)) {
            navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_aboutus_active)) {
            navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebookIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the user has ticked "don't show" and cancelled; onVersionResult turns the
     * dialog back on.
     */
    private void showUpdateDialog() {
        if (PrefsHelper.isUpdateDialogEnabled(context)) {

            View dialogView = View.inflate(NaviDrawerActivity.this, R.layout.dialogu_update_version, null);

            CheckBox checkBox;
            TextView tv_header;
            TextView tv_description;
            TextView tv_cancel;
            TextView tv_update;

            checkBox = dialogView.findViewById(R.id.checkbox);
            tv_header = dialogView.findViewById(R.id.tv_dialogue_header);
            tv_description = dialogView.findViewById(R.id.tv_description);
            tv_cancel = dialogView.findViewById(R.id.tv_cancel);
            tv_update = dialogView.findViewById(R.id.tv_update);

            tv_header.setText(getResources().getString(R.string.new_update,getResources().getString(R.string.app_name)));
            tv_description.setText(PrefsHelper.getVersionDetails(context));
            final Dialog updateDialog = new Dialog(NaviDrawerActivity.this, R.style.my_AlertDialog_theme);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setContentView(dialogView);
            updateDialog.show();

            // Cancelling with the checkbox ticked stores the flag that showUpdateDialog checks, so
            // the prompt stays hidden until the next version reply.
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        PrefsHelper.setUpdateDialogEnabled(context, false);
                    }
                    updateDialog.cancel();
                }
            });
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same link choice as the check-update menu item: this package when no link is
                    // stored, otherwise the stored link.
                    if (PrefsHelper.getUpdateLink(context).equals("")) {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.rate_us_link) + context.getPackageName())));
                    } else {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.rate_us_link) + PrefsHelper.getUpdateLink(context))));
                    }
                    updateDialog.cancel();
                }
            });
        }
    }

    /**
     * Suggests switching themes: during the day when the stored mode is not 0, at night when it is
     * not 1, each at most once per value of getCurrentDay.
     */
    private void showDayNightDialog() {
        String message = "";
        if (networkHelper.isDayTime(this)) {
            message = getResources().getString(R.string.day_mode_message);
        } else {
            message = getResources().getString(R.string.night_mode_message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Change mode");
        builder.setMessage(message);
        // "try it" flips the mode exactly as the header icon does, so it needs dayNightIcon, which
        // setupNavigationDrawer sets before this runs.
        builder.setPositiveButton("try it", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dayNightIcon.invalidate();
                if (PrefsHelper.getThemeMode(context) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PrefsHelper.setThemeMode(context, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PrefsHelper.setThemeMode(context, 1);
                }
                refreshTheme();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Each suggestion is offered at most once per day
        if (networkHelper.isDayTime(this) && PrefsHelper.getThemeMode(this) != 0 && PrefsHelper.getDayModePromptDay(this) !=
                networkHelper.getCurrentDay()) {
            // The dialog is created and shown before its window background is set, since the
            // window is taken from the shown dialog; a failure there is only printed.
            Dialog dialog = builder.create();
            dialog.show();
            try {
                dialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Storing today's value stops the day prompt from returning until getCurrentDay
            // changes.
            PrefsHelper.setDayModePromptDay(this, networkHelper.getCurrentDay());
        } else if (!networkHelper.isDayTime(this) && PrefsHelper.getThemeMode(this) != 1 && PrefsHelper.getNightModePromptDay(this) !=
                networkHelper.getCurrentDay()) {
            // The night prompt keeps the default dialog background.
            builder.show();
            PrefsHelper.setNightModePromptDay(this, networkHelper.getCurrentDay());
        }
    }

    /**
     * Acts only when some view has focus; toggleSoftInput with SHOW_FORCED opens the keyboard when
     * hidden and closes it when shown.
     */
    public void toggleKeyboard() {
        focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    /**
     * Handled in stages: search text is cleared first, then the search bar closes, and only then
     * does the screen exit. For example, with "abc" typed, the first press clears it, the second
     * restores the header bar and the third starts the exit logic.
     */
    @Override
    public void onBackPressed() {
        if (et_search.getText().length() > 0) {
            et_search.setText("");
        } else if (ll_main.getVisibility() == View.GONE) {
            ll_main.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
        } else {
            // The resource flag chooses between the promo exit dialog and the press-twice-to-exit
            // rule.
            if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active)) {
                showExitDialog();
            } else {
                if (backPressedOnce) {
                    super.onBackPressed();
                    return;
                }
                // The first press also closes the drawer and shows a hint toast.
                drawerLayout.closeDrawers();
                backPressedOnce = true;
                networkHelper.showToast(getResources().getString(R.string.backpress));

                // The Handler belongs to the main thread here and clears the flag after 2000 ms,
                // so a second press after that counts as a first press again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2 * 1000);
            }
        }
    }

    /**
     * Same first two stages as back, without the exit step.
     */
    @OnClick(R.id.iv_search_canclce)
    public void iv_search_cancel() {
        if (et_search.getText().length() > 0) {
            et_search.setText("");
        } else {
            ll_search.setVisibility(View.GONE);
            ll_main.setVisibility(View.VISIBLE);
        }
    }

    private void showExitDialog() {
        // With no app to show, back leaves at once instead of showing an empty dialog.
        if (moreAppList == null || moreAppList.size() <= 0) {
            exitActivity();
            return;
        }
        // The list passed in is the moreAppList field itself, so trimming shortens the field too.
        moreAppList = trimMoreAppList(moreAppList);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);

        RecyclerView rv_more_app = dialog.findViewById(R.id.rv_more_app);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitActivity();
            }
        });

        // Three columns; each cell is the screen width divided by 3.8 and is 1.5 times as tall:
        // 1080 px gives 284 wide and 426 high.
        rv_more_app.setLayoutManager(new GridLayoutManager(this, 3));
        MoreAppRvAdapter appRvAdapter;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = (int) (displayMetrics.widthPixels / 3.8);
        int height = width + (width / 2);

        appRvAdapter = new MoreAppRvAdapter(this, moreAppList, true, width, height);
        rv_more_app.setAdapter(appRvAdapter);
        dialog.setCancelable(true);
        dialog.show();
    }

    // Drops entries from the front until at most six remain
    private ArrayList<MoreAppItem> trimMoreAppList(ArrayList<MoreAppItem> moreAppList) {
        // Each call removes the first entry and calls itself again, so a list of 9 loses three
        // entries and keeps its last six.
        if (moreAppList.size() > 6) {
            moreAppList.remove(0);
            moreAppList = trimMoreAppList(moreAppList);
        }
        return moreAppList;
    }

    /**
     * Calls the base back handling directly, skipping the staged onBackPressed above, which would
     * open the exit dialog again.
     */
    public void exitActivity() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The banner holds this activity: destroying it releases it.
        bannerAd.destroy();
        super.onDestroy();
    }
}
