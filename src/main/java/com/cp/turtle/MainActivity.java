package com.cp.turtle;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.turtle.base.BaseSupportActivity;
import com.cp.turtle.fragment.MainFragment;
import com.cp.turtle.utils.PermissionUtil;

/**
 * The main screen: holds MainFragment, with its bottom-navigation tabs, as the root fragment.
 */
public class MainActivity extends BaseSupportActivity {

    @Override
    public int getContentViewID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // After recreation the fragment manager restores MainFragment, and loading it again would
        // stack a second root.
        if (findFragment(MainFragment.class) == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
    }

    /**
     * The home tiles ask through this activity: PermissionUtil closes its tip dialog and, for a
     * denied permission, offers the settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first; then PermissionUtil closes its tip dialog and
        // may offer settings.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
