/*
 * Robolectric tests of NaviDrawerActivity, the home screen that lists singers. They cover first
 * load and caching, paging, pull to refresh, the offline and failure panels, search, the drawer
 * items, the day/night prompt, the promo and update dialogs, the tutorial overlay and the exit
 * dialog. Helpers launch the screen, back-date the last sync, find the overlay or the showing
 * alert, and fire the refresh listener by reflection. Loads are made to fail by pointing
 * AppConstants.baseUrl at DEAD_API, and pointAtApiStandInAgain points it back at the inherited
 * server's port.
 */
package com.QuabeLia.JetMusic.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.music.core.db.SingerDbHelper;

import com.QuabeLia.JetMusic.AppTestBase;
import com.QuabeLia.JetMusic.Player.Activitys.MainActivity;
import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.AppConstants;
import com.QuabeLia.JetMusic.UtilityClass.PrefsHelper;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NaviDrawerActivityTest extends AppTestBase {
    /**
     * Requests to this address are expected to fail, which lets a test reach the load-failure
     * panels.
     */
    private static final String DEAD_API = "http://localhost:1/";

    private NaviDrawerActivity launch() {
        return Robolectric.buildActivity(NaviDrawerActivity.class).setup().get();
    }

    private static String daysAgo(int days) {
        // Each day counts as 86400000 ms, and the long literal keeps the product from overflowing
        // int: 25 days is 2,160,000,000 ms, which is above Integer.MAX_VALUE.
        return new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** The tutorial overlay while it is on the window, else null. */
    private static View overlay(NaviDrawerActivity activity) {
        // descriptionOverlay can still be referenced after it is taken down, so it counts as shown
        // only while it has a parent.
        return activity.descriptionOverlay.getParent() != null ? activity.descriptionOverlay : null;
    }

    /**
     * Scans every dialog ShadowDialog has recorded and keeps the last AlertDialog that is still
     * showing, so a later alert wins over an earlier one; it returns null if none is showing.
     */
    private static AlertDialog shownAlert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    private static void refresh(NaviDrawerActivity activity) throws Exception {
        // mListener is private to SwipeRefreshLayout, so reflection fires onRefresh as a swipe
        // would, and idle() then lets the reload finish.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
        idle();
    }

    @Test
    public void firstLaunchCachesFirstPageAndListsItAtoZWithBannerThenUsesCacheUntilStale() {
        // The first launch caches 10 singers and sets the loaded flag. It lists them A to Z, from
        // Aria Blake to Grace Lune, under sections A to G, with an AdView banner.
        NaviDrawerActivity activity = launch();
        assertEquals(10, new SingerDbHelper(activity).getSingers().size());
        assertTrue(PrefsHelper.isSingersLoaded(activity));
        assertEquals("Aria Blake", activity.singerAdapter.getItem(0).name);
        assertEquals("Grace Lune", activity.singerAdapter.getItem(9).name);
        assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F", "G"), Arrays.asList(activity.singerAdapter.getSections()));
        assertEquals("A", ((TextView) activity.pinnedHeaderListView.getChildAt(0).findViewById(R.id.tv_section)).getText());
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // With the API dead, a new launch still lists the 10 cached singers without the failure
        // panel, because a fresh cache skips the network.
        AppConstants.baseUrl = DEAD_API;
        NaviDrawerActivity cached = launch();
        assertEquals(10, cached.singerAdapter.getCount());
        assertEquals(View.GONE, cached.ll_no_data_name.getVisibility());

        // Back-dating the last sync by DATA_REFRESH_DAYS makes the cache stale, so the launch asks
        // the dead API and shows ll_no_data_name.
        PrefsHelper.setLastSyncDate(activity, daysAgo(AppConstants.DATA_REFRESH_DAYS));
        NaviDrawerActivity stale = launch();
        assertEquals(View.VISIBLE, stale.ll_no_data_name.getVisibility());
    }

    @Test
    public void pagingAsksFromTheRowsHeldUntilNoRecordFound() {
        NaviDrawerActivity activity = launch();
        // onListScrolled takes first visible, visible count and total. 0 + 11 reaching a total of
        // 11 triggers the next page, and the offset grows from 10 to 20.
        activity.onListScrolled(0, 11, 11);
        idle();
        assertEquals(20, activity.pageOffset);
        // The third page brings the cache to 25, with "Zoe & The Echoes" last in A-to-Z order.
        activity.onListScrolled(10, 11, 21);
        idle();
        assertEquals(25, new SingerDbHelper(activity).getSingers().size());
        assertEquals("Zoe & The Echoes", activity.singerAdapter.getItem(24).name);
        // At 26 the reply holds no record, so isLoadingMore stays true, the footer hides and the
        // list stays at 25.
        activity.onListScrolled(20, 6, 26);
        idle();
        assertTrue(activity.isLoadingMore);
        assertEquals(View.GONE, activity.footerView.getVisibility());
        assertEquals(25, activity.singerAdapter.getCount());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndOfflineOnlyStopsTheSpinner() throws Exception {
        NaviDrawerActivity activity = launch();
        activity.onListScrolled(0, 11, 11);
        idle();
        // Refreshing after paging reloads only page one, so the cache shrinks back to 10 and
        // pageOffset resets to 10.
        refresh(activity);
        assertEquals(10, new SingerDbHelper(activity).getSingers().size());
        assertEquals(10, activity.pageOffset);

        // Offline, a refresh only turns the spinner off and leaves the 10 rows as they were.
        setNetwork(null);
        activity.swipeRefreshLayout.setRefreshing(true);
        refresh(activity);
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals(10, activity.singerAdapter.getCount());
    }

    @Test
    public void loadTroubleShowsItsPanelAndRetryReloads() {
        // Offline, the launch shows ll_no_internet_name. Once Wi-Fi is back, retry hides the panel
        // and loads 10 singers.
        setNetwork(null);
        NaviDrawerActivity offline = launch();
        assertEquals(View.VISIBLE, offline.ll_no_internet_name.getVisibility());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        click(offline.findViewById(R.id.btn_retry_internet_name));
        idle();
        assertEquals(View.GONE, offline.ll_no_internet_name.getVisibility());
        assertEquals(10, offline.singerAdapter.getCount());

        // Clearing the loaded flag forces a network load at launch. Against DEAD_API it fails, so
        // the failure panel shows and the list hides; retry after restoring the URL loads the
        // singers and sets the flag again.
        PrefsHelper.setSingersLoaded(offline, false);
        AppConstants.baseUrl = DEAD_API;
        NaviDrawerActivity failed = launch();
        assertEquals(View.VISIBLE, failed.ll_no_data_name.getVisibility());
        assertEquals(View.GONE, failed.swipeRefreshLayout.getVisibility());
        pointAtApiStandInAgain();
        click(failed.findViewById(R.id.btn_retry_name));
        idle();
        assertEquals(View.GONE, failed.ll_no_data_name.getVisibility());
        assertTrue(PrefsHelper.isSingersLoaded(failed));
    }

    private void pointAtApiStandInAgain() {
        // Rebuilds the base URL from localhost and the port of the server field inherited from
        // AppTestBase.
        AppConstants.baseUrl = "http://localhost:" + server.getPort() + "/";
    }

    @Test
    public void vpnStopsTheFirstLoad() {
        // On a VPN connection the launch creates no adapter and caches no singers.
        setNetwork(ConnectivityManager.TYPE_VPN);
        NaviDrawerActivity activity = launch();
        assertNull(activity.singerAdapter);
        assertEquals(0, new SingerDbHelper(activity).getSingers().size());
    }

    @Test
    public void searchFiltersIgnoringCaseAndSpacesAndBackLeavesInLayers() throws Exception {
        final NaviDrawerActivity activity = launch();
        click(activity.findViewById(R.id.iv_search));
        assertEquals(View.VISIBLE, activity.ll_search.getVisibility());
        assertEquals(View.GONE, activity.ll_main.getVisibility());
        // "  PRICE " matches only Ella Price, so the filter trims spaces and ignores case. waitFor
        // polls because the count changes some time after setText, not at once.
        activity.et_search.setText("  PRICE ");
        waitFor(() -> activity.singerAdapter.getCount() == 1);
        assertEquals("Ella Price", activity.singerAdapter.getItem(0).name);

        // The first cancel clears the text and brings back all 10 singers; the second closes the
        // search bar.
        click(activity.findViewById(R.id.iv_search_canclce));
        waitFor(() -> activity.singerAdapter.getCount() == 10);
        click(activity.findViewById(R.id.iv_search_canclce));
        assertEquals(View.GONE, activity.ll_search.getVisibility());

        click(activity.findViewById(R.id.iv_search));
        activity.et_search.setText("b");
        // Back undoes one layer at a time: first it clears the typed text, then it closes search
        // and shows ll_main again.
        activity.onBackPressed();
        assertEquals("", activity.et_search.getText().toString());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.ll_search.getVisibility());
        assertEquals(View.VISIBLE, activity.ll_main.getVisibility());
        // No more app is stored yet on a first launch: back exits without an empty exit dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingASingerOpensItsAlbumList() {
        NaviDrawerActivity activity = launch();
        // After the A-to-Z sort row 2 is Ben Carver, and tapping the name opens his album list
        // through the singer_name extra.
        View row = activity.singerAdapter.getView(2, null, activity.pinnedHeaderListView);
        click(row.findViewById(R.id.tv_singer_name));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ben Carver", intent.getStringExtra("singer_name"));
    }

    @Test
    public void dayNightIconTogglesTheModeAndSuggestionComesOnceADay() {
        NaviDrawerActivity activity = launch();
        // The test records whether it is day now, so it can later set the mode that does not fit
        // the time. The icon click switches to mode 1 and shows the vac_day drawable.
        boolean day = activity.networkHelper.isDayTime(activity);
        click(activity.dayNightIcon);
        assertEquals(1, PrefsHelper.getThemeMode(activity));
        assertEquals(R.drawable.vac_day, shadowOf(activity.dayNightIcon.getDrawable()).getCreatedFromResId());

        // Setting the mode that does not fit the time and resetting both prompt days to -1 makes
        // the next launch suggest the fitting mode. Its positive button applies that mode: 0 by
        // day, 1 by night.
        PrefsHelper.setThemeMode(activity, day ? 1 : 0);
        PrefsHelper.setDayModePromptDay(activity, -1);
        PrefsHelper.setNightModePromptDay(activity, -1);
        NaviDrawerActivity suggested = launch();
        AlertDialog suggestion = shownAlert();
        assertEquals(suggested.getString(day ? R.string.day_mode_message : R.string.night_mode_message),
                ((TextView) suggestion.findViewById(android.R.id.message)).getText().toString());
        click(suggestion.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(day ? 0 : 1, PrefsHelper.getThemeMode(suggested));

        // The same mismatch again, on the same day as the last prompt, brings up no alert, so the
        // suggestion comes at most once a day.
        PrefsHelper.setThemeMode(activity, day ? 1 : 0);
        ShadowDialog.reset();
        launch();
        assertNull(shownAlert());
    }

    @Test
    public void drawerOpensFromMenuIconAndEachItemStartsItsScreen() {
        NaviDrawerActivity activity = launch();
        // The menu icon opens the drawer. Twenty steps of 50 ms, each followed by a redraw, let
        // its slide finish before isDrawerOpen is checked.
        click(activity.iv_back_home);
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas());
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Each pair holds a menu id and what its started intent should show: the component class
        // if it has one, otherwise the data URI, otherwise the action, as for the invite chooser.
        Object[][] items = {
                {R.id.nav_about_us, AboutUsActivity.class.getName()},
                {R.id.nav_more_app, MoreAppActivity.class.getName()},
                {R.id.nav_setting, SettingActivity.class.getName()},
                {R.id.nav_fav, FavouriteListActivity.class.getName()},
                {R.id.nav_request_song, RequestLyricsActivity.class.getName()},
                {R.id.nav_today_release, TodayReleaseActivity.class.getName()},
                {R.id.nav_how_to_use, HelpActivity.class.getName()},
                {R.id.nav_invite_friend, Intent.ACTION_CHOOSER},
                {R.id.nav_rate_us, "market://details?id=com.QuabeLia.JetMusic"},
                {R.id.nav_check_update, "market://details?id=com.QuabeLia.JetMusic"},
                {R.id.nav_privacy_policy, activity.getString(R.string.privacy_policy_link)},
                {R.id.nav_music_player, MainActivity.class.getName()},
        };
        for (Object[] item : items) {
            activity.navigationView.getMenu().performIdentifierAction((Integer) item[0], 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            String seen = started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getData() != null ? started.getData().toString() : started.getAction();
            assertEquals(item[1], seen);
        }
        // Once every item has been triggered, the drawer activity is finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedMoreAppsFeedThePromoDialogEvenWhenOnlyOneIsStored() {
        // The first launch stores 8 more-apps.
        NaviDrawerActivity first = launch();
        assertEquals(8, new SingerDbHelper(first).getMoreApps().size());

        // The table is emptied and one app is stored. On the next launch the promo dialog shows
        // that app, and install opens its store page and closes the dialog.
        SingerDbHelper db = new SingerDbHelper(first);
        db.getWritableDatabase().delete("more_apps", null, null);
        db.insertMoreApp(1, "com.QuabeLia.JetMusic", "Guitar Tuner", "com.example.tuner", "", "http://localhost/t.png", "1", "", "");
        ShadowDialog.reset();
        launch();
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Guitar Tuner", ((TextView) promo.findViewById(R.id.tv_app_name)).getText().toString());
        click(promo.findViewById(R.id.tv_install_now));
        assertEquals("market://details?id=com.example.tuner", nextStarted().getData().toString());
        assertFalse(promo.isShowing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndMarksTheDrawerItem() {
        // The first launch stores version "3.1" and the update link. On the second launch the
        // drawer's check-update item carries an action view, and the update dialog shows the
        // description and opens the store page.
        NaviDrawerActivity first = launch();
        assertEquals("3.1", PrefsHelper.getVersionCode(first));
        assertEquals("com.QuabeLia.JetMusic", PrefsHelper.getUpdateLink(first));

        ShadowDialog.reset();
        NaviDrawerActivity second = launch();
        assertTrue(second.navigationView.getMenu().findItem(R.id.nav_check_update).getActionView() != null);
        Dialog update = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_update) != null) {
                update = dialog;
            }
        }
        assertEquals("Faster singer search and bug fixes.", ((TextView) update.findViewById(R.id.tv_description)).getText().toString());
        click(update.findViewById(R.id.tv_update));
        assertEquals("market://details?id=com.QuabeLia.JetMusic", shadowOf(second).getNextStartedActivity().getData().toString());

        ShadowDialog.reset();
        // On the third launch, ticking the update dialog's checkbox and cancelling turns the
        // update dialog off in the preferences.
        NaviDrawerActivity third = launch();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.checkbox) != null) {
                ((android.widget.CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
                click(dialog.findViewById(R.id.tv_cancel));
            }
        }
        assertFalse(PrefsHelper.isUpdateDialogEnabled(third));
    }

    @Test
    public void tutorialWalksMenuSearchSwipeStepsOnceAndSkipEndsIt() {
        // The first next marks the tutorial as shown and leads to another step with its own next.
        // The second next starts the refresh spinner for the swipe step, and a touch on the
        // overlay stops it.
        NaviDrawerActivity activity = launch();
        click(overlay(activity).findViewById(R.id.tv_next));
        assertTrue(PrefsHelper.isTutorialShown(activity));
        assertTrue(overlay(activity).findViewById(R.id.tv_next) != null);
        click(overlay(activity).findViewById(R.id.tv_next));
        assertTrue(activity.swipeRefreshLayout.isRefreshing());
        overlay(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        // Ok takes the overlay down, and later launches create none. With the flag cleared, skip
        // on a new run also removes it and sets the flag.
        click(overlay(activity).findViewById(R.id.tv_ok));
        assertNull(overlay(activity));
        assertNull(launch().descriptionOverlay);

        PrefsHelper.setTutorialShown(activity, false);
        NaviDrawerActivity again = launch();
        click(overlay(again).findViewById(R.id.tv_skip));
        assertNull(overlay(again));
        assertTrue(PrefsHelper.isTutorialShown(again));
    }

    @Test
    public void exitDialogShowsAtMostSixAppsAndExitCloses() {
        // The first launch stores the more-apps, so on the second launch back brings up the exit
        // dialog, which lists only 6 of the 8 apps. Cancel keeps the activity open, and exit
        // finishes it.
        launch();
        NaviDrawerActivity activity = launch();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        RecyclerView apps = exit.findViewById(R.id.rv_more_app);
        assertEquals(6, apps.getAdapter().getItemCount());
        click(exit.findViewById(R.id.tv_cancel));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit));
        assertTrue(activity.isFinishing());
    }
}
