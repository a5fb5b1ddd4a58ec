package com.meldelin.bible.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.meldelin.bible.callback.ResultCallback;
import com.meldelin.lib.util.JsonArrayUtil;
import com.meldelin.lib.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 数据库文件管理工具类
 */
public class DbFileUtils {

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only fully mounted, writable storage counts; read-only media returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 获取数据库文件
     *
     * 当外部存储可读时使用外部存储
     *
     * @param dbName 指定数据库名
     * @return 返回File对象
     */
    public static File getDbFile(Context context, String dbName) {
        // 判断外部存储是否可读取
        if (isExternalStorageMounted()) {
            // 获取外部存储中存放的数据库目录
            File file = context.getExternalFilesDir("db");
            // getExternalFilesDir can return null even when storage reports as mounted.
            if (file != null) {
                return new File(file, dbName);
            } else {
                // 外部存储目录获取失败
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // 有外部存储写权限
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    // 返回直接拼接的目录
                    String fullPath = Environment.getExternalStorageDirectory().getPath()
                            + "/Android/data/" + context.getPackageName() + "/files/db/" + dbName;
                    return new File(fullPath);
                }
                // 上述方法都失败了，使用私有目录
                return context.getDatabasePath(dbName);
            }
        } else {
            // 备用方案，获取APP私有空间
            return context.getDatabasePath(dbName);
        }
    }

    /**
     * 复制数据库文件到指定目录
     *
     * @param context 上下文
     * @param cb 进度回调
     * 返回复制后的全部文件
     */
    public static Set<String> copyDbAssets(Context context, ResultCallback cb) {
        // 获取资产管理
        AssetManager assets = context.getAssets();
        Set<String> list = new HashSet<>();
        try {
            String[] files = assets.list("db");
            // A null listing gives zero files, so nothing is copied and an empty set is returned.
            int total = files == null ? 0 : files.length;
            for (int i=0; i<total; i++) {
                list.add(files[i]);
                // Each file gets an equal share of progress. With 3 files, the starts are 0, 33
                // and 66 and each share is 33, so the bar can end below 100. A failed copy ends
                // as a listing failure does, so nothing is recorded and the next start copies again.
                if (copyAsset(context, files[i], cb, i * 100 / total, 100 / total) != 0) {
                    throw new IOException("copy failed: " + files[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onResult(100);
            }
            // A listing or copy failure reports 100 first so the progress listener can finish,
            // then returns null rather than an empty set.
            return null;
        }
        return list;
    }

    /**
     * 复制指定的资产文件
     *
     * @param context 上下文
     * @param fileName 指定文件名
     * @param cb 进度回调
     * @param start 从多少开始
     * @param per 整个任务占多少
     * @return 成功返回0，失败返回1
     */
    private static int copyAsset(Context context, String fileName, ResultCallback cb, int start, int per) {
        File file = getDbFile(context, fileName);
        Logger.log("需要拷贝到" + file.getPath());
        // 目录不存在
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        AssetManager assets = context.getAssets();
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            int lastProgress = start;
            input = assets.open("db/" + fileName);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            int total = 0;
            int read = 0;
            // available() is taken as the full asset size; if it returns 0, the division below
            // throws and the copy returns 1.
            int size = input.available();
            long now = 0;
            while ((read = input.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                total += read;
                // Worked example: with start 33, per 33, and half the bytes read, progress is 33 +
                // 33 * 0.5 = 49 (integer math).
                int progress = (int) (start + (long) per * total / size);
                // Updates are only sent when progress changes, and at most once every 50 ms.
                if (cb != null && progress != lastProgress && System.currentTimeMillis() - now >= 50) {
                    cb.onResult(progress);
                    now = System.currentTimeMillis();
                    lastProgress = progress;
                }
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written database is not left in place.
            file.delete();
            return 1;
        } finally {
            closeStream(input, fos);
        }
        return 0;
    }

    /**
     * 导出文件的目标位置：外部存储中应用目录下的 export 目录
     *
     * @param fileName 导出的文件名
     * @return 返回File对象
     */
    public static File getExportFile(Context context, String fileName) {
        return new File(context.getExternalFilesDir("export"), fileName);
    }

    /**
     * 复制文件
     *
     * @param src 复制源地址
     * @param dest 目标地址
     */
    public static void copyFile(File src, File dest) {
        Logger.log("需要复制的源文件："+src);
        // A null or non-file source returns silently without copying.
        if (src == null || !src.isFile()) {
            return;
        }
        // 目标地址等于源地址
        if (src.equals(dest)) {
            Logger.log("需要复制到的目标路径跟源一致，不需要处理");
            return;
        }
        // 目录不存在
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            input = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[1024 * 4];
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(input, fos);
        }
    }

    /**
     * 关闭流
     *
     * @param input IO输入流
     * @param fos 文件流
     */
    private static void closeStream(InputStream input, FileOutputStream fos) {
        // The output is closed before the input; each close ignores its own failure.
        JsonArrayUtil.closeQuietly(fos);
        JsonArrayUtil.closeQuietly(input);
    }

}
