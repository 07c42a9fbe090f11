/*
 * Adds photo capture and selection to a HeadActivity through the TakePhoto library. getTakePhoto
 * lazily builds one TakePhoto instance, wrapped by TakePhotoInvocationHandler with this activity
 * as its InvokeListener, and enables compression on it. A permission check answering WAIT stores
 * the InvokeParam, which onRequestPermissionsResult later hands back to PermissionManager.
 * Activity results are routed into the same TakePhoto instance. showPopupWindow offers album,
 * camera and cancel buttons and dims the window while open. The choice is reported through
 * OnImageListenter, and the subclass then starts the actual TakePhoto call.
 */
package com.talnevo.bus.base;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.talnevo.bus.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 照片的基类
 * 使用方法：
 * 1、获取TakePhoto对象，TakePhoto takePhoto = getTakePhoto();
 * 2、设置Listener
 * public void setOnImageListenter(OnImageListenter listener)
 */
public abstract class PhotoActivity extends HeadActivity implements
        InvokeListener, TakePhoto.TakeResultListener {
    /**
     * A square crop, with aspect 1 to 1, using the library's own cropper. It is static and public,
     * so subclasses pass it to their TakePhoto calls.
     */
    public static CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
    /**
     * The size limit is 50 * 1024 = 51200, with the longest side capped at 800 pixels. It is
     * static, so every subclass shares one configuration.
     */
    public static CompressConfig compressConfig = new CompressConfig
            .Builder()
            .setMaxSize(50 * 1024)
            .setMaxPixel(800)
            .create();
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private OnImageListenter onImageListenter;

    public void setOnImageListenter(OnImageListenter listener) {
        this.onImageListenter = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored invokeParam is passed back with the permission outcome, so a call that was
        // waiting for permission can continue once the user answers.
        PermissionManager.handlePermissionsResult(this,
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // invokeParam is kept only when the check answers WAIT, which is the only case where a
        // permission answer is still expected.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The instance is created once per activity and reused, so the compression settings
            // below are applied a single time.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            //压缩 参数,显示缩略图
            takePhoto.onEnableCompress(compressConfig, true);

        }
        return takePhoto;
    }

    public void showPopupWindow() {
        View contentView = View.inflate(this, R.layout.popupwindow_camera_need, null);
        Button btnAlbum = contentView.findViewById(R.id.btn_pop_album);
        Button btnCamera = contentView.findViewById(R.id.btn_pop_camera);
        Button btnCancel = contentView.findViewById(R.id.btn_pop_cancel);
        //获取屏幕的宽高
        int width = this.getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1920 pixels tall gives a popup 640 pixels tall, because the
        // multiplication by 1 happens before the integer division by 3.
        int height = this.getResources().getDisplayMetrics().heightPixels * 1 / 3;
        final PopupWindow popupWindow = new PopupWindow(contentView,
                width, height);
        popupWindow.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.setOutsideTouchable(true);
        //点击从相册选取
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no listener set, the album and camera buttons only close the popup.
                if (onImageListenter != null) {
                    onImageListenter.onImageFromGallery();
                }
                popupWindow.dismiss();
            }
        });
        //点击拍照
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onImageListenter != null) {
                    onImageListenter.onImageFromCapture();
                }
                popupWindow.dismiss();
            }
        });
        //点击取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //设置pop关闭监听，用于改变背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, whether by a button or
                // by an outside touch.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //设置pop透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to half opacity just before showing, and the dismiss listener above
        // undoes it.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 50);
    }

    /**
     * 最好把结果放到takePhto对象中再处理，不然放有可能空指针。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getTakePhoto creates the instance if needed, so the result still reaches TakePhoto after
        // the activity has been recreated.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnImageListenter {

        void onImageFromGallery();

        void onImageFromCapture();
    }
}
