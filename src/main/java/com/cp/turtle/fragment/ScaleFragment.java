/*
 * Shows live weight readings from a Bluetooth scale, lets the user cycle the display unit, and
 * uploads locked readings to a server. Each 7-byte BLE notification is decoded in onBleNotifyData:
 * unit() sets the decimal count and scale unit, unit_type() sets the sign, the status icons and
 * the lock flag, and the two value bytes become the raw integer mCorrect. showdata then turns that
 * raw value into a decimal, converts it from the scale's unit to the chosen unit with one of the
 * Unit_matrix_* methods, and formats it. The add button converts the locked reading to grams with
 * Unit_matrix_G and sends it with Add_Data. cheng_home_data loads the summary figures and the
 * history list once when the data is set up.
 */
package com.cp.turtle.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.Interface.BluetoothCallback;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.dialog.Device_DialogAdpater;
import com.cp.turtle.R;
import com.cp.turtle.adapter.Scal_Scroll_Adpater;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.bean.CpResponse;
import com.cp.turtle.bean.Scal_Data;
import com.cp.turtle.callback.JsonCallback;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.fragment.user.More_HistoryFragment;
import com.cp.turtle.utils.Convert;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.utils.ScreenUtil;
import com.cp.turtle.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.yinglan.scrolllayout.ScrollLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 电子称
 */

