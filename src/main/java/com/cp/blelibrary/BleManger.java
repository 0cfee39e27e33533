/*
 * Keeps one app-wide BLE client in static state: scanning, the device list built from scan
 * results, the open connections by address, and the addresses that reached the connected state.
 * Init must run first, because it finds the adapter that scanning and connect use. A connection
 * moves through these steps: connect, then the connected state, then discoverServices, then
 * onServicesDiscovered, which enables notifications on one characteristic, and finally incoming
 * notifications. The system calls the two callback objects on its own threads. They post every
 * change to the maps and every call to app code to the main handler, so that work runs on the main
 * thread.
 */
package com.cp.blelibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cp.blelibrary.Interface.BleScanCallback;
import com.cp.blelibrary.Interface.BluetoothCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * BLE scanning and connections for the app. Scan results go to the BleScanCallback; connection
 * state and notifications of connected devices go to the BluetoothCallback. Both are called on
 * the main thread, and the callback set at the moment of delivery is the one called.
 */
@SuppressLint("MissingPermission")
public class BleManger {
    private static final String TAG = "BleManger";
    /** Client Characteristic Configuration descriptor, written to switch notifications on. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Each system callback posts its work through this handler. The device map, the connection
     * map, the connected set and the app callbacks are therefore touched from those callbacks only
     * on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the application context is kept, so the long-lived connections hold no activity.
     */
    private static Context sContext;
    /**
     * This stays null when the Bluetooth service is missing, and getScanner then turns every scan
     * request into a no-op.
     */
    private static BluetoothAdapter sAdapter;
    private static BleScanCallback sBleScanCallback;
    private static BluetoothCallback sBluetoothCallback;
    /**
     * This is true from a successful startScan until StopScanBle or a reported scan failure. It
     * stops stopScan from being sent for a scan that is not running.
     */
    private static boolean sScanning;
    /** Devices seen since the scan started, by address. */
    private static final Map<String, DeviceBean> sDevices = new LinkedHashMap<>();
    /** Open connections, by address. */
    private static final Map<String, BluetoothGatt> sGatts = new LinkedHashMap<>();
    /** Addresses whose connection reached the connected state. */
    private static final Set<String> sConnected = new HashSet<>();

