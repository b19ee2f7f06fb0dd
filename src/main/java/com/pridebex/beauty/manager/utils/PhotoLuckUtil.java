/*
 * Launches the PictureSelector gallery from a Fragment and turns a chosen LocalMedia into the path
 * to show or send. Three launchers share the Glide image engine, the cache engine, the app theme
 * and the one static style object: a multi-select over all media, a multi-select with
 * caller-chosen mime type and image limit, and a single-image picker that crops to a 1:1 circle
 * and compresses. Results reach the caller only through the OnResultCallbackListener passed in.
 * setImagePath and getImagePath pick the cropped, compressed or original path by the same rules,
 * and setImagePath also loads that path into an ImageView. getImageRealPath instead picks the
 * sandbox copy on Android Q and above, or the real path on older versions.
 */
package com.pridebex.beauty.manager.utils;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridebex.beauty.manager.MyApplication;
import com.pridebex.beauty.manager.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.List;

public class PhotoLuckUtil {

    /**
     * One style object is built when the class is first loaded and handed to every launcher, so
     * changing its fields changes every gallery opened afterwards.
     */
    public static PictureCropStyle style = new PictureCropStyle();

    /**
     * Holds the gallery style and the crop style together so each launcher can pass both from one
     * place.
     */
    public static class PictureCropStyle {
        public PictureCropParameterStyle mCropParameterStyle;
        public PictureParameterStyle mPictureParameterStyle;

