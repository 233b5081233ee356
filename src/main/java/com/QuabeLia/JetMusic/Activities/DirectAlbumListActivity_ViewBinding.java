/*
 * Construction fills the activity's fields from the root view and wires the back button. unbind
 * undoes both and may run only once, so that the activity and its views stop referring to each
 * other.
 */
package com.QuabeLia.JetMusic.Activities;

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

import com.QuabeLia.JetMusic.R;

/**
 * Binds DirectAlbumListActivity's view fields and its back click handler. If an id is missing from
 * the layout or a view has the wrong type, construction throws.
 */
public class DirectAlbumListActivity_ViewBinding implements Unbinder {
  private DirectAlbumListActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view after the target's field is
   * nulled.
   */
  private View viewIvBackHome;

  public DirectAlbumListActivity_ViewBinding(final DirectAlbumListActivity target, View source) {
    this.target = target;

    View view;
    target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    // The layout id is spelled iv_search_canclce while the field is iv_search_cancel. Only a field
    // is bound here, with no click handler.
    target.iv_search_cancel = Utils.findRequiredViewAsType(source, R.id.iv_search_canclce, "field 'iv_search_cancel'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    // Looked up once and then cast, because the same view is both a field and the click target.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setIv_back_home'");
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    viewIvBackHome = view;
    // The debouncing listener drops a click that comes before the previous one has been released,
    // so a quick double tap calls setIv_back_home once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIv_back_home();
      }
    });
  }

  @Override
  public void unbind() {
    DirectAlbumListActivity target = this.target;
    // A second unbind throws rather than doing nothing. target is cleared first, so any later call
    // fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_song = null;
    target.ll_main = null;
    target.lv_main = null;
    target.ll_search = null;
    target.et_search = null;
    target.iv_search = null;
    target.iv_search_cancel = null;
    target.tv_header_name = null;
    target.linearlayout = null;
    target.iv_back_home = null;

    // The anonymous listener holds the activity, so it is removed from the view before the
    // reference is dropped.
    viewIvBackHome.setOnClickListener(null);
    viewIvBackHome = null;
  }
}
