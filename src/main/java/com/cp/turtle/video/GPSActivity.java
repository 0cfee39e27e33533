/*
 * Shows the device position as toasts of longitude and latitude. onCreate calls getLocation, which
 * picks GPS if it is enabled, else network, and otherwise opens the system location settings and
 * stops. With permission, it registers locationListener for updates and toasts the last known fix.
 * Without permission, it requests both location permissions; onRequestPermissionsResult then
 * repeats the registration once they are granted, or closes the activity if they are refused. The
 * manager and the chosen provider are fields shared by these paths, and onDestroy unregisters the
 * listener.
 */
package com.cp.turtle.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

public class GPSActivity extends AppCompatActivity {
    private LocationManager locationManager;
    private String locationProvider = null;
    /**
     * Request code that ties the permission request in getLocation to its result callback.
     */
    public static final int LOCATION_CODE = 301;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLocation();
    }

    /**
     * 获取定位信息
     */
    private void getLocation(){
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE); //获取定位服务
        // Passing true limits the list to enabled providers.
        List<String> providers = locationManager.getProviders(true); //获取当前能够用的定位提供者
        if (providers.contains(LocationManager.GPS_PROVIDER)) { //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) { //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {   //没有可用的位置提供器，打开定位设置
            // When no provider is enabled, the settings screen opens, nothing is registered, and
            // locationProvider stays unset.
            Intent intent =  new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            return;
        }

        // From API 23, both fine and coarse location must be granted at runtime before updates are
        // requested.
        if (Build.VERSION.SDK_INT >= 23) {//这里进行了版本的判断，是否是安卓6.0系统版本，如果是，执行：动态获取权限的代码，否则，不执行。
            if((PackageManager.PERMISSION_GRANTED ==  ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)) &&
                    PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Updates arrive at most every 3000 ms, and only after a move of at least 1 metre.
                // Each one is delivered to locationListener.
                locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener); //监视地理位置变化
                //获取最后一次地理位置信息
                Location location = locationManager.getLastKnownLocation(locationProvider);
                // The last known fix can be null when the provider has no cached position.
                if(location != null){
                    //不为空,显示地理位置经纬度
                    Toast.makeText(this, location.getLongitude()+" "+location.getLatitude(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // 申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        }else{
            // Below API 23, the same registration runs without a runtime permission check.
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener); //监视地理位置变化
            //获取最后一次地理位置信息
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if(location != null){
                //不为空,显示地理位置经纬度
                Toast.makeText(this, location.getLongitude()+" "+location.getLatitude(), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for LOCATION_CODE are handled here.
        if (requestCode == LOCATION_CODE) {
            // Fine location at index 0 and coarse location at index 1 must both be granted; this
            // matches the order in which they were requested.
            if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                //已获取定位权限
                Toast.makeText(this, "申请权限", Toast.LENGTH_LONG).show();
                // SecurityException from the location calls is caught and printed, so the activity
                // keeps running.
                try {
                    List<String> providers = locationManager.getProviders(true); //获取当前能够用的定位提供者
                    // Here network is tried before GPS, the reverse of the order in getLocation.
                    // If neither is enabled, the provider chosen earlier is kept.
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) { //定位提供者
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    }else if (providers.contains(LocationManager.GPS_PROVIDER)) { //GPS定位提供者
                        locationProvider = LocationManager.GPS_PROVIDER;
                    }
                    locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener); //监视地理位置变化
                    //获取最后一次地理位置信息
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    if(location != null){
                        //不为空,显示地理位置经纬度
                        Toast.makeText(this, location.getLongitude()+" "+location.getLatitude(), Toast.LENGTH_SHORT).show();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                // A refusal shows a toast and closes the activity.
                Toast.makeText(this, "缺少权限", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    //创建对象
    public LocationListener locationListener = new LocationListener() {
        // Each fix delivered is shown as a toast of longitude, then latitude.
        @Override
        public void onLocationChanged(Location location) {
            //如果位置发生变化,重新显示
            if(location!=null){
                //不为空,显示地理位置经纬度
                Toast.makeText(GPSActivity.this, location.getLongitude()+" "+location.getLatitude(), Toast.LENGTH_SHORT).show();
            }
        }

        // Status changes and provider enable or disable events are ignored.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so that updates stop once the activity is destroyed.
        locationManager.removeUpdates(locationListener);
    }
}
