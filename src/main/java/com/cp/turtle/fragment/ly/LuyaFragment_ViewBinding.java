/*
 * Binds LuyaFragment's views from the inflated layout into its fields and sends clicks on eleven
 * of them to the fragment's single onClick(View). Construction must happen on the UI thread after
 * the layout exists. unbind must be called once afterwards, because it clears every field and
 * every listener, and a second call throws. The eight display-only views are only looked up and
 * assigned.
 */
package com.cp.turtle.fragment.ly;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cp.turtle.R;

/**
 * Binds LuyaFragment's views and routes its eleven clickable views, portrait and landscape
 * buttons alike, to onClick, keeping those views so their listeners can be removed on unbind.
 */
public class LuyaFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, which is how a second unbind detects the repeat and throws.
   */
  private LuyaFragment target;

  /**
   * Each clickable view is kept in its own field only so that unbind can remove its listener.
   */
  private View backView;

  private View lySettingView;

  private View recordView;

  private View takePhotoView;

  private View fullScreenView;

  private View soundView;

  private View deviceFileView;

  private View localFileView;

  private View fillLightView;

  private View recordLanView;

  private View takePhotoLanView;

  @UiThread
  public LuyaFragment_ViewBinding(final LuyaFragment target, View source) {
    this.target = target;

    // This variable is reused for each clickable view: the view is found once, cast into the
    // fragment's field, stored here and then given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the layout has no view with this id
    // or the view is of another type, so every listed id must exist in the fragment's layout.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    // castView throws if the view is not an ImageView; the description string names the field and
    // the method in that error.
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread has finished with the click just taken, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick has to branch on its id.
        target.onClick(p0);
      }
    });
    // The menu and video containers have no listener and are only assigned.
    target.mLanMen = Utils.findRequiredViewAsType(source, R.id.lan_men, "field 'mLanMen'", LinearLayout.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_setting, "field 'mLySetting' and method 'onClick'");
    target.mLySetting = Utils.castView(view, R.id.ly_setting, "field 'mLySetting'", TextView.class);
    lySettingView = view;
    // The settings text goes to the same onClick as the back arrow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPortraitMenu = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'mPortraitMenu'", LinearLayout.class);
    // This is the portrait record button; its landscape twin further down calls the same onClick
    // with a different id.
    view = Utils.findRequiredView(source, R.id.Record, "field 'mRecord' and method 'onClick'");
    target.mRecord = Utils.castView(view, R.id.Record, "field 'mRecord'", TextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The portrait photo button; take_photo_lan is its landscape twin.
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto' and method 'onClick'");
    target.mTakePhoto = Utils.castView(view, R.id.take_photo, "field 'mTakePhoto'", TextView.class);
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The battery icon is display-only.
    target.mBattery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'mBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.full_screen, "field 'mFullScreen' and method 'onClick'");
    target.mFullScreen = Utils.castView(view, R.id.full_screen, "field 'mFullScreen'", ImageView.class);
    fullScreenView = view;
    // Full screen and sound are image buttons, so their casts are to ImageView, not TextView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound, "field 'mSound' and method 'onClick'");
    target.mSound = Utils.castView(view, R.id.sound, "field 'mSound'", ImageView.class);
    soundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mResolution = Utils.findRequiredViewAsType(source, R.id.Resolution, "field 'mResolution'", TextView.class);
    // The device-file and local-file texts both go to onClick, which must branch on their ids.
    view = Utils.findRequiredView(source, R.id.device_file, "field 'mDeviceFile' and method 'onClick'");
    target.mDeviceFile = Utils.castView(view, R.id.device_file, "field 'mDeviceFile'", TextView.class);
    deviceFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_file, "field 'mLocalFile' and method 'onClick'");
    target.mLocalFile = Utils.castView(view, R.id.local_file, "field 'mLocalFile'", TextView.class);
    localFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The fill-light text is the last portrait control with a listener.
    view = Utils.findRequiredView(source, R.id.fill_light, "field 'mFillLight' and method 'onClick'");
    target.mFillLight = Utils.castView(view, R.id.fill_light, "field 'mFillLight'", TextView.class);
    fillLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recording time and recording indicator are display-only.
    target.mRecortTimeTxt = Utils.findRequiredViewAsType(source, R.id.RecortTime_txt, "field 'mRecortTimeTxt'", TextView.class);
    target.mImageOnRecord = Utils.findRequiredViewAsType(source, R.id.image_onRecord, "field 'mImageOnRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Record_lan, "field 'mRecordLan' and method 'onClick'");
    target.mRecordLan = Utils.castView(view, R.id.Record_lan, "field 'mRecordLan'", TextView.class);
    recordLanView = view;
    // This goes to the same onClick as the portrait Record button, so both ids must be handled
    // there for the two orientations to act alike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_lan, "field 'mTakePhotoLan' and method 'onClick'");
    target.mTakePhotoLan = Utils.castView(view, R.id.take_photo_lan, "field 'mTakePhotoLan'", TextView.class);
    takePhotoLanView = view;
    // This is the last binding; its field is the eleventh kept for unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local so the fields can still be cleared after this.target is nulled.
    LuyaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen fields are nulled so the fragment no longer holds views from a destroyed
    // layout.
    target.mImageView = null;
    target.mBack = null;
    target.mLanMen = null;
    target.mVideoLayout = null;
    target.mLySetting = null;
    target.mPortraitMenu = null;
    target.mRecord = null;
    target.mTakePhoto = null;
    target.mBattery = null;
    target.mFullScreen = null;
    target.mSound = null;
    target.mResolution = null;
    target.mDeviceFile = null;
    target.mLocalFile = null;
    target.mFillLight = null;
    target.mRecortTimeTxt = null;
    target.mImageOnRecord = null;
    target.mRecordLan = null;
    target.mTakePhotoLan = null;

    // Removing each listener drops the anonymous class that holds the fragment as target. Without
    // this, the view would keep the fragment reachable.
    backView.setOnClickListener(null);
    backView = null;
    lySettingView.setOnClickListener(null);
    lySettingView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    soundView.setOnClickListener(null);
    soundView = null;
    deviceFileView.setOnClickListener(null);
    deviceFileView = null;
    localFileView.setOnClickListener(null);
    localFileView = null;
    fillLightView.setOnClickListener(null);
    fillLightView = null;
    recordLanView.setOnClickListener(null);
    recordLanView = null;
    takePhotoLanView.setOnClickListener(null);
    takePhotoLanView = null;
  }
}
