/*
 * Logging wrapper whose level methods write to Android's Log only when debug output is on. It also
 * builds tags and requests an OAID. init decides debug output once, by checking a marker file in a
 * fixed log directory under the disk cache root; until init runs, every log call is silent.
 * requestOaid forwards to OaidHelper through OaidResultCallback, which logs the result and then
 * signals the caller.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

import cn.ew.util.oaid.OaidHelper;

/**
 * 日志记录工具类
 */
public final class LogUtils {
    public interface FinishCallback {
        void finish();
    }

    private static final String LOG_TAG_PREFIX = "adjust_";
    private static final int MAX_TAG_LENGTH = 23;

    private static final int PREFIX_LENGTH = LOG_TAG_PREFIX.length();

    private static boolean debugEnabled;

    public static String buildLogTag(final String name) {
        // Tags are capped. The 7-character prefix leaves 16 characters, so a longer name is cut to
        // 15 characters, giving a 22-character tag, while a 16-character name is kept whole for a
        // 23-character tag.
        if (name.length() > MAX_TAG_LENGTH - PREFIX_LENGTH) {
            return LOG_TAG_PREFIX + name.substring(0, MAX_TAG_LENGTH - PREFIX_LENGTH - 1);
        } else {
            return LOG_TAG_PREFIX + name;
        }
    }

    public static String buildLogTagForClass(final Class<?> clazz) {
        return buildLogTag(clazz.getSimpleName());
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debugFormat(String tag, String format, Object... args) {
        if (debugEnabled) {
            // The format is expanded only when debug output is on, so disabled calls skip
            // String.format.
            Log.d(tag, String.format(format, args));
        }
    }

    public static void info(final String tag, final String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void infoFormat(String tag, String format, Object... args) {
        if (debugEnabled) {
            Log.i(tag, String.format(format, args));
        }
    }

    public static void warn(final String tag, final String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    public static void warnFormat(String tag, String format, Object... args) {
        if (debugEnabled) {
            Log.w(tag, String.format(format, args));
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.w(tag, msg, tr);
        }
    }

    public static void error(final String tag, final String msg) {
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void errorFormat(String tag, String format, Object... args) {
        if (debugEnabled) {
            Log.e(tag, String.format(format, args));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.e(tag, msg, tr);
        }
    }

    public static void init(Context context) {
        // Evaluated once; a marker file added later has no effect until init is called again.
        debugEnabled = checkLogFileEnabled(context);
    }

    /**
     * 获取OAID并记录; the callback is released whether the lookup succeeds or fails.
     */
    public static void requestOaid(Context context, FinishCallback callback) {
        OaidHelper.getOaid(context, new OaidResultCallback(callback));
    }

    /**
     * 日志目录下第一个文件名（去掉扩展名）的摘要匹配时开启日志
     */
    private static boolean checkLogFileEnabled(Context context) {
        try {
            // The directory sits under getDiskCacheDir: the external storage root when it is
            // mounted, otherwise the app cache directory.
            File logFile = new File(FileUtils.getDiskCacheDir(context), "/ewansupersdkv200/Log/");
            if (logFile.exists() && logFile.isDirectory()) {
                File[] logFiles = logFile.listFiles();
                if (logFiles != null && logFiles.length > 0) {
                    // Only the first entry returned by listFiles is checked, and listFiles gives
                    // no guaranteed order. Its name, minus the last four characters, is hashed and
                    // compared. A name shorter than four characters throws, and the catch turns
                    // that into false.
                    String md5 = Md5Utils.md5(logFiles[0].getName().substring(0, logFiles[0].getName().length() - 4));
                    return md5.equals("490fadf94938a334b6823235fefb5d6c");
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
