/*
 * Static helpers for the system bars of a Window, plus two plain data holders for app package
 * details. hideSystemUi and setImmersiveFullScreen build a system UI visibility bit mask according
 * to the API level and apply it to the window's decor view. Both return quietly for a null window.
 * ApkInfo exposes public fields that its constructor sets, while AppInfo keeps private fields
 * behind getters and setters.
 */
package com.ew.commonlogsdk.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.Window;

/**
 * 系统UI相关
 */
public final class SystemUiUtils {
    private SystemUiUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True only on the thread running the main looper; a thread without a looper gets false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 隐藏系统UI
     */
    @SuppressWarnings("deprecation")
    public static void hideSystemUi(final Window window) {
        if (window == null) {
            return;
        }
        // Before Jelly Bean only the navigation bar is hidden. From Jelly Bean on, this mask is
        // replaced rather than extended, with layout-stable, layout-behind-bars and hide-both-bars
        // flags.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // From KitKat on, the immersive sticky flags keep the bars hidden after a user swipe and
        // let them reappear only briefly; older releases dim the bars with low profile instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 设置沉浸式全屏显示
     */
    @SuppressWarnings("deprecation")
    public static void setImmersiveFullScreen(final Window window) {
        if (window == null) {
            return;
        }
        // Below Jelly Bean nothing is applied at all, unlike hideSystemUi, which still hides the
        // navigation bar there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Unlike hideSystemUi, this leaves the navigation bar showing; content is laid out
            // fullscreen and only the status bar is hidden.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static class ApkInfo {
        /**
         * 文件完整路径
         */
        public String filePath;
        /**
         * 包名
         */
        public String packageName;
        /**
         * 应用程序名称
         */
        public String appName;
        /**
         * 版本号
         */
        public int versionCode;
        /**
         * 版本名称
         */
        public String appVersion;
        /**
         * 应用程序的图标
         */
        public Drawable appIcon;

        public ApkInfo(String filePath, String packageName, String appName, int versionCode, String appVersion, Drawable appIcon) {
            this.filePath = filePath;
            this.packageName = packageName;
            this.appName = appName;
            this.versionCode = versionCode;
            this.appVersion = appVersion;
            this.appIcon = appIcon;
        }
    }

    public static class AppInfo {
        private String name;
        private Drawable icon;
        private String packageName;

        private String versionName;

        private int versionCode;

        /**
         * isSD and isUser start false, but the constructor overwrites both with its arguments.
         */
        private boolean isSD = false;

        private boolean isUser = false;

        /**
         * Routes each argument through its setter, so isSD is stored by setSdCard and isUser by
         * setUser.
         */
        public AppInfo(String name, Drawable icon, String packageName, String versionName, int versionCode, boolean isSD, boolean isUser) {
            setName(name);
            setIcon(icon);
            setPackageName(packageName);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSdCard(isSD);
            setUser(isUser);
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isSdCard() {
            return isSD;
        }

        public void setSdCard(boolean sdCard) {
            isSD = sdCard;
        }

        public boolean isUser() {
            return isUser;
        }

        public void setUser(boolean user) {
            isUser = user;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @Override
        public String toString() {
            return "AppInfo{" +
                    "name='" + name + '\'' +
                    ", icon=" + icon +
                    ", packageName='" + packageName + '\'' +
                    ", versionName='" + versionName + '\'' +
                    ", versionCode=" + versionCode +
                    ", isSD=" + isSD +
                    ", isUser=" + isUser +
                    '}';
        }
    }
}
