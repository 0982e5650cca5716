/*
 * Edits the user's profile. It loads nickname, sex, birthday and avatar from "user/info", lets the
 * user change the avatar through a gallery pick and upload, the sex through a dialog and the
 * birthday through a date picker, and then posts all four to "user/updateProfile". headUrl, sex
 * and birthday hold the values to be sent: loadUserInfo fills them first and each picker
 * overwrites them, while the nickname is read from the EditText at save time. The avatar path runs
 * in this order: permission request, PictureSelector with CHOOSE_REQUEST, onActivityResult, then
 * UploadUtil, whose returned URL becomes headUrl. Saving needs a non-empty headUrl and nickname,
 * and a successful save closes the screen.
 */
package com.ixvonor.moviecard.wode.aty;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixvonor.moviecard.base.BaseAty;

import de.hdodenhof.circleimageview.CircleImageView;

import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.ui.dialog.DialogUtil;
import app.util.GlideImageLoader;
import app.util.PermissionDialogUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.UploadUtil;
import app.ui.dialog.picker.builder.TimePickerBuilder;
import app.ui.dialog.picker.listener.OnTimeSelectListener;
import app.ui.dialog.picker.view.TimePickerView;

import com.kongzue.baseframework.util.OnPermissionResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.kongzue.dialog.v3.TipDialog;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Description ：个人信息
 */
@Layout(R.layout.aty_grxx)

public class GrxxAty extends BaseAty{
    /**
     * These views are assigned in initViews. setEvents attaches listeners to them, so it needs
     * initViews to have run first.
     */
    TitleBar titleBar;
    Button btnSure;
    CircleImageView ivHead;
    EditText etNickname;
    RelativeLayout rlSex;
    RelativeLayout rlBirthday;
    TextView tvSex;
    TextView tvBirthday;
    RelativeLayout rlHead;
    /**
     * Replaced by each gallery result. Only its first entry is used, both for the preview and for
     * the upload.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds a server URL, not a local path. It is set from user/info or from a successful upload.
     * While it is empty, saving is blocked by the avatar check.
     */
    private String headUrl = "";
    /**
     * Sent as a code, not as the label: "1" when the label equals the male string, and "2" for any
     * other label, including an empty one. For example, a female label gives "2".
     */
    private String sex = "";
    /**
     * Set from the server's string or from the date picker's formatted date, and sent unchanged in
     * updateProfile.
     */
    private String birthday = "";


    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        btnSure = findViewById(R.id.btn_sure);
        ivHead = findViewById(R.id.iv_head);
        etNickname = findViewById(R.id.ed_nickname);
        rlSex = findViewById(R.id.xb_rl);
        rlBirthday = findViewById(R.id.sr_rl);
        tvSex = findViewById(R.id.xb_tv);
        tvBirthday = findViewById(R.id.sr_tv);
        rlHead = findViewById(R.id.reHead);
        // The nickname is plain text with keyboard suggestions turned off.
        etNickname.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    @Override
    public void initDatas(JumpParameter params) {
        // The profile is fetched again on every call to initDatas, and it overwrites unsaved edits in the
        // fields.
        loadUserInfo();
    }

    /*
    用户个人资料
     */
    private void loadUserInfo(){
        Parameter params = new Parameter();
        // Unlike the save request, this request shows no wait dialog. The fields are filled
        // straight from the callback.
        HttpRequest.GET(me,"user/info", params,
                new JsonResponseListener() {
                    @Override
                    public void onResponse(final JsonMap response, Exception error) {
                        String note;
                        if (error == null) {
                            if (response.getString("code").equals("1")) {
                                JsonMap jsonObject = response.getJsonMap("data");
                                etNickname.setText(jsonObject.getString("nickName"));
                                tvSex.setText(jsonObject.getString("sex"));
                                // The same "1"/"2" mapping as the gender dialog, so the label
                                // shown and the code sent stay in step.
                                sex  = jsonObject.getString("sex").equals(GrxxAty.this.getString(R.string.male))?"1":"2";
                                tvBirthday.setText(jsonObject.getString("birthday"));
                                birthday = jsonObject.getString("birthday");
                                //设置头像
                                Glide.with(GrxxAty.this.me)
                                        .load(jsonObject.getString("headUrl"))
                                        .placeholder(R.mipmap.img_touxiang_moren)
                                        .error(R.mipmap.img_touxiang_moren)
                                        .into(ivHead);
                                // headUrl is taken from the response even if Glide fails to show
                                // it. That lets the user save with the existing avatar without
                                // picking a new one.
                                headUrl = jsonObject.getString("headUrl");
                                return;
                            } else {
                                note = response.getString("message");
                            }
                        } else {
                            note = GrxxAty.this.getString(R.string.network_anomaly);
                        }
                        ToastUtil.showShortToast(note);
                    }
                });
    }



