/*
 * Runs the merchant home screen. A company-index request goes out once the activity exists, and
 * its handler fills in the name, logo, background colour and the contact, branch and album counts,
 * and copies several company fields into shared preferences. The rows on the screen open other
 * activities, or add account and album fragments over the fragment tagged "one". Tapping the logo
 * area opens a bottom dialog, but only when the last response has is_brand "0". The dialog leads
 * through gallery or camera (request 1 or 2), then the system crop (request 3), then an upload
 * whose handler shows the new logo and deletes the temporary files. The fields result,
 * tempPathString, pathString and uploadPhoto carry state between these asynchronous steps.
 */
package com.zenroro.xiaomei.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import dy.dz.CertificateActivity;
import dy.dz.ContactListActivity;
import dy.dz.MerchantInfoActivity;
import com.zenroro.xiaomei.MerchantSubbranchListActivity;
import com.zenroro.xiaomei.MessageListActtivity;
import com.zenroro.xiaomei.R;
import dy.bean.BaseBean;
import dy.bean.CompanyIndexResp;
import dy.bean.UploadImageInfo;
import dy.controller.CommonController;
import com.zenroro.xiaomei.util.CurrentBottomState;
import dy.util.ImageDispose;
import dy.util.MentionUtil;
import dy.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uses activity, context, view, map, frgm and imageLoader without declaring them, so they come
 * from SuperFragment; view must be assigned in onCreateView before initView looks anything up
 * through it.
 */
public class HomeFragment extends SuperFragment {

    /**
     * Title bar text, set once to a fixed string in initView.
     */
    public TextView tvTop;

    /**
     * 分店数量
     */
    public TextView tvSubbranchCount;
    /**
     * 联系人数量
     */
    public TextView tvContactCount;

    /**
     * Album count, filled from the "相册" entry of the index list; unlike contacts and branches it
     * has no special text for zero.
     */
    public TextView tvMyPicCount;
    /**
     * 名字
     */
    public TextView tvUserName;

    /**
     * 头像
     */
    public ImageView ivUserLogo;

    /**
     * Display options show the camera icon while loading, for an empty URI and on failure, and
     * cache in both memory and disk.
     */
    private DisplayImageOptions options;

    private RelativeLayout rlUserLogoTemp;

    private View viewTemp;

    /**
     * pathString is where the cropped bitmap was saved before upload, deleted after success;
     * tempPathString is the generated prefix of the camera file, kept so the camera result and the
     * cleanup can rebuild the same path.
     */
    private String pathString, tempPathString;// 图片名称

    /**
     * Cropped bitmap kept from setPicToView until the upload succeeds, so handlerPic can show it
     * without reloading anything.
     */
    private Bitmap uploadPhoto;

