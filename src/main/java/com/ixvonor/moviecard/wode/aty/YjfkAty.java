/*
 * Collects a feedback text, a contact value and up to 9 images, then posts them together to
 * "feedback/add". Images are added through PhotoAdapter: action 0 asks for camera and storage
 * permissions and opens the picture picker, and onActivityResult takes the picked files and starts
 * uploadMedia. uploadMedia uploads them one at a time, adding each server URL to uploadedUrls and
 * each local entry to imageList. The two lists grow and shrink together, so one position points to
 * the same image in both. On submit, the URL list is joined into a single comma-separated picUrls
 * string.
 */
package com.ixvonor.moviecard.wode.aty;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.hjq.bar.TitleBar;
import com.kaituocn.moviecard.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixvonor.moviecard.base.BaseAty;

import app.movie.adapter.PhotoAdapter;
import com.kongzue.baseokhttp.HttpRequest;
import app.net.NetUtil;
import app.util.GlideImageLoader;
import app.util.PermissionDialogUtil;
import app.util.StatusBarUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.util.UploadUtil;

import com.hjq.bar.OnTitleBarListener;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnPermissionResponseListener;
import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.kongzue.dialog.v3.TipDialog;

/**
 * 反馈
 * */
@Layout(R.layout.aty_yjfk)
public class YjfkAty extends BaseAty implements View.OnClickListener {
    @Override
    public void onNetReady() {
    }
    @Override
    public void initDatas(JumpParameter extras) {
    }


    /*---------------------------- UI 组件 ----------------------------*/
    private TitleBar titleBar;
    /**
     * etFk holds the feedback text and etShouji the contact value; both must be non-empty before
     * submitting.
     */
    private EditText etFk, etShouji;
    private Button btnSure;


    /*---------------------------- 生命周期 ----------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkMode(this, false, R.color.b2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError(NetUtil.NetType type) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // The contact value is checked first, then the feedback text, and the first empty
                // field stops the submit with a toast.
                if (StringUtil.isEmptyString(etShouji.getText().toString())){
                    ToastUtil.showShortToast("请输入联系方式");
                    return;
                }
                if (StringUtil.isEmptyString(etFk.getText().toString())){
                    ToastUtil.showShortToast(getString(R.string.qsryjfk));
                    return;
                }
                submitFeedback();
                break;
        }
    }

    /*---------------------------- UI 绘制 ----------------------------*/
    @Override
    public void initViews() {
        super.initViews();
        titleBar = findViewById(R.id.title_bar);
        etShouji = findViewById(R.id.et_shouji);
        etFk = findViewById(R.id.etFk);
        btnSure = findViewById(R.id.btn_sure);
        recyclerView = findViewById(R.id.recy);
        // The selected images show in a 3-column grid, and the adapter accepts at most 9 of them.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // mediaListener is a field initializer, so it already exists when the adapter is built
        // here.
        imageAdapter = new PhotoAdapter(this, mediaListener);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setMaxCount(9);
    }

