/*
 * Lets the user pick a new avatar from the gallery, shrink it and upload it. initData shows the
 * stored avatar address. Tapping the icon launches a gallery pick with request code 1, and
 * onActivityResult decodes the result through getBitmap, scales it to 150 by 150 and keeps it in
 * mScaledBitmap. Submit encodes that bitmap as Base64 JPEG and ReInfo posts it with the saved
 * token and user id; on success the same string is decoded back and shown in mBas64. showLog is a
 * standalone helper that prints long text in 4000-character pieces.
 */
package com.cp.turtle.fragment.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.ToastUtils;
import com.cp.turtle.R;
import com.cp.turtle.base.BaseSwipeBackFragment;
import com.cp.turtle.callback.DialogCallback;
import com.cp.turtle.config.Contents;
import com.cp.turtle.config.ResponseCode;
import com.cp.turtle.utils.PreferencesUtil;
import com.cp.turtle.view.CircleImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

//修改头像
public class Re_IconFragment extends BaseSwipeBackFragment {

    @BindView(R.id.ic_left)
    ImageView       mIcLeft;
    @BindView(R.id.title_text)
    TextView        mTitleText;
    @BindView(R.id.user_icon)
    CircleImageView mUserIcon;
    @BindView(R.id.submit)
    Button          mSubmit;
    @BindView(R.id.bas64)
    ImageView        mBas64;
    private RequestOptions mOptions;
    /**
     * Holds the latest picked and scaled image; it stays null until a pick succeeds, each new pick
     * replaces it, and submit uploads whatever it holds.
     */
    private Bitmap         mScaledBitmap;

    private String mPath;
    private String TAG = Re_IconFragment.class.getSimpleName();

    public static Re_IconFragment newInstance() {

        Bundle    args     = new Bundle();
        Re_IconFragment fragment = new Re_IconFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reicon_fragment, container, false);
        ButterKnife.bind(this, view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {

        mTitleText.setText("修改头像");

    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);


        String string = PreferencesUtil.getString(Contents.IMAGE, "");
        // Glide shows the user mipmap when the stored address cannot be loaded.
        Glide.with(_mActivity).load(string).error(R.mipmap.user).into(mUserIcon);

        mTitleText.setText("修改头像");

    }


    //打开相册
    private void openSysAlbum() { // 打开系统相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Request code 1 is the only case onActivityResult handles, so the two values must change
        // together.
        startActivityForResult(intent, 1);

    }


    //相关的操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cancellation is filtered here; any other result code for request 1 goes on to read
        // data.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // The scale step below forces exactly 150 by 150 with filtering, whatever the source
            // proportions: a 600 by 300 photo has its width divided by four and its height by two.
            case 1:
                //这里返回的数据全都在data中
                Uri uri = data.getData();
                //通过流的形式，将当前的图片地址转为Bitmap对象
                Bitmap bitmap = getBitmap(_mActivity, uri);
                // Content that cannot be opened or decoded leaves mScaledBitmap unchanged.
                if (bitmap == null) {
                    break;
                }

                //压缩图片
                mScaledBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);

                //显示处理后的图片
                Glide.with(_mActivity).load(mScaledBitmap).error(R.mipmap.user).into(mUserIcon);

                // Because the size is fixed above, this always logs 150 and 150.
                Log.i("uri", "----inputStream---" + uri + "\n---bitmap--" +
                        mScaledBitmap.getWidth() + "---" + mScaledBitmap.getHeight());

                break;
        }
    }


    /**
     * 通过流的方式，Uri对象转换成Btimap
     */

    public static Bitmap getBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTargetDensity = new TypedValue().density;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inScaled = true;

            // BitmapFactory returns null for content it cannot decode, and the broad catch below
            // turns any exception into a null result, so callers must treat null as both cases.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return bitmap;
    }


    @OnClick({R.id.ic_left, R.id.user_icon, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                _mActivity.onBackPressed();
                break;
            case R.id.user_icon:
                openSysAlbum();
                break;

            case R.id.submit:

               // bitmapToBase64 returns null when no image has been picked, which is what sends
               // the user to the prompt instead of the upload.
               String base6 = bitmapToBase64(mScaledBitmap);

                if (base6 == null){
                    ToastUtils.longToast(getActivity(),"请选择图片");
                }else {

                    ReInfo(base6);

                }


                break;

        }

    }



    /**
     * bitmap转base64
     *
     * @param bitmap
     * @return
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps JPEG loss lowest, and NO_WRAP keeps the Base64 text on one
                // line with no newline characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This block also runs after the success path, so the stream is closed twice; closing
            // a ByteArrayOutputStream has no effect, so repeating it changes nothing.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * base64转为bitmap
     *
     * @param base64Data
     * @return
     */
    public static  Bitmap base64ToBitmap(String base64Data) {
        // DEFAULT decoding also accepts the unwrapped output of bitmapToBase64, which is how
        // ReInfo turns the uploaded string back into a bitmap; bytes that are not an image make
        // decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 打印长Log日志
     */
    public static void showLog(String string) {

        String trimmed = string.trim();


        int index = 0;

        // Each pass logs up to 4000 characters and trims the piece. For example, a 9000-character
        // string logs 0 to 3999, 4000 to 7999, then 8000 to the end, which is three calls. An
        // empty or all-whitespace input logs nothing because its trimmed length is 0.
        while (index < trimmed.length()) {

            Logger.i("str", trimmed.length() > index + 4000 ? trimmed.substring(index, index + 4000).trim() : trimmed.substring(index).trim());

            index += 4000;
        }

    }





    //上传Bas64头像修改
    private void ReInfo( final String base64) {


        // Form fields are the action value, the token and user id read from preferences, and the
        // trimmed Base64 image.
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("act", "eid_tx");
        paramsMap.put("u_token", PreferencesUtil.getString(Contents.TOKEN, ""));
        paramsMap.put("u_id", PreferencesUtil.getString(Contents.UID, ""));
        paramsMap.put("tx_data", base64.trim());


        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");

        // tag(this) ties the request to this fragment so OkGo can cancel it by that tag.
        OkGo.<Object>post(Contents.USER)
                .tag(this)
                .isMultipart(true)    // 强制使用 multipart/form-data 表单传输数据
                .params(paramsMap)
                .executes(new DialogCallback<Object>(_mActivity) {
                    @Override
                    public void onSuccess(final Response<Object> response) {

                        Logger.i(TAG, "response:" + response);

                        // Only SUCCESS updates the screen: it sets setRefresh_Info(true) and shows
                        // the image decoded from the sent base64 string, not a copy returned by
                        // the server.
                        if (response.code() == ResponseCode.SUCCESS) {


                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.longToast(_mActivity, "保存成功");
                                    com.cp.blelibrary.dialog.Utils.setRefresh_Info(true);

                                    Bitmap bitmap = base64ToBitmap(base64);

                                     mBas64.setImageBitmap(bitmap);
                                }
                            });



                        }

                        // CODE_202 shows a failure toast; any other code gives the user no
                        // message.
                        if (response.code() == ResponseCode.CODE_202){

                            ToastUtils.longToast(_mActivity,"保存失败");


                        }


                    }
                });

    }


}
