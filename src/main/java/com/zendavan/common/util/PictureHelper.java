package com.zendavan.common.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.log.util.LogUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zendavan.beas.callback.ResultCallback;
import com.zendavan.common.R;
import com.zendavan.common.constant.PermissionGroups;

import java.util.List;

/**
 * Wraps PictureSelector for one Activity or Fragment. The fields below keep their values between
 * launches on the same instance, and configure() reads all of them again on every launch.
 */
public class PictureHelper {


    /**
     * Each constructor sets exactly one of these two fields. getActivity() checks activity first.
     */
    private Activity activity;
    private Fragment fragment;

    private PictureSelector selector;

    private PictureSelectionModel selectionModel;


    /*最大可选择数量*/
    private int maxSelectNum = 9;
    /*最小选择数量*/
    private int minSelectNum = 1;
    /*每行显示个数 int*/
    private int imageSpanCount = 4;
    /*图片大小超过多少才会压缩*/
    private int minCompressSize = 2048;
    /*设置裁剪图片质量*/
    private int cropCompressQuality = 90;
    /*glide加载图片大小 单位像素*/
    private int glideWidth = 160;
    private int glideHeight = 160;
    /*裁剪比例 设置 1:1*/
    private int aspectRatio = 1;
    /*缩略图比例 默认 0.5*/
    private float sizeMultiplier = 0.5f;
    /*选择模式 多选 or 单选*/
    private int selectionMode = PictureConfig.MULTIPLE;
    /**
     * These all start false. selectAvatar sets enableCrop and circleDimmedLayer to true, and
     * nothing here sets them back. A later selectMedia on the same instance therefore still crops
     * in a circle. showCropFrame and showCropGrid are never set, so they stay false.
     */
    private boolean useCamera;
    private boolean enableCrop;
    private boolean circleDimmedLayer;
    private boolean showCropFrame;
    private boolean showCropGrid;

    /**
     * Only selectMedia assigns this. selectAvatar passes on whatever an earlier selectMedia left
     * here.
     */
    private List<LocalMedia> selectedMedia;

    public PictureHelper(Activity activity) {
        this.activity = activity;
        selector = PictureSelector.create(activity);
    }

    public PictureHelper(Fragment fragment) {
        this.fragment = fragment;
        selector = PictureSelector.create(fragment);
    }

    /**
     * Builds a new selectionModel from the current fields. The field assignments must come before
     * this call, or the previous launch's settings are used.
     */
    private void configure() {
        if (useCamera) {/*只拍照*/
            // Camera mode opens with ofAll, while the gallery is limited to images.
            selectionModel = selector.openCamera(PictureMimeType.ofAll());
        } else {
            //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            selectionModel = selector.openGallery(PictureMimeType.ofImage());
        }
        selectionModel
                .theme(R.style.picture_QQ_style)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(minSelectNum)// 最小选择数量 int
                .imageSpanCount(imageSpanCount)// 每行显示个数 int
                .selectionMode(selectionMode)// 多选 or 单选 .PictureConfig.MULTIPLE或.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 显示拍照按钮 .true or false
                .imageFormat(".JPEG")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(sizeMultiplier)// 图片列表缩略图像素 0-1
                .enableCrop(enableCrop)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(glideWidth, glideHeight)// glide加载宽高，越小图片列表越流畅
                .withAspectRatio(aspectRatio, aspectRatio)//裁剪比例 设置 1:1
                .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(circleDimmedLayer)// 是否圆形裁剪 true or false
                .showCropFrame(showCropFrame)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(showCropGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectedMedia)// 是否传入已选图片 List<LocalMedia> list
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(cropCompressQuality)// 设置裁剪图片质量 int
                .minimumCompressSize(minCompressSize)// 图片大小超过多少才会压缩 kb int
                .synOrAsy(true)//同步true或异步false 压缩
                .isDragFrame(true);// 是否可拖动裁剪框
    }

    /**
     * 高级三方选择器，实现复杂功能
     * 选择图片显示九宫格
     *
     * @param camera      是否拍照
     * @param requestCode 请求码
     * @param media       已选列表
     */
    public void selectMedia(final boolean camera, final int requestCode, final List<LocalMedia> media) {
        // With no Activity available, nothing is requested and no result will ever arrive for
        // requestCode.
        if (getActivity() == null) {
            return;
        }
        // The fields are changed only inside affirm. If affirm is never called, no picker is
        // launched and the fields stay as they were.
        PermissionHelper.requestPermissions(getActivity(), PermissionGroups.STORAGE_CAMERA_PERMISSIONS, new ResultCallback<String[]>() {
            @Override
            public void affirm(String[] obj) {/*发起相机或相册选择*/
                handlePermissionResult(obj);
            }

            public void handlePermissionResult(String[] permissions) {
                useCamera = camera;
                // Reset on each call because selectAvatar switches the same instance to SINGLE.
                selectionMode = PictureConfig.MULTIPLE;
                selectedMedia = media;
                configure();// 进入相册
                if (selectionModel != null) {
                    selectionModel.forResult(requestCode);/*结果回调onActivityResult code*/
                }
            }
        });

    }

    /**
     * 高级三方选择器，实现复杂功能
     * 图库配置
     *
     * @param camera      是否拍照
     * @param requestCode 请求码
     */
    public void selectAvatar(final boolean camera, final int requestCode) {
        if (getActivity() == null) {
            return;
        }
        PermissionHelper.requestPermissions(getActivity(), PermissionGroups.STORAGE_CAMERA_PERMISSIONS, new ResultCallback<String[]>() {
            @Override
            public void affirm(String[] obj) {/*发起相机或相册选择*/
                handlePermissionResult(obj);
            }

            public void handlePermissionResult(String[] permissions) {
                useCamera = camera;
                enableCrop = true;
                circleDimmedLayer = true;
                // A single pick, so the cropped avatar is the only result.
                selectionMode = PictureConfig.SINGLE;
                configure();// 进入相册
                if (selectionModel != null) {
                    selectionModel.forResult(requestCode);/*结果回调onActivityResult code*/
                }
            }
        });
    }


    /**
     * Returns the direct Activity, or the Fragment's host, which is null while the Fragment is not
     * attached. A null result is logged and then returned to the caller.
     */
    private Activity getActivity() {
        Activity activity = null;
        if (this.activity != null) {
            activity = this.activity;
        } else if (fragment != null) {
            activity = fragment.getActivity();
        }

        if (activity == null) {
            LogUtils.d("PictureManage,上下文错误");
        }
        return activity;
    }
}