    /**
     * This must run before connect, which calls the adapter without a null check.
     */
    public static void Init(Context context) {
        sContext = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) sContext.getSystemService(Context.BLUETOOTH_SERVICE);
        sAdapter = manager != null ? manager.getAdapter() : null;
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return sAdapter;
    }

    public static void setBleScanCallback(BleScanCallback callback) {
        sBleScanCallback = callback;
    }

    public static void setBluetoothCallback(BluetoothCallback callback) {
        sBluetoothCallback = callback;
    }

    /**
     * Starts a new scan; a scan already running is stopped first and the seen devices are
     * forgotten. Does nothing while Bluetooth is off.
     */
    public static void StartScanBle() {
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            return;
        }
        // Stopping first matters because the system refuses a second startScan with a callback
        // that is already registered.
        if (sScanning) {
            scanner.stopScan(sScanCallback);
        }
        // The list is cleared so that onLeScan reports only the devices seen in the scan that is
        // starting now.
        sDevices.clear();
        scanner.startScan(sScanCallback);
        sScanning = true;
    }

    public static void StopScanBle() {
        BluetoothLeScanner scanner = getScanner();
        // With Bluetooth off, getScanner returns null and nothing is sent. The flag is still
        // cleared below, so a later start will not try to stop this scan.
        if (scanner != null && sScanning) {
            scanner.stopScan(sScanCallback);
        }
        sScanning = false;
    }

    public static void connect(String address) {
        // getRemoteDevice throws for an address that is not a valid Bluetooth address.
        BluetoothDevice device = sAdapter.getRemoteDevice(address);
        // autoConnect is false, so this is a direct connection attempt. The transport is forced to
        // LE. Every connection shares sGattCallback.
        BluetoothGatt gatt = device.connectGatt(sContext, false, sGattCallback, BluetoothDevice.TRANSPORT_LE);
        if (gatt != null) {
            // A second connect to the same address replaces the stored connection and closes the
            // old one. The identity check on disconnect keeps the new entry in place.
            BluetoothGatt old = sGatts.put(address, gatt);
            if (old != null) {
                old.close();
            }
        }
    }

    /**
     * Asks every open connection to disconnect; each is closed when its disconnect arrives.
     */
    public static void disConnectAll() {
        // The loop runs over a copy, so entries removed by the disconnect handling cannot disturb
        // the iteration.
        for (BluetoothGatt gatt : new ArrayList<>(sGatts.values())) {
            gatt.disconnect();
        }
    }

    /**
     * Closes every connection at once and forgets them, without waiting for a disconnect.
     */
    public static void BluetoothGattsclear() {
        for (BluetoothGatt gatt : sGatts.values()) {
            gatt.close();
        }
        // Both collections are emptied together, so no address stays marked connected without a
        // stored connection.
        sGatts.clear();
        sConnected.clear();
    }

    private static BluetoothLeScanner getScanner() {
        // A missing adapter and Bluetooth switched off both give null. Every caller treats null as
        // "do nothing".
        if (sAdapter == null || !sAdapter.isEnabled()) {
            return null;
        }
        return sAdapter.getBluetoothLeScanner();
    }

    /**
     * A single shared instance is used because stopScan finds the scan to stop by the same
     * callback object that startScan registered.
     */
    private static final ScanCallback sScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            sMainHandler.post(() -> {
                // Entries are keyed by address, so repeated advertisements of one device replace
                // its entry with the latest RSSI. A LinkedHashMap keeps the first-seen order. For
                // example, results from A, then B, then A again give the list [A with its newest
                // RSSI, B].
                sDevices.put(result.getDevice().getAddress(), new DeviceBean(result.getDevice(), result.getRssi()));
                // The copy lets the app keep the list while later results change the map.
                List<DeviceBean> devices = new ArrayList<>(sDevices.values());
                // The field is read once, so the null check and both calls use the same callback
                // even if it is replaced meanwhile.
                BleScanCallback callback = sBleScanCallback;
                if (callback != null) {
                    callback.onScanResult(callbackType, result);
                    callback.onLeScan(devices);
                }
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            sMainHandler.post(() -> {
                BleScanCallback callback = sBleScanCallback;
                if (callback != null) {
                    callback.onScanResult(results);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.e(TAG, "onScanFailed:" + errorCode);
            sMainHandler.post(() -> {
                // Clearing the flag after a failure stops the next StartScanBle from calling
                // stopScan on a scan that never ran.
                sScanning = false;
                BleScanCallback callback = sBleScanCallback;
                if (callback != null) {
                    callback.onScanFailed(errorCode);
                }
            });
        }
    };

    /**
     * One instance serves every connection. The gatt argument tells which device each event
     * belongs to.
     */
    private static final BluetoothGattCallback sGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Logger.i(TAG, "onConnectionStateChange status:" + status + " newState:" + newState);
            String address = gatt.getDevice().getAddress();
            // Intermediate states such as connecting and disconnecting are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                sMainHandler.post(() -> {
                    // This set is what later tells a dropped connection apart from an attempt that
                    // never connected.
                    sConnected.add(address);
                    BluetoothCallback callback = sBluetoothCallback;
                    if (callback != null) {
                        callback.onConnect();
                    }
                });
                // Service discovery starts right away on the callback thread and does not wait for
                // the posted onConnect. Its result arrives in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The connection is closed at once on the callback thread. Only the bookkeeping
                // and the app callback are posted.
                gatt.close();
                sMainHandler.post(() -> {
                    // An entry is removed only if it is this exact connection, so a newer
                    // connection stored by connect for the same address survives.
                    if (sGatts.get(address) == gatt) {
                        sGatts.remove(address);
                    }
                    // true means the device had connected, and the app gets disConnect. false
                    // means the attempt ended before connecting, for example a connect followed by
                    // a disconnect before the connected state, and the app gets onError.
                    boolean wasConnected = sConnected.remove(address);
                    BluetoothCallback callback = sBluetoothCallback;
                    if (callback != null) {
                        if (wasConnected) {
                            callback.disConnect();
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.i(TAG, "onServicesDiscovered status:" + status);
            // Notifications are switched on before the app hears of the discovery. The descriptor
            // write is only issued at this point; it may not have finished.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                enableNotify(gatt);
            }
            sMainHandler.post(() -> {
                BluetoothCallback callback = sBluetoothCallback;
                if (callback == null) {
                    return;
                }
                // On failure the app gets onError, but the connection itself is left open.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onServicesDiscovered(gatt, status);
                } else {
                    callback.onError();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliverNotify(gatt, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            deliverNotify(gatt, characteristic.getValue());
        }
    };

    private static void deliverNotify(BluetoothGatt gatt, byte[] value) {
        // The bytes are copied so that the posted delivery sees the value as it arrived. The
        // characteristic's own value can change before the main thread runs.
        byte[] bytes = value.clone();
        sMainHandler.post(() -> {
            BluetoothCallback callback = sBluetoothCallback;
            if (callback != null) {
                callback.onBleNotifyData(gatt, bytes);
            }
        });
    }

    /**
     * Switches notifications on for the first characteristic that can notify (or indicate).
     */
    @SuppressWarnings("deprecation")
    private static void enableNotify(BluetoothGatt gatt) {
        // Services and characteristics are walked in the order the gatt lists them. The first
        // characteristic that can notify or indicate is the only one enabled.
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                boolean notify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                boolean indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                if (!notify && !indicate) {
                    continue;
                }
                // This sets the local flag only. The CCCD write below tells the device to send
                // updates, and a characteristic without that descriptor gets the local flag alone.
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
                if (descriptor != null) {
                    // When a characteristic has both properties, notification is chosen over
                    // indication.
                    descriptor.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
                Logger.i(TAG, "enableNotify:" + characteristic.getUuid());
                // Returning here limits each call to one descriptor write.
                return;
            }
        }
    }
}
