/*
 * Shares an image through the system share chooser, optionally with a line of text drawn on it.
 * shareWebImg and shareLocalImg each load a bitmap on a new thread, from a cached PNG, a download
 * or a local path. They draw the text when it is non-empty and hand the result to shareImage.
 * shareImage saves the bitmap as img.png in imageDir, shows a progress dialog and starts a
 * ShareActivityControl. That control opens an ACTION_SEND chooser for the file and reports the
 * chooser's result to the listener. imageDir is shared state set by initImageDir, so each entry
 * point calls it before any file is read or written under it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BeldelinShare {
    /**
     * Eager singleton: created when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final BeldelinShare instance = new BeldelinShare();
    /**
     * Absolute path of the image folder; empty until initImageDir runs, and each share or save
     * call sets it again before use.
     */
    String imageDir = "";

    private BeldelinShare() {

    }

    public static BeldelinShare getInstance() {
        return instance;
    }

    /**
     * Returns at once; the work runs on a new thread. The listener gets -1 when no bitmap can be
     * loaded, and otherwise hears from ShareActivityControl. textX and textY place the text as
     * drawTextOnBitmap describes.
     */
    public void shareWebImg(
        final Activity activity,
        final String shareTitle,
        final String str,
        final String imageUrl,
        final int textSize,
        final int textX,
        final int textY,
        final int color,
        final Beldelin.DialogListener listener){
        // Cache key: the same URL always maps to the same file name, so a second share of that URL
        // reads the saved PNG instead of downloading again.
        final String imageName = BeldelinUtil.md5(imageUrl);
        // Must run before the thread starts, because the path built inside the thread reads
        // imageDir.
        initImageDir(activity);
        new Thread() {
            public final void run() {
                Bitmap bitmap;
                File file = new File(imageDir+"/" + imageName + ".png");
                if (file.exists()) {
                    bitmap = loadBitmap(imageDir+"/" + imageName + ".png");
                } else {
                    bitmap = getImageBitmap(imageUrl);
                    // A failed download leaves bitmap null here and nothing is cached, so the next
                    // share downloads again. The null check below reports it to the listener.
                    if (bitmap != null) {
                        saveBitmap(activity, bitmap, imageDir, imageName);
                    }
                }
                if(bitmap == null){
                    if(listener != null){
                        listener.onComplete(-1, "share pic error");
                    }
                    return;
                }
                // Null or empty text shares the bitmap exactly as loaded.
                if(!TextUtils.isEmpty(str)){
                    bitmap = drawTextOnBitmap(bitmap, str, textSize, textX, textY, color);
                }
                // The copy with text is what gets saved as img.png and shared; the cached PNG
                // keeps the image without text.
                shareImage(BeldelinShare.this,activity, bitmap, shareTitle, listener);
            }
        }.start();
    }

    public void shareLocalImg(
            final Activity activity,
            final String shareTitle,
            final String str,
            final String imagepath,
            final int textSize,
            final int textX,
            final int textY,
            final int color,
            final Beldelin.DialogListener listener){
        // Here imageDir is only needed by shareImage; the source image is read from imagepath as
        // given.
        initImageDir(activity);
        new Thread() {
            public final void run() {
                File file = new File(imagepath);
                // When the file does not exist the thread ends without calling the listener.
                if (file.exists()) {
                    Bitmap bitmap = BeldelinShare.loadBitmap(imagepath);
                    if(bitmap == null){
                        if(listener != null){
                            listener.onComplete(-1, "share pic error");
                        }
                        return;
                    }
                    if(!TextUtils.isEmpty(str)){
                        bitmap = BeldelinShare.drawTextOnBitmap(bitmap, str, textSize, textX, textY, color);
                    }
                    BeldelinShare.shareImage(BeldelinShare.this,activity, bitmap, shareTitle, listener);
                }
            }
        }.start();
    }

    /**
     * Opens the URL, reads the body and decodes it. Any exception is logged and null is returned,
     * as is any body that BitmapFactory cannot decode.
     */
    public static Bitmap getImageBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL bmpUrl = new URL(url);
            HttpURLConnection conn =
                (HttpURLConnection) bmpUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            BeldelinUtil.logd("beldelinShare",e.getMessage());
        }
        return bitmap;
    }

    /**
     * Saves as imageDir/name.png and returns that path. The path is returned even when the write
     * failed, since saveBitmap logs errors instead of throwing.
     */
    public String saveImgInGameDir(Context context,Bitmap bitmap, String name){
        initImageDir(context);
        saveBitmap(context,bitmap, imageDir, name);
        return imageDir+"/"+name+".png";
    }

    /**
     * Prefers the app's external files folder "Images". getExternalFilesDir returns null when
     * shared storage is unavailable, so the code then falls back to Images under internal storage
     * and creates it.
     */
    private void initImageDir(Context activity){
        File baseDir = activity.getExternalFilesDir("Images");
        if(baseDir == null){
            File f  = activity.getFilesDir();
            baseDir = new File(f.getPath()+"/Images");
            baseDir.mkdirs();
        }
        imageDir = baseDir.getAbsolutePath();
    }

    /**
     * Writes bm as a PNG, where the quality 100 has no effect because PNG is lossless, then
     * broadcasts a media-scan request for the file. Every failure, including a provider authority
     * the app does not declare, is logged and swallowed, so callers cannot tell whether the file
     * exists.
     */
    private static void saveBitmap(Context activity, Bitmap bm, String picPath,
                                   String picName) {
        try {
            File f = new File(picPath+"/"+picName+".png");
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream fos = new FileOutputStream(f)) {
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(activity, "com.beldelin.fileprovider", f);
            } else {
                contentUri = Uri.fromFile(f);
            }
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            activity.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            BeldelinUtil.logd("beldelinShare",e.getMessage());
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded; I/O errors are logged.
     */
    private static Bitmap loadBitmap(String imgPath) {
        Bitmap bitmap = null;
        try {
            File file = new File(imgPath);
            if(!file.exists()){
                return bitmap;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(file);
            BitmapFactory.decodeStream(boundsStream, null, opts);
            boundsStream.close();

            opts = new BitmapFactory.Options();
            // Sample size 1 decodes at full resolution, with no downscaling.
            opts.inSampleSize = 1;
            FileInputStream bitmapStream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(bitmapStream, null, opts);
            bitmapStream.close();
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinShare",e.getMessage());
        }
        return bitmap;
    }

    /**
     * Draws onto a new ARGB_8888 copy of the same size and leaves the input bitmap untouched. The
     * text is bold, centred horizontally on textX, with textSize in pixels.
     */
    static Bitmap drawTextOnBitmap(Bitmap bitmap, String str, int textSize, int textX, int textY, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height),
                new Rect(0, 0, width, height), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(color);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline sits textY plus a quarter of the line height below. Example: top -30 and
        // bottom 8 give a height of 38, so y = textY + 9.5.
        float y = textY + ((fm.bottom - fm.top) / 4);
        canvas.drawText(String.valueOf(str), textX, y, paint);
        canvas.save();
        // Carries over the source's alpha flag, so an opaque source gives a result marked opaque.
        resultBitmap.setHasAlpha(bitmap.hasAlpha());
        resultBitmap.prepareToDraw();
        return resultBitmap;
    }

    /**
     * Always saves to the fixed name "img", the file ShareActivityControl opens, so each share
     * overwrites the last. The progress dialog shown here is hidden in onActivityResult.
     */
    static void shareImage(BeldelinShare beldelinShare, Context context,Bitmap bitMap,String shareTitle,Beldelin.DialogListener listener){
        BeldelinToastUtil.showProgressDialog(context, "", "loading");
        saveBitmap(context, bitMap, beldelinShare.imageDir, "img");
        BeldelinActivityUtil.start(context,beldelinShare.new ShareActivityControl(bitMap, shareTitle, listener,beldelinShare.imageDir));

    }

    /**
     * Holds one share's bitmap, title, listener and folder. onCreate sends the chooser, and
     * onActivityResult reports its result. The activity field it uses comes from
     * BeldelinActivityControl.
     */
    final class ShareActivityControl extends BeldelinActivityControl
    {
        Bitmap bitmap;
        String shareTitle = "";
        Beldelin.DialogListener listener;
        String imageDir = "";

        ShareActivityControl(Bitmap bitmap, String shareTitle, Beldelin.DialogListener listener,String dir) {
            this.bitmap = bitmap;
            this.shareTitle = shareTitle;
            this.listener = listener;
            this.imageDir = dir;
        }

        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // Must stay in step with the name "img" that shareImage passes to saveBitmap.
                File imgPath = new File(imageDir, "img.png");
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, "com.beldelin.fileprovider", imgPath);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(imgPath);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent share = Intent.createChooser(shareIntent, shareTitle);
                // Request code 115 is matched in onActivityResult; both places must use the same
                // number.
                activity.startActivityForResult(share, 115);
            } catch (Exception e) {
                // On any failure the host activity closes and the listener gets -1.
                activity.finish();
                System.out.println(e.getMessage());
                if(this.listener != null){
                    this.listener.onComplete(-1, "分享失败");
                }
                BeldelinUtil.logd("beldelinShare",e.getMessage());
                if(this.bitmap == null){
                    BeldelinUtil.logd("beldelinShare","drawable is null");
                }
                if(this.activity == null){
                    BeldelinUtil.logd("beldelinShare","activity is null");
                }
                return;
            }
        }
        public final void onResume() {
            super.onResume();
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The chooser's resultCode is passed to the listener unchanged. The progress dialog is
            // hidden for every request code.
            if (requestCode == 115) {
                if (listener != null) {
                    listener.onComplete(resultCode, "share complete");
                }
                activity.finish();
            }
            BeldelinToastUtil.hideProgressDialog();
        }
    }
}
