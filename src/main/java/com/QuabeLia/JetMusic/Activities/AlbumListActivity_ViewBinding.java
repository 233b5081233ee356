/*
 * Connects AlbumListActivity's annotated view fields, retry button and back button to views found
 * under a root view, and undoes this in unbind. Each lookup is required, so a missing id or a view
 * of the wrong type makes the constructor throw. The two click targets are kept in fields only so
 * unbind can detach their listeners.
 */
package com.QuabeLia.JetMusic.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.QuabeLia.JetMusic.R;

public class AlbumListActivity_ViewBinding implements Unbinder {
  private AlbumListActivity target;

  private View viewBtnRetryInternet;

  private View viewIvBackHome;

  /**
   * Field lookups run first, then the click listeners are installed; each handler is wrapped in
   * DebouncingOnClickListener, which ignores rapid repeat taps.
   */
  public AlbumListActivity_ViewBinding(final AlbumListActivity target, View source) {
    this.target = target;

    View view;
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.lv_album = Utils.findRequiredViewAsType(source, R.id.lv_album, "field 'lv_album'", ListView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'SetRetryInternet'");
    viewBtnRetryInternet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetryInternet();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'onBackClick'");
    viewIvBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumListActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_no_internet = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.lv_album = null;
    target.linearLayout = null;
    target.tv_header_name = null;
    target.iv_search = null;

    // Removing the listeners stops these buttons from calling into the activity after unbinding.
    viewBtnRetryInternet.setOnClickListener(null);
    viewBtnRetryInternet = null;
    viewIvBackHome.setOnClickListener(null);
    viewIvBackHome = null;
  }
}
