package com.cp.turtle.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.config.ConfirmDialog;
import com.cp.turtle.fragment.user.ScanFragment;
import com.cp.turtle.utils.PermssionTipDialog;
import com.cp.turtle.utils.PreferencesUtil;
import com.fixeightsmart.usbcamera.activity.UsbMainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home tiles: the permission checks before each tile, the scale tile's location check, the USB tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    private static final int SCALE = 0;
    private static final int USB = 3;

    private Application app;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        SignedIn.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedIn.stopServer();
    }

    @Before
    public void startMain() throws Exception {
        SignedIn.signIn();
        PreferencesUtil.putBoolean("first", true);
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedIn.answered();
    }

    @Test
    public void missingPermissionShowsTipAndDenialLeadsToAppSettings() {
        tap(USB);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PermssionTipDialog && tip.isShowing());
        assertEquals(app.getString(R.string.tip_Camera), ((TextView) tip.findViewById(R.id.per_content)).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main).clearNextStartedActivities();

        // No vendor permission manager on this phone; the system's app details page is there.
        shadowOf(app).checkActivities(true);
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "InstalledAppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, info);

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(tip.isShowing());
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        denied.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void scaleTileAsksForLocationSettingsUntilLocationIsOn() {
        grantAll();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(SCALE);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        confirm.findViewById(R.id.confirm_ok).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(SCALE);
        assertTrue(main.getTopFragment() instanceof ScanFragment);
    }

    @Test
    public void usbTileOpensUsbScreenAndBackReturns() {
        grantAll();
        tap(USB);
        Intent usb = shadowOf(main).getNextStartedActivity();
        assertEquals(UsbMainActivity.class.getName(), usb.getComponent().getClassName());
        UsbMainActivity screen = Robolectric.buildActivity(UsbMainActivity.class, usb).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void tap(int tile) {
        RecyclerView tiles = main.findViewById(R.id.recyclerview);
        tiles.scrollToPosition(tile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
