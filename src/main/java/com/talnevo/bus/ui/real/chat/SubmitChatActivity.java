/*
 * Lets the user write a chat post, attach up to nine images and pick a nearby station, then
 * uploads it. requestData loads stations near the current region, and updateSite shows the first
 * one and lets a dialog change mCurrentIndex. The image grid opens the selector, and
 * onActivityResult replaces the image list with the result. submit compresses each image, sends
 * the text, station id and files, and on success posts chat_list_refresh before closing.
 */
package com.talnevo.bus.ui.real.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cr.framework.utils.BitmapUtil;
import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.api.ApiResponseCode;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.SiteInfo;
import com.talnevo.bus.ui.real.chat.adapter.GridSelectAdapter;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.map.GDLocationUtil;
import com.iflytek.iflyapp.annotation.aspect.Permission;
import com.jhworks.library.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitChatActivity extends HeadActivity {


    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.chat_content)
    EditText chatContent;

    @BindView(R.id.station_name)
    TextView stationName;
    private GridSelectAdapter gridSelectAdapter;
    /**
     * Selected image paths, shared with the grid adapter and the preview; the selector's result
     * replaces this list rather than editing it.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ImageSelector selector;
    private Call<BaseModel<String>> call;
    private Call<BaseModel<List<SiteInfo>>> siteCall;
    private List<SiteInfo> mSites;
    /**
     * Station names in mSites order, so a dialog index is also an index into mSites. mCurrentIndex
     * starts at 0, the station shown first.
     */
    private List<String> items = new ArrayList<>();
    private int mCurrentIndex = 0;

    @Override
    public void configView() {
        initImageConfig();
        setRightLabel("发表");
        setLeftLabel("取消");
        setTitle("发布动态");
        setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        gridSelectAdapter = new GridSelectAdapter(mContext, images);
        // The grid's limit of nine matches the selector's count(9).
        gridSelectAdapter.setMaxPosition(9);
        gridView.setAdapter(gridSelectAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells below getListSize() are images and open the preview at that index; the
                // cell after them is the add cell and opens the selector.
                if (position < gridSelectAdapter.getListSize()) {
                    LaunchUtils.launchBigImage(mContext, position, images);
                } else {
                    //打开相机
                    openCamera();
                }
            }
        });
    }

    @Permission(Manifest.permission.CAMERA)
    private void openCamera() {
        // Request code 1000 is the one onActivityResult checks.
        selector.start(this, 1000);
    }

    private void initImageConfig() {
        selector = ImageSelector.create();
        // origin(images) pre-selects the current list; onActivityResult replaces images with a new
        // list and hands that one to the selector again.
        selector.multi().origin(images).showCamera(true).count(9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.real_chat_submit;
    }

    public void submit() {
        // The empty check uses the trimmed text that is sent, so whitespace-only content is refused.
        String content = chatContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mContext, "请输入内容");
            chatContent.requestFocus();
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();

        // Each image is compressed to a file first, and the compressed file is what gets uploaded.
        // The map key closes the quoted part name and adds a filename attribute: index 0 with a
        // compressed file named a.jpg gives the key file0"; filename="a.jpg.
        for (int i = 0; i < images.size(); i++) {
            File file = new File(BitmapUtil.compressImage(images.get(i)));//filePath 图片地址
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            map.put("file" + i + "\"; filename=\"" + file.getName(), requestBody);
        }
        // With no stations loaded, for example when no region is known or the station request
        // failed, siteId stays 0.
        int siteId = 0;
        if (mSites != null && !mSites.isEmpty()) {
            siteId = mSites.get(mCurrentIndex).id;
        }
        // With no images, the submitChat overload without file parts is used.
        if (map.isEmpty()) {
            showProgressDialog("发表中...");
            call = Api.getInstance().service.submitChat(siteId, chatContent.getText().toString().trim());
        } else {
            showProgressDialog("发表中...");
            call = Api.getInstance().service.submitChat(siteId, chatContent.getText().toString().trim(), map);
        }
        call.enqueue(
                new Callback<BaseModel<String>>() {
                    @Override
                    public void onResponse(Call<BaseModel<String>> call, Response<BaseModel<String>> response) {
                        // The progress dialog is dismissed before the checks, so a bad reply never
                        // leaves it open.
                        dimissProgressDialog();
                        BaseModel baseModel = response.body();
                        if (!response.isSuccessful() || baseModel == null)
                            return;
                        if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                            ToastUtils.showToast(mContext, "提交成功");
                            // The empty-string payload tagged chat_list_refresh reaches
                            // ChatListActivity.onRefresh, which reloads that list, and then this
                            // screen closes.
                            EventBus.getDefault().post("", "chat_list_refresh");
                            finish();
                        } else if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.NO_LOGIN)) {
                            // NO_LOGIN uses launchLoginGoMain here, where the chat list uses
                            // launchLogin.
                            LaunchUtils.launchLoginGoMain(mContext);
                        } else {
                            ToastUtils.showToast(mContext, baseModel.responseMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<String>> call, Throwable t) {
                        dimissProgressDialog();
                        ToastUtils.showToast(mContext, "提交失败！请检查网络");
                    }
                }
        );
    }

    @Override
    public void requestData() {
        // Without a current region nothing is requested, mSites stays null and the station label
        // is never set up.
        if (GDLocationUtil.getmCurrentRegionInfo() == null)
            return;
        siteCall = Api.getInstance().service.getSites(GDLocationUtil.getmCurrentRegionInfo().latitude, GDLocationUtil.getmCurrentRegionInfo().longitude
        );
        putCall(siteCall);
        siteCall.enqueue(new Callback<BaseModel<List<SiteInfo>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<SiteInfo>>> call, Response<BaseModel<List<SiteInfo>>> response) {
                BaseModel<List<SiteInfo>> baseModel = response.body();
                if (!response.isSuccessful() || baseModel == null)
                    return;
                if (TextUtils.equals(baseModel.responseCode, ApiResponseCode.RESPHONE_OK)) {
                    mSites = baseModel.responseData;
                    updateSite();
                } else {
                    ToastUtils.showToast(mContext, baseModel.responseMessage);
                }
            }

            // A failed station request changes nothing, so submit then sends siteId 0.
            @Override
            public void onFailure(Call<BaseModel<List<SiteInfo>>> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the first station, which matches mCurrentIndex 0. The label then opens a single-choice
     * dialog preselected at mCurrentIndex, and returning true from onSelection accepts the pick,
     * which becomes the station that submit sends. items is filled after the listener is set, and
     * the dialog reads it only when the label is tapped.
     */
    private void updateSite() {
        if (mSites == null || mSites.isEmpty())
            return;
        SiteInfo siteInfo = mSites.get(0);
        updateStationName(siteInfo);
        stationName.setVisibility(View.VISIBLE);
        stationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .title("附近站点")
                        .items(items)
                        .itemsCallbackSingleChoice(mCurrentIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                mCurrentIndex = which;
                                updateStationName(mSites.get(mCurrentIndex));
                                return true;
                            }
                        }).show();
            }
        });
        for (SiteInfo site : mSites) {
            items.add(site.name);
        }
    }

    private void updateStationName(SiteInfo siteInfo) {
        stationName.setText(siteInfo.name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The selector's list under select_result replaces images. It is then given to the grid,
        // and back to the selector so the next pick starts from it.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && intent != null) {
            images = intent.getStringArrayListExtra("select_result");
            gridSelectAdapter.notifyData(images);
            selector.origin(images);
        }
    }
}