public class ScaleFragment extends BaseSwipeBackFragment {
    String TAG = ScaleFragment.class.getSimpleName(); //log
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.title_rl)
    RelativeLayout mTitleRl;
    @BindView(R.id.scal_0)
    ImageView mScal0;
    private TextView mDevice_connect;
    private ImageView mDevice_refresh;
    @BindView(R.id.scal_data)
    ImageView mScalData;
    @BindView(R.id.data_number)
    TextView mDataNumber;
    @BindView(R.id.unit)
    TextView mUnit;
    @BindView(R.id.recyclerview_data)
    RecyclerView mRecyclerviewData;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    private static final int SCAN_BLE = 0;
    private static final int SCAN_BLE_TIME = 500;
    @BindView(R.id.lock)
    TextView mLock;
    @BindView(R.id.peel)
    TextView mPeel;
    @BindView(R.id.battery)
    TextView mBattery;
    @BindView(R.id.addrstr)
    TextView mAddrstr;
    @BindView(R.id.scroll_down_layout)
    ScrollLayout mScrollDownLayout;
    /**
     * Raw reading from the last 7-byte packet, taken from bytes 5 and 6 before the decimal point
     * or sign is applied; showdata and the gram conversion on upload both start from it.
     */
    private int mCorrect;

    @BindView(R.id.text_foot)
    ImageView mTextFoot;
    @BindView(R.id.today_data)
    TextView mTodayData;
    @BindView(R.id.today_data_unit)
    TextView mTodayDataUnit;
    @BindView(R.id.total_data)
    TextView mTotalData;
    @BindView(R.id.total_data_unit)
    TextView mTotalDataUnit;
    @BindView(R.id.add_data)
    TextView mAddData;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.online_device)
    TextView mOnlineDevice;
    @BindView(R.id.peiban)
    TextView mPeiban;
    @BindView(R.id.more_data)
    TextView mMoreData;

    /**
     * Index 0 is a default entry that matches no case in any Unit_matrix_* method, so selecting it
     * leaves values in the scale's own unit.
     */
    String[] mItems = {"默认", "KG", "OZ", "JIN", "LB"};//取值
    private Device_DialogAdpater mDevice_dialogAdpater;
    private Scal_Scroll_Adpater mScroll_adpater;
    /**
     * Cycle position for the unit button: 0 moves to KG on the next tap, 1 to OZ, 2 to JIN, 3 to
     * LB; showdata also resets it whenever the scale changes unit.
     */
    private int switch_id = 0;
    private String SelectedItem = mItems[switch_id];
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener =
            new ScrollLayout.OnScrollChangedListener() {

                @Override
                public void onScrollProgressChanged(float progress) {
                    if (progress >= 0) {
                        // Maps scroll progress to the background's opacity, inverted so it fades
                        // as progress grows; for example, progress 0.4 gives 102 and an alpha of
                        // 153. Values above 1 are clamped to a fully transparent background, and
                        // negative progress leaves it unchanged.
                        float precent = 255 * progress;
                        if (precent > 255) {
                            precent = 255;
                        } else if (precent < 0) {
                            precent = 0;
                        }
                        mScrollDownLayout.getBackground().setAlpha(255 - (int) precent);
                    }
                }

                @Override
                public void onScrollFinished(ScrollLayout.Status currentStatus) {

                }


                @Override
                public void onChildScroll(int top) {
                }
            };
    /**
     * While true, showdata leaves the unit label alone so the unit the user picked stays on
     * screen; a change of unit reported by the scale clears it.
     */
    private boolean isSwitchUnit = false; //是否点击切换单位
    private Dialog mDialog;
    /**
     * Set just before the user leaves through the back icon, so the disconnect caused by
     * disConnectAll does not open the disconnect dialog.
     */
    private boolean isBack = false;
    BluetoothCallback mBluetoothCallback = new BluetoothCallback() {
        @Override
        public void onConnect() {

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int state) {

        }

        @Override
        public void disConnect() {
            // An unexpected link loss shows the blocking dialog; one caused by leaving through the
            // back icon is ignored.
            if (!isBack) {
                disconect();
            }
        }

        @Override
        public void onBleNotifyData(BluetoothGatt bluetoothGatt, byte[] bytes) {
            Utils.integerToHexString(bytes[1] & 0xFF);
            Logger.i(TAG, "onBleNotifyData" + "bytes:" + bytes.length);
            // Only 7-byte packets are decoded: byte 3 is the unit code, byte 4 the status code,
            // and bytes 5 and 6 the high and low halves of the reading. Packets of any other
            // length are only logged.
            if (bytes.length == 7) {
                unit(bytes[3] & 0xFF);
                unit_type(bytes[4] & 0xFF);
                int high = bytes[5] & 0xFF;
                int low = bytes[6] & 0xFF;
                // The two bytes are joined as hex text and parsed in base 16, so the result is
                // never negative; the sign comes separately from unit_type.
                String string = Utils.integerToHexString(high) + Utils.integerToHexString(low);
                mCorrect = Integer.parseInt(string, 16);
                String s2 = "ff11";
                int mCorrects = Integer.parseInt(s2, 16);
                // The screen is redrawn only when the raw value changes. A packet that changes
                // only the unit or status byte still updates those fields, but the number is not
                // reformatted until the value itself changes.
                if (defaultCorrect != mCorrect) {
                    defaultCorrect = mCorrect;
                    showdata(mCorrect);
                }
                Logger.i(TAG, "onBleNotifyData" + "bytes.length-:" + bytes.length + "----data--:" + string + "--s2--" + s2 + "--mCorrects-:" + mCorrects + "---" + mCorrect + "--test--:" + "--point-:" + point + "--unit:" + Utils.integerToHexString(bytes[3]));
            }
            Logger.i(TAG, "onBleNotifyData" + "bytes:" + bytes.length);


        }

        @Override
        public void onError() {

        }
    };

    /**
     * Creates the fragment with an empty argument bundle; nothing here reads arguments.
     */
    public static ScaleFragment newInstance() {
        Bundle args = new Bundle();
        ScaleFragment fragment = new ScaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife must bind before attachToSwipeBack so the @BindView fields are set by the
        // time initView and initData use them.
        View view = inflater.inflate(R.layout.scal_fragment, container, false);
        ButterKnife.bind(this, view);
        return attachToSwipeBack(view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mScrollDownLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        //初始化标题
        mTitleText.setVisibility(View.GONE);
        mIcLeft.setImageResource(R.mipmap.icon_return);


        // Half the screen height in pixels; for example, a 1920 px screen gives 960, which sets a
        // minimum offset of 480 and a maximum of 960. A third of it is passed through dip2px to
        // get the exit offset.
        int ScreenHeight = (int) (ScreenUtil.getScreenHeight(_mActivity) * 0.5);
        Logger.i(TAG, "ScreenHeight:" + ScreenHeight);
        mScrollDownLayout.setMinOffset(ScreenHeight / 2);
        mScrollDownLayout.setMaxOffset((int) (ScreenUtil.getScreenHeight(_mActivity) * 0.5));
        mScrollDownLayout.setExitOffset(ScreenUtil.dip2px(_mActivity, ScreenHeight / 3));
        mScrollDownLayout.setIsSupportExit(true);
        mScrollDownLayout.setAllowHorizontalScroll(true);
        mScrollDownLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // The panel starts in its exit position with a fully transparent background; after that,
        // the scroll listener sets its opacity.
        mScrollDownLayout.setToExit();
        mScrollDownLayout.getBackground().setAlpha(0);

        InitData();
        ArrayAdapter arrayAdapter = new ArrayAdapter(_mActivity, R.layout.simple_spinner_item, mItems);
        //为适配器设置下拉列表下拉时的菜单样式。
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
//将适配器添加到下拉列表上
        mSpinner.setAdapter(arrayAdapter);
        // The spinner is hidden, so the unit is normally changed with the unit button; the
        // listener only updates the label for positions above 0.
        mSpinner.setVisibility(View.GONE);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Logger.i(TAG, "onItemSelected:" + mItems[i] + "--position:" + i);
                SelectedItem = mItems[i];
                if (i > 0) {
                    mUnit.setText(SelectedItem);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Syncs the selected unit with switch_id after the spinner is set up, so the first
        // showdata starts from the entry that switch_id points to.
        SelectedItem = mItems[switch_id];
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);

// 设置RecyclerView 布局
        mRecyclerviewData.setLayoutManager(manager);
        mScroll_adpater = new Scal_Scroll_Adpater(_mActivity);
        mRecyclerviewData.setAdapter(mScroll_adpater);
        // Summary figures and history are requested once here; nothing in this class reloads them
        // after an upload.
        cheng_home_data();

    }


    private void InitData() {
        // From here on, notifications and disconnect events from BleManger arrive in
        // mBluetoothCallback; the callback is cleared again in onBackPressedSupport.
        BleManger.setBluetoothCallback(mBluetoothCallback);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Detaches the callback before the fragment leaves, so later BLE packets no longer update
        // this fragment's views.
        BleManger.setBluetoothCallback(null);
        return super.onBackPressedSupport();
    }

    /**
     * Clicks on the listed views all come here; an id with no matching case below does nothing.
     */
    @OnClick({R.id.ic_left, R.id.scal_0, 2131296955, 2131296956, R.id.add_data, R.id.more_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_data:
                start(More_HistoryFragment.newInstance());
                break;
            case R.id.ic_left:
                // isBack is set first, so the disconnect that follows disConnectAll is not
                // reported with a dialog.
                isBack = true;
                _mActivity.onBackPressedSupport();
                BleManger.disConnectAll();
                break;
            case R.id.add_data:
                // Only a reading the scale reports as locked (status codes 4–7 and 12–15 in
                // unit_type) can be uploaded.
                if (!isLock){
                    ToastUtils.longToast(_mActivity, "抄网称重量尚未锁定");
                   return;
                }
                // The value converted here is mCorrect with its sign and the decimal point applied,
                // in the unit the scale reports. A result of zero or less is never uploaded.
                double unit_matrix_g = Unit_matrix_G(("-".equals(unit_minus) ? -mCorrect : mCorrect) / Math.pow(10, point), unit_name);
                Logger.i(TAG,"unit_matrix_g-:"+unit_matrix_g);
                if (unit_matrix_g <= 0){
                  return;
                }
                Add_Data(unit_matrix_g);
                break;
            case R.id.scal_0:
                isSwitchUnit = true;
                // Cycles KG, OZ, JIN, LB and back to KG; the fourth case uses mItems[4], which is
                // "LB".
                switch (switch_id) {
                    case 0:
                        SelectedItem = "KG";
                        switch_id = 1;
                        break;
                    case 1:
                        SelectedItem = "OZ";

                        switch_id = 2;
                        break;
                    case 2:
                        SelectedItem = "JIN";
                        switch_id = 3;
                        break;
                    case 3:
                        SelectedItem = mItems[4];
                        switch_id = 0;
                        break;
                }
                // Sets the label at once; isSwitchUnit then stops showdata from replacing it with
                // the scale's unit, and showdata is called right away so the number matches the
                // new unit.
                mUnit.setText(SelectedItem);
                showdata(mCorrect);
                break;
        }
    }

    /**
     * Unit the scale reports, set from byte 3; the value in mCorrect is in this unit.
     */
    private String unit_name = "KG"; //单位
    private String unit_minus = "";//正负数
    private int point = 0;//小数点
    /**
     * True only while the last status byte carried the lock state; add_data checks it.
     */
    private boolean isLock = false;


    /**
     * Maps the unit code to a unit name and a decimal count. For OZ (32–36), JIN (64–68) and LB
     * (128–132), offsets 0, 1, 2 and 4 from the base code give 0, 1, 2 and 3 decimals. For KG, 16
     * gives 0 decimals, and 17, 18 and 20 all give 3. Any other code keeps the previous unit and
     * decimal count.
     */
    private void unit(int data) {
        switch (data) {
            case 16:
                point = 0;
                unit_name = "KG";
                break;
            case 17:
                point = 3;
                unit_name = "KG";
                break;
            case 18:
                point = 3;
                unit_name = "KG";
                break;
            case 20:
                point = 3;
                unit_name = "KG";
                break;
            case 32:
                point = 0;
                unit_name = "OZ";
                break;
            case 33:
                point = 1;
                unit_name = "OZ";
                break;
            case 34:
                point = 2;
                unit_name = "OZ";
                break;
            case 36:
                point = 3;
                unit_name = "OZ";
                break;
            case 64:
                point = 0;
                unit_name = "JIN";
                break;
            case 65:
                point = 1;
                unit_name = "JIN";
                break;
            case 66:
                point = 2;
                unit_name = "JIN";
                break;
            case 68:
                point = 3;
                unit_name = "JIN";
                break;
            case 128:
                point = 0;
                unit_name = "LB";
                break;
            case 129:
                point = 1;
                unit_name = "LB";
                break;
            case 130:
                point = 2;
                unit_name = "LB";

                break;
            case 132:
                point = 3;
                unit_name = "LB";

                break;
        }
    }

    /**
     * Reads the status code as a set of flags, as the cases show: 1 is the minus sign, 2 the tare
     * (peel) icon, 4 the lock, and 8 the battery icon, and codes 0–15 combine them. Any other code
     * leaves everything in its cleared state.
     */
    public void unit_type(int data) {
      //默认属性恢复
        unit_minus = " ";
        mPeel.setVisibility(View.INVISIBLE);
        mLock.setVisibility(View.INVISIBLE);
        mBattery.setVisibility(View.INVISIBLE);
        isLock = false;
     switch (data){
         case 1: // - 正负数
             unit_minus = "-";
             break;
         case 2:
             mPeel.setVisibility(View.VISIBLE);
             break;
         case 3:
             unit_minus = "-";
             mPeel.setVisibility(View.VISIBLE);
             break;
         case 4:
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             break;
         case 5:
             unit_minus = "-";
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             break;
         case 6:
             mPeel.setVisibility(View.VISIBLE);
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             break;
         case 7:
             unit_minus = "-";
             mPeel.setVisibility(View.VISIBLE);
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             break;
         case 8:  //电量
             mBattery.setVisibility(View.VISIBLE);
             mBattery.setVisibility(View.VISIBLE);
             break;
         case 9: //电量-
             unit_minus = "-";
             mBattery.setVisibility(View.VISIBLE);
             break;
         case 10: //皮重
             mPeel.setVisibility(View.VISIBLE);
             mBattery.setVisibility(View.VISIBLE);
             break;
         case 11: //皮重-
             unit_minus = "-";
             mPeel.setVisibility(View.VISIBLE);
             mBattery.setVisibility(View.VISIBLE);
             break;
         case 12: //锁定
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             mBattery.setVisibility(View.VISIBLE);
             break;
         case 13://锁定-
             unit_minus = "-";
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             mBattery.setVisibility(View.VISIBLE);
             break;
         case 14://锁定与皮重
             mPeel.setVisibility(View.VISIBLE);
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             mBattery.setVisibility(View.VISIBLE);
             break;
         case 15://锁定与皮重
             unit_minus = "-";
             mPeel.setVisibility(View.VISIBLE);
             mLock.setVisibility(View.VISIBLE);
             isLock = true;
             mBattery.setVisibility(View.VISIBLE);
             break;

     }
    }

    /**
     * Last raw value shown, kept as a double and compared with the int mCorrect. A reading of
     * exactly 0 counts as unchanged, so it is not redrawn.
     */
    private double defaultCorrect = 0.0; //原始值
    /**
     * Empty at first, so the first showdata always counts as a unit change and adopts the scale's
     * unit.
     */
    private String defaultUnit_name = "";

    /**
     * Turns a raw integer into the displayed text: pads it, inserts the decimal point, converts
     * the unit, then formats it. For example, 1234 with three decimals in KG gives 1.234; with LB
     * selected it becomes 1.234 × 2.2046226 ≈ 2.72055, shown as 2.721.
     */
    private void showdata(int correct) {
        String string = String.valueOf(correct);
        if (string.length() == 6) {
            for (int i = string.length(); i < 6; i++) {
                string = "0" + string;
            }
        }
        if (string.length() == 5) {
            for (int i = string.length(); i < 5; i++) {
                string = "0" + string;
            }
        }
        // Values with fewer than four digits are left-padded to four, so the point can be
        // inserted; for example, 5 with three decimals becomes 0005 and then 0.005.
        if (string.length() < 4) {
            for (int i = string.length(); i < 4; i++) {
                string = "0" + string;
            }
        }
        Logger.i(TAG, "showdata" + "-test-:" + string + "---mCorrect-:" + correct + "---1--:" + SelectedItem);

        StringBuilder builder = new StringBuilder(string);
        // No point is inserted when the scale reports zero decimals or the digits are no longer
        // than the decimal count, so the digits are parsed as they are.
        if (point > 0 && builder.length() > point) {
            builder.insert(string.length() - point, ".");
        }
        double d = Double.valueOf(builder.toString());


        Logger.i(TAG, "showdata" + "--:" + d + "----:" + builder + "--SelectedItem---2:" + SelectedItem + "isSwitchUnit-:" + isSwitchUnit + "--unit_name-:" + unit_name);
        // When the scale's unit changes, the user's choice is dropped: the selected unit follows
        // the scale, and switch_id is set so the next tap moves to the unit after it in the cycle.
        // For example, a change to JIN sets switch_id to 3, so the next tap selects LB.
        if (!defaultUnit_name.equals(unit_name)) { //切换单位后
            defaultUnit_name = unit_name;
            isSwitchUnit = false;
            SelectedItem = unit_name;
            switch (unit_name) {
                case "KG":
                    switch_id = 1;
                    break;
                case "OZ":
                    switch_id = 2;
                    break;
                case "JIN":
                    switch_id = 3;
                    break;
                case "LB":
                    switch_id = 0;

                    break;
            }
        }
        // The label shows the scale's unit unless the user has just picked one with the unit
        // button.
        if (!isSwitchUnit) {
            mUnit.setText(unit_name);
        }

        // Converts from the scale's unit to the selected one; when both are the same, or the
        // default entry is selected, no case in the conversion methods matches and the value
        // passes through unchanged.
        switch (unit_name) {

            case "KG":
                d = Unit_matrix_KG(d, SelectedItem);

                break;
            case "OZ":
                d = Unit_matrix_OZ(d, SelectedItem);

                break;
            case "JIN":
                d = Unit_matrix_JIN(d, SelectedItem);

                break;
            case "LB":
                d = Unit_matrix_LB(d, SelectedItem);
                break;
        }
        DecimalFormat decimalFormat = null;
        // Three decimals when either the source or the target unit is KG, and two otherwise.
        if (unit_name.contains("KG")||SelectedItem.contains("KG")){
            decimalFormat = new DecimalFormat("0.000");
        }else {  decimalFormat = new DecimalFormat("0.00");}
        // BigDecimal(double) keeps the exact binary value of d, so DecimalFormat rounds that value
        // with its default half-even rule.
        BigDecimal bigDecimal = new BigDecimal(d);
        String format = decimalFormat.format(bigDecimal);
        mDataNumber.setText(unit_minus + " " + format);
    }


    /**
     * Converts kilograms to the named unit by a fixed factor; a KG or unrecognized target returns
     * d as it is.
     */
    public double Unit_matrix_KG(double d, String mSelectedItem) {

        switch (mSelectedItem) {
            case "LB":
                d = d * (2.2046226 + 0);
                break;
            case "OZ":
                d = d * (35.2739619 + 0);
                break;
            case "JIN":
                d = d * (2 + 0);
                break;
        }
        return d;
    }

    /**
     * Converts ounces to the named unit; for example, 16 OZ to LB is 16 × 0.0625 = 1.
     */
    public double Unit_matrix_OZ(double d, String mSelectedItem) {
        switch (mSelectedItem) {
            case "KG":
                d = d * (0.0283495 + 0);
                break;
            case "LB":
                d = d * (0.0625 + 0);
                break;
            case "JIN":
                d = d * (0.056699 + 0);
                break;
        }
        return d;
    }

    /**
     * Converts jin to the named unit; for example, 2 JIN to KG is 2 × 0.5 = 1.
     */
    public double Unit_matrix_JIN(double d, String mSelectedItem) {
        switch (mSelectedItem) {
            case "KG":
                d = d * (0.5 + 0);
                break;
            case "LB":
                d = d * (1.1023113 + 0);
                break;
            case "OZ":
                d = d * (17.636981 + 0);
                break;
        }
        return d;
    }

    /**
     * Converts pounds to the named unit; an LB or unrecognized target leaves d as it is.
     */
    public double Unit_matrix_LB(double d, String mSelectedItem) {
        switch (mSelectedItem) {
            case "KG":
                d = d * (0.4535924 + 0);
                break;
            case "OZ":
                d = d * (16 + 0);
                break;
            case "JIN":
                d = d * (0.9071847 + 0);
                break;
        }
        return d;
    }

    /**
     * Converts a value in the named unit to grams for upload; for example, a locked KG reading of
     * 1234 with three decimals gives 1.234 × 1000 = 1234. Unrecognized unit names return d
     * unchanged.
     */
    public double Unit_matrix_G(double d, String mSelectedItem) {
        switch (mSelectedItem) {
            case "KG":
                d = d * (1000 + 0);
                break;
            case "LB":
                d = d * (453.59237 + 0);
                break;
            case "OZ":
                d = d * (28.3495231 + 0);
                break;
            case "JIN":
                d = d * (500 + 0);
                break;
        }
        return d;
    }

    /**
     * Sends one weight in grams as a GET request with the stored token and user id. The tag ties
     * the request to this fragment so it can be cancelled by tag through OkGo.
     */
    private void Add_Data(double weight) {
        OkGo.<CpResponse>get(Contents.add_Scale_data)
                .tag(this)
                .params("act", "up_cheng")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .params("zl_data", weight)
                .executes(new JsonCallback<CpResponse>() {
                    @Override
                    public void onSuccess(Response<CpResponse> response) {
                        Logger.i(TAG, "response--1-Add_Data:" + Convert.toJson(response.body()));
                        Logger.i(TAG, "response--2-Add_Data:" + response);
                        // The server message is shown only when the response code is the success
                        // code and the body was parsed. The toast is posted to the UI thread
                        // before it touches the activity.
                        if (response.code() == ResponseCode.SUCCESS && null != response.body()) {
                            _mActivity.runOnUiThread(() ->
                                    ToastUtils.longToast(_mActivity, response.body().msg)
                            );
                        }
                        if (response.code() == ResponseCode.CODE_202) {

                        }
                    }

                    @Override
                    public void onError(Response<CpResponse> response) {
                        super.onError(response);
                        // Any failed request shows a generic network toast on the UI thread.
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.longToast(_mActivity, "请检查网络...");
                            }
                        });

                        Logger.i(TAG, "response--2-cheng_home_data:" + response.message());

                    }

                });
    }

    /**
     * Uses the same endpoint as Add_Data with a different act value and fills the four summary
     * fields and the history list from the response.
     */
    private void cheng_home_data() {
        OkGo.<Scal_Data>get(Contents.add_Scale_data)
                .tag(this)
                .params("act", "cheng_home_data")
                .params("u_token", PreferencesUtil.getString(Contents.TOKEN, ""))
                .params("u_id", PreferencesUtil.getString(Contents.UID, ""))
                .executes(new JsonCallback<Scal_Data>() {
                    @Override
                    public void onSuccess(Response<Scal_Data> response) {
                        Logger.i(TAG, "response--1-cheng_home_data:" + Convert.toJson(response.body()));
                        Logger.i(TAG, "response--2-cheng_home_data:" + response);
                        // All view updates run inside one UI-thread block, and the adapter is
                        // notified after its data is replaced so the list redraws.
                        if (response.code() == ResponseCode.SUCCESS && null != response.body()) {
                            _mActivity.runOnUiThread(() -> {
                                mTodayData.setText(String.valueOf(response.body().getData().getJr_zl_val()));
                                mTotalData.setText(String.valueOf(response.body().getData().getLj_zl_val()));
                                mOnlineDevice.setText(String.valueOf(response.body().getData().getZx_val()));
                                mPeiban.setText(String.valueOf(response.body().getData().getPeiban()));
                                mScroll_adpater.setData(response.body().getData().getLs_data());
                                mScroll_adpater.notifyDataSetChanged();
                            });


                        }
                        if (response.code() == ResponseCode.CODE_202) {

                        }
                    }

                    @Override
                    public void onError(Response<Scal_Data> response) {
                        super.onError(response);
                        Logger.i(TAG, "response--2-cheng_home_data:" + response.message());

                    }

                });
    }

    /**
     * Gates the connection-failure toast for message 6; it starts true and is not changed in this
     * class.
     */
    private boolean isCancel = true;
    // 0：开始扫描蓝牙；6：连接失败提示并关闭对话框
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the Handler fall through to its own handleMessage after this
            // callback.
            switch (msg.what) {
                case SCAN_BLE:
                    BleManger.StartScanBle();
                    break;
                case 6:
                    if (isCancel) {
                        ToastUtils.longToast(_mActivity, R.string.connection_failed);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    private String UUID = "";
    Dialog disdialog = null;
    /**
     * Shows a blocking dialog after an unexpected disconnect. The Dialog object is created once
     * and reused, but a fresh content view is inflated on each call.
     */
    private void disconect() {
        if (disdialog == null) {
            disdialog = new   Dialog(_mActivity);
        }
        View view = View.inflate(getActivity(), R.layout.diconect_dialog, null);
        TextView dis_confirms = view.findViewById(R.id.dis_confirms);
        disdialog.setContentView(view);
        // The dialog cannot be dismissed by back or by an outside touch, so the confirm button is
        // the only way out, and it also leaves the screen.
        disdialog.setCancelable(false);
        disdialog.show();
        disdialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // Closes the dialog and then asks the activity to go back.
        dis_confirms.setOnClickListener(view1 -> {
            disdialog.cancel();
            _mActivity.onBackPressedSupport();
        });
    }
}
