/*
 * Home screen that lists four device menu entries and turns taps on them or on its buttons into
 * navigation, permission checks and device hotspot setup. Most actions first check the current
 * Wi-Fi SSID for an expected substring and show a "device not connected" message otherwise.
 * Hotspot setup runs in three stages that share mHandler and hot_command. Hotspot sends the SSID
 * and password to the device on a background thread. mCommandRunnable then polls "ip neigh" once a
 * second for the saved device MAC. When execCommand finds it, it stores the IP and sends message
 * 136, and the handler opens VideoActivity2.
 */
package com.cp.turtle.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.R;
import com.cp.turtle.adapter.HomeItemAdpater2;
import com.cp.turtle.base.BaseSupportFragment;
import com.cp.turtle.bean.Home_Menu;
import com.cp.turtle.bean.Home_data;
import com.cp.turtle.bean.User_info;
import com.cp.turtle.callback.JsonCallback;
import com.cp.turtle.config.ConfirmDialog;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.fragment.ly.LuyaFragment;
import com.cp.turtle.fragment.user.Link_helpFragment;
import com.cp.turtle.fragment.user.ScanFragment;
import com.cp.turtle.utils.Convert;
import com.cp.turtle.utils.PermissionUtil;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.utils.Utils;
import com.cp.turtle.video.Utils.HotDialog;
import com.cp.turtle.video.Utils.SelectModeDialog;
import com.cp.turtle.video.activity.VideoActivity2;
import com.fixeightsmart.usbcamera.activity.UsbMainActivity;
import com.joyhonest.wifination.wifination;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.ClientScanResult;
import com.tortetec.util.Util;
import com.tortetec.util.WifiAPUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class HomeFragment2 extends BaseSupportFragment {


    String TAG = HomeFragment2.class.getSimpleName();
    @BindView(R.id.title_bg)
    ImageView mTitleBg;
    @BindView(R.id.city)
    TextView mCity;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private HomeItemAdpater2 mItemAdpater;
    @BindView(R.id.user_device)
    RelativeLayout mUserDevice;
    @BindView(R.id.gild)
    ImageView mGild;
    @BindView(R.id.link_help)
    TextView mLinkHelp;
    /**
     * Read from the "first" preference; it defaults to false when that key was never written.
     */
    private boolean mFirst;
    private List<Home_Menu> mHome_menus;
    private List<Home_data.ListDataBean> mList_data;
    @BindView(R.id.start_test)
    Button mStartTest;
    /**
     * Re-read in onVisible each time the fragment becomes visible, so it holds the SSID from the
     * latest visit, not from creation.
     */
    private String mWifiApSSID;
    /**
     * Starts true and is set false in initData; onVisible only logs it.
     */
    private boolean frist = true;
    @BindView(R.id.start_hot)
    Button mStartHot;
    @BindView(R.id.switch_hot)
    Button mSwitchHot;

    /**
     * The handler is built on whichever thread constructs the fragment. Message 136 comes only
     * from execCommand after the device's IP is found in the neighbour table. The handler waits
     * one second, hides the loading view and opens the video screen.
     * removeCallbacksAndMessages(null) also drops any pending mCommandRunnable, which is what ends
     * the polling early. Returning false lets Handler.handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 136) {

                mHandler.postDelayed(() -> {
                    Utils.Loading(_mActivity, false);
                    Intent intent = new Intent(_mActivity, VideoActivity2.class);
                    startActivity(intent);
                    mHandler.removeCallbacksAndMessages(null);
                }, 1000);

            }
            return false;
        }
    });

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static HomeFragment2 newInstance() {
        Bundle args = new Bundle();
        HomeFragment2 fragment = new HomeFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        StatusBarUtil.setLightMode(_mActivity);

        // Read on every visibility change so later logging reflects the network the user may have
        // switched to while away.
        mWifiApSSID = WifiAPUtil.getWifiApSSID();

        Logger.i(TAG, "onVisible" + frist + "--" + mWifiApSSID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragmet, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Builds the four menu entries from string and mipmap resources. The click handler in initData
     * dispatches on these localized names, so a name and its R.string key must stay in step.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        WifiAPUtil util = new WifiAPUtil(_mActivity);

        mFirst = PreferencesUtil.getBoolean("first", false);
        mHome_menus = new ArrayList<>();
        Home_Menu home_menu1 = new Home_Menu();

        home_menu1.setResourceId(R.mipmap.cheng);
        home_menu1.setName(Utils.getContext().getString(R.string.cheng));

        Home_Menu home_menu2 = new Home_Menu();

        home_menu2.setResourceId(R.mipmap.shengui);
        home_menu2.setName(Utils.getContext().getString(R.string.shengui));

        Home_Menu home_menu3 = new Home_Menu();

        home_menu3.setResourceId(R.mipmap.lure);
        home_menu3.setName(Utils.getContext().getString(R.string.lure));

        Home_Menu home_menu4 = new Home_Menu();

        home_menu4.setResourceId(R.mipmap.usb);
        home_menu4.setName(Utils.getContext().getString(R.string.usb));

        // The insertion order fixes the grid position: two per row, so the first two entries form
        // the top row.
        mHome_menus.add(home_menu1);
        mHome_menus.add(home_menu2);
        mHome_menus.add(home_menu3);
        mHome_menus.add(home_menu4);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        frist = false;
        Util.checkLocalFolder();
        Logger.i(TAG, "wifiApSSID:" + mWifiApSSID);
        // Two columns, so the four menu entries lay out as a 2x2 grid.
        mRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mItemAdpater = new HomeItemAdpater2(getContext());
        mRecyclerview.setAdapter(mItemAdpater);
        //刷新
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshLayout.postDelayed(() -> refreshLayout.finishRefreshing(), 1000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.postDelayed(() -> refreshLayout.finishLoadmore(), 1000);
            }
        });


        // Camera, storage and location permission must all be granted before any entry reacts. The
        // name checks are independent ifs rather than else-ifs, so a name containing more than one
        // label string runs every matching branch.
        mItemAdpater.setOnItemClickListener((list, i) -> {

            if (!checkCameraPermission()) {
                return;
            }
            String name = list.get(i).getName();
            if (name.contains(Utils.getContext().getString(R.string.shengui))) {
                to_trtle();
            }
            if (name.contains(Utils.getContext().getString(R.string.cheng))) {
                GPS();
            }
            if (name.contains(Utils.getContext().getString(R.string.lure))) {
                // The request is forced before the SSID is read, so the SSID check below sees the
                // current network.
                WifiAPUtil.forceSendRequestByWifiData();
                if (!WifiAPUtil.getWifiApSSID().contains("Fishing")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
                    builder.setTitle(R.string.warm_reminder);
                    builder.setMessage(R.string.device_not_connected);
                    builder.setNeutralButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    // The wifination stream and playback are stopped before the lure screen opens.
                    wifination.naStop();
                    wifination.naStopPlay();
                    ((MainFragment) getParentFragment()).startBrotherFragment(LuyaFragment.newInstance());
                }

            }
            if (name.contains(Utils.getContext().getString(R.string.usb))) {
                startActivity(new Intent(_mActivity, UsbMainActivity.class));
            }
            Logger.i(TAG, "getLink_type:" + name);
        });
        // The adapter gets the locally built menu list; no server data is needed to show the grid.
        mItemAdpater.setData(mHome_menus);
        mItemAdpater.notifyDataSetChanged();
        // Fetches the user profile; a failed or empty response sends the user to the login screen.
        getUserInfo();
    }


    /**
     * Only acts when the current SSID contains the expected device prefix. NVTKitModel is built
     * with mHandler. The dialog's save action stores the entered SSID and password under "ssid"
     * and "paw" before Hotspot uses them, so they are prefilled the next time.
     */
    private void Hot_mode() {
        if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
            NVTKitModel kitModel = new NVTKitModel(_mActivity, mHandler);
            HotDialog hotDialog = new HotDialog(_mActivity);
            hotDialog.setMyListener(new HotDialog.MyListener() {
                @Override
                public void hot_save() {
                    hotDialog.Dismiss();
                    // The loading view stays up until the 136 message handler, the "cannot
                    // connect" branch or the 30-tick polling limit hides it.
                    Utils.Loading(_mActivity, true, "请打手动打开热点..");
                    String ssid = hotDialog.getSsid();
                    String paw = hotDialog.getPaw();
                    PreferencesUtil.putString("ssid", ssid);
                    PreferencesUtil.putString("paw", paw);
                    Hotspot(ssid, paw);
                }

                @Override
                public void hot_close() {
                    hotDialog.Dismiss();
                }
            });
            hotDialog.Show();
            // The saved values are pushed in after Show(); an empty string is the default when
            // nothing was saved.
            String ssid = PreferencesUtil.getString("ssid", "");
            String paw = PreferencesUtil.getString("paw", "");
            hotDialog.setSsid(ssid);
            hotDialog.setPaw(paw);
        } else {
            ToastUtils.longToast(_mActivity, R.string.device_not_connected);
        }
    }

    /**
     * Uses the application context, so the load is not tied to this fragment's lifecycle; the
     * result goes into mGild.
     */
    public void dispalyImage(Object path) {
        Glide.with(getContext().getApplicationContext()).
                load(path).
                into(mGild);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    /**
     * Shows the mode chooser. Direct mode needs the device SSID. Hotspot setup goes to Hot_mode.
     * Hotspot entry reuses the IP saved by execCommand.
     */
    private void to_trtle() {

        SelectModeDialog selectModeDialog = new SelectModeDialog(_mActivity);
        selectModeDialog.Show();

        selectModeDialog.setMyListener(new SelectModeDialog.MyListener() {
            @Override
            public void hot_mode() {
                selectModeDialog.dismiss();
                Hot_mode();
            }

            @Override
            public void Enter() {
                selectModeDialog.dismiss();
                if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                    Intent intent = new Intent(_mActivity, VideoActivity2.class);
                    startActivity(intent);
                    // Clears the hotspot IP saved by execCommand once the direct connection is
                    // used.
                    PreferencesUtil.remove("hot");
                } else {
                    ToastUtils.longToast(_mActivity, R.string.device_not_connected);
                }

            }

            @Override
            public void Link_helps() {
                selectModeDialog.dismiss();
                ((MainFragment) getParentFragment()).startBrotherFragment(Link_helpFragment.newInstance());
            }

            @Override
            public void hot_mode_enter() {
                selectModeDialog.dismiss();
                if (!Util.photo_url.contains("192.168.1.254")) {
                    String hots = PreferencesUtil.getString("hot");
                    Util.setDeciceIP(hots);
                    Intent intent = new Intent(_mActivity, VideoActivity2.class);
                    startActivity(intent);
                } else {
                    ToastUtils.longToast(_mActivity, "设备未启用热点模式");
                }

            }
        });

    }

    /**
     * Tick counter shared by mCommandRunnable, the start_hot button and Hotspot, which both reset
     * it to 0 before posting the runnable.
     */
    private int hot_command = 0;

    /**
     * Runs once per second on mHandler for at most 30 ticks. Each tick hands the neighbour scan to
     * TaskExecutor, so the shell command and the reachability probes stay off the handler thread.
     * The scan runs only when the phone's access point is enabled and a device MAC was saved by
     * Hotspot.
     */
    Runnable mCommandRunnable = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.executeTask(() -> {
                try {
                    String mac = PreferencesUtil.getString("mac", "");
                    if (WifiAPUtil.getWifiApState() == Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED && !mac.isEmpty()) {
                        execCommand("ip neigh", mac);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            // The tick count advances whether or not the background scan has finished.
            hot_command++;
            // After 30 ticks (about 30 seconds at one per second), polling stops and the loading
            // view is hidden. A successful scan stops it sooner through message 136.
            if (hot_command >= 30) {
                hot_command = 0;
                Utils.Loading(_mActivity, false);
                mHandler.removeCallbacksAndMessages(null);
            } else {
                mHandler.postDelayed(mCommandRunnable, 1000);
            }
        }
    };

    public void execCommand(String command, String mac) throws IOException {
        Process proc = Runtime.getRuntime().exec(command); //这句话就是shell与高级语言间的调用
        // 实际上这样执行时启动了一个子进程,它没有父进程的控制台
        // 也就看不到输出,所以我们需要用输出流来得到shell执行后的输出
        try {
            // A non-zero exit is only logged; the output is still parsed.
            if (proc.waitFor() != 0) {
                System.err.println("exit value = " + proc.exitValue());
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            List<ClientScanResult> clients = new ArrayList<ClientScanResult>();
            String line = null;
            while ((line = in.readLine()) != null) {
                stringBuffer.append(line + " ");
                Logger.i(TAG, "strIp:" + line);
                String[] splitted = line.split(" +");
                if ((splitted != null) && (splitted.length >= 5)) {
                    String strMac = splitted[4];
                    // The dots match any character, so the pattern only checks six colon-separated
                    // pairs, as in "aa:bb:cc:dd:ee:ff".
                    if (strMac.matches("..:..:..:..:..:..")) {
                        // Each probe can block for up to 300 ms per matching line, which is why
                        // this runs off the main thread.
                        boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(300);
                        if (isReachable) {
                            clients.add(new ClientScanResult(splitted[0], splitted[3], splitted[5], isReachable));
                        }
                    }
                    Logger.i(TAG, "splitted[0]:" + splitted[0] + "--mac-1-:" + strMac + "----:" + mac + "---AP:" + WifiAPUtil.getWifiApState());
                    // The access point state is read again for every line, so turning the hotspot
                    // off mid-scan stops any match.
                    if ((WifiAPUtil.getWifiApState() == Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED) && strMac.equals(mac) && !splitted[0].equals("192.168.1.254")) {
                        Logger.i(TAG, "splitted[0]:" + splitted[0] + "--mac-2-:" + strMac + "----:" + mac + "---AP:" + WifiAPUtil.getWifiApState());
                        Util.setDeciceIP(splitted[0]);
                        PreferencesUtil.putString("hot", splitted[0]);
                        mHandler.sendEmptyMessage(136);
                        return;
                    }
                }
            }
            System.out.println(stringBuffer.toString());
        } catch (InterruptedException e) {
            System.err.println(e);
        } finally {
            try {
                proc.destroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * ANDs the DHCP IP with the netmask and sets all host bits, then emits the lowest byte first.
     * For example, ipAddress 0x0101A8C0 with netmask 0x00FFFFFF gives 0xFF01A8C0, whose bytes from
     * low to high are 192, 168, 1, 255, so the result is 192.168.1.255.
     */
    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        if (dhcp == null) {

            // Used when no DHCP information is available.
            return InetAddress.getByName("192.168.43.1");
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xff);
        return InetAddress.getByAddress(quads);
    }

    /**
     * The low byte becomes the first octet: 0x0101A8C0 becomes 192.168.1.1.
     */
    private String intToIps(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Same byte order as intToIps: 0x0101A8C0 gives 192.168.1.1.
     */
    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Only logs each interface name and its IPv4 addresses; nothing is returned or stored.
     */
    public void getWifiApIpAddres() throws Exception {

        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();

            Enumeration<InetAddress> addrs = networkInterface.getInetAddresses(); //获取对应网络地址集合
            while (addrs.hasMoreElements()) {
                InetAddress address = addrs.nextElement();
                if (address instanceof Inet4Address) {
                    Log.d(TAG, "网卡接口名称:" + networkInterface.getName()); //网卡接口名称
                    Log.d(TAG, "网卡接口地址:" + address.getHostAddress());
                }
            }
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


    /**
     * One handler for the header buttons, dispatched by view id.
     */
    @OnClick({R.id.city, 2131297221, R.id.start_hot, R.id.start_test, R.id.link_help, R.id.switch_hot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city:
                if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                    // Both the polling runnable and any pending 136 message are cancelled before
                    // leaving, so the handler does not open a second video screen later.
                    mHandler.removeCallbacks(mCommandRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(_mActivity, VideoActivity2.class);
                    startActivity(intent);
                } else {
                    ToastUtils.longToast(_mActivity, R.string.device_not_connected);
                }
                break;
            case R.id.link_help:
                ((MainFragment) getParentFragment()).startBrotherFragment(Link_helpFragment.newInstance());
                break;

            // Starts polling for an already configured device without resending credentials. The
            // first tick runs after 200 ms.
            case R.id.start_hot:
                Utils.Loading(_mActivity, true);
                hot_command = 0;
                mHandler.postDelayed(mCommandRunnable, 200);
                break;
            // Unlike the city branch, this one requires the permission checks and a different SSID
            // substring.
            case R.id.start_test:
                if (!checkCameraPermission()) {
                    return;
                }
                if (WifiAPUtil.getWifiApSSID().contains("YL007")) {
                    mHandler.removeCallbacks(mCommandRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(_mActivity, VideoActivity2.class);
                    startActivity(intent);
                } else {
                    ToastUtils.longToast(_mActivity, R.string.device_not_connected);
                }
                break;
            // Same flow as Hot_mode, except the loading view shows no message.
            case R.id.switch_hot:
                if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                    HotDialog hotDialog = new HotDialog(_mActivity);
                    hotDialog.setMyListener(new HotDialog.MyListener() {
                        @Override
                        public void hot_save() {
                            hotDialog.Dismiss();
                            Utils.Loading(_mActivity, true);
                            String ssid = hotDialog.getSsid();
                            String paw = hotDialog.getPaw();
                            PreferencesUtil.putString("ssid", ssid);
                            PreferencesUtil.putString("paw", paw);
                            Hotspot(ssid, paw);
                        }

                        @Override
                        public void hot_close() {
                            hotDialog.Dismiss();
                        }
                    });
                    hotDialog.Show();
                    String ssid = PreferencesUtil.getString("ssid", "");
                    String paw = PreferencesUtil.getString("paw", "");
                    hotDialog.setSsid(ssid);
                    hotDialog.setPaw(paw);
                } else {
                    ToastUtils.longToast(_mActivity, R.string.device_not_connected);
                }
                break;
        }
    }

    /**
     * Overwrites the file in Util.hotspot_path with the content's bytes in the platform default
     * charset. Failures are only printed.
     */
    private void writeAPDataToFile(String filename, String content) {
        try {
            File file = new File(Util.hotspot_path, filename);
            FileOutputStream fileOutputStream = new FileOutputStream(file);

            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void Hotspot(String ssid, String pwd) {
        if (!ssid.equals("")) {
            WifiAPUtil util = new WifiAPUtil(_mActivity);
            Util.setDeciceIP("192.168.1.254");
            TaskExecutor.executeTask(() -> {
                String tvOutCap, DeviceCap31;
                // A null heartbeat reply means the device did not answer, so the loading view is
                // hidden and nothing is sent.
                String sRet = NVTKitModel.devHeartBeat();

                //设备无响应
                if (sRet == null) {
                    _mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.Loading(_mActivity, false);
                            Toast.makeText(
                                    _mActivity, "CAN NOT CONNECT!!", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    NVTKitModel.devAPPSessionOpen();
                    tvOutCap = NVTKitModel.qryDeviceCapForTVOut();
                    if (tvOutCap != null) {
                        // 第3位为1表示 ip 热点，否则为 mac 热点
                        DeviceCap31 = Integer.toString(Integer.parseInt(tvOutCap) >> 3 & 0x01);
                        if (DeviceCap31.equals("1")) {
                            NVTKitModel.isMacHotSpotAble = false;
                            Logger.i(TAG, "ip hotspot ok");
                        } else {
                            NVTKitModel.isMacHotSpotAble = true;
                            Logger.i(TAG, "mac hotspot ok");
                        }
                    }

                    // This MAC is what mCommandRunnable later searches for in the neighbour table.
                    mDevice_mac = NVTKitModel.getDeviceMac();
                    Logger.e(TAG, mDevice_mac);
                    try {
                        //设置ssid 和密码
                        Logger.e(TAG, "ssid:" + ssid);
                        // Each step is followed by a 500 ms pause before the next command is sent.
                        NVTKitModel.send_hotspot_ssid_pwd(ssid, pwd);
                        Thread.sleep(500);
                        //设置 station 模式
                        NVTKitModel.set_station_mode(true);
                        Thread.sleep(500);
                        NVTKitModel.netReConnect();
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The phone's access point is enabled so the device, now in station mode, can
                    // join it.
                    NVTKitModel.setWifiApEnabled(null, true);

                    // The MAC is saved before polling starts because mCommandRunnable skips the
                    // scan while the saved value is empty.
                    PreferencesUtil.putString("mac", mDevice_mac);
                    hot_command = 0;
                    // Resetting the counter gives this run the full 30 ticks.
                    mHandler.post(mCommandRunnable);
                }
            });
        } else {
            Toast.makeText(_mActivity, "SSID can't be empty!!",
                    Toast.LENGTH_LONG).show();
        }

    }

    private String mDevice_mac;

    /**
     * Sends act, token and user id from preferences; missing values are sent as empty strings.
     */
    private void getUserInfo() {
        OkGo.<User_info>get(Contents.USER)
                .tag(this)
                .params("act", "get_user_info")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .executes(new JsonCallback<User_info>() {
                    @Override
                    public void onSuccess(Response<User_info> response) {
                        Logger.i(TAG, "response:-getUserInfo-" + Convert.toJson(response.body()));
                        Logger.i(TAG, "response:-getUserInfo-" + response.body());
                        _mActivity.runOnUiThread(() -> {
                            // Needs both a success code and a body; either failing replaces this
                            // screen with the login fragment.
                            if (response.code() == ResponseCode.SUCCESS && response.body() != null) {
                                User_info.DataBean data = response.body().getData();
                                String u_img = data.getU_img();
                                String u_name = data.getU_name();
                                PreferencesUtil.putString(Contents.IMAGE, u_img);
                                PreferencesUtil.putString(Contents.USER_NAME, u_name);
                                PreferencesUtil.putString(Contents.PHONE, data.getU_mobile());
                                PreferencesUtil.putString(Contents.AUTOGRAPH, data.getU_about());
                            } else {
                                startWithPop(LoginFragment.newInstance());
                            }
                        });


                    }
                });
    }

    /**
     * Fetches the device list. The raw body is cached as JSON through putDeviceBean and list_data
     * is kept in mList_data. The grid is then redrawn from the same local menu list.
     */
    private void AddDevice() {
        OkGo.<Home_data>get(Contents.get_device)
                .tag(this)
                .params("act", "get_shebei_list")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .executes(new JsonCallback<Home_data>() {
                    @Override
                    public void onSuccess(Response<Home_data> response) {
                        Logger.i(TAG, "response-1AddDevice:" + Convert.toJson(response.body()));
                        _mActivity.runOnUiThread(() -> {
                            if (response.code() == ResponseCode.SUCCESS) {
                                // A null body keeps the previous cache and list.
                                if (response.body() == null) {
                                    return;
                                }

                                PreferencesUtil.putDeviceBean(Convert.toJson(response.body()));
                                mList_data = response.body().getList_data();
                                mItemAdpater.setData(mHome_menus);
                                mItemAdpater.notifyDataSetChanged();
                            }
                        });


                    }
                });
    }


    /**
     * With GPS on, the scan screen opens directly. With GPS off, a dialog offers the system
     * location settings instead, and the user must come back and tap again.
     */
    public void GPS() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean open = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!open) {
            ConfirmDialog confirmDialog = new ConfirmDialog(_mActivity, _mActivity.getString(R.string.gps));
            confirmDialog.show();
            confirmDialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // NEW_TASK lets the intent start from the fragment's context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // Falls back to the general settings screen when no activity handles
                        // location settings; if that also fails, the error is swallowed.
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                    confirmDialog.cancel();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            ((MainFragment) getParentFragment()).startBrotherFragment(ScanFragment.newInstance());
        }

    }


    /**
     * Checks camera, then storage, then location. The first missing one shows its explanation
     * dialog and returns false, so at most one dialog appears per call.
     */
    public boolean checkCameraPermission() {
        if (!PermissionUtil.checkCameraPermission(_mActivity)) {
            PermissionUtil.ShowDialog(_mActivity, R.string.tip_Camera);
            return false;
        }
        if (!PermissionUtil.checkStoragepermission(_mActivity)) {
            PermissionUtil.ShowDialog(_mActivity, R.string.tip_Storage);
            return false;
        }
        if (!PermissionUtil.checkLocationPermission(_mActivity)) {
            PermissionUtil.ShowDialog(_mActivity, R.string.tip_location);
            return false;
        }
        return true;
    }


}
