/*
 * Hosts a four-tab bottom navigation screen and shows a one-time privacy dialog. initView builds
 * or recovers the tab fragments into mFragments, loads the first as root, and registers this
 * fragment as the navigation listener. onNavigationItemSelected then swaps the visible child with
 * showHideFragment and records the shown index in position. initData reads a stored "first" flag
 * and opens the privacy dialog until the user agrees. Runtime permission requests go through
 * EasyPermissions; results are forwarded to PermissionUtil, and permanent denials lead to the
 * settings dialog.
 */
package com.cp.turtle.fragment;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cp.turtle.R;
import com.cp.turtle.base.BaseSupportFragment;
import com.cp.turtle.fragment.user.UserFragment;
import com.cp.turtle.utils.PermissionUtil;
import com.cp.turtle.utils.PreferencesUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.weikaiyun.fragmentation.SupportFragment;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainFragment extends BaseSupportFragment implements BottomNavigationView.OnNavigationItemSelectedListener, EasyPermissions.PermissionCallbacks {
    /**
     * Indices into mFragments and values of position; FIRST through FOUR map to the home,
     * exercise, historical and user menu items in onNavigationItemSelected.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOUR = 3;
    @BindView(R.id.nav_view)
    BottomNavigationView mNavView;
    @BindView(R.id.main_content)
    FrameLayout mMainContent;
    // 记录当前的position
    int position = 0;
    /**
     * Holds one child fragment per tab and is filled in initView; its order must match the index
     * constants above.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];
    private static final int REQ_MSG = 10;
    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // Binding here fills mNavView and mMainContent, which initView needs before it can set the
        // navigation listener.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Calls start on this fragment, so the target is pushed at MainFragment's level instead of
     * inside one of the tab children.
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        start(targetFragment);
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // A non-null result means the child fragments already exist, so existing instances are
        // looked up and reused instead of new ones being created.
        SupportFragment firstFragment = findChildFragment(HomeFragment2.class);
        position = FIRST;
        if (firstFragment == null) {
            mFragments[FIRST] = HomeFragment2.newInstance();
            mFragments[SECOND] = MsgFragment.newInstance();
            mFragments[THIRD] = MsgFragment.newInstance();
            mFragments[FOUR] = UserFragment.newInstance();

            // Loads the home tab into the tab container as the first visible child.
            loadRootFragment(R.id.fl_tab_container, mFragments[FIRST]);
        } else {
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findChildFragment(MsgFragment.class);
            mFragments[THIRD] = findChildFragment(MsgFragment.class);
            mFragments[FOUR] = findChildFragment(UserFragment.class);
        }
        mNavView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        mNavView.setOnNavigationItemSelectedListener(this);
    }
    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // The flag defaults to false, so the privacy dialog appears each time initData runs until
        // Agree stores true.
        boolean first = PreferencesUtil.getBoolean("first",false);
        if (!first) {
            privacy();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Shows the chosen tab's fragment, hides the current one, then updates position. For
        // example, with position at FIRST, tapping user shows mFragments[3], hides mFragments[0]
        // and sets position to 3. Returning true lets the bar mark the item as selected; unknown
        // ids return false and leave the selection unchanged.
        switch (item.getItemId()) {
            case R.id.home:
                showHideFragment(mFragments[FIRST], mFragments[position]);
                position = FIRST;
                return true;
            case R.id.exercise:
                showHideFragment(mFragments[SECOND], mFragments[position]);
                position = SECOND;
                return true;
            case R.id.historical:
                showHideFragment(mFragments[THIRD], mFragments[position]);
                position = THIRD;
                return true;
            case R.id.user:
                showHideFragment(mFragments[FOUR], mFragments[position]);
                position = FOUR;
                return true;
            default:
                return false;
        }
    }
    /**
     * Builds a full-screen dialog with a transparent background that shows the bundled privacy
     * page.
     */
    public  void privacy(){
            final Dialog dialg = new Dialog(getActivity());
            dialg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(getActivity(), R.layout.privacy, null);
            TextView agree = view.findViewById(R.id.agree);
            TextView close = view.findViewById(R.id.close);
            final WebView web_view_main = view.findViewById(R.id.web_view_main);
            dialg.setContentView(view);
            // The dialog is not cancelable, so back presses and outside taps do nothing; only the
            // two buttons dismiss it.
            dialg.setCancelable(false);
            Window window = dialg.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
            dialg.show();
            web_view_main.loadUrl("file:///android_asset/Privacy.htm");
            Locale locale = getResources().getConfiguration().locale;
            String country = locale.getCountry();
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pauses the WebView before cancelling, then records consent so that initData
                    // skips the dialog next time.
                    web_view_main.onPause();
                    dialg.cancel();
                    PreferencesUtil.putBoolean("first",true);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without storing the flag, so the dialog shows again the next time
                    // initData runs.
                    web_view_main.onPause();
                    dialg.cancel();
                }
            });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtil together with the host activity.
        PermissionUtil.onRequestPermissionsResult(_mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Opens the app settings dialog only when some permission is permanently denied, since the
        // system will not prompt for that permission again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.Warning).setRationale(R.string.need_permission).build().show();
        }
    }

    public void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA};
        // Requests permissions only if at least one is missing; the outcome returns through
        // onRequestPermissionsResult with request code 1000.
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.need_permission), 1000, perms);
        }
    }
}