    /*---------------------------- 监听器 ----------------------------*/
    @Override
    public void setEvents() {
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                finish();
            }
        });
        btnSure.setOnClickListener(this);

    }


    /// 数据成员

    /** 图片集合 */
    private final ArrayList<Map<String, String>> imageList = new ArrayList<>();

    /**
     * This list is never read or written by the code shown.
     */
    private final List<Object> typeArray = new ArrayList<>();

    private RecyclerView recyclerView;
    private PhotoAdapter imageAdapter;
    /**
     * Set from uploadedUrls on each submit.
     */
    protected String picUrls = "";


    private void submitFeedback() {
        // List.toString gives "[a, b]"; removing the brackets leaves "a, b". Example: URLs u1 and
        // u2 become "u1, u2", and no images gives an empty string.
        picUrls = uploadedUrls.toString();
        picUrls = picUrls.replace("[", "");
        picUrls = picUrls.replace("]", "");
        Parameter params = new Parameter();
        params.add("content", etFk.getText().toString());
        params.add("contact", etShouji.getText().toString());
        params.add("picUrls", picUrls);

       HttpRequest. JSONPOST(me,"feedback/add",  params.toParameterJson().toString(), new JsonResponseListener() {
            @Override
            public void onResponse(JsonMap json, Exception error) {
                // A network error leaves the screen open so the user can try again.
                if (error != null) {
                    ToastUtil.showShortToast(getString(R.string.network_anomaly));
                    return;
                }
                // The server's message is shown either way; only code "1" closes the screen.
                ToastUtil.showShortToast(json.getString("message"));
                if (json.getString("code").equals("1")) finish();
            }
        });
    }


    /// 图片列表监听

    /** 选中的媒体数据 */
    private List<LocalMedia> selectList = new ArrayList<>();

    /** 已上传的图片 URL 列表 */
    private final List<String> uploadedUrls = new ArrayList<>();

    /** 图片适配器动作监听（拍照与删除） */
    private final PhotoAdapter.OnActionListener mediaListener = new PhotoAdapter.OnActionListener() {
        @Override
        public void onAction(int action, int position) {
            // 0 为添加图片，1 为删除，2 为点击已选图片
            if (action == 0) {
                // If any of the three permissions is missing, an explanation dialog is shown
                // first. The request below runs in every case, and both of its outcomes dismiss
                // that dialog.
                if (!hasPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    PermissionDialogUtil.showPermissionDialog(me, "相机与存储", "开启相机与存储权限,为您提供拍照、读取、上传图片服务。");
                }
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionResponseListener() {
                    @Override
                    public void onSuccess(String[] permissions) {
                        PermissionDialogUtil.dismiss();
                        PictureSelectionModel selectionModel = PictureSelector.create(YjfkAty.this.me).openGallery(PictureMimeType.ofImage());
                        // Only the room left under the 9-image limit can be picked. Example: with
                        // 4 images already added, up to 5 more can be chosen.
                        selectionModel.maxSelectNum(9 - imageList.size());
                        selectionModel.imageEngine(GlideImageLoader.getInstance());
                        // The picked files come back through onActivityResult under
                        // PictureConfig.CHOOSE_REQUEST.
                        selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
                    }

                    @Override
                    public void onFail() {
                        PermissionDialogUtil.dismiss();
                    }
                });

            } else if (action == 1) {
                // The image is removed at the same position from both lists, which works only
                // because uploadMedia adds to them in step. Only actions 0 and 1 are handled here.
                imageList.remove(position);
                uploadedUrls.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled pick, is ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // The dialog stays up for the whole upload chain and is closed once the last file has
            // been handled.
            WaitDialog.show(me, "");
            // The upload starts at index 0. Each callback then moves on to the next index, so
            // uploads run one after another and never in parallel.
            uploadMedia(0);
        }
    }

    /**
     * The index counts through selectList. Example: with 3 picked files, the calls run for 0, 1
     * and 2, and only the call for 2 refreshes the grid and closes the dialog.
     */
    private void uploadMedia(int index) {
        UploadUtil.uploadImage(selectList.get(index).getPath(), me, new UploadUtil.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // The URL and its imageList entry are added together, which keeps the two lists at
                // matching positions.
                uploadedUrls.add(url);
                Map map = new HashMap<>();
                // The grid shows the local file path, not the uploaded URL.
                map.put("url", selectList.get(index).getPath());
                map.put("id", "");
                map.put("type", selectList.get(index).getMimeType());
                imageList.add(map);
                if (index == selectList.size() - 1) {
                    // The adapter and dialog are updated on the UI thread, whatever thread the
                    // upload callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.setPhotos(imageList);
                            TipDialog.dismiss();
                        }
                    });
                } else {
                    uploadMedia(index + 1);
                }
            }

            @Override
            public void onFailure() {
                ToastUtil.showShortToast("网络异常");
                // A failed file adds to neither list, so the lists stay aligned; the chain still
                // goes on to the remaining files and finishes the same way on the last one.
                if (index == selectList.size() - 1) runOnUiThread(() -> { imageAdapter.setPhotos(imageList); TipDialog.dismiss(); });
                else uploadMedia(index + 1);
            }
        });
    }
}
