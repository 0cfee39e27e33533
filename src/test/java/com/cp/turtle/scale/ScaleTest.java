/*
 * Drives the fishing-scale screens against Robolectric's Bluetooth shadows. setUp enables the
 * adapter and GPS location, grants the scan and connect permissions, and builds a remote device
 * whose connections expose service FFE0 with notify characteristic FFE1 and its 2902 descriptor.
 * Tests advertise scan results to the scan callbacks the app registered and tap connect;
 * connectScale then takes the newest GATT the app opened and reports it connected. send feeds
 * 7-byte packets to the app's GATT callback: byte 3 holds the unit and decimals, byte 4 the status
 * bits, and bytes 5-6 the reading, high byte first. Saved weighings are read back through act on
 * the server Steps starts.
 */
package com.cp.turtle.scale;

import static com.cp.turtle.Steps.act;
import static com.cp.turtle.Steps.grant;
import static com.cp.turtle.Steps.idle;
import static com.cp.turtle.Steps.tap;
import static com.cp.turtle.Steps.text;
import static com.cp.turtle.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cp.turtle.MainActivity;
import com.cp.turtle.R;
import com.cp.turtle.Steps;
import com.cp.turtle.fragment.ScaleFragment;
import com.cp.turtle.fragment.user.More_HistoryFragment;
import com.cp.turtle.fragment.user.ScanFragment;
import com.google.gson.JsonArray;
import com.weikaiyun.fragmentation.SupportFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * The Bluetooth fishing scale from the home tab's tile: scan, connect, live weight, units, saving
 * a weighing, the summary and history, leaving. The scale is Robolectric's Bluetooth shadows,
 * driven from here; the web service is the stand-in, run in-process and signed in to.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {

    /**
     * The scale's address, used both to look up the device and to report its connection changes.
     */
    private static final String ADDR = "C8:FD:19:00:00:01";
    /**
     * 16-bit UUIDs in Bluetooth base form: service FFE0, notify FFE1, and the 2902 client
     * characteristic configuration descriptor.
     */
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 1.500 KG (unit 0x14: KG, 3 decimals; raw 0x05DC = 1500), locked (status 0x04). */
    private static final byte[] LOCKED_1500 = {0, 0, 0, 0x14, 0x04, 0x05, (byte) 0xDC};

    private MainActivity mActivity;
    private BluetoothAdapter mAdapter;
    private BluetoothDevice mScale;
    /**
     * Set only by connectScale; send and the disconnect checks need it.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mNotify;

    @BeforeClass
    public static void startServer() throws Exception {
        Steps.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Steps.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grant(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // GPS is enabled and the adapter switched on before the home screen starts.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        mAdapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(mAdapter).setEnabled(true);
        mScale = mAdapter.getRemoteDevice(ADDR);
        shadowOf(mScale).setName("Scale");
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mNotify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        mNotify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(mNotify);
        // Adds the service to every GATT the app opens on this device, so service discovery finds
        // FFE0.
        shadowOf(mScale).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));

        mActivity = Steps.home();
    }

    @Test
    public void scanListsEachScaleOnceAndPullScansAgain() {
        ScanFragment scan = openScan();
        RecyclerView list = scan.getView().findViewById(R.id.scan_recyclerview);
        // Two results for the same device with different RSSI must give a single row.
        advertise(result(mScale, -60));
        advertise(result(mScale, -48));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Scale", text(row, R.id.ble_name));
        assertEquals(SERVICE.toString(), text(row, R.id.ble_name_uuid));

        BluetoothDevice other = mAdapter.getRemoteDevice("C8:FD:19:00:00:02");
        // The second device is only added to the scanner shadow, not sent to callbacks, so it
        // appears only after a pull-down scans again, making 2 rows.
        shadowOf(mAdapter.getBluetoothLeScanner()).addScanResult(result(other, -70));
        idle(2000);
        pullDown(scan.getView().findViewById(R.id.scan_refreshLayout));
        assertEquals(2, list.getAdapter().getItemCount());

        // devices that advertise no service: the rows recycled for them while scrolling show no UUID
        for (int i = 3; i < 15; i++) {
            // Addresses 03 to 0E advertise only the flags structure, so they carry no service
            // UUID.
            advertise(new ScanResult(mAdapter.getRemoteDevice(String.format("C8:FD:19:00:00:%02X", i)),
                    ScanRecord.parseFromBytes(new byte[]{2, 1, 6}), -80, SystemClock.elapsedRealtimeNanos()));
        }
        // Scrolling by one list height recycles rows. Every row then on screen must show an empty
        // UUID, not one left from an earlier device.
        list.scrollBy(0, list.getHeight());
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("", text(list.getChildAt(i), R.id.ble_name_uuid));
        }
    }

    @Test
    public void tappingAScaleConnectsAndOpensTheScaleScreen() {
        openScan();
        advertise(result(mScale, -60));
        // The loading dialog shows while connecting. After the connection, ScaleFragment is on
        // top, ScanFragment is removed, the success toast shows and the dialog has closed.
        tapConnect();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        connectScale();
        assertTrue(mActivity.getTopFragment() instanceof ScaleFragment);
        assertNull(mActivity.findFragment(ScanFragment.class));
        assertEquals(mActivity.getString(R.string.Connected_successful), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedConnectionClosesTheLoadingDialog() {
        openScan();
        advertise(result(mScale, -60));
        tapConnect();
        // Status 133 with a disconnected state closes the dialog and leaves the scan list on top.
        shadowOf(mScale).simulateGattConnectionChange(133, BluetoothGatt.STATE_DISCONNECTED);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(mActivity.getTopFragment() instanceof ScanFragment);
    }

    @Test
    public void notificationsShowTheLiveWeight() throws Exception {
        View scale = openScale();
        String before = text(scale, R.id.data_number);
        // The packet arrives on another thread, as a binder callback would. Until the main looper
        // idles the number is unchanged, so the app must post the update to the main thread.
        Thread binder = new Thread(() -> shadowOf(mGatt).getGattCallback()
                .onCharacteristicChanged(mGatt, mNotify, LOCKED_1500));
        binder.start();
        binder.join();
        assertEquals(before, text(scale, R.id.data_number));
        idle();
        assertEquals("1.500", weight(scale));
        assertEquals("KG", text(scale, R.id.unit));
        assertEquals(View.VISIBLE, scale.findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void tappingTheScaleChangesTheUnit() {
        View scale = openScale();
        send(LOCKED_1500);
        // Each tap moves KG to OZ, JIN, LB and back to KG. For example 1.5 kg shows as 52.911 oz,
        // 3.000 jin (x 2) and 3.307 lb (/ 0.4535924).
        String[] units = {"OZ", "JIN", "LB", "KG"};
        String[] shown = {"52.911", "3.000", "3.307", "1.500"};
        for (int i = 0; i < units.length; i++) {
            tap(scale, R.id.scal_0);
            assertEquals(units[i], text(scale, R.id.unit));
            assertEquals(shown[i], weight(scale));
        }
        // OZ picked, then the scale itself changes to JIN: the label follows the scale
        tap(scale, R.id.scal_0);
        // 0x42 is the JIN code used in packetRules' table, and raw 0x02DA = 730 shows as 7.30
        // whatever unit was tapped before.
        send(new byte[]{0, 0, 0, 0x42, 0x04, 0x02, (byte) 0xDA});
        assertEquals("JIN", text(scale, R.id.unit));
        assertEquals("7.30", weight(scale));
    }

    @Test
    public void aLockedWeighingIsSavedInGramsAndAnUnlockedOneIsRefused() throws Exception {
        View scale = openScale();
        // Status 0x00 has no lock bit, so adding the weighing is refused with a toast.
        send(new byte[]{0, 0, 0, 0x14, 0x00, 0x05, (byte) 0xDC});
        tap(scale, R.id.add_data);
        assertEquals("抄网称重量尚未锁定", ShadowToast.getTextOfLatestToast());
        // a locked negative weight (- 0.250 KG) is not uploaded
        send(new byte[]{0, 0, 0, 0x14, 0x05, 0x00, (byte) 0xFA});
        // This tap must upload nothing, since only one entry may be found saved below.
        tap(scale, R.id.add_data);

        send(LOCKED_1500);
        assertEquals("1.500", weight(scale));
        tap(scale, R.id.add_data);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server lists exactly one weighing, stored in grams: 1.500 x 1000 = 1500.
        JsonArray saved = act("api/scale", "act=cheng_data").getAsJsonObject("data")
                .getAsJsonArray("ls_data");
        assertEquals(1, saved.size());
        double grams = saved.get(0).getAsJsonObject().get("zl_val").getAsDouble();
        assertEquals(Double.parseDouble(weight(scale)) * 1000, grams, 0.001);
    }

    @Test
    public void theSummaryAndTheHistoryShowTheSavedWeighings() throws Exception {
        // Two weighings are saved on the server first: 800 + 1250.5 gives the 2050.5 shown as
        // total and as today's figure.
        act("api/scale", "act=up_cheng&zl_data=800");
        act("api/scale", "act=up_cheng&zl_data=1250.5");
        View scale = openScale();
        waitFor(() -> "2050.5".equals(text(scale, R.id.total_data)));
        assertEquals("2050.5", text(scale, R.id.today_data));
        assertEquals("1", text(scale, R.id.peiban));
        assertEquals(2, ((RecyclerView) scale.findViewById(R.id.recyclerview_data)).getAdapter().getItemCount());

        // The more button opens the history, which also lists both weighings.
        tap(scale, R.id.more_data);
        SupportFragment history = mActivity.getTopFragment();
        assertTrue(history instanceof More_HistoryFragment);
        RecyclerView list = history.getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void backDisconnectsAndADropShowsTheDisconnectedDialog() {
        View scale = openScale();
        // The left icon closes the GATT and removes ScaleFragment without a disconnect dialog.
        tap(scale, R.id.ic_left);
        assertTrue(shadowOf(mGatt).isClosed());
        assertNull(mActivity.findFragment(ScaleFragment.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openScale();
        // A drop while connected shows the disconnected dialog. Its confirm button closes the
        // dialog and leaves the scale screen.
        shadowOf(mGatt).notifyDisconnection(ADDR);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.getWindow().getDecorView(), R.id.dis_confirms);
        assertFalse(dialog.isShowing());
        assertNull(mActivity.findFragment(ScaleFragment.class));
    }

    /**
     * The packet rules: unit and decimals (byte 3), sign, tare, lock and battery (byte 4), the
     * reading (bytes 5-6), and the conversions from the scale's unit to the one tapped to.
     */
    @Test
    public void packetRules() {
        View scale = openScale();
        Object[][] cases = {
                // unit byte, status byte, raw reading, shown, unit label, lock, tare, battery
                {0x10, 0x00, 12, "  12.000", "KG", false, false, false},
                {0x21, 0x01, 123, "- 12.30", "OZ", false, false, false},
                {0x42, 0x02, 1234, "  12.34", "JIN", false, true, false},
                {0x11, 0x0F, 5, "- 0.005", "KG", true, true, true},
                {0x84, 0x0C, 12346, "  12.35", "LB", true, false, true},
        };
        for (Object[] c : cases) {
            // The raw value is split high byte first. The double cast unboxes the Integer before
            // narrowing it to a byte.
            int raw = (Integer) c[2];
            send(new byte[]{0, 0, 0, (byte) (int) (Integer) c[0], (byte) (int) (Integer) c[1],
                    (byte) (raw >> 8), (byte) raw});
            // Per the table, status bit 0x01 gives the "- " sign, 0x02 tare, 0x04 lock and 0x08
            // battery; 0x0F sets all four.
            assertEquals(c[3], text(scale, R.id.data_number));
            assertEquals(c[4], text(scale, R.id.unit));
            assertEquals(c[5], scale.findViewById(R.id.lock).getVisibility() == View.VISIBLE);
            assertEquals(c[6], scale.findViewById(R.id.peel).getVisibility() == View.VISIBLE);
            assertEquals(c[7], scale.findViewById(R.id.battery).getVisibility() == View.VISIBLE);
        }
        // 12.346 LB in KG (x 0.4535924), OZ (x 16) and JIN (x 0.9071847)
        String[] shown = {"5.600", "197.54", "11.20"};
        // Taps continue from LB: 12.346 x 0.4535924 = 5.5999 gives 5.600, x 16 = 197.536 gives
        // 197.54, and x 0.9071847 = 11.1999 gives 11.20.
        for (String s : shown) {
            tap(scale, R.id.scal_0);
            assertEquals(s, weight(scale));
        }
    }

    // --- the app's screens ---

    private ScanFragment openScan() {
        // Tile 0 of the home tab opens the scan list.
        Steps.tile(mActivity, 0);
        SupportFragment top = mActivity.getTopFragment();
        assertTrue("top: " + top, top instanceof ScanFragment);
        return (ScanFragment) top;
    }

    private void tapConnect() {
        ScanFragment scan = mActivity.findFragment(ScanFragment.class);
        RecyclerView list = scan.getView().findViewById(R.id.scan_recyclerview);
        // The connect button of the first row, the only scale advertised so far.
        list.getChildAt(0).findViewById(R.id.ble_connect).performClick();
        idle();
    }

    /** The scale accepts the connection: the app discovers its services and opens ScaleFragment. */
    private void connectScale() {
        // The last GATT on the device is the one the app has just opened; each connect adds one.
        mGatt = shadowOf(mScale).getBluetoothGatts().get(shadowOf(mScale).getBluetoothGatts().size() - 1);
        shadowOf(mGatt).notifyConnection(ADDR);
        idle();
    }

    private View openScale() {
        openScan();
        advertise(result(mScale, -60));
        tapConnect();
        connectScale();
        return mActivity.findFragment(ScaleFragment.class).getView();
    }

    // --- the scale ---

    private void advertise(ScanResult result) {
        // Delivers the result to every callback the app has registered with the scanner, then
        // idles so the list updates.
        for (ScanCallback callback : shadowOf(mAdapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        idle();
    }

    /** Flags, the 16-bit service FFE0 and the name, as a scale advertises them. */
    private static ScanResult result(BluetoothDevice device, int rssi) {
        byte[] adv = {2, 1, 6, 3, 3, (byte) 0xE0, (byte) 0xFF, 6, 9, 'S', 'c', 'a', 'l', 'e'};
        return new ScanResult(device, ScanRecord.parseFromBytes(adv), rssi, SystemClock.elapsedRealtimeNanos());
    }

    private void send(byte[] packet) {
        // Calls the app's callback directly on the test thread, then idles so anything it posted
        // runs.
        shadowOf(mGatt).getGattCallback().onCharacteristicChanged(mGatt, mNotify, packet);
        idle();
    }

    // --- helpers ---

    /** The shown number without the sign place in front of it. */
    private static String weight(View scale) {
        // Trimming drops the leading spaces of a positive reading, such as "  12.34", while a
        // negative one keeps its "- ".
        return text(scale, R.id.data_number).trim();
    }

    /**
     * A drag straight down the middle, from y 10 to 500 over 150 ms, enough for the refresh layout
     * to start a refresh.
     */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 500, 0));
        idle();
    }
}
