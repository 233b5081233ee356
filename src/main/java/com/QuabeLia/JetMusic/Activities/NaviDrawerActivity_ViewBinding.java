/*
 * Wires NaviDrawerActivity to its layout: the drawer and navigation view, the song list and
 * pinned-header list, the search bar, the no-data, no-record and no-internet panels, and eight
 * clickable views whose taps call activity methods. Three of the clickable views also fill
 * activity fields, so each is looked up once, cast, and kept for unbind. unbind reverses all of
 * this: it nulls 21 activity fields and detaches the eight listeners.
 */
package com.QuabeLia.JetMusic.Activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QuabeLia.JetMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.QuabeLia.JetMusic.R;

/**
 * Binds NaviDrawerActivity's view fields and click handlers from the given root view, and
 * clears them in unbind. Every lookup is required, so if the layout lacks any of these ids, or a
 * view has a different type, construction throws.
 */
public class NaviDrawerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it doubles as the marker that bindings were cleared.
   */
  private NaviDrawerActivity target;

  /**
   * Click-bound views are kept only so unbind can remove their listeners.
   */
  private View viewIvSearchBack;

  private View viewIvSearchCancel;

  private View viewBtnOkay;

  private View viewIvSearch;

  private View viewIvBackHome;

  private View viewBtnRetryInternetName;

  private View viewBtnRetryName;

  private View viewBtnRetry;

  /**
   * Each lookup throws with the quoted field or method description when the id is absent;
   * findRequiredViewAsType also throws when the view is not of the given class.
   */
  public NaviDrawerActivity_ViewBinding(NaviDrawerActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // Bound as a plain View, so no type check applies to it.
    target.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
    target.lv_song = Utils.findRequiredViewAsType(source, R.id.lv_song, "field 'lv_song'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // The tv_header field is bound to the tv_header_name id; the field and id names differ.
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header'", TextView.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.ll_dialog_list = Utils.findRequiredViewAsType(source, R.id.ll_dialog_list, "field 'll_dialog_list'", LinearLayout.class);
    target.ll_hint_list = Utils.findRequiredViewAsType(source, R.id.ll_hint_list, "field 'll_hint_list'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_hint, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // A view that is both a field and a click target is found once under a description naming
    // both, then cast, so the field and the listener refer to the same object.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "field 'iv_search_back' and method 'setIvSearchBack'");
    target.iv_search_back = Utils.castView(view, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    viewIvSearchBack = view;
    // Debounced: a rapid second tap is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIvSearchBack();
      }
    });
    target.pinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pin_listview, "field 'pinnedHeaderListView'", PinnedHeaderListView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_data_name = Utils.findRequiredViewAsType(source, R.id.ll_no_data_name, "field 'll_no_data_name'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_internet_name = Utils.findRequiredViewAsType(source, R.id.ll_no_internet_name, "field 'll_no_internet_name'", LinearLayout.class);
    // The iv_search_canclce id is bound to the iv_search_cancel method.
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'iv_search_cancel'");
    viewIvSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_search_cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'SetOkay'");
    viewBtnOkay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetOkay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSearchLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setIvBack'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    viewIvBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIvBack();
      }
    });
    // Three separate retry buttons follow, each calling its own activity method.
    view = Utils.findRequiredView(source, R.id.btn_retry_internet_name, "method 'SetRetryInternetName'");
    viewBtnRetryInternetName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetryInternetName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_name, "method 'SetRetryName'");
    viewBtnRetryName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetryName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
    viewBtnRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    NaviDrawerActivity target = this.target;
    // A second unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views from this binding.
    target.drawerLayout = null;
    target.navigationView = null;
    target.dummy_swipe_view = null;
    target.iv_search = null;
    target.iv_back_home = null;
    target.lv_song = null;
    target.ll_main = null;
    target.ll_search = null;
    target.et_search = null;
    target.tv_header = null;
    target.linearlayout = null;
    target.ll_dialog_list = null;
    target.ll_hint_list = null;
    target.swipeRefreshLayout = null;
    target.iv_search_back = null;
    target.pinnedHeaderListView = null;
    target.ll_no_data = null;
    target.ll_no_data_name = null;
    target.ll_no_record = null;
    target.ll_no_internet = null;
    target.ll_no_internet_name = null;

    // Removing each listener stops taps from reaching the activity after unbind.
    viewIvSearchBack.setOnClickListener(null);
    viewIvSearchBack = null;
    viewIvSearchCancel.setOnClickListener(null);
    viewIvSearchCancel = null;
    viewBtnOkay.setOnClickListener(null);
    viewBtnOkay = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvBackHome.setOnClickListener(null);
    viewIvBackHome = null;
    viewBtnRetryInternetName.setOnClickListener(null);
    viewBtnRetryInternetName = null;
    viewBtnRetryName.setOnClickListener(null);
    viewBtnRetryName = null;
    viewBtnRetry.setOnClickListener(null);
    viewBtnRetry = null;
  }
}
