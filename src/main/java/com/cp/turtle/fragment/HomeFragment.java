/*
 * Shows the user's profile and a two-column grid of their devices, and sends taps to other screens
 * or to the live video activity. The device list comes from the server, or from a cached copy when
 * the phone's SSID contains the device prefix; that SSID check also gates most device actions. A
 * second path moves the device onto a hotspot. Hotspot sends the SSID and password through
 * NVTKitModel and saves the device MAC under "mac". mCommandRunnable then runs execCommand on `ip
 * neigh` once a second; a line with that MAC stores the IP under "hot" and sends message 136 to
 * mHandler, which opens VideoActivity2. mHandler, hot_command and the "hot"/"mac" preferences tie
 * these steps together, and onDestroyView nulls mHandler to end them.
 */
package com.cp.turtle.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.R;
import com.cp.turtle.adapter.HomeItemAdpater;
import com.cp.turtle.base.BaseSupportFragment;
import com.cp.turtle.bean.Home_data;
import com.cp.turtle.bean.User_info;
import com.cp.turtle.callback.JsonCallback;
import com.cp.turtle.config.ConfirmDialog;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.fragment.ly.LuyaFragment;
import com.cp.turtle.fragment.user.Link_helpFragment;
import com.cp.turtle.fragment.user.ScanFragment;
import com.cp.turtle.fragment.user.UserFragment;
import com.cp.turtle.utils.Convert;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.StatusBarUtil;
import com.cp.turtle.utils.Utils;
import com.cp.turtle.video.Utils.HotDialog;
import com.cp.turtle.video.Utils.SelectModeDialog;
import com.cp.turtle.video.activity.VideoActivity2;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeFragment extends BaseSupportFragment {

    /**
     * ButterKnife.bind in onCreateView fills these view fields; they stay null before that call,
     * and the same ids feed onViewClicked.
     */
    @BindView(R.id.title_bg)
    ImageView mTitleBg;
    @BindView(R.id.gild)
    ImageView mGild;
    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.info)
    RelativeLayout mInfo;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.Modify_name)
    LinearLayout mModifyName;
    @BindView(R.id.user_icon)
    ImageView mUserIcon;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.link_help)
    TextView mLinkHelp;
    @BindView(R.id.user_device)
    RelativeLayout mUserDevice;
    @BindView(R.id.add_relativelayout)
    RelativeLayout mAdd;
    @BindView(R.id.start_test)
    Button mStartTest;
    @BindView(R.id.start_hot)
    Button mStartHot;
    @BindView(R.id.switch_hot)
    Button mSwitchHot;

    /**
     * Adapter for the device grid; initData creates it, so onVisible and AddDevice's reply handler
     * need initData to have run first.
     */
    private HomeItemAdpater mItemAdpater;
    /**
     * Last list received from the server, with the extra local entry already appended by
     * AddDevice.
     */
    private List<Home_data.ListDataBean> mList_data;
    /**
     * MAC reported by the device inside Hotspot's worker, then saved under the "mac" preference
     * that the neighbour poll matches against.
     */
    private String mDevice_mac;
    String TAG = HomeFragment.class.getSimpleName();
    /**
     * True until initData runs; onVisible checks it to skip refreshing on the first display, when
     * initData has just loaded the same data.
     */
    private boolean frist = true;
    /**
     * Written only by the worker that getExecCommandIP starts; stays null until such a scan finds
     * the device.
     */
    String CommandIP = null;
    /**
     * Main-thread handler shared by the resume-time status read (message 3), the neighbour scan's
     * success signal (message 136) and the NVTKitModel built in Hot_mode.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // onResume queues this on every resume, so wifination reads its status and flash
                // data again each time the fragment returns.
                case 3:
                    Logger.i(TAG, "ReadStatus:");
                    wifination.na4225_ReadStatus();
                    wifination.naReadDataFromFlash();
                    break;
                // device IP found on the hotspot, open the video screen
                case 136:
                    mHandler.postDelayed(
                            () -> {
                                // The one-second delay runs before the overlay is hidden and the
                                // video screen opens; clearing every callback afterwards also
                                // drops a pending mCommandRunnable, which ends the poll.
                                Utils.Loading(_mActivity, false);
                                Intent intent = new Intent(_mActivity, VideoActivity2.class);
                                startActivity(intent);
                                mHandler.removeCallbacksAndMessages(null);
                            }, 1000);

                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for a
            // plain Handler like this one.
            return false;
        }
    });
    /**
     * SSID read once in initData; later checks call WifiAPUtil.getWifiApSSID again rather than
     * using this copy.
     */
    private String mWifiApSSID;
    /**
     * Tick count for mCommandRunnable; start_hot and Hotspot reset it to 0 before each poll
     * starts.
     */
    private int hot_command = 0;
    /**
     * Runs on the main thread once per second. Each tick hands one `ip neigh` scan to TaskExecutor
     * and then reschedules itself, so a tick never waits for its scan to finish.
     */
    Runnable mCommandRunnable = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.executeTask(() -> {
                try {
                    String mac = PreferencesUtil.getString("mac", "");
                    // A scan runs only when the phone's hotspot is on and Hotspot has stored a
                    // device MAC; otherwise the tick only advances the counter.
                    if ((WifiAPUtil.getWifiApState() == Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED) && !mac.isEmpty()) {
                        execCommand("ip neigh", mac);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            // The count advances whether or not the scan matched. After 60 ticks, about 60 s at
            // 1000 ms each, the overlay is hidden and all pending work is dropped; a match ends
            // the poll sooner through message 136.
            hot_command++;
            if (hot_command >= 60) {
                hot_command = 0;
                Utils.Loading(_mActivity, false);
                mHandler.removeCallbacksAndMessages(null);
            } else {
                mHandler.postDelayed(mCommandRunnable, 1000);
            }
        }
    };

    /**
     * The arguments bundle is empty, and nothing in this class reads it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        StatusBarUtil.setLightMode(_mActivity);
        Logger.i(TAG, "onVisible" + frist + "--" + mWifiApSSID);

        // initData sets frist to false, so this refresh only runs on visits after the first one.
        // As in initData, off a "Fishgear_" network the list comes from the server; on it, it
        // comes from the cached copy, which is skipped if nothing was ever cached.
        if (!frist) {
            if (!WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                AddDevice();
                getUserInfo();
            } else {
                Home_data deviceBean = PreferencesUtil.getDeviceBean();
                if (deviceBean != null) {
                    List<Home_data.ListDataBean> list_data = deviceBean.getList_data();
                    Home_data.ListDataBean data = new Home_data.ListDataBean();
                    data.setShebei_title("路亚");
                    data.setShebei_img("http://www.vendor.example/up_img/sg01.jpg");
                    // The extra entry is appended to the list object that getDeviceBean returned,
                    // and that same list goes to the adapter.
                    list_data.add(data);
                    mItemAdpater.setData(deviceBean.getList_data());
                    mItemAdpater.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens before the view is returned, so the @BindView fields and @OnClick
        // handlers are live for the rest of this view's life.
        View view = inflater.inflate(R.layout.homefragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // An instance is built with the activity, while later code reaches WifiAPUtil through
        // class-level calls such as getWifiApSSID; Hotspot builds another instance.
        new WifiAPUtil(_mActivity);
        wifination.naInit("");
        // Registration lets the two @Subscriber methods at the bottom receive the
        // "SDStatus_Changed" and "GP4225_GetStatus" events; onDestroyView unregisters.
        EventBus.getDefault().register(this);

    }


    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Cleared first, so that every later onVisible performs its own refresh.
        frist = false;
        Util.checkLocalFolder();
        mWifiApSSID = WifiAPUtil.getWifiApSSID();
        Logger.i(TAG, "wifiApSSID:" + mWifiApSSID);

        mRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mItemAdpater = new HomeItemAdpater(getContext());
        mRecyclerview.setAdapter(mItemAdpater);

        // Pull-to-refresh and load-more both re-request the whole device list after 1000 ms.
        // AddDevice returns as soon as the request is queued, so the indicator finishes before the
        // reply arrives.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshLayout.postDelayed(() -> {
                    AddDevice();
                    refreshLayout.finishRefreshing();
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.postDelayed(() -> {
                    AddDevice();
                    refreshLayout.finishLoadmore();
                }, 1000);
            }
        });
        // Taps are routed by title substring. The three checks are separate ifs, so a title
        // holding several keywords triggers each matching action, and link_type is only logged.
        // The cast requires this fragment to be hosted inside a MainFragment.
        mItemAdpater.setOnItemClickListener((list, postion) -> {
            int link_type = list.get(postion).getLink_type();
            String shebei_title = list.get(postion).getShebei_title();
            if (shebei_title.contains("神龟")) {
                to_trtle();
            }
            if (shebei_title.contains("抄网称")) {
                GPS();
            }
            if (shebei_title.contains("路亚")) {
                ((MainFragment) getParentFragment()).startBrotherFragment(LuyaFragment.newInstance());
            }

            Logger.i(TAG, "getLink_type:" + link_type);
        });

        // On the device's own "Fishgear_" network the server is presumably unreachable, so the
        // cached device list is used; with nothing cached yet the grid stays empty.
        if (!mWifiApSSID.contains("Fishgear_")) {
            getUserInfo();
            AddDevice();
        } else if (PreferencesUtil.getDeviceBean() != null) {
            List<Home_data.ListDataBean> list_data = PreferencesUtil.getDeviceBean().getList_data();
            Home_data.ListDataBean data = new Home_data.ListDataBean();
            data.setShebei_title("路亚");
            data.setShebei_img("http://www.vendor.example/up_img/sg01.jpg");
            list_data.add(data);
            mItemAdpater.setData(list_data);
            mItemAdpater.notifyDataSetChanged();
        }
        // Puts up the placeholder avatar until getUserInfo's reply replaces it; CircleCrop makes
        // it round, and the same drawable serves as the error image.
        Glide.with(_mActivity).load(R.mipmap.user).transform(new CircleCrop()).error(R.mipmap.user).into(mUserIcon);
    }

    private void Hot_mode() {
        // Acts only while the phone's SSID contains the device prefix; any other network gets the
        // not-connected toast.
        if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
            // Points Util at the default device address and records it under "hot". It then pauses
            // 300 ms on the calling UI thread and builds NVTKitModel with mHandler to receive its
            // messages.
            Util.setDeciceIP(Util.default_ip);
            PreferencesUtil.putString("hot", Util.default_ip);
            SystemClock.sleep(300);
            new NVTKitModel(_mActivity, mHandler);
            HotDialog hotDialog = new HotDialog(_mActivity);
            hotDialog.setMyListener(new HotDialog.MyListener() {
                @Override
                public void hot_save() {
                    hotDialog.Dismiss();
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
            // The dialog is shown first and then filled with the SSID and password from an earlier
            // save, or with empty strings if none was saved.
            hotDialog.Show();
            String ssid = PreferencesUtil.getString("ssid", "");
            String paw = PreferencesUtil.getString("paw", "");
            hotDialog.setSsid(ssid);
            hotDialog.setPaw(paw);

        } else {
            ToastUtils.longToast(_mActivity, "设备未连接");
        }
    }

    /**
     * Loads any source Glide accepts into mGild using the application context, so the request is
     * not bound to this fragment's lifecycle.
     */
    public void dispalyImage(Object object) {
        Glide.with(getContext().getApplicationContext())
                .load(object)
                .into(mGild);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    private void to_trtle() {

        // The mode dialog offers four paths: hotspot setup, direct entry on the device network,
        // the help page, and entry through the phone's hotspot.
        SelectModeDialog modeDialog = new SelectModeDialog(_mActivity);
        modeDialog.Show();
        modeDialog.setMyListener(new SelectModeDialog.MyListener() {
            @Override
            public void hot_mode() {
                modeDialog.dismiss();
                Hot_mode();
            }

            @Override
            public void Enter() {
                modeDialog.dismiss();
                // Direct entry uses the default device IP; "hot" is written before the launch
                // request and removed as soon as startActivity returns.
                if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                    Util.setDeciceIP(Util.default_ip);
                    PreferencesUtil.putString("hot", Util.default_ip);
                    Intent intent = new Intent(_mActivity, VideoActivity2.class);
                    startActivity(intent);
                    PreferencesUtil.remove("hot");
                } else {
                    ToastUtils.longToast(_mActivity, "设备未连接");
                }
            }

            @Override
            public void Link_helps() {
                modeDialog.dismiss();
                ((MainFragment) getParentFragment()).startBrotherFragment(Link_helpFragment.newInstance());
            }

            @Override
            public void hot_mode_enter() {
                modeDialog.dismiss();
                // Hotspot entry is refused while the phone's SSID still contains the device
                // prefix.
                if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                    ToastUtils.longToast(_mActivity, "设备未启用热点模式");
                    return;
                }

                if (!Util.photo_url.contains("192.168.1.254")) {
                    if (WifiAPUtil.isWifiApOpen(getContext())) {
                        Util.setDeciceIP(PreferencesUtil.getString("hot"));
                        Intent intent = new Intent(_mActivity, VideoActivity2.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.longToast(_mActivity, "设备未启用热点模式");
                    }
                } else {
                    ToastUtils.longToast(_mActivity, "设备未启用热点模式");
                }

            }
        });

    }

    /**
     * The scan runs on a TaskExecutor worker and this method returns without waiting. The value
     * returned is whatever CommandIP already held, which is null until some earlier scan found the
     * device.
     */
    public String getExecCommandIP() {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    CommandIP = execCommand("ip neigh", WifiAPUtil.getDeviceMac());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return CommandIP;
    }

    public String execCommand(String command, String mac) throws IOException {
        String strIp = null;
        Process proc = Runtime.getRuntime().exec(command);
        try {
            // A non-zero exit status is only printed; the output is parsed anyway.
            if (proc.waitFor() != 0) {
                System.err.println("exit value = " + proc.exitValue());
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            List<ClientScanResult> clients = new ArrayList<ClientScanResult>();

            while (true) {
                String line = in.readLine();
                if (line == null) {
                    System.out.println(stringBuffer.toString());
                    break;
                }
                stringBuffer.append(line + " ");
                Logger.i(TAG, "strIp:" + line);
                String[] splitted = line.split(" +");
                if ((splitted != null) && (splitted.length >= 5)) {
                    String mac_1 = splitted[4];
                    // The pattern accepts any 17 characters with colons in the MAC positions. The
                    // reachability probe can wait up to 300 ms for each matching line, on this
                    // worker thread.
                    if (mac_1.matches("..:..:..:..:..:..")) {
                        boolean isReachable = InetAddress.getByName(splitted[0]).isReachable(300);
                        if (isReachable) {
                            // splitted[5] is only reached after the MAC pattern matched, so the
                            // line already had its state field. The clients list is collected but
                            // never returned.
                            clients.add(new ClientScanResult(splitted[0], splitted[3], splitted[5], isReachable));
                        }
                    }
                    Logger.i(TAG, "splitted[0]:" + splitted[0] + "--mac-1-:" + mac_1 + "----:" + mac
                            + "---AP:" + WifiAPUtil.getWifiApState());

                    // A line matches when the hotspot is on, its MAC equals the stored one
                    // (String.equals, so letter case must agree) and its address is not
                    // 192.168.1.254. The first match sets the device IP, saves it under "hot" and
                    // sends 136 so mHandler opens the video screen.
                    if (WifiAPUtil.getWifiApState() == Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED &&
                            mac_1.equals(mac) && !splitted[0].equals("192.168.1.254")) {

                        Logger.i(TAG, "splitted[0]:" + splitted[0] + "--mac-2-:" + mac_1 + "----:" + mac
                                + "---AP:" + WifiAPUtil.getWifiApState());
                        strIp = splitted[0];
                        Util.setDeciceIP(splitted[0]);
                        PreferencesUtil.putString("hot", splitted[0]);
                        // The field is copied to a local before the null check, because
                        // onDestroyView can null mHandler on the main thread while this runs on a
                        // worker.
                        Handler handler = mHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(136);
                        }
                        return strIp;
                    }
                }
            }

        } catch (InterruptedException e) {
            System.err.println(e);
        } finally {
            try {
                proc.destroy();
            } catch (Exception e) {
            }
        }
        // Returns null when no line matched or when waiting for the process was interrupted.
        return strIp;
    }

    /**
     * Computes the broadcast address of the current Wi-Fi DHCP lease; with no DhcpInfo it returns
     * the fixed address 192.168.43.1.
     */
    public static InetAddress getBroadcastAddress(Context context) throws UnknownHostException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();

        if (dhcp == null) {
            return InetAddress.getByName("192.168.43.1");
        }

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }

    private String intToIps(int ip) {
        return String.valueOf(ip & 0xFF
        ) + '.' + (0xFF & ip >> 8) + '.'
                + (0xFF & ip >> 16)
                + '.' + (0xFF & ip >> 24);
    }

    /**
     * Same result as intToIps, with explicit parentheses. The leading int is followed by the
     * String ".", so concatenation starts at once.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + ((i >> 24) & 0xFF);
    }

    /**
     * 打印各网卡接口的IPv4地址
     */
    public void getWifiApIpAddres() throws Exception {
        // Walks every interface and each of its addresses, logging only the IPv4 ones with the
        // interface name; nothing is returned.
        for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
            NetworkInterface netI = enNetI.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (inetAddress instanceof Inet4Address) {
                    Log.d(TAG, "网卡接口名称:" + netI.getName());
                    Log.d(TAG, "网卡接口地址:" + inetAddress.getHostAddress());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queuing message 3 on each resume rereads status and flash data every time the fragment
        // comes back.
        mHandler.sendEmptyMessage(3);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick({R.id.user_icon, R.id.city, R.id.link_help, R.id.start_test, R.id.add_relativelayout, R.id.start_hot,
            R.id.switch_hot, R.id.info, R.id.Modify_name, R.id.user_name, R.id.user_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_icon:
                ((MainFragment) getParentFragment()).startBrotherFragment(UserFragment.newInstance());
                break;
            case R.id.city:
                // city and start_test both cancel a running neighbour poll before opening the
                // video screen, but they gate on different SSID substrings.
                if (WifiAPUtil.getWifiApSSID().contains("Fishgear_")) {
                    mHandler.removeCallbacks(mCommandRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    startActivity(new Intent(_mActivity, VideoActivity2.class));
                } else {
                    ToastUtils.longToast(_mActivity, "设备未连接");
                }
                break;
            case R.id.link_help:
                ((MainFragment) getParentFragment()).startBrotherFragment(Link_helpFragment.newInstance());
                break;
            case R.id.start_test:
                if (WifiAPUtil.getWifiApSSID().contains("YL007")) {
                    mHandler.removeCallbacks(mCommandRunnable);
                    mHandler.removeCallbacksAndMessages(null);
                    startActivity(new Intent(_mActivity, VideoActivity2.class));
                } else {
                    ToastUtils.longToast(_mActivity, "设备未连接");
                }
                break;
            case R.id.start_hot:
                // Starts the neighbour poll with the counter reset; the overlay shown here is
                // hidden by message 136 or after 60 ticks.
                Utils.Loading(_mActivity, true);
                hot_command = 0;
                mHandler.postDelayed(mCommandRunnable, 200);

                break;
            case R.id.switch_hot:
                // Same dialog flow as Hot_mode, but without first setting the default IP or
                // building NVTKitModel; Hotspot sets its own device address.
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
                    ToastUtils.longToast(_mActivity, "设备未连接");
                }
                break;
            case R.id.add_relativelayout:
                ((MainFragment) getParentFragment()).startBrotherFragment(GoodsFragment.newInstance());

                break;
        }
    }

    /**
     * Writes msg in the platform default charset to filename under Util.hotspot_path, replacing
     * any existing file; I/O errors are only printed.
     */
    private void writeAPDataToFile(String filename, String msg) {
        try {
            File file = new File(Util.hotspot_path, filename);
            FileOutputStream output = new FileOutputStream(file);
            byte bytes[] = msg.getBytes();
            output.write(bytes);
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void Hotspot(String ssid, String paw) {
        // An empty SSID is rejected with a toast, while an empty password is passed on.
        if (!ssid.equals("")) {
            new WifiAPUtil(_mActivity);
            // The device address is fixed before the worker starts, and the loading overlay from
            // the caller is still showing.
            Util.setDeciceIP("192.168.1.254");
            TaskExecutor.executeTask(() -> {
                String devHB = NVTKitModel.devHeartBeat();
                // On a null heartbeat the worker switches to the UI thread to hide the overlay and
                // show the toast; no poll is started.
                if (devHB == null) {
                    _mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Utils.Loading(_mActivity, false);
                            Toast.makeText(_mActivity,
                                    "CAN NOT CONNECT!!", Toast.LENGTH_LONG).show();

                        }
                    });
                } else {
                    NVTKitModel.devAPPSessionOpen();
                    String cap = NVTKitModel.qryDeviceCapForTVOut();
                    if (cap != null) {
                        int iCap = Integer.parseInt(cap);
                        // Bit 3 of the capability number picks the mode. "8" gives (8>>3)&1 = 1,
                        // so isMacHotSpotAble becomes false; "7" gives 0, so it becomes true. A
                        // null capability leaves the flag as it was.
                        if (((iCap >> 3) & 0x01) == 1) {
                            NVTKitModel.isMacHotSpotAble = false;
                            Logger.i(TAG, "ip hotspot ok");
                        } else {
                            NVTKitModel.isMacHotSpotAble = true;
                            Logger.i(TAG, "mac hotspot ok");
                        }
                    }

                    mDevice_mac = NVTKitModel.getDeviceMac();
                    Logger.e(TAG, mDevice_mac);

                    try {
                        Logger.e(TAG, "ssid:" + ssid);
                        // SSID and password, station mode and reconnect are sent in that order
                        // with 500 ms gaps. A further 500 ms passes before setWifiApEnabled.
                        NVTKitModel.send_hotspot_ssid_pwd(ssid, paw);
                        Thread.sleep(500);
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
                    NVTKitModel.setWifiApEnabled(null, true);
                    // Saving the MAC under "mac" is what lets mCommandRunnable scan; the counter
                    // reset and post then start the one-second poll on the main thread.
                    PreferencesUtil.putString("mac", mDevice_mac);
                    hot_command = 0;
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.post(mCommandRunnable);
                    }

                }
            });
        } else {
            Toast.makeText(_mActivity, "SSID can't be empty!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the profile with the stored token and user id, sending empty strings if either was
     * never saved.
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
                        Logger.i(TAG, "response:-getUserInfo-" + String.valueOf(response.body()));
                        _mActivity.runOnUiThread(() -> {
                            // Success needs both the success code and a non-null body. Any other
                            // reply replaces this screen with the login screen via startWithPop;
                            // on success, name, avatar URL, mobile and about text are written to
                            // preferences.
                            if (response.code() == ResponseCode.SUCCESS && response.body() != null) {
                                User_info.DataBean data = response.body().getData();
                                String u_img = data.getU_img();
                                String u_name = data.getU_name();
                                mUserName.setText(u_name);
                                PreferencesUtil.putString(Contents.IMAGE, u_img);
                                PreferencesUtil.putString(Contents.USER_NAME, u_name);
                                PreferencesUtil.putString(Contents.PHONE, data.getU_mobile());
                                PreferencesUtil.putString(Contents.AUTOGRAPH, data.getU_about());

                                Glide.with(_mActivity).load(u_img).transform(new CircleCrop()).error(R.mipmap.user).into(mUserIcon);
                            } else {
                                startWithPop(LoginFragment.newInstance());
                            }
                            if (response.code() == ResponseCode.CODE_202) {

                            }
                        });
                    }
                });
    }

    //设备列表接口
    private void AddDevice() {
        // Fetches the device list with the same token and id parameters as getUserInfo; nothing
        // changes if the body is null.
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
                                if (response.body() == null) {
                                    return;
                                }
                                // The reply is cached as JSON before the extra entry is appended,
                                // so the cached copy lacks it; initData and onVisible append it
                                // again when they read the cache.
                                PreferencesUtil.putDeviceBean(Convert.toJson(response.body()));
                                mList_data = response.body().getList_data();
                                Home_data.ListDataBean data = new Home_data.ListDataBean();
                                data.setShebei_title("路亚");
                                data.setShebei_img("http://www.vendor.example/up_img/sg01.jpg");
                                mList_data.add(data);
                                mItemAdpater.setData(mList_data);
                                mItemAdpater.notifyDataSetChanged();

                            }
                            if (response.code() == ResponseCode.CODE_202) {

                            }
                        });
                    }
                });
    }

    /**
     * With GPS off, a confirm dialog offers the location settings; with GPS on, the scan screen
     * opens inside MainFragment.
     */
    public void GPS() {
        LocationManager locationmager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // 获取GPS是否可用
        boolean gpsEnabled = locationmager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            ConfirmDialog confirmDialog = new ConfirmDialog(_mActivity, _mActivity.getString(R.string.gps));
            confirmDialog.show();
            confirmDialog.setOnClickListener(new ConfirmDialog.OnClickListener() {
                @Override
                public void onConfirm() {

                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // If the location settings screen cannot be found, the general settings screen
                    // is tried instead. A failure there is ignored, and the dialog is cancelled
                    // either way.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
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
     * mHandler is cleared after its queue is emptied; a late neighbour scan or Hotspot worker
     * then finds it null and posts nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Subscriber(tag = "SDStatus_Changed")
    private void SDStatus_Changed(Integer nStatus) {
        int status = nStatus.intValue();
        Log.e(TAG, "nStatus =" + status);
    }

    @Subscriber(tag = "GP4225_GetStatus")
    private void GP4225_GetStatus(Integer nStatus) {
        int status = nStatus.intValue();
        Log.e(TAG, "GP4225_GetStatus =" + status);
    }

}