    /*
    更新个人资料
     */
    private void updateProfile(){
        WaitDialog.show(me,"");
        Parameter params = new Parameter();
        // All four values go in one JSON body. Fields the user did not touch are sent again as
        // they were loaded.
        params.add("headUrl", headUrl);
        params.add("nickName",etNickname.getText().toString());
        params.add("sex", sex);
        params.add("birthday", birthday);
        HttpRequest.JSONPOST(me,"user/updateProfile", params.toParameterJson().toString(),
                new JsonResponseListener() {
                    @Override
                    public void onResponse(JsonMap response, Exception error) {
                        TipDialog.dismiss();
                        String note;
                        if (error == null) {
                            if (response.getString("code").equals("1")) {
                                // The screen closes only on code "1". Errors leave it open with
                                // the fields as edited.
                                GrxxAty.this.finish();
                                return;
                            } else {
                                note = response.getString("message");
                            }
                        } else {
                            note = GrxxAty.this.getString(R.string.network_anomaly);
                        }
                        ToastUtil.showShortToast(note);
                    }
                });
    }

    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        rlHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The explanation dialog appears only when some of the three permissions are still
                // missing. Both outcomes of requestPermission dismiss it.
                if (!hasPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    PermissionDialogUtil.showPermissionDialog(me,"相机与存储","开启相机与存储权限,为您提供拍照、读取、上传图片服务。");
                }
                // The same three permissions checked above are requested here.
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionResponseListener() {
                    @Override
                    public void onSuccess(String[] permissions) {
                        PermissionDialogUtil.dismiss();
                        //打开图片选择，结果在onActivityResult中处理
                        PictureSelectionModel model = PictureSelector.create(GrxxAty.this.me)
                                .openGallery(PictureMimeType.ofImage());
                        model.b(false);
                        model.d(false);
                        model.h(false);
                        model.a(true);
                        model.i(false);
                        // Uses a 1:1 aspect ratio and allows at most one image.
                        model.withAspectRatio(1, 1);
                        model.maxSelectNum(1);
                        model.imageEngine(GlideImageLoader.getInstance());
                        // CHOOSE_REQUEST is the request code that onActivityResult matches to
                        // handle the picked image.
                        model.forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onFail() {
                        PermissionDialogUtil.dismiss();
                    }
                });
            }
        });
        rlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showGenderDialog(me, new DialogUtil.InputCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSubmit(String gender) {
                        // The same mapping as in loadUserInfo: the male label gives "1" and every
                        // other label gives "2".
                        sex  = gender.equals(getString(R.string.male))?"1":"2";
                        tvSex.setText(gender);
                    }
                });
            }
        });
        rlBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker range runs from today's date set in the year 1900 up to today, so a
                // future birthday cannot be chosen.
                Calendar startDate = Calendar.getInstance();
                startDate.set(Calendar.YEAR, 1900);
                Calendar endDate = Calendar.getInstance();
                TimePickerBuilder timePickerBuilder = new TimePickerBuilder(me, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The date is formatted with the pattern from the yyyyMMdd string
                        // resource. That same string is stored in birthday and shown in the field.
                        final String dt = new SimpleDateFormat(getString(R.string.yyyyMMdd)).format(date);
                        birthday = dt;
                        tvBirthday.setText(dt);
                    }
                });
                timePickerBuilder.setRangeDate(startDate, endDate);
                // The picker is attached inside the activity's content view.
                timePickerBuilder.setDecorView(getWindow().getDecorView().findViewById(android.R.id.content));
                TimePickerView timePickerView = timePickerBuilder.build();
                // The picker opens at today's date, the top of its range.
                timePickerView.setDate(endDate);
                timePickerView.show();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar check runs first, so the nickname message appears only once headUrl
                // is set.
                if (StringUtil.isEmptyString(headUrl)) {
                    ToastUtil.showShortToast(getString(R.string.please_select_an_avatar));
                    return;
                }
                if (StringUtil.isEmptyString(etNickname.getText().toString())) {
                    ToastUtil.showShortToast(getString(R.string.personal_input_nickname));
                    return;
                }
                updateProfile();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any other request code are ignored.
        if (resultCode == RESULT_OK ) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectList = PictureSelector.obtainMultipleResult(data);
                // The local image is shown at once, before the upload finishes. If the upload
                // fails, the preview stays but headUrl keeps its previous value, so saving sends
                // the earlier avatar URL.
                Glide.with(me).load(selectList.get(0).getPath()).into(ivHead);
                UploadUtil.uploadImage(selectList.get(0).getPath(), me, new UploadUtil.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // Only a successful upload updates headUrl, which then enables the avatar
                        // check in the save button.
                        headUrl = url;
                        TipDialog.dismiss();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showShortToast("网络异常");
                        TipDialog.dismiss();
                    }
                });

            }

        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetUtil.NetType event) {

    }

    @Override
    public void onNetReady() {

    }
}
