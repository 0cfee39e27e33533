/*
 * Test screen that logs device state from NVTKitModel, runs a socket heartbeat and reacts to Wi-Fi
 * events from the device kit. initData logs the heartbeat and init state, creates the kit model
 * with the static eventHandlers, and starts the heartbeat. onResume stops the heartbeat and
 * registers eventHandlers as the Wi-Fi listener; onPause removes it. eventHandlers parses each
 * status string and then ignores it, logs it, stops the heartbeat or runs autoTestDone on a new
 * thread.
 */
package com.cp.turtle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cp.blelibrary.Logger;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSupportFragment;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.SocketHBModel;
import com.tortetec.util.Util;

public class MainFragmentTest extends BaseSupportFragment {

    public static MainFragmentTest newInstance() {
        Bundle args = new Bundle();
        MainFragmentTest fragment = new MainFragmentTest();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Logs the heartbeat result, the init state and the socket heartbeat capability in one
        // line under the devHeartBeat tag.
        Logger.i("devHeartBeat", "devHeartBeat:"+ NVTKitModel.devHeartBeat() +"---initState:"+ NVTKitModel.getInitState()+"--:"+ NVTKitModel.qryDeviceCapForSocketHB());

        //实时监听wifi事件
        NVTKitModel nvtKitModel = new NVTKitModel(getContext(), eventHandlers);
        SocketHBModel.startSocketHB();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops the heartbeat started in initData, then registers eventHandlers so that Wi-Fi
        // events reach it while the fragment is resumed.
        SocketHBModel.stopSocketHB();
        NVTKitModel.setWifiEventListener(eventHandlers);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the Wi-Fi listener on pause; onResume registers it again.
        NVTKitModel.removeWifiEventListener();
    }
    //接收wifi回调
    private static Handler eventHandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be non-null, because its string form drives every branch below.
            String strStatus = msg.obj.toString();
            Logger.i("info", "-------111111111" + strStatus);
            // When Util.isContainExactWord reports "&", the status is split and the first token
            // acts as a code. Codes 1, 2, 3, 5 and 6 need no action, and any other code runs
            // autoTestDone on a new thread. For example, "7&x" splits to ["7","x"], reaches
            // default and starts the thread.
            if (Util.isContainExactWord(strStatus, "&")) {
                String[] param = strStatus.split("&");
                switch (param[0]) {
                    case "1"://开始连接设备WIFI AP
                        break;
                    case "2"://开始连接设备WIFI AP结束
                        break;
                    case "3"://wifi连接断开
                        break;
                    case "5"://开始测试设备IP
                        break;
                    case "6"://开始测试设备IP结束
                        break;
                    default:
                        // A separate thread keeps the autoTestDone call off the thread that
                        // delivers these messages.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //测试完成，断开wifi
                                NVTKitModel.autoTestDone();
                            }
                        }).start();
                        break;

                }
            } else if (Util.isContainExactWord(strStatus, "qwer")) {
                // A status matched as "qwer" stops the socket heartbeat.
                SocketHBModel.stopSocketHB();
            } else if (Util.isContainExactWord(strStatus, "SocketHBModel")) {
                if (Util.isContainExactWord(strStatus, "on")) {
                } else if (Util.isContainExactWord(strStatus, "off")) {

                }
            } else if (strStatus.equals(String.valueOf(6))) {
            } else if (strStatus.equals(String.valueOf(1))) {
                // Plain status codes are compared as whole strings. Only 1, 2 and -9 are logged;
                // the other listed codes are matched without any action.
                Logger.i("record", "1111111111111111111111111111111111111111111");
            } else if (strStatus.equals(String.valueOf(2))) {
                Logger.i("record", "22222222222222222222222222222222222222222222");
            } else if (strStatus.equals("-9")) {
                Logger.i("record", "3333333333333333333333333333333333333333333333");
            } else if (strStatus.equals(String.valueOf(7)) ||
                    strStatus.equals("-7") ||
                    strStatus.equals("-11") ||
                    strStatus.equals("-12") ||
                    strStatus.equals(String.valueOf(-1001)) ||
                    strStatus.equals(String.valueOf(-1002))) {
            } else if (strStatus.equals(String.valueOf(3))) {
            }
        }
    };
    // 心跳包状态
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Logs each status together with the current heartbeat and capability values; the
            // matched codes 6, 1 and -9 trigger no further action.
            String strStatus = msg.obj.toString();
            Logger.i("devHeartBeat", "info---initState:" + strStatus + "---:" + NVTKitModel.devHeartBeat() + "---" + NVTKitModel.qryDeviceCapForSocketHB());
            if (strStatus.equals(String.valueOf(6))) {
            } else if (strStatus.equals(String.valueOf(1))) {

            } else if (strStatus.equals("-9")) {
            }
        }
    };

}
