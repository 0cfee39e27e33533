/*
 * Scans for Bluetooth LE devices and connects to the one the user taps. initData initializes
 * BleManger, asks to turn Bluetooth on if it is off, drops existing connections, registers the two
 * callbacks and starts scanning. Each scan result is added to mScanResults and the whole list is
 * passed to the adapter. Tapping a row stops the scan and connects. Once services are discovered,
 * this screen is replaced with ScaleFragment. The isCancel flag is shared between the connection
 * callbacks and mHandler and decides whether a connection-failed toast appears.
 */
package com.cp.turtle.fragment.user;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.DeviceBean;
import com.cp.blelibrary.Interface.BleScanCallback;
import com.cp.blelibrary.Interface.BluetoothCallback;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.R;
import com.cp.turtle.adapter.Scan_Ble_Adpater;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.fragment.ScaleFragment;
import com.cp.turtle.utils.Utils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends BaseSwipeBackFragment {
    String TAG = ScanFragment.class.getSimpleName();
    /**
     * A message with what equal to SCAN_BLE (0) makes mHandler start the scan again.
     */
    private static final int SCAN_BLE = 0;
    private static final int SCAN_BLE_TIME = 500;
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.scan_recyclerview)
    RecyclerView mScanRecyclerview;
    @BindView(R.id.scan_refreshLayout)
    TwinklingRefreshLayout mScanRefreshLayout;
    //扫描结果列表适配器
    private Scan_Ble_Adpater mBle_adpater;
    /**
     * Starts true, and every BluetoothCallback method sets it to false. A later message 6 then
     * shows no connection-failed toast.
     */
    private boolean isCancel = true;

    public static ScanFragment newInstance() {
        Bundle args = new Bundle();
        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_fragment, container, false);
        ButterKnife.bind(this, view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The list, its adapter and the row click listener are set up here. The click listener
        // shows a loading indicator, which the connection callbacks hide again.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        mScanRecyclerview.setLayoutManager(linearLayoutManager);
        mBle_adpater = new Scan_Ble_Adpater(_mActivity);
        mScanRecyclerview.setAdapter(mBle_adpater);
        mTitleText.setText("连接蓝牙");
        mTitleText.setTextColor(Color.WHITE);
        mIcLeft.setImageResource(R.mipmap.icon_return);
        mBle_adpater.setOnItemClickListener((result, position) -> {
            Utils.Loading(_mActivity, true);
            // The scan is stopped before connect is called, so no new results reach the list while
            // connecting.
            BleManger.StopScanBle();
            BleManger.connect(result.getDevice().getAddress());
        });
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Init runs before the adapter is read. A null adapter skips the enable prompt entirely.
        BleManger.Init(_mActivity);
        BluetoothAdapter bluetoothAdapter = BleManger.getBluetoothAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }
        //绑定回调
        BleManger.disConnectAll();
        BleManger.BluetoothGattsclear();
        BleManger.setBleScanCallback(mScanCallback);
        BleManger.setBluetoothCallback(mBluetoothCallback);
        BleManger.StartScanBle();
        // Shows the refresh indicator for the scan that has just started.
        mScanRefreshLayout.startRefresh();
        mScanRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                BleManger.StartScanBle();
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 1500);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onFinishLoadMore() {
                super.onFinishLoadMore();
            }
        });

    }

    //蓝牙发现超时处理
    Handler mHandler = new Handler(msg -> {
        // Only messages 0 and 6 are handled; message 6 shows the failure toast only while isCancel
        // is still true.
        switch (msg.what) {
            case SCAN_BLE:
                BleManger.StartScanBle();
                break;
            case 6:
                if (isCancel) {
                    ToastUtils.longToast(_mActivity, R.string.connection_failed);
                }
                break;

        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    });

    /**
     * Holds every result received since the screen opened. The field is replaced with a new list
     * on each result.
     */
    List<ScanResult> mScanResults = new ArrayList<>();
    BleScanCallback mScanCallback = new BleScanCallback() {
        @Override
        public void onScanResult(List<ScanResult> results) {

        }

        @Override
        public void onLeScan(List<DeviceBean> results) {

        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!mScanResults.equals(result)) {
                // The new result is appended, and the list is passed through Utils.RepeatList. The
                // returned list replaces the field and is then handed to the adapter.
                mScanResults.add(result);
                mScanResults = Utils.RepeatList(mScanResults);
                mBle_adpater.setData(mScanResults);
            }
            Logger.i(TAG, "ScanResult:" + result);
        }

        public void onScanResults(List<ScanResult> results) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            }

        }

        @Override
        public void onScanFailed(int errorCode) {

        }
    };
    //蓝牙连接回调
    BluetoothCallback mBluetoothCallback = new BluetoothCallback() {
        @Override
        public void onConnect() {
            // Clears isCancel once a connection is reported, so a later message 6 shows no failure
            // toast.
            isCancel = false;
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            isCancel = false;
            // startWithPop opens ScaleFragment and removes this scan screen from the stack, so
            // going back from the scale screen does not return here. The loading indicator opened
            // by the row click is hidden last.
            startWithPop(ScaleFragment.newInstance());
            ToastUtils.longToast(_mActivity, R.string.Connected_successful);
            Utils.Loading(_mActivity, false);
        }

        @Override
        public void onBleNotifyData(BluetoothGatt gatt, byte[] bytes) {
            // Masking with 0x00FF turns the signed byte into 0 to 255; for example, byte -1
            // becomes 255. A notification shorter than two bytes throws
            // ArrayIndexOutOfBoundsException here.
            int value = bytes[1] & 0x00FF;
            String hex = Utils.integerToHexString(value);
            Logger.i("", "onBleNotifyDatabytes:" + bytes.length);
        }

        @Override
        public void onError() {
            isCancel = false;
            // Hides the loading indicator so the user can pick another device after a failed
            // attempt.
            Utils.Loading(_mActivity, false);
        }

        @Override
        public void disConnect() {
            isCancel = false;
            Utils.Loading(_mActivity, false);
        }
    };


    @OnClick({R.id.ic_left, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                // Navigates back first, then disconnects every device managed by BleManger.
                _mActivity.onBackPressedSupport();
                BleManger.disConnectAll();
                break;
            case R.id.save:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen stops the scan and drops this screen's scan callback.
        BleManger.StopScanBle();
        // With the scan callback cleared, results that arrive after this view is gone no longer
        // reach the adapter.
        BleManger.setBleScanCallback(null);
    }
}
