/*
 * Shows the stored user's nickname, gender and head image, and lets each be changed, with a row
 * that opens the change-password screen. configView reads the stored user once into mUserInfo.
 * Each change sends one Retrofit request. An OK response code updates mUserInfo, the matching view
 * and the stored copy, while a not-logged-in code opens login and closes this screen. For the head
 * image, the picker popup from PhotoActivity calls the listener set in configView. That listener
 * goes through PersonInfoActivityPermissionsDispatcher before gotoPhoto or gotoCamera starts a
 * cropped pick, and takeSuccess then compresses and uploads the result.
 */
package com.talnevo.bus.ui.mine.setting;

import android.Manifest;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.permission.PermissionUtils;
import com.cr.framework.utils.BitmapUtil;
import com.cr.framework.utils.ToastUtils;
import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.utils.glide.ShapeType;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.PhotoActivity;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.utils.FilePathUtils;
import com.talnevo.bus.utils.LaunchUtils;
import com.iflytek.iflyapp.annotation.aspect.SingleClick;
import com.jph.takephoto.model.TResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息
 */
@RuntimePermissions
public class PersonInfoActivity extends PhotoActivity {

    /**
     * Bound by ButterKnife from the layout named in getLayoutId; the three *_layout rows are the
     * click targets in onViewClicked, and the other views only display the current values.
     */
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.head_image_layout)
    RelativeLayout headImageLayout;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.nick_name_layout)
    RelativeLayout nickNameLayout;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.gender_layout)
    RelativeLayout genderLayout;

    /**
     * The stored user read in configView; the three change callbacks edit this object in place and
     * save it back, so it is the screen's working copy of the profile, and it is null when no user
     * is stored.
     */
    private UserInfo mUserInfo;
    /**
     * The permission dialog opened by showWhy or showNotAsk, kept so that closeMaterialDialog can
     * dismiss it before a new one replaces it or when the activity is destroyed.
     */
    private MaterialDialog materialDialog;

    @SingleClick
    @OnClick({R.id.gender_layout, R.id.head_image_layout, R.id.nick_name_layout, R.id.password_manager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gender_layout:
                final int choice;
                // With no stored user or no gender set nothing is preselected, so either choice is
                // sent (with no user the server answers "300", which leads to login).
                if (mUserInfo == null || mUserInfo.gender == null) {
                    choice = -1;
                } else if (mUserInfo.gender.equals("男")) {
                    choice = 0;
                } else {
                    choice = 1;
                }
                new MaterialDialog.Builder(this)
                        .title("性别")
                        .items(R.array.gender)
                        .itemsCallbackSingleChoice(choice, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Tapping the item that is already selected sends nothing; with
                                // stored "男" (choice 0), tapping item 0 only closes the dialog.
                                if (choice != which) {
                                    changeGender(which);
                                }
                                dialog.dismiss();
                                return true;
                            }
                        })
                        .show();
                break;
            case R.id.head_image_layout:
                showPopupWindow();
                break;
            case R.id.nick_name_layout:
                new MaterialDialog.Builder(mContext)
                        .title("昵称")
                        .input("昵称", nickName.getText(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                                inputStr = input.toString();
                                // An empty or unchanged nickname only shows a toast; only a
                                // different, non-empty name reaches changeNickName.
                                if (TextUtils.isEmpty(inputStr)) {
                                    ToastUtils.showToast(mContext, "请输入昵称");
                                } else {
                                    if (TextUtils.equals(inputStr, nickName.getText())) {
                                        ToastUtils.showToast(mContext, "昵称没有修改");
                                    } else {
                                        changeNickName(inputStr);
                                    }
                                }
                            }
                        })
                        .positiveText("修改")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The button closes the dialog even when the input was rejected
                                // above, so the user has to reopen it to try again.
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.password_manager:
                LaunchUtils.launchChangePassword(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Last text entered in the nickname dialog; written and read only inside onInput.
     */
    String inputStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The take-photo helper gets the saved state here and saves its own in
        // onSaveInstanceState, so its state is kept across recreation of the activity.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void configView() {
        mUserInfo = UserManager.getInstance().getUser();
        // With no stored user the views stay empty and no image listener is registered.
        if (mUserInfo == null) {
            return;
        }
        nickName.setText(mUserInfo.nickName);
        gender.setText(mUserInfo.gender);
        // Shows the head image as a circle, using the default user icon both while loading and on
        // failure.
        GlideUtils.glideLoader(mContext, mUserInfo.headImg, R.mipmap.ic_hp_user, R.mipmap.ic_hp_user, headImage, ShapeType.CIRCLE);

        setTitle("个人信息");
        // Both picker choices go through the dispatcher, which checks camera and storage
        // permission before calling gotoPhoto or gotoCamera.
        setOnImageListenter(new OnImageListenter() {
            @Override
            public void onImageFromGallery() {
                PersonInfoActivityPermissionsDispatcher.gotoPhotoWithCheck(PersonInfoActivity.this);
            }

            @Override
            public void onImageFromCapture() {
                PersonInfoActivityPermissionsDispatcher.gotoCameraWithCheck(PersonInfoActivity.this);
            }
        });
    }

    @Override
    public void requestData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_persion_info_activity;
    }

    /**
     * 修改性别
     *
     * @param which 0：男  1：女
     */
    final void changeGender(final int which) {
        showProgressDialog("修改中...");
        final Call<BaseModel> call = Api.getInstance().service.changeGender(which + 1);
        putCall(call);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dimissProgressDialog();
                // A response with a non-2xx HTTP status only closes the progress dialog, with no
                // toast and no change to the views.
                if (response.isSuccessful()) {
                    BaseModel baseModel = response.body();
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "修改成功");
                        if (which == 0) {
                            mUserInfo.gender = "男";
                        } else {
                            mUserInfo.gender = "女";
                        }
                        gender.setText(mUserInfo.gender);
                        UserManager.getInstance().saveUser(mUserInfo);
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, "修改失败!");
            }
        });
    }

    /**
     * 修改昵称
     *
     * @param nickname 昵称
     */
    final void changeNickName(final String nickname) {
        showProgressDialog("修改中...");
        final Call<BaseModel> call = Api.getInstance().service.changeName(nickname);
        putCall(call);
        call.enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                dimissProgressDialog();
                if (response.isSuccessful()) {
                    BaseModel baseModel = response.body();
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "修改成功");
                        mUserInfo.nickName = nickname;
                        nickName.setText(mUserInfo.nickName);
                        UserManager.getInstance().saveUser(mUserInfo);
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, "修改失败!");
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        // Passes the path of the picked image to uploadImage, which compresses it before sending.
        uploadImage(result.getImage().getOriginalPath());
    }

    @Override
    public void takeCancel() {

    }

    /**
     * 上传头像
     */
    private void uploadImage(String imagePath) {
        showProgressDialog("头像上传中...");

        String path = BitmapUtil.compressImage(imagePath);
        File file = new File(path);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("files", file.getName(), requestFile);
        final Call<BaseModel<String>> call = Api.getInstance().service.uploadHeadImage(body);
        putCall(call);
        call.enqueue(new Callback<BaseModel<String>>() {
            @Override
            public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                dimissProgressDialog();
                if (response.isSuccessful()) {
                    BaseModel<String> baseModel = response.body();
                    if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                        ToastUtils.showToast(mContext, "修改成功");
                        // On an OK code the server's responseData is taken as the new head image
                        // address; it is shown and saved with the user.
                        mUserInfo.headImg = baseModel.responseData;
                        GlideUtils.glideLoader(mContext, mUserInfo.headImg, R.mipmap.ic_hp_user, R.mipmap.ic_hp_user, headImage, ShapeType.CIRCLE);
                        UserManager.getInstance().saveUser(mUserInfo);
                    } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                        LaunchUtils.launchLoginGoMain(mContext);
                        finish();
                    } else {
                        ToastUtils.showToast(mContext, baseModel.responseMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                dimissProgressDialog();
                ToastUtils.showToast(mContext, "修改失败!");
            }
        });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        result.toString();
        // Shows the failure message supplied by the photo library.
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any open permission dialog so that it does not outlive the activity's window.
        closeMaterialDialog();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void gotoPhoto() {
        Uri imageUri = Uri.fromFile(new File(FilePathUtils.getCropImagePath()));
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, cropOptions);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void gotoCamera() {
        Uri imageUri = Uri.fromFile(new File(FilePathUtils.getCropImagePath()));
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which uses the request code to decide whether to
        // resume gotoPhoto or gotoCamera.
        PersonInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showPhotoDenied() {
        ToastUtils.showToast(this, "使用相册、相机功能需要开启存储权限和相机权限~");
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showWhy(final PermissionRequest request) {
        closeMaterialDialog();
        materialDialog = new MaterialDialog.Builder(mContext)
                .title("权限申请")
                .content("使用相册、相机功能需要开启存储权限和相机权限")
                .positiveText("知道了")
                .onPositive((dialog, which) -> {
                    request.proceed();
                })
                .show();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showNotAsk() {
        closeMaterialDialog();
        materialDialog = new MaterialDialog.Builder(mContext)
                .content("使用相册、相机功能需要开启存储权限和相机权限")
                .negativeText("取消").negativeColor(Color.GRAY)
                .positiveText("去设置")
                .onPositive((dialog, which) -> {
                    PermissionUtils.startAppSettings(mContext);
                })
                .show();
    }

    /**
     * Dismisses and clears the dialog only while it is showing, so at most one permission dialog
     * from this screen is on screen at a time.
     */
    private void closeMaterialDialog() {
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }
}
