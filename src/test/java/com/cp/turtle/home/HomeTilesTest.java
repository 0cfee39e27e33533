/*
 * Checks what the home tiles do before opening their screens. The USB tile asks for camera,
 * storage and location in turn, showing a PermssionTipDialog with the matching text for each
 * request. A grant lets the next tap move on to the next missing group. A denial closes the tip
 * and leaves an alert whose negative button opens the app's system settings page. With all groups
 * granted, the tile starts UsbMainActivity. With permissions granted, the scale tile shows a
 * ConfirmDialog that opens location settings while GPS is off, and opens ScanFragment once GPS is
 * on.
 */
package com.cp.turtle.home;

import static com.cp.turtle.Steps.grant;
import static com.cp.turtle.Steps.home;
import static com.cp.turtle.Steps.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.Steps;
import com.cp.turtle.config.ConfirmDialog;
import com.cp.turtle.fragment.user.ScanFragment;
import com.cp.turtle.utils.PermssionTipDialog;
import com.fixeightsmart.usbcamera.activity.UsbMainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The home tiles: the permission checks before each tile (then the USB tile opens its screen), the scale tile's location check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * Tile indices as Steps.tile takes them.
     */
    private static final int SCALE = 0;
    private static final int USB = 3;
    /**
     * The permission groups, in the order the tips ask for them.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopServer();
    }

    /**
     * Each test gets a fresh main screen from Steps.home.
     */
    @Before
    public void startMain() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = home();
    }

    @Test
    public void missingPermissionShowsTipAndDenialLeadsToAppSettings() {
        tap(USB);
        Dialog tip = tipShown(R.string.tip_Camera, CAMERA);
        // No vendor permission manager on this phone; the system's page of the app is there.
        shadowOf(app).checkActivities(true);
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "InstalledAppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, page);

        // Denying closes the tip and leaves an alert whose negative button leads to settings.
        answer(PackageManager.PERMISSION_DENIED);
        assertFalse(tip.isShowing());
        shadowOf(main).clearNextStartedActivities();
        // Pending starts are cleared first, so the next started activity is the one the button
        // launches.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void grantedTipClosesAndTheNextMissingOneIsAsked() {
        // Tips come in this order, and after each grant the next tap moves on to the next missing
        // group.
        int[] tips = {R.string.tip_Camera, R.string.tip_Storage, R.string.tip_location};
        String[][] asked = {CAMERA, STORAGE, LOCATION};
        for (int i = 0; i < tips.length; i++) {
            tap(USB);
            Dialog tip = tipShown(tips[i], asked[i]);
            shadowOf(app).grantPermissions(asked[i]);
            answer(PackageManager.PERMISSION_GRANTED);
            assertFalse(tip.isShowing());
            // A grant brings up no follow-up alert.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        shadowOf(main).clearNextStartedActivities();
        tap(USB);
        // With all three groups granted, the tile goes straight to the USB screen.
        assertEquals(UsbMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scaleTileAsksForLocationSettingsUntilLocationIsOn() {
        // All permissions are granted first, so only the location check is left.
        grant();
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(SCALE);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        confirm.findViewById(R.id.confirm_ok).performClick();
        assertFalse(confirm.isShowing());
        // The dialog's OK closes it and opens the location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(SCALE);
        // With GPS on, the scale tile skips the dialog and shows the scan screen.
        assertTrue(main.getTopFragment() instanceof ScanFragment);
    }

    /**
     * Checks together that the latest dialog is a showing tip, that its text matches, and that
     * exactly these permissions were requested.
     */
    private Dialog tipShown(int text, String[] permissions) {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PermssionTipDialog && tip.isShowing());
        assertEquals(app.getString(text), ((TextView) tip.findViewById(R.id.per_content)).getText().toString());
        assertArrayEquals(permissions, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        return tip;
    }

    /** The system's answer to the last request, the same for each permission asked. */
    private void answer(int result) {
        // Feeds the same result for each permission back through onRequestPermissionsResult with
        // the request's own code, then lets queued work run.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        idle();
    }

    private void tap(int tile) {
        Steps.tile(main, tile);
    }
}
