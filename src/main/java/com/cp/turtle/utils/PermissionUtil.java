/*
 * Static helpers that check Android runtime permissions, request any that are missing through
 * ActivityCompat, and react to the results. Each check compares ContextCompat.checkSelfPermission
 * with PERMISSION_GRANTED; when a permission is missing it calls requestPermissions with one of
 * the public request codes and returns false, so the caller waits for the result callback. The
 * Activity passes that result into onRequestPermissionsResult, which offers a route to the system
 * permission screens when anything was denied and cancels the shared tip dialog. One static
 * PermssionTipDialog is shared: ShowDialog or InitDialog create it if absent,
 * checkPermission(Activity) replaces it, and onRequestPermissionsResult drops it, so the next call
 * builds a new one. Methods that take a Context and request permissions cast it to Activity, so
 * they must be given an Activity.
 */
package com.cp.turtle.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;

public final class PermissionUtil  {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static String TAG = PermissionUtil.class.getSimpleName();
    private static Context mContext;
    private static String  Tips = "Permission";

    //requestCode是请求码，大于等于0；
    public static int mRequestCode = 1000;
    /**
     * Request codes are passed to ActivityCompat.requestPermissions and come back in
     * onRequestPermissionsResult, so the Activity can tell which check started a request.
     */
    public static int mRequestCode_STORAGE = 1001;
    public static int mRequestCode_LOCATION = 1002;
    public static int mRequestCode_BLUETOOTH = 1003;
    public static int mRequestCode_RECORD_AUDIO = 1004;
    public static int mRequestCode_CAMERA = 1005;
    public static int mRequestCode_Sensors = 1006;

    /**
     * Set to true only by checkPermission(Activity), after the combined request is issued.
     */
    private static boolean isPerALL;
    /**
     * Single dialog shared by all callers; it stays bound to the context it was first built with
     * until onRequestPermissionsResult cancels it and sets it to null.
     */
    private static PermssionTipDialog permssionTipDialog;

    /**
     * Reads the stored "first" flag through PreferencesUtil, passing false as the fallback.
     */
    public static boolean getFirst(){
        return PreferencesUtil.getBoolean("first",false);
    }