    /**
     * Latest index response, assigned by handler whatever its success code; the logo click reads
     * it to decide whether the picker may open.
     */
    private CompanyIndexResp result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_camera)
                .showImageForEmptyUri(R.drawable.icon_camera)
                .showImageOnFail(R.drawable.icon_camera).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Puts the bottom buttons into state 1 as soon as the fragment is created.
        CurrentBottomState.changeBottomButtonsState(activity, 1);// 改变地步按钮状态

        // 初始化百度地图SDK
        SDKInitializer.initialize(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // First load sends the fragment's map with a progress dialog; the reply is parsed as
        // CompanyIndexResp and delivered to handler.
        super.onActivityCreated(savedInstanceState);
        // 发送请求
        CommonController.getInstance().post(
                "http://api.storefront.example/company/getCompanyIndex", map,
                context, handler, CompanyIndexResp.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches it.
        view = inflater.inflate(R.layout.home_fragment_old, container, false);

        // 初始化view
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 为了防止重复请求，第一次不请求
        if (!isFirstLoad) {
            // 发送请求
            CommonController.getInstance().postNoProgressDialog(
                    "http://api.storefront.example/company/getCompanyIndex", map,
                    context, handler, CompanyIndexResp.class);
        }

        // Cleared after the first check, so the first resume is skipped because onActivityCreated
        // already sent the request, while every later resume (back from a started activity or the
        // crop screen) refreshes the counts without a dialog.
        isFirstLoad = false;
    }

    /**
     * Starts true so only the very first onResume skips the request.
     */
    private boolean isFirstLoad = true;

    private void initView() {
        tvTop = (TextView) view.findViewById(R.id.tvTop);
        tvSubbranchCount = (TextView) view.findViewById(R.id.tvSubbranchCount);
        tvContactCount = (TextView) view.findViewById(R.id.tvContactCount);
        tvMyPicCount = (TextView) view.findViewById(R.id.tvMyPicCount);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        ivUserLogo = (ImageView) view.findViewById(R.id.ivUserLogo);
        rlUserLogoTemp = (RelativeLayout) view
                .findViewById(R.id.rlUserLogoTemp);
        viewTemp = view.findViewById(R.id.viewTemp);

        tvTop.setText("小美店长");

        // 消息中心
        view.findViewById(R.id.rlMessage).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(activity,
                                MessageListActtivity.class);
                        startActivity(intent);
                    }
                });

        // 我的零钱
        view.findViewById(R.id.rlChangeMoney).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(activity,
                                CertificateActivity.class);
                        intent.putExtra("from", "homeFragment");
                        activity.startActivity(intent);
                    }
                });

        // 上传公众号头像
        view.findViewById(R.id.rlUserLogoTemp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        try {

                            // result is still null until the first response arrives, so early taps
                            // do nothing.
                            if (!(result == null || result.list == null || result.list.company == null)) {

                                // Any is_brand value other than "0" leaves the logo unchangeable
                                // and the tap is ignored.
                                if ("0".equals(result.list.company.is_brand)) {
                                    showDialog();
                                }
                            }

                        } catch (Exception e) {
                            // Failures are only printed; the screen stays as it was.
                            e.printStackTrace();
                        }

                    }
                });

        // 公众号信息
        view.findViewById(R.id.rlCompanyInfo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context,
                                MerchantInfoActivity.class);
                        startActivity(intent);
                    }
                });

        // 账号钱包
        view.findViewById(R.id.rlAccount).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Hides the fragment tagged "one" and adds AcountFragment into
                        // fragmentRoot; the back-stack entry lets Back remove it and show the
                        // hidden one again, which triggers onHiddenChanged.
                        FragmentTransaction ft = frgm.beginTransaction();
                        ft.hide(frgm.findFragmentByTag("one"));
                        AcountFragment sf = new AcountFragment();
                        ft.add(R.id.fragmentRoot, sf, "acountfragment");
                        ft.addToBackStack("acountfragment");
                        ft.commit();
                    }
                });

        // 通讯录
        view.findViewById(R.id.rlContact).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context,
                                ContactListActivity.class);
                        intent.putExtra("from", "homeFragment");
                        startActivity(intent);
                    }
                });
        // 我的相册
        view.findViewById(R.id.rlMyPic).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        FragmentTransaction ft = frgm.beginTransaction();
                        ft.hide(frgm.findFragmentByTag("one"));// 隐藏当前的fragment，add下一个到Activity中
                        MyPicFragment sf = new MyPicFragment();
                        ft.add(R.id.fragmentRoot, sf, "MyPicFragment");
                        ft.addToBackStack("MyPicFragment");
                        ft.commit();
                    }
                });

        // 分店
        view.findViewById(R.id.rlSubbranch).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context,
                                MerchantSubbranchListActivity.class);
                        startActivity(intent);
                    }
                });

    }

    // 使用户选择头像的Dialog
    private void showDialog() {
        // 加载布局文件
        View viewD = activity.getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        // Dialog content is sized full width and wrap height so it can sit along the bottom edge.
        final Dialog dialog = new Dialog(activity,
                R.style.transparentFrameWindowStylePhoto);
        dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 设置window窗口的样式
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 获得window窗口的属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // 窗口位于屏幕底部
        wl.x = 0;
        // Setting y to the full display height in pixels pushes the window as far down as it can
        // go; with MATCH_PARENT width it behaves as a bottom sheet.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 设置窗口宽度为充满全屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 点击取消按钮的操作
        viewD.findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        // 底部弹出框中相册按钮的点击事件
        viewD.findViewById(R.id.btnAlbum).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        Intent intent = null;
                        if (Build.VERSION.SDK_INT < 19) {
                            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        } else {
                            intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                        if (null != intent) {
                            intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*");
                            // Result comes back as request 1 in onActivityResult, which passes the
                            // chosen URI to the crop step.
                            startActivityForResult(intent, 1);
                            dialog.cancel();
                        }
                    }
                });

        // 底部弹出框中相机按钮的点击事件
        viewD.findViewById(R.id.btnCamera).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // A fresh prefix per capture is stored in the field because
                        // onActivityResult case 2 and handlerPic rebuild the file path from it.
                        tempPathString = getOutTradeNo();
                        // 拍照时调用相机
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image to this file, which
                        // is why the camera result reads the file rather than the returned Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        tempPathString + "xiaoma.jpg")));
                        // Request 2 is matched in onActivityResult.
                        startActivityForResult(intent, 2);
                        dialog.cancel();
                    }
                });

        // Applies the modified x, y, width and height to the dialog window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围可向消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();// 显示对话框
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes chain: 1 and 2 both lead to startPhotoZoom, which returns as 3, whose data
        // goes to setPicToView and the upload.
        switch (requestCode) {
        case 1:
            // 相册处理开始
            if (null != data && null != data.getData()) {
                // resultCode is not checked here; a cancelled pick returns no data, so nothing
                // happens.
                startPhotoZoom(data.getData());
            }
            // 相册处理结束
            break;
        case 2:
            // 拍照处理开始
            if (resultCode != Activity.RESULT_OK || tempPathString == null) {
                break;
            }
            // Same path the camera was told to write: external storage, "/", prefix, then
            // "xiaoma.jpg".
            File temp = new File(Environment.getExternalStorageDirectory()
                    + "/" + tempPathString + "xiaoma.jpg");
            if (temp.exists()) {
                startPhotoZoom(Uri.fromFile(temp));
            }
            // 拍照处理结束
            break;
        case 3:
            // Crop result; a cancelled crop returns null data and the logo stays as it is.
            if (data != null) {
                // 显示头像
                setPicToView(data);
            }
            break;
        default:
            break;
        }
        // Called after the switch so the superclass still sees every result, including the ones
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 以当前系统时间加两位随机数作为文件名，防止重复
    private String getOutTradeNo() {
        // Pattern yields ten digits: month, day, hour, minute and second, two each.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String key = "X" + format.format(date);

        // Math.random() is in [0,1), so the value lies in [10,99) and the cast truncates to
        // 10..98; e.g. 0.5 gives 54.5, then 54. The key is therefore "X" plus twelve digits,
        // thirteen characters.
        String rendomString = String.valueOf((int) (Math.random() * 89.0 + 10.0));
        key = key + rendomString;

        return key;
    }

    /**
     * 打开手机的裁剪功能
     */
    public void startPhotoZoom(Uri uri) {

        // Uses the crop intent action; the result returns as request 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 2);
        // 2:1 width-to-height crop frame.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 280);
        // 280 by 140 output keeps the same 2:1 ratio as the frame.
        intent.putExtra("outputY", 140);
        // With return-data the cropped bitmap comes back in the "data" extra, which setPicToView
        // reads; no output file is requested.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 处理返回头像数据
     */
    private void setPicToView(Intent picdata) {

        // A result without extras is ignored, so no upload is attempted.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // Bitmap is taken from the "data" extra put there by the crop step.
            uploadPhoto = bundle.getParcelable("data");

            try {
                // Saved under the name "photo.jpg"; the returned path is kept for the upload and
                // for deletion after success.
                pathString = ImageDispose.saveMyBitmap(uploadPhoto,
                        "photo.jpg");
                List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();
                UploadImageInfo uploadImageInfo = new UploadImageInfo();
                // Upload part name for the single image.
                uploadImageInfo.imageName = "companyLogo";
                uploadImageInfo.imagePath = pathString;
                // The list holds exactly one entry; the upload response is parsed as BaseBean and
                // delivered to handlerPic.
                uploadImageInfos.add(uploadImageInfo);

                // 发送请求
                CommonController.getInstance().LiteHttp(
                        "http://api.storefront.example/company/uploadCompanyLogo",
                        context, handlerPic,
                        uploadImageInfos, BaseBean.class);
            } catch (Exception e) {
                // On failure the exception is only printed and the shown logo is not changed.
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives the parsed CompanyIndexResp in msg.obj from both the first request and the
     * refreshes in onResume.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Stored before the success check so the logo click always sees the newest response.
            result = (CompanyIndexResp) msg.obj;

            // Code 1 fills the screen, 8 clears the login flag, and any other code shows the
            // server error.
            if (result.success == 1) {

                // 公众号名字
                tvUserName.setText(result.list.company.title);
                // Copies the company title, industry id, binding flag, user name and logo URL into
                // shared preferences.
                SharedPreferenceUtil.putInfoString(context, "companyName",
                        result.list.company.title);
                SharedPreferenceUtil.putInfoString(context, "industryId",
                        result.list.company.industry_id);
                SharedPreferenceUtil.putInfoString(context, "is_binding",
                        result.list.company.is_binding);
                SharedPreferenceUtil.putInfoString(context, "userName",
                        result.list.company.userName);
                SharedPreferenceUtil.putInfoString(context, "userlogo",
                        result.list.company.logo);

                // 公众号icon
                if (!TextUtils.isEmpty(result.list.company.logo)) {
                    // Logo is loaded only for a non-empty URL; otherwise the image from the layout
                    // stays.
                    imageLoader.displayImage(result.list.company.logo,
                            ivUserLogo);
                }
                // bg_color is parsed by Color.parseColor, e.g. "#FF6600"; the logo area and
                // viewTemp get the same colour.
                if (!TextUtils.isEmpty(result.list.company.bg_color)) {
                    rlUserLogoTemp.setBackgroundColor(Color
                            .parseColor(result.list.company.bg_color));
                    viewTemp.setBackgroundColor(Color
                            .parseColor(result.list.company.bg_color));
                }

                // 遍历满足条件的
                for (int i = 0; i < result.list.list.size(); i++) {

                    // 是否有联系人
                    if (result.list.list.get(i).title.equals("联系人")) {
                        // 联系人数量
                        if (result.list.list.get(i).number.equals("0")) {
                            // Titles are matched exactly and other titles are ignored; a contact
                            // number of "0" shows a prompt in the highlight colour, anything else
                            // shows the number plus 个, e.g. "3" becomes "3个".
                            tvContactCount.setText("请添加联系人");
                            // isAdded guards getResources, since the response can arrive after the
                            // fragment has been detached; the text is still set.
                            if (isAdded()) {
                                tvContactCount.setTextColor(getResources()
                                        .getColor(
                                                R.color.select_value_highlight_font_color));
                            }
                        } else {
                            tvContactCount.setText(result.list.list.get(i).number
                                    + "个");
                            if (isAdded()) {
                                tvContactCount.setTextColor(getResources()
                                        .getColor(R.color.select_value_font_color));
                            }
                        }
                    }

                    // 是否有分店
                    if (result.list.list.get(i).title.equals("分店")) {
                        // 分店数量
                        if (result.list.list.get(i).number.equals("0")) {
                            tvSubbranchCount.setText("请添加门店");
                            if (isAdded()) {
                                tvSubbranchCount.setTextColor(getResources()
                                        .getColor(
                                                R.color.select_value_highlight_font_color));
                            }
                            // has_sub_merchant is written only when an entry titled "分店" exists:
                            // false for "0", true for any other number.
                            SharedPreferenceUtil.putInfoBoolean(context,
                                    "has_sub_merchant", false);
                        } else {
                            SharedPreferenceUtil.putInfoBoolean(context,
                                    "has_sub_merchant", true);
                            tvSubbranchCount.setText(result.list.list.get(i).number
                                    + "个");
                            if (isAdded()) {
                                tvSubbranchCount.setTextColor(getResources()
                                        .getColor(R.color.select_value_font_color));
                            }
                        }
                    }

                    // 相册
                    if (result.list.list.get(i).title.equals("相册")) {

                        // Album count always shows the number plus 个, including "0个".
                        tvMyPicCount.setText(result.list.list.get(i).number
                                + "个");
                    }

                }
            } else if (result.success == 8) {
                // Code 8 only clears is_login; no toast is shown and no view changes.
                SharedPreferenceUtil.putInfoBoolean(context, "is_login", false);
            } else {
                // Any other code shows the server's error text.
                MentionUtil.showToast(activity, result.error);
            }
        }

    };

    /**
     * Receives the upload result as BaseBean in msg.obj.
     */
    private Handler handlerPic = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            BaseBean result = (BaseBean) msg.obj;

            if (result.success == 1) {
                // Shows the locally kept cropped bitmap rather than reloading the logo from the
                // server.
                ivUserLogo.setImageBitmap(uploadPhoto);

                // 设置成功后，删除临时文件
                File TempFile = new File(pathString);
                // Deletes the "photo.jpg" file written by setPicToView.
                if (TempFile.exists()) {
                    TempFile.delete();
                }

                // 设置成功后，删除临时文件
                File temp = new File(Environment.getExternalStorageDirectory()
                        + "/" + tempPathString + "xiaoma.jpg");
                // Deletes the camera capture file built from the same prefix used in the camera
                // intent.
                if (temp.exists()) {
                    temp.delete();
                }

                // 设置成功后，删除临时文件2
                File temp1 = new File(Environment.getExternalStorageDirectory()
                        + "/" + tempPathString + "xiaoma~2.jpg");
                // Also removes a file with the same prefix and a "~2" suffix before the extension,
                // when one exists.
                if (temp1.exists()) {
                    temp1.delete();
                }
            } else {
                // On failure the temporary files are kept and only the error text is shown.
                MentionUtil.showToast(activity, result.error);
            }

        }

    };

    // 当显示当前Fragment，隐藏 Fragment时执行；当隐藏当前Fragment，显示 Fragment时
    // 执行(调用FragmentManager 的show(), hide()方法)
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is not checked, so bottomList is made visible on both hiding and showing, for
        // example when Back removes AcountFragment or MyPicFragment.
        activity.findViewById(R.id.bottomList).setVisibility(View.VISIBLE);
    }
}
