/*
 * Shares images, text, video, web pages and mini-program cards to WeChat by two routes: explicit
 * ACTION_SEND intents aimed at WeChat's own share screens, and SendMessageToWX requests sent
 * through an IWXAPI built with the app id from Common. File shares turn a local path into a
 * FileProvider content URI on Android N and later, and into a file URI below that. Helper methods
 * supply the pieces those routes need: app-private folders from getFileDir, bitmaps read from
 * paths, PNG byte arrays and transaction tags. shareWxHttp and compositePhoto write images into
 * the "SharePic" and "Poster" subfolders, which getFileDir creates on first use.
 */
package com.jx885.library.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WXShareUtils {
    //微信好友
    private static final String CLASS_NAME_CHAT = "com.tencent.mm.ui.tools.ShareImgUI";

    //微信朋友圈
    private static final String CLASS_NAME_PYQ = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Returns without any feedback if the file is missing. On the N+ branch the manifest must
     * declare a FileProvider with authority packageName + ".provider" whose paths cover the file,
     * or getUriForFile throws IllegalArgumentException. The read grant flag lets WeChat open the
     * content URI.
     */
    public static void shareImageChat(Context ctx, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Uri uri = null;
        if (Common.isCompatible(Build.VERSION_CODES.N)) {    //android N用FileProvider
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.setClassName("com.tencent.mm", CLASS_NAME_CHAT);
        ctx.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Same steps as shareImageChat, but the intent targets the timeline screen, so any change to
     * URI handling has to be made in both methods.
     */
    public static void shareImagePyq(Context ctx, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Uri uri = null;
        if (Common.isCompatible(Build.VERSION_CODES.N)) {    //android N用FileProvider
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.setClassName("com.tencent.mm", CLASS_NAME_PYQ);
        ctx.startActivity(Intent.createChooser(intent, "share"));
    }

    public static void shareTextChat(Context ctx, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/*");
        intent.setClassName("com.tencent.mm", CLASS_NAME_CHAT);
        ctx.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Timeline counterpart of shareTextChat, differing only in the target class name.
     */
    public static void shareTextPyq(Context ctx, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/*");
        intent.setClassName("com.tencent.mm", CLASS_NAME_PYQ);
        ctx.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * 分享视频到微信聊天（路径在本地下载好的）
     *
     * @param ctx
     * @param filePath 本地路径
     */
    public static void shareVideoChat(Context ctx, String filePath) {
        // The path is logged before the existence check, so a missing file still leaves a log
        // line.
        NLog.d("info", "分享的本地视频路径：" + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Uri uri = null;
        // Checks SDK_INT directly rather than through Common.isCompatible; a content URI is used
        // on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    //android N用FileProvider
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }


        Intent intent = new Intent(Intent.ACTION_SEND);
        // addFlags is used here where the image and text shares call setFlags; this intent grants
        // WeChat write as well as read access to the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        // Putting the URI in the data field as well as EXTRA_STREAM means the grant flags cover it
        // through the intent's data URI.
        intent.setDataAndType(uri, "video/*");
        intent.setClassName("com.tencent.mm", CLASS_NAME_CHAT);

        ctx.startActivity(Intent.createChooser(intent, "share"));
    }


    /**
     * 默认打开微信
     */
    public static void openWXApp(Context ctx) {
        // A null context returns silently. The install check and the ActivityNotFoundException
        // catch show the same alert, so the user sees one message whether WeChat is reported
        // missing or its launcher screen can't be started.
        if (ctx == null) {
            return;
        }
        if (!Common.isWeixinInstalled()) {
            UtilToast.showAlert("\u4f60\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // MAIN plus LAUNCHER on LauncherUI opens WeChat's home screen; NEW_TASK lets a
            // non-Activity context start it.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UtilToast.showAlert("\u4f60\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
        }
    }


    /**
     * 分享小程序到微信好友
     *
     * @param ctx                 Activity
     * @param miniUserName        原始ID
     * @param thumbBitmapResId    分享的图片资源ID
     * @param title               标题
     * @param description         描述
     * @param miniPagePath        小程序路径
     * @param version_explororUrl 兼容旧版本的h5网页
     */
    public static void shareWeixinMiniprogram(final Context ctx, final String miniUserName, int thumbBitmapResId, String title, String description, String miniPagePath, String version_explororUrl) {
        // Decodes the drawable resource and delegates. If the resource isn't a bitmap,
        // decodeResource returns null and the scaling step in the overload then throws.
        Bitmap thumbBitmap = BitmapFactory.decodeResource(ctx.getResources(), thumbBitmapResId);
        shareWeixinMiniprogram(ctx, miniUserName, thumbBitmap, title, description, miniPagePath, version_explororUrl);
    }

    /**
     * 分享小程序到微信好友
     *
     * @param ctx                 Activity
     * @param miniUserName        原始ID
     * @param thumbBitmap         分享的图片
     * @param title               标题
     * @param description         描述
     * @param miniPagePath        小程序路径
     * @param version_explororUrl 兼容旧版本的h5网页
     */
    public static void shareWeixinMiniprogram(final Context ctx,
                                              final String miniUserName,
                                              Bitmap thumbBitmap,
                                              String title,
                                              String description,
                                              String miniPagePath,
                                              String version_explororUrl) {
        // Scales to a fixed 400x320 whatever the source aspect ratio, with filtering, so a square
        // 800x800 image ends up stretched to 400x320.
        Bitmap thumb = Bitmap.createScaledBitmap(thumbBitmap, 400, 320, true);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = version_explororUrl; // 兼容旧版本的h5网页
        miniProgramObj.userName = miniUserName;     // 小程序原始ID
        miniProgramObj.path = miniPagePath;            //小程序页面路径
        // A server type of 1 maps to miniprogramType 1 and any other value maps to 0; in the
        // WeChat SDK, 0 is the release build and 1 is the test build.
        if (BaseDefaultPreferences.getServerType() == 1) {
            miniProgramObj.miniprogramType = 1;//小程序类型
        } else {
            miniProgramObj.miniprogramType = 0;//小程序类型
        }

        WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
        mediaMessage.title = title;                     // 小程序消息title
        mediaMessage.description = description;               // 小程序消息desc
        mediaMessage.thumbData = UtilPicture.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is left empty, so replies to this request carry no type and timestamp
        // tag from buildTransaction.
        req.transaction = "";
        // Mini-program cards go only to a chat session; this method has no timeline option.
        req.scene = SendMessageToWX.Req.WXSceneSession;      // 会话 WXSceneSession

        req.message = mediaMessage;

        IWXAPI wxAPI = WXAPIFactory.createWXAPI(ctx, Common.getWeixinAppId());
        wxAPI.sendReq(req);
    }


    /**
     * A null or empty folder returns the files dir itself. mkdir creates only one level and its
     * result is ignored, so for "a/b" with no "a" the returned File does not exist.
     */
    public static File getFileDir(Context context, String folder) {
        if (TextUtils.isEmpty(folder)) {
            return context.getFilesDir();
        } else {
            File file = new File(context.getFilesDir(), folder);

            if (!file.exists()) {
                file.mkdir();
            }

            return file;
        }
    }

    /**
     * scene 0 maps to WXSceneSession and 1 to WXSceneTimeline, and any other value leaves
     * req.scene at its field default. With an imageUrl the request is sent later from Glide's
     * callback, so this method returns before sharing happens, and if the load fails nothing is
     * sent.
     */
    public static void shareWxHttp(final Context context, int scene, final String url,
                                   final String title, final String msg, final String imageUrl) {
        SendMessageToWX.Req req;
        final IWXAPI api;
        api = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());

        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
        mediaMessage.title = title;
        mediaMessage.description = msg;

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // The name keeps the last 11 characters of timestamp + ".png": 1700000123456
                    // gives "1700000123456.png", which becomes "0123456.png". Names therefore
                    // repeat about every 10^7 ms, and a later share can overwrite an earlier file.
                    String picturename = System.currentTimeMillis() + ".png";
                    if (picturename.length() >= 12) {
                        picturename = picturename.substring(picturename.length() - 11);
                    }
                    String picpath = getFileDir(context, "SharePic").getAbsolutePath();
                    // 图片质量选择
                    UtilPicture.saveSelfDirectory(bitmap, 60, picpath, picturename);
                    String filePath = picpath + "/" + picturename;
                    NLog.d("Hyttt", "分享图片路径:" + filePath);
                    //从本地路径读取缩略图
                    Bitmap thumbBitmap = getBitmap(filePath);
                    mediaMessage.setThumbImage(thumbBitmap);
                    SendMessageToWX.Req req3;
                    req3 = new SendMessageToWX.Req();
                    req3.transaction = buildTransaction("webpage");
                    req3.message = mediaMessage;
                    // Same scene mapping as the branch without an image; both branches need to
                    // change together.
                    if (scene == 0) {
                        req3.scene = SendMessageToWX.Req.WXSceneSession;
                    } else if (scene == 1) {
                        req3.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    api.sendReq(req3);
                    NLog.d("Hyttt", "分享完成");
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Only logs; the bitmap is used once in onResourceReady and not kept, so there
                    // is nothing to release.
                    NLog.d("Hyttt", "onLoadCleared");
                }
            });
        } else {
            // With no image URL, the request is sent at once and carries no thumbnail.
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = mediaMessage;
            if (scene == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (scene == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
            NLog.d("Hyttt", "分享完成");
        }
    }

    /**
     * pictureurl is a local file path read through getBitmap; a missing or undecodable file gives
     * null and the error toast. Passing false to createWXAPI turns off the SDK's signature check.
     */
    public static void shareWxImg(final Context context, String pictureurl, int scene) {
        final Bitmap bmp;
        //分享的图片的本地路径
        if ((bmp = getBitmap(pictureurl)) != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId(), false);

            WXImageObject imgObj = new WXImageObject(bmp); // 设置要分享的图片
            WXMediaMessage msg = new WXMediaMessage(); // 发送附件
            msg.mediaObject = imgObj;      //将WXImageObject对象赋给WXMediaMesssage,通过它传输到微信
            // Order matters here: the 100x100 thumbnail must be scaled from bmp before bmp is
            // recycled, because a recycled bitmap can't be read.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            bmp.recycle();
            // Passing true recycles thumbBmp once it has been encoded to PNG bytes.
            msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图

            SendMessageToWX.Req req;
            req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            if (scene == 0) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (scene == 1) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);
        } else {
            UtilToast.showErr("\u5206\u4eab\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * 以类型加当前时间戳生成每次请求的transaction
     *
     * @param type
     * @return
     */
    public static String buildTransaction(final String type) {
        // For example, "img" at 1700000123456 ms gives "img1700000123456", and a null type gives
        // just the digits. Two calls in the same millisecond return the same string.
        return (null == type) ? "" + System.currentTimeMillis() : type + System.currentTimeMillis();
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. Recycling after compress is safe
     * because the bytes are already in the stream. A null needRecycle throws NullPointerException
     * when it is unboxed for the comparison.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final Boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle == true) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //从本地路径读取图片
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(path));
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * The size comes from the intrinsic width and height, so a drawable that reports -1 (such as a
     * plain colour) makes createBitmap throw. The drawable's bounds are changed as a side effect.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 at 2 bytes per pixel and all others use ARGB_8888 at 4
        // bytes per pixel, so any transparency is kept.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把ImageView的图片画到Poster目录下的文件中，或保存到相册
     *
     * @param context
     * @param fromCamera
     * @param fileName
     * @param imageView
     * @return
     */
    public static File compositePhoto(Context context, boolean fromCamera, String fileName, ImageView imageView) {
        // An existing file with the same name short-circuits rendering: with fromCamera it is
        // returned as is, and without it the file is copied to the gallery. Otherwise the view
        // must already be laid out, since a zero width or height makes createBitmap throw, and it
        // must hold a drawable.
        String photoPath = WXShareUtils.getFileDir(context, "Poster").getPath() + "/";

        File imageFile = new File(photoPath, fileName);
        //先文件是否已经存在
        if (imageFile.exists()) {

            if (fromCamera) {
                return imageFile;
            } else {
                File file = new File(photoPath, fileName);
                SaveFileToGallery.save(fileName, file);
                return file;
            }
        }

        int imageWidth = imageView.getWidth();
        int imageHeight = imageView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Rect mRect = new Rect(0, 0, imageView.getWidth(), imageView.getHeight());
        Bitmap compositor = drawableToBitmap(imageView.getDrawable());
        if (compositor != null) {
            // The same view-sized rect is both source and destination, so the drawable is copied
            // 1:1 at its intrinsic size and cropped to the view's top-left area, not scaled to
            // fit.
            canvas.drawBitmap(compositor, mRect, mRect, null);
        }

        // Only the fromCamera branch writes imageFile, at quality 90; the other branch hands the
        // bitmap to SaveFileToGallery and returns the same path object.
        if (fromCamera) {
            UtilPicture.saveSelfDirectory(bitmap, 90, photoPath, fileName);

            return imageFile;
        } else {
            SaveFileToGallery.save(fileName, bitmap);
        }
        return imageFile;
    }
}