        /**
         * Fills every style value from app resources through MyApplication.getInstance() as the
         * Context, so the colours are read once and not again. The crop style takes three accent
         * colours, white, and the gallery's isChangeStatusBarFontColor flag, so the crop screen
         * and the gallery use the same status bar font setting.
         */
        public PictureCropStyle() {
            mPictureParameterStyle = new PictureParameterStyle();
            // 是否改变状态栏字体颜色(黑白切换)
            mPictureParameterStyle.isChangeStatusBarFontColor = false;
            //是否开启右下角已完成(0/9)风格
            mPictureParameterStyle.isOpenCompletedNumStyle = false;
            //是否开启类似QQ相册带数字选择风格
            mPictureParameterStyle.isOpenCheckNumStyle = false;
            //状态栏背景色
            mPictureParameterStyle.pictureStatusBarColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.colorAccent);
            //相册列表标题栏背景色
            mPictureParameterStyle.pictureTitleBarBackgroundColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.colorAccent);
            //相册列表标题栏右侧上拉箭头
            mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up;
            // 相册列表标题栏右侧下拉箭头
            mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down;
            //相册文件夹列表选中圆点
            mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
            //相册返回箭头
            mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back;
            //标题栏字体颜色
            mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_white);
            //相册右侧取消按钮字色
            mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_white);
            // 选择框勾选样式,这里用了和微信类似的样式
            mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
            //相册列表底部背景色
            mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_grey);
            // 选择框选中数字背景样式
            mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
            // 预览界面选中文本颜色
            mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_fa632d);
            //预览界面未选中文本颜色
            mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_white);
            //预览界面选中文本颜色
            mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_fa632d);
            //预览界面未选中文本颜色
            mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_white);
            //预览底部背景色
            mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.picture_color_grey);
            //预览界面删除按钮样式-外部预览
            mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
            // 原图按钮勾选样式 需设置.isOriginalImageControl(true); 才有效
            mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
            //原图文字颜色 需设置.isOriginalImageControl(true); 才有效
            mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.white);
            //外部预览删除按钮是否显示
            mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false;
            //NavBar自定义颜色
            mPictureParameterStyle.pictureNavBarColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.colorPrimary);
            //裁剪主题
            mCropParameterStyle = new PictureCropParameterStyle(
                    ContextCompat.getColor(MyApplication.getInstance(), R.color.colorAccent),
                    ContextCompat.getColor(MyApplication.getInstance(), R.color.colorAccent),
                    ContextCompat.getColor(MyApplication.getInstance(), R.color.colorAccent),
                    ContextCompat.getColor(MyApplication.getInstance(), R.color.white),
                    mPictureParameterStyle.isChangeStatusBarFontColor
            );
        }
    }


    /**
     * 选择图片或者视频
     *
     * @param fragment
     */
    public static void selectPicture(Fragment fragment, List<LocalMedia> selectList, final OnResultCallbackListener listener) {
        // The preset here is fixed: images and videos together, at most 20 images and 10 videos,
        // multi-select, no crop and no compression. Paths from this picker therefore come out of
        // getImagePath as the original path. The items in selectList are passed in as already
        // selected. isAndroidQTransform(true) is what gives getImageRealPath a getAndroidQToPath
        // value to read on Android Q and above.
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style_app)
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定拍照
                .setPictureStyle(style.mPictureParameterStyle)
                .setPictureCropStyle(style.mCropParameterStyle)
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .maxSelectNum(20)// 最大图片选择数量 int
                .maxVideoSelectNum(10) // 视频最大选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回 会true直接返回 false可以点击预览相片
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())// 获取图片资源缓存
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统 int
                .isOriginalImageControl(false)  // 是否开启原图功能，压缩，如果开启原图这个值失效 boolean
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片 boolean
                .previewVideo(true)// 是否可预览视频 boolean
                .enablePreviewAudio(true) // 是否可播放音频 boolean
                .isCamera(true)// 是否显示拍照按钮 boolean
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 boolean
                .compress(false)// 是否压缩 boolean  若开启压缩，对于gif，长图，会保持原样不压缩
                .compressQuality(80)// 图片压缩后输出质量 int
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音 boolean
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia>
                .cutOutQuality(90) // 裁剪输出质量 默认100 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩 int
                .isPageStrategy(true, 50)
                .isAndroidQTransform(true)// Android Q及以上复制一份到沙盒，getAndroidQToPath 读它
                .forResult(listener);
    }

    /**
     * 选择图片或者视频
     *
     * @param fragment
     */
    public static void selectPicture(Fragment fragment, int mime, int maxSelectNum, final OnResultCallbackListener listener) {
        // Delegates with a null preselection list, which is also what selectPictureHead passes, so
        // no earlier items are handed to the gallery.
        selectPicture(fragment, mime, null, maxSelectNum, listener);
    }

    /**
     * 选择图片或者视频
     *
     * @param fragment
     */
    public static void selectPicture(Fragment fragment, int mime, List<LocalMedia> selectList, int maxSelectNum, final OnResultCallbackListener listener) {
        // Same preset as the first overload except for the gallery type and the image limit, which
        // the caller supplies. The video limit stays at 10 whatever maxSelectNum is, and
        // isWithVideoImage only matters when mime is the all-media type. For example, mime
        // ofImage() with maxSelectNum 9 gives an image-only grid that allows up to nine picks.
        PictureSelector.create(fragment)
                .openGallery(mime)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style_app)
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定拍照
                .setPictureStyle(style.mPictureParameterStyle)
                .setPictureCropStyle(style.mCropParameterStyle)
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在ofAll模式下有效
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .maxVideoSelectNum(10) // 视频最大选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回 会true直接返回 false可以点击预览相片
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())// 获取图片资源缓存
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统 int
                .isOriginalImageControl(false)  // 是否开启原图功能，压缩，如果开启原图这个值失效 boolean
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片 boolean
                .previewVideo(true)// 是否可预览视频 boolean
                .enablePreviewAudio(true) // 是否可播放音频 boolean
                .isCamera(true)// 是否显示拍照按钮 boolean
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 boolean
                .compress(false)// 是否压缩 boolean  若开启压缩，对于gif，长图，会保持原样不压缩
                .compressQuality(80)// 图片压缩后输出质量 int
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音 boolean
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia>
                .cutOutQuality(90) // 裁剪输出质量 默认100 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩 int
                .isPageStrategy(true, 50)
                .isAndroidQTransform(true)// Android Q及以上复制一份到沙盒，getAndroidQToPath 读它
                .forResult(listener);
    }

    /**
     * 选择图片 仅限头像
     *
     * @param fragment
     */
    public static void selectPictureHead(final Fragment fragment, final OnResultCallbackListener listener) {
        // 相册 PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll() 图片.ofImage() 视频.ofVideo() 音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_default_style_app)
                .isWeChatStyle(false)// 是否开启微信图片选择风格
                .isUseCustomCamera(false)// 是否使用自定拍照
                .setPictureStyle(style.mPictureParameterStyle)
                .setPictureCropStyle(style.mCropParameterStyle)
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                .maxSelectNum(1)// 最大图片选择数量 int
                .maxVideoSelectNum(1) // 视频最大选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回 会true直接返回 false可以点击预览相片
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())// 获取图片资源缓存
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置相册Activity方向，不设置默认使用系统 int
                .isOriginalImageControl(false)  // 是否开启原图功能，压缩，如果开启原图这个值失效 boolean
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 int
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片 boolean
                .previewVideo(true)// 是否可预览视频 boolean
                .enablePreviewAudio(true) // 是否可播放音频 boolean
                .isCamera(true)// 是否显示拍照按钮 boolean
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 boolean
                .compress(true)// 是否压缩 boolean  若开启压缩，对于gif，长图，会保持原样不压缩
                .compressQuality(80)// 图片压缩后输出质量 int
                .synOrAsy(true)//同步false或异步true 压缩 默认同步
                .withAspectRatio(1, 1) // int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 裁剪隐藏底部 boolean
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 boolean
                .circleDimmedLayer(true)// 是否圆形裁剪 boolean
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false boolean
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false boolean
                .openClickSound(false)// 是否开启点击声音 boolean
                .selectionMedia(null)// 是否传入已选图片 List<LocalMedia>
                .cutOutQuality(90) // 裁剪输出质量 默认100 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩 int
                .rotateEnabled(false) // 裁剪是否旋转图片 boolean
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 boolean
                .isPageStrategy(true, 50)
                .forResult(listener);
    }

    /**
     * 设置选定后的图片
     *
     * @param photo
     */
    public static String setImagePath(final LocalMedia photo, ImageView imageView) {
        // Cropped but not compressed gives the crop output. Compressed gives the compression
        // output, whether or not the image was also cropped. Anything else gives the original
        // path. For example, an avatar from selectPictureHead is both cropped and compressed, so
        // its compress path is shown. These rules must stay in step with getImagePath.
        String path;
        // 图片是否已经裁剪，是否已经压缩，都已经进行处理
        if (photo.isCut() && !photo.isCompressed()) {
            // 裁剪过
            path = photo.getCutPath();
        } else if (photo.isCompressed() || (photo.isCut() && photo.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = photo.getCompressPath();
        } else {
            // 原图
            path = photo.getPath();
        }

        // Glide gets a parsed Uri only for an untouched original whose path
        // PictureMimeType.isContent reports as a content URI. Crop and compress outputs are always
        // passed as plain path strings. centerCrop fills the view, and the placeholder colour
        // shows until the load finishes.
        RequestBuilder<Drawable> load = Glide.with(imageView.getContext())
                .load(PictureMimeType.isContent(path) && !photo.isCut() && !photo.isCompressed() ? Uri.parse(path) : path)
                .centerCrop()
                .placeholder(R.color.colorAppBackground);

        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk, so
        // rebinding the same path avoids decoding it again.
        load.diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        // Returns the path that was displayed, so the caller can keep or upload the same file it
        // shows.
        return path;
    }

    /**
     * 取出图片所在的路径
     */
    public static String getImagePath(LocalMedia photo) {
        // Same three-way choice as setImagePath (crop only, then any compression, then the
        // original), but without touching a view.
        String path;
        // 图片是否已经裁剪，是否已经压缩，都已经进行处理
        if (photo.isCut() && !photo.isCompressed()) {
            // 裁剪过
            path = photo.getCutPath();
        } else if (photo.isCompressed() || (photo.isCut() && photo.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = photo.getCompressPath();
        } else {
            // 原图
            path = photo.getPath();
        }
        // The result can be a content URI string rather than a file path when the original is
        // returned on newer Android versions.
        return path;
    }

    /**
     * 转换图片的路径
     *
     * @param media
     * @return
     */
    public static String getImageRealPath(LocalMedia media) {
        // 原图
        String path;
        // On Android Q and above the sandbox copy path is returned as is, with no fallback. Only
        // the two multi-select launchers ask for that copy, and selectPictureHead does not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = media.getAndroidQToPath();
        } else {
            // TextUtils.isEmpty treats both null and "" as empty, so a missing real path falls
            // back to the plain path.
            if (TextUtils.isEmpty(media.getRealPath())) {
                path = media.getPath();
            } else {
                path = media.getRealPath();
            }
        }
        return path;

    }
}
