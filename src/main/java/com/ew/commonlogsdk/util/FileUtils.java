/*
 * Static helpers for file access: choosing a cache root, reading a text file into a StringBuilder,
 * writing or appending a string after creating its parent directories, and splitting off a parent
 * path. writeFile relies on createParentDirs, which in turn uses getParentPath. The class also
 * holds a countdown task with the same prepare, tick-per-second and finish sequence as
 * CountdownTimer, which reads the handler and listener fields.
 */
package com.ew.commonlogsdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * 文件工具类
 */
public class FileUtils {

    private Handler mainHandler;
    private CountdownListener listener;

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Calls onPrepare, then repeatedly sleeps a second and calls onTick with the decremented count
     * until it reaches zero, then calls onFinish. A count of 2 gives onTick(1), then onTick(0).
     */
    private class CountdownTask implements Runnable {
        private int remainingSeconds;

        CountdownTask(int seconds) {
            remainingSeconds = seconds;
        }

        @Override
        public void run() {
            if (isMainThread()) {
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPrepare();
                                }
                            }
                        }
                );
            } else {
                if (listener != null) {
                    listener.onPrepare();
                }
            }
            while (remainingSeconds > 0) {
                try {
                    Thread.sleep(1000);
                    remainingSeconds--;
                    if (isMainThread()) {
                        mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onTick(remainingSeconds);
                                        }
                                    }
                                }
                        );
                    } else {
                        if (listener != null) {
                            listener.onTick(remainingSeconds);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt zeroes the counter, which ends the ticks and goes straight to
                    // onFinish.
                    remainingSeconds = 0;
                }
            }
            if (isMainThread()) {
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFinish();
                                }
                            }
                        }
                );
            } else {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    }

    public interface CountdownListener {
        void onPrepare();
        /**
         * 回调倒计时剩余秒数
         *
         * @param remainingSeconds 剩余秒数
         */
        void onTick(int remainingSeconds);

        void onFinish();
    }

    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private FileUtils() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getDiskCacheDir(Context context) {
        // Uses the root of external storage when it is mounted, otherwise the app's private cache
        // directory.
        return (isExternalStorageMounted()) ? Environment.getExternalStorageDirectory() : context.getCacheDir();
    }

    public static StringBuilder readFileText(String filePath, String charSet) {
        try {
            File file = new File(filePath);
            // Missing paths and directories return null. A file that fails during reading returns
            // whatever text was gathered before the error.
            if (!file.isFile()) {
                return null;
            }
            return readFile(file, charSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static StringBuilder readFile(File file, String charSet) {
        StringBuilder fileContent = new StringBuilder("");
        try (FileInputStream in = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, charSet))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A separator is added only once the builder holds text, so lines are joined with
                // CRLF and no separator leads or trails; lines a and b give a\r\nb. Leading empty
                // lines vanish, because the builder is still empty when they are appended.
                if (!fileContent.toString().equals("")) {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    public static boolean writeFile(String filePath, String content, boolean append) {
        // Blank content is rejected before any directory or file is touched, so the call returns
        // false without creating or truncating the file.
        if (StringUtils.isBlank(content)) {
            return false;
        }
        try {
            // The result is ignored. A path with no separator has no parent to create, and the
            // write then goes to a path relative to the working directory.
            createParentDirs(filePath);

            // With append false an existing file is truncated. Try-with-resources flushes and
            // closes the writer before true is returned.
            try (FileWriter fileWriter = new FileWriter(filePath, append)) {
                fileWriter.write(content);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getParentPath(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return filePath;
        }

        // Cuts at the last separator: a/b/c.txt gives a/b, and /c.txt gives an empty string, the
        // same result as a name with no separator at all.
        int i = filePath.lastIndexOf(File.separator);
        if (i == -1) {
            return "";
        }
        return filePath.substring(0, i);
    }

    public static boolean createParentDirs(String filePath) {
        String parentPath = getParentPath(filePath);

        if (StringUtils.isEmpty(parentPath)) {
            return false;
        }
        File file = new File(parentPath);

        // Succeeds when the directory already exists or mkdirs creates it. A regular file already
        // at that path makes mkdirs fail, so the result is false.
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }
}
