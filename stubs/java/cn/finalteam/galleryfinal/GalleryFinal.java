// Stand-in for GalleryFinal's GalleryFinal: init with a CoreConfig, the theme, and the multi-select
// picker (PhotoSelectActivity) that hands the chosen photos to the caller's callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    private static CoreConfig mCoreConfig;
    private static FunctionConfig mFunctionConfig;
    private static OnHanlderResultCallback mCallback;
    private static int mRequestCode;

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
    }

    public static ThemeConfig getGalleryTheme() {
        return mCoreConfig == null ? ThemeConfig.DEFAULT : mCoreConfig.getThemeConfig();
    }

    static ImageLoader getImageLoader() {
        return mCoreConfig == null ? null : mCoreConfig.getImageLoader();
    }

    static FunctionConfig getFunctionConfig() {
        return mFunctionConfig;
    }

    /**
     * Opens the picker; the result comes back through callback with requestCode.
     */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (mCoreConfig == null) {
            callback.onHanlderFailure(requestCode, "请先初始化GalleryFinal");
            return;
        }
        mRequestCode = requestCode;
        mFunctionConfig = config;
        mCallback = callback;
        Intent intent = new Intent(mCoreConfig.getContext(), PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCoreConfig.getContext().startActivity(intent);
    }

    /** Called once by the picker when it closes: photos on confirm, null on cancel. */
    static void deliver(List<PhotoInfo> photos) {
        OnHanlderResultCallback callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (photos == null) {
            callback.onHanlderFailure(mRequestCode, "取消选择");
        } else {
            callback.onHanlderSuccess(mRequestCode, photos);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