    /**
     * Installs a process-wide delegate that only logs; because both callbacks return false,
     * ActivityCompat still performs the real request and result handling itself.
     */
    public static void setPermissionCompatDelegate() {
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
                for (int i=0;i< permissions.length ;i++){
                    Logger.i(TAG, "requestPermissions Activity:" + activity+"permissions:" +permissions[i]+"requestCode:" +requestCode);
                }
                return false;
            }
            @Override
            public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
                Logger.i(TAG, "onActivityResult Activity:" + activity+"requestCode:" +requestCode+"resultCode:" +resultCode);
                return false;
            }
        });
    }

    /**
     * Any single PERMISSION_DENIED entry sets the flag, but the loop keeps going so every result
     * is logged; for grantResults {0, -1} the second entry triggers the dialog, while an empty
     * array shows none.
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults){
        boolean hasPermissionDismiss = false;
        for (int i=0;i< grantResults.length ;i++){
            if (grantResults[i]==PackageManager.PERMISSION_DENIED) {
                hasPermissionDismiss = true;
            }
            Logger.i(TAG, "OnRequestPermissionsResultCallback Activity:" + permissions + "requestCode:" + requestCode + "--grantResults:" + grantResults[i]);
        }
        if (hasPermissionDismiss) {//如果有权限未授予
            // The dialog is built on the UI thread; the confirm button opens the permission screen
            // and the neutral cancel button only closes the dialog.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.tips);
                    builder.setMessage(R.string.tip_permission);
                    builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goHuaWeiMainager(activity);
                        }
                    });
                    builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            });
        }
        Logger.i(TAG, "OnRequestPermissionsResultCallback hasPermissionDismiss:" + hasPermissionDismiss);
        Logger.i(TAG, "OnRequestPermissionsResultCallback permissions:" + permissions + "-----grantResults:" + grantResults+ "---requestCode :" + requestCode);
        // Runs whatever the results were, so the tip shown beside the system prompt always goes
        // away; setting the field to null makes the next ShowDialog build a fresh dialog for its
        // own activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "OnRequestPermissionsResultCallback permssionTipDialog:" + (permssionTipDialog != null && permssionTipDialog.isShowing()));
                if (permssionTipDialog != null){
                    permssionTipDialog.cancel();
                    permssionTipDialog = null;
                }
            }
        });
    }

    /**
     * Targets a fixed system permission-manager component; when startActivity throws, for example
     * because that component is not installed, control falls back to goIntentSetting.
     */
    private static void goHuaWeiMainager(Activity activity) {
        try {
            Logger.i(TAG, "OnRequestPermissionsResultCallback permssionTipDialog:" + activity.getPackageName());
            String packName = activity.getPackageName();
            Intent intent = new Intent(packName);
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(activity);
        }
    }

    /**
     * 跳转到权限设置界面
     */
    private static void goIntentSetting(Activity activity) {
        // Opens this app's page in system settings, identified by a package: URI built from the
        // app's package name; a failure is only printed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限
     */
    public static void checkPermission(Activity context) {
        // If any one of the ten permissions is missing, all ten are requested together under
        // mRequestCode; ones already granted come back granted without a prompt.
        mContext = context;
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_ADMIN) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH) ||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) ) {
            //如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(context, new String[]{
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_WIFI_STATE,
                    android.Manifest.permission.ACCESS_NETWORK_STATE,
                    android.Manifest.permission.BLUETOOTH_ADMIN,
                    android.Manifest.permission.BLUETOOTH,
                    android.Manifest.permission.RECORD_AUDIO
            }, mRequestCode);
            // The new dialog replaces any earlier one but is not shown here; a later ShowDialog
            // call displays it.
            permssionTipDialog = new PermssionTipDialog(context);
            isPerALL = true;
        }
    }

    /**
     * 检查单个权限
     */
    public static void checkPermission(Context context,String permission) {
        // Requests under the generic mRequestCode and needs an Activity, because the context is
        // cast.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
            //如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, mRequestCode);
        }
    }

    /**
     * 检查单个权限
     */
    public static boolean checkPermissions(Context context, String permission) {
        // Pure check with no request, which makes it usable from any Context.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission)) {
            return true;
        } else {
            return false;
        }
    }

    public static void requestPermissions(Context context,String permission,int requestCode){
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission},requestCode);
    }
    public static void requestPermissions(Context context,String permission){
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, mRequestCode);
    }

    /**
     * Checks the four permissions in a fixed order and requests only the first missing one, all
     * under mRequestCode_BLUETOOTH. If scan is granted but connect is not, only connect is
     * requested and false is returned, so the caller must call again after each result to reach
     * the next permission.
     */
    public static boolean checkBlePermissions(Context context) {
        if (!checkPermissions(context, Manifest.permission.BLUETOOTH_SCAN)) {
            Logger.i(TAG, "checkBlePermissions : checkPermissions1");
            requestPermissions(context, Manifest.permission.BLUETOOTH_SCAN,mRequestCode_BLUETOOTH);
            return false;
        }else if (!checkPermissions(context, Manifest.permission.BLUETOOTH_CONNECT)) {
            Logger.i(TAG, "checkBlePermissions : checkPermissions2");
            requestPermissions(context, Manifest.permission.BLUETOOTH_CONNECT,mRequestCode_BLUETOOTH);
            return false;
        }else if (!checkPermissions(context, Manifest.permission.BLUETOOTH_ADVERTISE)) {
            Logger.i(TAG, "checkBlePermissions : checkPermissions4");
            requestPermissions(context, Manifest.permission.BLUETOOTH_ADVERTISE,mRequestCode_BLUETOOTH);
            return false;
        }else if (!checkPermissions(context, Manifest.permission.BLUETOOTH_ADMIN)) {
            Logger.i(TAG, "checkBlePermissions : checkPermissions5");
            requestPermissions(context, Manifest.permission.BLUETOOTH_ADMIN,mRequestCode_BLUETOOTH);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Builds the shared dialog lazily when none exists, then shows it and sets its text from a
     * string resource id.
     */
    public static void ShowDialog(Activity activity,int id){
        if (permssionTipDialog == null) {
            permssionTipDialog = new PermssionTipDialog(activity);
        }
        Logger.i(TAG, "permssionTipDialog: ShowDialog :" + permssionTipDialog.isShowing());
        // show() must come before setTipPermissio, because the content view is only found in the
        // dialog's onCreate, which runs on the first show. While the dialog is already visible,
        // the call does nothing and the text is not replaced.
        if (!permssionTipDialog.isShowing()) {
            permssionTipDialog.show();
            permssionTipDialog.setTipPermissio(id);
        }
    }

    /**
     * Only creates the shared dialog, without showing it, so a later ShowDialog reuses this
     * activity-bound instance.
     */
    public static void InitDialog(Activity activity){
        if (permssionTipDialog == null) {
            permssionTipDialog = new PermssionTipDialog(activity);
        }
    }

    /**
     * Same flow as the resource-id variant, but with literal text and any Context.
     */
    public static void ShowDialog(Context context,String tips){
        if (permssionTipDialog == null) {
            permssionTipDialog = new PermssionTipDialog(context);
        }
        Logger.i(TAG, "permssionTipDialog: ShowDialog ");
        if (permssionTipDialog != null && !permssionTipDialog.isShowing()) {
            permssionTipDialog.show();
            permssionTipDialog.setTipPermissio(tips);
        }
    }

    public static boolean checkLocationPermission(Context context) {
        // Requests fine and coarse location together when either is missing, passing request code
        // 0 rather than one of the named codes.
        if(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)){
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
            }, 0);
            return false;
        }else {
            return true;
        }
    }

    public static boolean checkCameraPermission(Context context){
        Logger.i(TAG, "checkCameraPermission: "+ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA));
        // Returns true only when the camera permission is already granted; otherwise it requests
        // it under mRequestCode_CAMERA.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CAMERA}, mRequestCode_CAMERA);
            return false;
        }else {
            return true;
        }
    }

    public static boolean checkSensorsPermission(Context context){
        Logger.i(TAG, "checkCameraPermission: "+ContextCompat.checkSelfPermission(context, android.Manifest.permission.BODY_SENSORS));
        // Same pattern for BODY_SENSORS, under mRequestCode_Sensors.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.BODY_SENSORS)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.BODY_SENSORS}, mRequestCode_Sensors);
            return false;
        }else {
            return true;
        }
    }

    public static boolean checkRecord_AudioPermission(Context context){
        // Same pattern for RECORD_AUDIO, under mRequestCode_RECORD_AUDIO.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.RECORD_AUDIO}, mRequestCode_RECORD_AUDIO);
            return false;
        }else {
            return true;
        }
    }

    public static boolean checkStoragepermission(Context context){
        // Requests read and write storage together under mRequestCode_STORAGE when either one is
        // missing.
        if(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, mRequestCode_STORAGE);
            return false;
        }else {
            return true;
        }
    }

    public static boolean checkStoragepermission1(Context context){
        // Same storage condition as checkStoragepermission but never requests, so it can be polled
        // without prompting the user.
        if(PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)){
            return false;
        }else {
            return true;
        }
    }

}
