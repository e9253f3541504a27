/*
 * Binds the file-list activity's views to the activity's fields: its title bar, directory header,
 * file list and grid, upload and storage panels, search box and bottom bars. Clicks on fifteen of
 * those views go to one onViewClicked(View) method. The one-argument constructor searches the
 * window's decor view, and the two-argument one searches any root it is given. Each clickable view
 * is also kept in a private field of this class. That lets unbind null every activity field and
 * then detach each listener, and a repeated unbind throws instead of running on cleared state.
 */
package com.up360.teacher.android.activity.ui.cloudstorage;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.BGAProgressBar;

public class SCFileListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind; the null check there turns a second unbind
   * into an IllegalStateException.
   */
  private SCFileListActivity target;

  /**
   * There is one private copy per clickable view, fifteen in all, each matching a view given a
   * listener below. unbind reads these copies, not the activity's fields, because it has already
   * nulled those by then.
   */
  private View titleBarBackBtnView;

  private View titleBarRightBtnView;

  private View titleBarRightViewView;

  private View titleBarRightViewLeftView;

  private View tvSearchView;

  private View tvLeftView;

  private View ivFileAddView;

  private View ivBackView;

  private View tvUploadPhotoView;

  private View tvUploadVideoView;

  private View tvUploadFileView;

  private View tvNewFolderView;

  private View tvAddSizeView;

  private View ivAddCloseView;

  private View tvSureView;

  /**
   * Uses the decor view of the activity's window as the search root, so the content view must
   * already be set or the first required lookup throws.
   */
  public SCFileListActivity_ViewBinding(SCFileListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order, and a missing id or a wrong type throws IllegalStateException with the
   * quoted description, leaving the activity only partly bound. target is final because the
   * anonymous listeners capture it.
   */
  public SCFileListActivity_ViewBinding(final SCFileListActivity target, View source) {
    this.target = target;

    target.titleBarText = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'titleBarText'", TextView.class);
    target.subTitleBarText = Utils.findRequiredViewAsType(source, R.id.sub_title_bar_text, "field 'subTitleBarText'", TextView.class);
    // Reused for every clickable view. Each block finds the view, casts it into the activity
    // field, copies it into this class's field and then attaches the listener; the next find
    // overwrites the variable.
    View view;
    // The description names both the field and the handler, so an error message shows which
    // binding failed. castView on the next line throws if the view under this id is not a Button.
    view = Utils.findRequiredView(source, R.id.title_bar_back_btn, "field 'titleBarBackBtn' and method 'onViewClicked'");
    target.titleBarBackBtn = Utils.castView(view, R.id.title_bar_back_btn, "field 'titleBarBackBtn'", Button.class);
    titleBarBackBtnView = view;
    // Every listener passes the clicked view p0, so one handler serves all fifteen sources and can
    // tell them apart only through that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_right_btn, "field 'titleBarRightBtn' and method 'onViewClicked'");
    target.titleBarRightBtn = Utils.castView(view, R.id.title_bar_right_btn, "field 'titleBarRightBtn'", TextView.class);
    titleBarRightBtnView = view;
    // Like every DebouncingOnClickListener, this one ignores a click that arrives before the
    // previous click has been re-enabled on the main thread. That includes a click on a different
    // debounced view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four title-bar views are bound without listeners, so clicks on them do not reach
    // onViewClicked through this class.
    target.titleBarNoitceNextImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_img, "field 'titleBarNoitceNextImg'", ImageView.class);
    target.titleBarNoitceNextBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_next_btn, "field 'titleBarNoitceNextBtn'", RelativeLayout.class);
    target.titleBarNoitceLastImg = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_img, "field 'titleBarNoitceLastImg'", ImageView.class);
    target.titleBarNoitceLastBtn = Utils.findRequiredViewAsType(source, R.id.title_bar_noitce_last_btn, "field 'titleBarNoitceLastBtn'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_bar_right_view, "field 'titleBarRightView' and method 'onViewClicked'");
    target.titleBarRightView = Utils.castView(view, R.id.title_bar_right_view, "field 'titleBarRightView'", ImageView.class);
    titleBarRightViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_right_view_left, "field 'titleBarRightViewLeft' and method 'onViewClicked'");
    target.titleBarRightViewLeft = Utils.castView(view, R.id.title_bar_right_view_left, "field 'titleBarRightViewLeft'", ImageView.class);
    titleBarRightViewLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // header is required but gets no listener.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvListHeadDir = Utils.findRequiredViewAsType(source, R.id.rv_list_head_dir, "field 'rvListHeadDir'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.viewLineDir = Utils.findRequiredView(source, R.id.view_line_dir, "field 'viewLineDir'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.ivHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'ivHeadBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_add, "field 'ivFileAdd' and method 'onViewClicked'");
    target.ivFileAdd = Utils.castView(view, R.id.iv_file_add, "field 'ivFileAdd'", ImageView.class);
    ivFileAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_photo, "field 'tvUploadPhoto' and method 'onViewClicked'");
    target.tvUploadPhoto = Utils.castView(view, R.id.tv_upload_photo, "field 'tvUploadPhoto'", TextView.class);
    tvUploadPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_video, "field 'tvUploadVideo' and method 'onViewClicked'");
    target.tvUploadVideo = Utils.castView(view, R.id.tv_upload_video, "field 'tvUploadVideo'", TextView.class);
    tvUploadVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_file, "field 'tvUploadFile' and method 'onViewClicked'");
    target.tvUploadFile = Utils.castView(view, R.id.tv_upload_file, "field 'tvUploadFile'", TextView.class);
    tvUploadFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_folder, "field 'tvNewFolder' and method 'onViewClicked'");
    target.tvNewFolder = Utils.castView(view, R.id.tv_new_folder, "field 'tvNewFolder'", TextView.class);
    tvNewFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The storage block (divider, BGAProgressBar and size text) is plain lookups. Only the
    // add-size view and the close icon below get listeners.
    target.llDealFile = Utils.findRequiredViewAsType(source, R.id.ll_deal_file, "field 'llDealFile'", LinearLayout.class);
    target.viewStorageLine = Utils.findRequiredView(source, R.id.view_storage_line, "field 'viewStorageLine'");
    target.pbStorageSize = Utils.findRequiredViewAsType(source, R.id.pb_storage_size, "field 'pbStorageSize'", BGAProgressBar.class);
    target.tvStorageSize = Utils.findRequiredViewAsType(source, R.id.tv_storage_size, "field 'tvStorageSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_size, "field 'tvAddSize' and method 'onViewClicked'");
    target.tvAddSize = Utils.castView(view, R.id.tv_add_size, "field 'tvAddSize'", TextView.class);
    tvAddSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llStorageInfo = Utils.findRequiredViewAsType(source, R.id.ll_storage_info, "field 'llStorageInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_close, "field 'ivAddClose' and method 'onViewClicked'");
    target.ivAddClose = Utils.castView(view, R.id.iv_add_close, "field 'ivAddClose'", ImageView.class);
    ivAddCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here to the search frame are lookups only. The list and grid RecyclerViews,
    // both bottom frames, the scroll view and the empty-state views must all exist under source,
    // whatever their visibility.
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rvGrid = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'rvGrid'", RecyclerView.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.flBottomNormal = Utils.findRequiredViewAsType(source, R.id.fl_bottom_normal, "field 'flBottomNormal'", FrameLayout.class);
    target.llBottomHomeWork = Utils.findRequiredViewAsType(source, R.id.ll_bottom_homework, "field 'llBottomHomeWork'", LinearLayout.class);
    target.nsvList = Utils.findRequiredViewAsType(source, R.id.nsv_list, "field 'nsvList'", NestedScrollView.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.ivErrorImage = Utils.findRequiredViewAsType(source, R.id.iv_error_image, "field 'ivErrorImage'", ImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    // tvSure is the last binding, so a failure anywhere above leaves it and its listener unset.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared before any other work. Because of
    // that order, an exception later in unbind still leaves the instance marked as cleared.
    SCFileListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field releases the activity's references to the view hierarchy. Activity
    // code that reads these fields after unbind sees null.
    target.titleBarText = null;
    target.subTitleBarText = null;
    target.titleBarBackBtn = null;
    target.titleBarRightBtn = null;
    target.titleBarNoitceNextImg = null;
    target.titleBarNoitceNextBtn = null;
    target.titleBarNoitceLastImg = null;
    target.titleBarNoitceLastBtn = null;
    target.titleBarRightView = null;
    target.titleBarRightViewLeft = null;
    target.header = null;
    target.tvSearch = null;
    target.rvListHeadDir = null;
    target.viewLineDir = null;
    target.rvList = null;
    target.ivHeadBg = null;
    target.tvLeft = null;
    target.ivFileAdd = null;
    target.ivBack = null;
    target.tvUploadPhoto = null;
    target.tvUploadVideo = null;
    target.tvUploadFile = null;
    target.tvNewFolder = null;
    target.llDealFile = null;
    target.viewStorageLine = null;
    target.pbStorageSize = null;
    target.tvStorageSize = null;
    target.tvAddSize = null;
    target.llStorageInfo = null;
    target.ivAddClose = null;
    target.rlBottom = null;
    target.rvGrid = null;
    target.flBottom = null;
    target.flBottomNormal = null;
    target.llBottomHomeWork = null;
    target.nsvList = null;
    target.tvErrorMsg = null;
    target.ivErrorImage = null;
    target.llEmpty = null;
    target.flSearch = null;
    target.tvSure = null;

    // Listeners are removed through this class's own copies because the activity fields were
    // nulled above. Each anonymous listener holds the activity, so leaving it attached would keep
    // the activity reachable from any view that outlives it.
    titleBarBackBtnView.setOnClickListener(null);
    titleBarBackBtnView = null;
    titleBarRightBtnView.setOnClickListener(null);
    titleBarRightBtnView = null;
    titleBarRightViewView.setOnClickListener(null);
    titleBarRightViewView = null;
    titleBarRightViewLeftView.setOnClickListener(null);
    titleBarRightViewLeftView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    ivFileAddView.setOnClickListener(null);
    ivFileAddView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvUploadPhotoView.setOnClickListener(null);
    tvUploadPhotoView = null;
    tvUploadVideoView.setOnClickListener(null);
    tvUploadVideoView = null;
    tvUploadFileView.setOnClickListener(null);
    tvUploadFileView = null;
    tvNewFolderView.setOnClickListener(null);
    tvNewFolderView = null;
    tvAddSizeView.setOnClickListener(null);
    tvAddSizeView = null;
    ivAddCloseView.setOnClickListener(null);
    ivAddCloseView = null;
    // This is the last pair. After it, every field of this class is null and the instance cannot
    // be bound again.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
