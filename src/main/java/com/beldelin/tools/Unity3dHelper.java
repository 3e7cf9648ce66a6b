/*
 * Answers lookups on the app's bundled assets by relative path, caching per path whether an asset
 * was found. init must run first with an Activity to obtain its AssetManager; until then each
 * lookup returns false, "" or null and caches nothing. isFileExists, GetFileOffset and getBytes
 * share the path cache, and getString decodes getBytes output as UTF-8.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Hashtable;

public class Unity3dHelper {
    private boolean isInit = false;
    private Activity mActivity = null;
    private AssetManager mAssetManager;
    /**
     * Maps an asset path to a Boolean found flag; all three lookups write it, but only
     * isFileExists reads the answer back.
     */
    private Hashtable mFileTable;

    public Unity3dHelper() {
        mFileTable = new Hashtable();
    }

    /**
     * 初始化Unity3dHelper
     *
     * @param activity Activity对象
     */
    public void init(Object activity) {
        // Only the first call has effect, so a later call with another Activity is ignored; a
        // non-Activity argument throws ClassCastException.
        if (!isInit) {
            mActivity = (Activity) activity;
            mActivity.getApplicationInfo();
            mAssetManager = mActivity.getAssets();
            isInit = true;
        }
    }

    /**
     * 判断指定路径下面的文件是否存在
     *
     * @param path 文件的相对路径
     * @return 文件是否存在
     */
    public boolean isFileExists(String path) {
        boolean ret = false;

        if(LogUtils.support) {
            LogUtils.log("isFileExists path:" + path);
        }

        // A cached answer, true or false, is returned without touching the AssetManager again.
        if (mFileTable.containsKey(path)) {
            ret = (Boolean) mFileTable.get(path);
        } else {
            if (mAssetManager != null) {
                InputStream is = null;
                try {
                    is = mAssetManager.open(path);
                    mFileTable.put(path, true);
                    ret = true;
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                    mFileTable.put(path, false);
                }
            }
        }

        return ret;
    }


    public String GetFileOffset(String path) {

        if(LogUtils.support) {
            LogUtils.log("getFileOffset:" + path);
        }


        if(mAssetManager != null){

            try {
                // openFd fails for compressed assets too, so a failure caches nothing.
                AssetFileDescriptor  afd = mAssetManager.openFd(path);
                afd.close();

                // true is added only when the path has no entry yet, so an earlier cached false
                // stays in place.
                if (!mFileTable.containsKey(path)) {
                    mFileTable.put(path, true);
                }

                // For example an asset starting at byte 4096 of the underlying file with length
                // 1500 yields "4096,1500".
                String ret = String.valueOf(afd.getStartOffset()) + "," + String.valueOf(afd.getLength());

                if(LogUtils.support) {
                    LogUtils.log("getFileOffset:" + ret);
                }

                return ret;
            } catch (Exception e) {

                LogUtils.logNoHide("Exception:" + e.toString());
            }
        }

        return "";
    }

    /**
     * 从Assets中读取相对路径的文件字节数组
     *
     * @param path 文件相对路径
     * @return 字节数组
     */
    public byte[] getBytes(String path) {
        // Stays null when the AssetManager is missing or the read throws.
        byte[] bytes = null;

        if(LogUtils.support) {
            LogUtils.log("getBytes path:" + path);
        }

        if (mAssetManager != null) {
            try {
                InputStream is = mAssetManager.open(path);
                // The array is sized from available() and filled by a single read call.
                int length = is.available();
                bytes = new byte[length];
                is.read(bytes);
                is.close();


                if (!mFileTable.containsKey(path)) {
                    mFileTable.put(path, true);
                }
            } catch (Exception e) {

                if(LogUtils.support){
                    LogUtils.log("Exception:" + e.toString());
                }

                // A failure marks the path false only when it has no entry, so an earlier cached
                // true is kept.
                if (!mFileTable.containsKey(path)) {
                    mFileTable.put(path, false);
                }
            }
        }

        return bytes;
    }

    public String getString(String path){
        // Returns "" rather than null when the asset cannot be read or decoded.
        String ret = "";

        byte[] bytes = getBytes(path);

        if(bytes != null){
            try {
                ret = new String(bytes, "utf-8");
            } catch (Exception e) {
            }
        }

        return ret;
    }
}
