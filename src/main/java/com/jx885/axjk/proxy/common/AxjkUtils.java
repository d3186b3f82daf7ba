/*
 * Static helpers for the app: counting streaks of high exam scores, downloading and sharing
 * videos, web pages, text and images to WeChat, choosing question-category IDs from the stored
 * subject and car type, and a few account actions. When StaticParamPreferences.isUseWeixin()
 * holds, the share methods load a thumbnail with Glide and build a SendMessageToWX.Req inside
 * onResourceReady, so the request goes out only after the image arrives. Otherwise they fall back
 * to WXShareUtils text, image or local-file shares. Several share paths record the share through
 * SendApiController, calling setShareInfo before uploadShareInfo. The category-ID methods all add
 * 1 to the stored car type and then branch on the stored subject.
 */
package com.jx885.axjk.proxy.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.controller.SendApiController;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.model.BeanStaticParamShare;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.model.BeanExamRecordLrjk;
import com.jx885.axjk.proxy.model.BeanVideos;
import com.jx885.axjk.proxy.model.bodydto.ExamRecoreDto;
import com.jx885.axjk.proxy.model.bodydto.VideoListDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.main.BindPhoneActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.GlideUtil;
import com.jx885.library.util.NLog;
import com.jx885.library.util.SaveFileToGallery;
import com.jx885.library.util.UtilTime;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.WXShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AxjkUtils {

    /**
     * Returns true only when every condition holds: the user is not temporary, has no parent user,
     * is neither agent nor VIP, passes the UtilTime.timeCompare check of the account creation time
     * against a fixed timestamp, is not on either named channel, and the static parameters enable
     * invite codes. The && chain stops reading preferences at the first false term.
     */
    public static boolean isNeedInputInvite() {
        return !DefaultPreferences.isTempUser() && !UserPreferences.hasParentUserId()
                && !UserPreferences.isAgent() && !UserPreferences.isVip()
                && UtilTime.timeCompare(UserPreferences.getCreateTime(), "2019-08-08 00:00:00")
                && !isChannelDouyin() && !isChannelKuaishou() && StaticParamPreferences.isUseInviteCode();
    }

    public static boolean isChannelDouyin() {
        return TextUtils.equals("cg", "douyin");
    }

    public static boolean isChannelDouyinStu() {//巨量引擎渠道
        return TextUtils.equals("cg", "douyinStu");
    }

    public static boolean isChannelKuaishou() {
        return TextUtils.equals("cg", "kuaishou");
    }

    /**
     * 试卷记录列表
     */
    public static int getMaxS95TimeNew(List<ExamRecoreDto.ExamResultDTO> list) {
        // Returns the length of the longest run of consecutive records scoring 95 or more, in list
        // order. For scores 96, 97, 80, 95, 99, 100 the first run of 2 is saved when 80 resets the
        // counter, and the trailing run of 3 wins, so the result is 3. An empty list gives 0.
        int s95 = 0;
        int max = 0;
        for (ExamRecoreDto.ExamResultDTO next : list) {
            if (next.getExamScore() >= 95) {
                s95++;
            } else {
                max = Math.max(s95, max);
                s95 = 0;
            }
        }
        // A run that reaches the end of the list is never closed by a low score, so it is folded
        // in here. Without this line, 95, 96, 97 would return 0.
        max = Math.max(s95, max);
        return max;
    }

    /**
     * Same run count as getMaxS95TimeNew, but reads getScore() from BeanExamRecordLrjk records.
     */
    public static int getMaxS95TimeNewLrjk(List<BeanExamRecordLrjk> list) {
        int s95 = 0;
        int max = 0;
        for (BeanExamRecordLrjk next : list) {
            if (next.getScore() >= 95) {
                s95++;
            } else {
                max = Math.max(s95, max);
                s95 = 0;
            }
        }
        max = Math.max(s95, max);
        return max;
    }

  /**
   * Same run count again, over an ArrayList of BeanExamRecord.
   */
  public static int getMaxS95Time(ArrayList<BeanExamRecord> list) {
    int s95 = 0;
    int max = 0;
    for (BeanExamRecord next : list) {
      if (next.getScore() >= 95) {
        s95++;
      } else {
        max = Math.max(s95, max);
        s95 = 0;
      }
    }
    max = Math.max(s95, max);
    return max;
  }


    /**
     * Saves a remote video to the device gallery through SaveFileToGallery under a timestamped
     * title. The extension is everything from the last dot, so a URL without a dot makes substring
     * throw. A query string after the extension stays attached, for example "a/b.mp4?x=1" gives
     * ".mp4?x=1".
     */
    public static void downloadVideo2DCIM(Activity context, String videoUrl, String videoTitle) {
        //ext包括后缀
        String ext = videoUrl.substring(videoUrl.lastIndexOf("."), videoUrl.length());
        //获取Url的hash值作为name
        String nameMd5 = HttpUtils.getStringMD5(videoUrl);
        File fileDirVideo = App.getFileDirVideo();
        File file = new File(fileDirVideo, nameMd5 + ext);
        // Appending the yyyyMMddHHmmss time keeps repeated saves of the same title from sharing
        // one gallery name.
        String videoTitleNew = videoTitle + "-" + UtilTime.yyyyMMddHHmmss();
        PLDialogLoad.show(context);
        // The loading dialog shown just above is dismissed in every outcome. A non-empty files
        // array counts as success. Both toasts go through runOnUiThread, so they reach the main
        // thread whichever thread delivers the callback.
        SaveFileToGallery.downloadVideo2Gallery(videoUrl, videoTitleNew + ext, files -> {
            PLDialogLoad.dismiss(context);
            if (files != null && files.length > 0) {
                context.runOnUiThread(() -> {
                    UtilToast.showSucc("已保存至相册");
                });
            } else {
                context.runOnUiThread(() -> {
                    UtilToast.showAlert("保存失败");
                });
            }
        });
    }

    //获取本地已保存视频的路径
    private static String getVideoLocalPath(String url) {
        //ext包括后缀
        String ext = url.substring(url.lastIndexOf("."), url.length());
        //获取Url的hash值作为name
        String nameMd5 = HttpUtils.getStringMD5(url);
        // Cache files are named MD5(url) plus the URL's extension inside App.getFileDirVideo().
        // This is the same scheme the share methods use when they download, so a video fetched
        // once is found here next time. Returns null, not an empty string, when the file is
        // absent.
        File file = new File(App.getFileDirVideo(), nameMd5 + ext);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    //分享视频（好友或朋友圈）
    public static void shareVideo(Activity context, boolean isPyq, BeanVideos item) {
        // Two paths. With WeChat sharing enabled, a 160x160 cover is loaded and a video message is
        // sent to chat or timeline according to isPyq. Otherwise a local copy of the video file is
        // shared through WXShareUtils.shareVideoChat, and in that branch isPyq is not consulted.
        if (StaticParamPreferences.isUseWeixin()) {
            // Records the share target, channel (timeline or friends) and content type before
            // uploading it. uploadShareInfo follows, so it sends what was just set.
            SendApiController.getInstance().setShareInfo(context.getString(R.string.share_target_student), isPyq ? context.getString(R.string.share_way_pyq) : context.getString(R.string.share_way_friends), context.getString(R.string.share_content_video));
            SendApiController.getInstance().uploadShareInfo();
            NLog.d("info", "分享的视频OSS路径，原视频：" + item.getVideoUrlOss());
            NLog.d("info", "分享的视频OSS路径，加水印的视频：" + item.getCustomVideoUrl());
            //分享视频需要压缩分享的缩略图
            Glide.with(context)
                    .asBitmap()
                    .load(item.getVideoUrlOssCover())
                    .override(160, 160)
                    .into(new CustomTarget<Bitmap>() {
                // Shows a wait hint while Glide fetches the cover. If the load fails, onLoadFailed
                // is not overridden, so no request is sent.
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    UtilToast.show("请稍候...");
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                    // Runs only after the thumbnail bitmap is ready. The WXAPI instance is created
                    // per share with the app id from Common.getWeixinAppId().
                    final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                    // 初始化一个WXVideoObject，填写url
                    WXVideoObject video = new WXVideoObject();
                    // The watermarked custom URL is preferred, and the raw OSS URL is used only
                    // when the custom one is null or empty.
                    String customVideoUrl1 = item.getCustomVideoUrl();
                    if (TextUtils.isEmpty(customVideoUrl1)) {
                        video.videoUrl = item.getVideoUrlOss();
                    } else {
                        video.videoUrl = customVideoUrl1;
                    }
                    WXMediaMessage wxMediaMessage = new WXMediaMessage(video);
                    wxMediaMessage.title = item.getVideoTitle();
                    String name = UserPreferences.getName();
                    // The description uses the stored user name, or the app name if that is empty.
                    // For example a user named "Li" gives "Li 为您推荐".
                    wxMediaMessage.description = (TextUtils.isEmpty(name) ? context.getString(R.string.app_name) : name) + " 为您推荐";
                    if (isPyq) {//朋友圈没有消息描述，需要拼成标题
                        wxMediaMessage.title += "\n" + wxMediaMessage.description;
                    }
                    wxMediaMessage.setThumbImage(resource);

                    //构造一个Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current millisecond time serves as the transaction id, so two shares in
                    // the same millisecond would carry equal ids.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = wxMediaMessage;

                    if (isPyq) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    //调用api接口发送数据到微信
                    wxApi.sendReq(req);
                }

                // Nothing from the bitmap is kept outside onResourceReady, so there is nothing to
                // release here.
                @Override
                public void onLoadCleared(@androidx.annotation.Nullable Drawable placeholder) {

                }
            });
        } else {
            // The cache lookup uses the OSS URL. On a miss, the download below prefers the custom
            // URL, so it is saved under that URL's MD5 name.
            String videoLocalPath = getVideoLocalPath(item.getVideoUrlOss());
            if (TextUtils.isEmpty(videoLocalPath)) {
                String videoUrl = item.getCustomVideoUrl();
                if (TextUtils.isEmpty(videoUrl)) {
                    videoUrl = item.getVideoUrlOss();
                }
                //ext包括后缀
                String ext = videoUrl.substring(videoUrl.lastIndexOf("."), videoUrl.length());
                //获取Url的hash值作为name
                String nameMd5 = HttpUtils.getStringMD5(videoUrl);
                // The target path follows the getVideoLocalPath naming, so the downloaded file
                // becomes the cached copy for its URL.
                File file = new File(App.getFileDirVideo(), nameMd5 + ext);

                PLDialogLoad.show(context);
                // Downloads into the app's own video directory rather than the gallery. The dialog
                // is dismissed before the result is checked.
                SaveFileToGallery.downloadVideo2SelfDirectory(videoUrl, file, files -> {
                    PLDialogLoad.dismiss(context);
                    // The instanceof test guards the cast, because the callback delivers an
                    // untyped array. Any other content is reported as a failed share.
                    if (files != null && files.length > 0 && files[0] instanceof File) {
                        File f = (File) files[0];
                        context.runOnUiThread(() -> {
                            WXShareUtils.shareVideoChat(context, f.getPath());
                        });
                    } else {
                        context.runOnUiThread(() -> {
                            UtilToast.showAlert("分享失败");
                        });
                    }
                });
            } else {
                WXShareUtils.shareVideoChat(context, videoLocalPath);
            }
        }
    }

    //分享视频（好友或朋友圈）
    public static void shareVideoNew(Activity context, boolean isPyq, VideoListDto bean) {
        // Same flow as shareVideo, but VideoListDto exposes one URL, which is used for the WeChat
        // video object, the cache lookup and the download alike. There is no log of OSS paths.
        if (StaticParamPreferences.isUseWeixin()) {
            SendApiController.getInstance().setShareInfo(context.getString(R.string.share_target_student), isPyq ? context.getString(R.string.share_way_pyq) : context.getString(R.string.share_way_friends), context.getString(R.string.share_content_video));
            SendApiController.getInstance().uploadShareInfo();
            //分享视频需要压缩分享的缩略图
            Glide.with(context)
                    .asBitmap()
                    .load(bean.getCover())
                    .override(160, 160)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            UtilToast.show("请稍候...");
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                            final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                            // 初始化一个WXVideoObject，填写url
                            WXVideoObject video = new WXVideoObject();
                            // There is no custom-URL fallback here, so bean.getUrl() goes straight
                            // into the video object.
                            video.videoUrl = bean.getUrl();

                            WXMediaMessage wxMediaMessage = new WXMediaMessage(video);
                            wxMediaMessage.title = bean.getTitle();
                            String name = UserPreferences.getName();
                            wxMediaMessage.description = (TextUtils.isEmpty(name) ? context.getString(R.string.app_name) : name) + " 为您推荐";
                            if (isPyq) {//朋友圈没有消息描述，需要拼成标题
                                wxMediaMessage.title += "\n" + wxMediaMessage.description;
                            }
                            wxMediaMessage.setThumbImage(resource);

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = wxMediaMessage;

                            if (isPyq) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            //调用api接口发送数据到微信
                            wxApi.sendReq(req);
                        }

                        @Override
                        public void onLoadCleared(@androidx.annotation.Nullable Drawable placeholder) {

                        }
                    });
        } else {
            // A cache hit shares the local file at once. A miss downloads to the MD5-named path
            // first, so the next share of the same URL skips the download.
            String videoLocalPath = getVideoLocalPath(bean.getUrl());
            if (TextUtils.isEmpty(videoLocalPath)) {
                String videoUrl = bean.getUrl();
                //ext包括后缀
                String ext = videoUrl.substring(videoUrl.lastIndexOf("."), videoUrl.length());
                //获取Url的hash值作为name
                String nameMd5 = HttpUtils.getStringMD5(videoUrl);
                File file = new File(App.getFileDirVideo(), nameMd5 + ext);

                PLDialogLoad.show(context);
                SaveFileToGallery.downloadVideo2SelfDirectory(videoUrl, file, files -> {
                    PLDialogLoad.dismiss(context);
                    if (files != null && files.length > 0 && files[0] instanceof File) {
                        File f = (File) files[0];
                        context.runOnUiThread(() -> {
                            WXShareUtils.shareVideoChat(context, f.getPath());
                        });
                    } else {
                        context.runOnUiThread(() -> {
                            UtilToast.showAlert("分享失败");
                        });
                    }
                });
            } else {
                WXShareUtils.shareVideoChat(context, videoLocalPath);
            }
        }
    }

    /**
     * Constants holding relative paths of example images. The full URL is only assembled in
     * getImageUrl.
     */
    public enum helpEmptyImage {
        custom("axjk/app/help/empty_example_custom.jpg"), custom_fee("axjk/app/help/empty_example_custom_fee.jpg"),
        order_("axjk/app/help/empty_example_order.jpg"), order_agent("axjk/app/help/empty_example_order_agent.jpg"),
        agent("axjk/app/help/empty_example_agent.jpg");

        private String imageUrl;

        helpEmptyImage(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * The OSS base is prefixed on every call, not stored, so a changed base path is picked up
         * by later calls.
         */
        public String getImageUrl() {
            return BaseAction.getOSSPath() + imageUrl;
        }

        /**
         * Enum constants are single shared instances, so a call here changes the path that every
         * later getImageUrl returns for that constant, for all callers.
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Starts with "&", so the URL it is appended to must already carry a "?" query. Each call
     * appends an r parameter taken from Common.getRandom(4).
     */
    private static String addParamRandom() {
        return "&r=" + Common.getRandom(4);
    }

    /**
     * 分享试听
     */

    public static void shareFree(Context context) {

        // A null context returns before anything is recorded or shared.
        if (context == null) {
            return;
        }
        BeanStaticParamShare beanStaticParamShare = StaticParamPreferences.getShareStudent();
        // The share is recorded only in the WeChat branch. The text fallback below sends nothing
        // to SendApiController.
        if (StaticParamPreferences.isUseWeixin()) {
            SendApiController.getInstance().setShareInfo(context.getString(R.string.share_target_student), context.getString(R.string.share_way_friends), context.getString(R.string.share_content_web));
            SendApiController.getInstance().uploadShareInfo();

            Glide.with(context)
                    .asBitmap()
                    .load(beanStaticParamShare.getLogo())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                            WXWebpageObject webPageObject = new WXWebpageObject();

                            // The tester page URL plus the random parameter. The card always goes
                            // to a chat session.
                            webPageObject.webpageUrl = AxjkAction.getOpenWebPageTesterShareUrl() + addParamRandom();
                            WXMediaMessage wxMediaMessage = new WXMediaMessage(webPageObject);
                            wxMediaMessage.title = "免费体验：驾考理论神器！语音讲解，只学500题，一次过关！";
                            wxMediaMessage.description = beanStaticParamShare.getDescription();
                            wxMediaMessage.setThumbImage(resource);

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = wxMediaMessage;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            // 调用api接口发送数据到微信
                            wxApi.sendReq(req);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            UtilToast.show("请稍候...");
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                    });
        } else {
            // The fallback packs title, description and link into one text message separated by
            // blank lines, because a plain text share has no separate fields.
            String title = "免费体验：驾考理论神器！语音讲解，只学500题，一次过关！\n\n" + beanStaticParamShare.getDescription() + "\n\n" + AxjkAction.getOpenWebPageTesterShareUrl() + addParamRandom();
            WXShareUtils.shareTextChat(context, title);
        }
    }

    /**
     * 分享学员
     */

    public static void shareToStudent(Context context) {
        // Unlike shareFree, the share is recorded before the branch, so it is uploaded on both the
        // WeChat and the text path. The scene is always a chat session.
        if (context == null) {
            return;
        }
        SendApiController.getInstance().setShareInfo(context.getString(R.string.share_target_student), context.getString(R.string.share_way_friends), context.getString(R.string.share_content_web));
        SendApiController.getInstance().uploadShareInfo();
        BeanStaticParamShare beanStaticParamShare = StaticParamPreferences.getShareStudent();
        int webShare = StaticParamPreferences.getWebShare();
        NLog.d("webShare", "当前分享webShare:" + webShare);
        if (StaticParamPreferences.isUseWeixin()) {
            // webShare picks the page variant. 1 always uses shareUrlA, and any value other than 0
            // or 1 uses shareUrlB. 0 splits users by the last character of their id.
            if (webShare == 0) {
                //取userID最后一位字符判断是0-9还是a-z。
                String userId = BaseDefaultPreferences.getUserIdString();
                // An id ending in a digit, such as "...7", goes to shareUrlA, and one ending in a
                // letter, such as "...f", goes to shareUrlB. An empty id makes charAt(-1) throw.
                boolean isNumber = Character.isDigit(userId.charAt(userId.length() - 1));
                NLog.d("webShare", "当前分享isNumber:" + isNumber);
                if (isNumber) {
                    shareUrlA(context, SendMessageToWX.Req.WXSceneSession);
                } else {
                    shareUrlB(context, SendMessageToWX.Req.WXSceneSession);
                }
            } else if (webShare == 1) {
                shareUrlA(context, SendMessageToWX.Req.WXSceneSession);
            } else {
                shareUrlB(context, SendMessageToWX.Req.WXSceneSession);
            }
        } else {
            // The text link is the configured share URL with the user id appended directly, then
            // the random parameter.
            String title = beanStaticParamShare.getTitle() + "\n\n" + beanStaticParamShare.getDescription() + "\n\n" + beanStaticParamShare.getWebShareUrl() + BaseDefaultPreferences.getUserIdString() + addParamRandom();
            WXShareUtils.shareTextChat(context, title);
        }
    }

    /**
     * 分享学员，scene为0时分享给好友，为1时分享到朋友圈
     */

    public static void shareToStudentPyq2(Context context, int scene) {
        if (context == null) {
            return;
        }
        // The timeline is chosen only when scene equals WXSceneTimeline. Any other value is
        // treated as a friends share for both the record and the text fallback.
        boolean isPyq = scene == SendMessageToWX.Req.WXSceneTimeline;
        SendApiController.getInstance().setShareInfo(context.getString(R.string.share_target_student), isPyq ? context.getString(R.string.share_way_pyq) : context.getString(R.string.share_way_friends), context.getString(R.string.share_content_web));
        SendApiController.getInstance().uploadShareInfo();
        BeanStaticParamShare beanStaticParamShare = StaticParamPreferences.getShareStudent();
        int webShare = StaticParamPreferences.getWebShare();
        NLog.d("webShare", "当前分享webShare:" + webShare);
        if (StaticParamPreferences.isUseWeixin()) {
            if (webShare == 0) {
                //取userID最后一位字符判断是0-9还是a-z。
                String userId = BaseDefaultPreferences.getUserIdString();
                boolean isNumber = Character.isDigit(userId.charAt(userId.length() - 1));
                NLog.d("webShare", "当前分享isNumber:" + isNumber);
                if (isNumber) {
                    shareUrlA(context, scene);
                } else {
                    shareUrlB(context, scene);
                }
            } else if (webShare == 1) {
                // The same webShare selection as shareToStudent, but the caller's scene is passed
                // through to shareUrlA or shareUrlB.
                shareUrlA(context, scene);
            } else {
                shareUrlB(context, scene);
            }
        } else {
            String title = beanStaticParamShare.getTitle() + "\n\n" + beanStaticParamShare.getDescription() + "\n\n" + beanStaticParamShare.getWebShareUrl() + BaseDefaultPreferences.getUserIdString() + addParamRandom();
            // Without WeChat sharing, the timeline gets shareTextPyq and everything else gets
            // shareTextChat.
            if (isPyq) {
                WXShareUtils.shareTextPyq(context, title);
            } else {
                WXShareUtils.shareTextChat(context, title);
            }
        }
    }

    public static void shareUrlB(Context context, int scene) {
        // Builds the variant-B link from the pay server base with the user id as parentUserId and
        // shareType=1. The share texts are fixed here and are not taken from static parameters.
        String url = DefaultPreferences.getJavaServerAxjkPay() + "axjk/webProject/index?parentUserId=" + DefaultPreferences.getUserIdString() + "&shareType=1";
        BeanStaticParamShare share = new BeanStaticParamShare("学车，考场题目答题技巧讲解中", "难题易错题，听一遍就懂。3小时过关，下载免费听", url, "axjk/img/share/share_axjk_web_littericon.png");
        // The logo comes from the OSS base plus getLogo2() of this locally built bean, not from
        // the student share configuration.
        String logoUrl = BaseAction.getOssBaseAction() + share.getLogo2();
        NLog.d("webShare", share.getWebShareUrl() + ",logo全址:" + logoUrl);
        Glide.with(context)
                .asBitmap()
                .load(logoUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                        WXWebpageObject webPageObject = new WXWebpageObject();

                        webPageObject.webpageUrl = share.getWebShareUrl();
                        WXMediaMessage wxMediaMessage = new WXMediaMessage(webPageObject);
                        wxMediaMessage.title = share.getTitle();
                        wxMediaMessage.description = share.getDescription();
                        wxMediaMessage.setThumbImage(resource);

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = wxMediaMessage;

                        // Only 0 and 1 are mapped, to chat and timeline. Any other scene leaves
                        // req.scene at the SDK default.
                        if (scene == 0) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else if (scene == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        // 调用api接口发送数据到微信
                        wxApi.sendReq(req);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        UtilToast.show("请稍候...");
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });
    }

    public static void shareUrlA(Context context, int scene) {
        // Variant A uses the student share configuration for texts and logo. Unlike shareUrlB, it
        // records nothing and logs nothing before loading.
        BeanStaticParamShare beanStaticParamShare = StaticParamPreferences.getShareStudent();
        Glide.with(context)
                .asBitmap()
                .load(beanStaticParamShare.getLogo())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                        WXWebpageObject webPageObject = new WXWebpageObject();

                        // The link is computed when the image is ready: configured URL, then the
                        // user id, then the random parameter.
                        String url = beanStaticParamShare.getWebShareUrl() + BaseDefaultPreferences.getUserIdString() + addParamRandom();
                        NLog.d("Hyttt", "当前分享url:" + url);
                        webPageObject.webpageUrl = url;
                        WXMediaMessage wxMediaMessage = new WXMediaMessage(webPageObject);
                        wxMediaMessage.title = beanStaticParamShare.getTitle();
                        wxMediaMessage.description = beanStaticParamShare.getDescription();
                        wxMediaMessage.setThumbImage(resource);

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = wxMediaMessage;

                        // Same 0/1 scene mapping as shareUrlB. Note that shareUrl below uses 1/2
                        // instead.
                        if (scene == 0) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        } else if (scene == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        // 调用api接口发送数据到微信
                        wxApi.sendReq(req);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        UtilToast.show("请稍候...");
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });
    }

    /**
     * 分享教练
     */

    public static void shareToCoach(Context context) {
        // A null context returns early. The coach configuration supplies texts, logo and URL, and
        // the share is recorded before the branch, so both paths count it.
        if (context == null) {
            return;
        }
        SendApiController.getInstance().setShareInfo(context.getString(R.string.share_target_coach), context.getString(R.string.share_way_friends), context.getString(R.string.share_content_web));
        SendApiController.getInstance().uploadShareInfo();

        BeanStaticParamShare beanStaticParamShare = StaticParamPreferences.getShareCoach();
        if (StaticParamPreferences.isUseWeixin()) {
            Glide.with(context)
                    .asBitmap()
                    .load(beanStaticParamShare.getLogo())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                            WXWebpageObject webPageObject = new WXWebpageObject();

                            // The user id is appended directly to the configured URL, followed by
                            // the random parameter.
                            webPageObject.webpageUrl = beanStaticParamShare.getWebShareUrl() + BaseDefaultPreferences.getUserIdString() + addParamRandom();
                            WXMediaMessage wxMediaMessage = new WXMediaMessage(webPageObject);
                            wxMediaMessage.title = beanStaticParamShare.getTitle();
                            wxMediaMessage.description = beanStaticParamShare.getDescription();
                            wxMediaMessage.setThumbImage(resource);

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = wxMediaMessage;

                            // Coach shares always go to a chat session.
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            // 调用api接口发送数据到微信
                            wxApi.sendReq(req);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            UtilToast.show("请稍候...");
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                    });
        } else {
            String title = beanStaticParamShare.getTitle() + "\n\n" + beanStaticParamShare.getDescription() + "\n\n" + beanStaticParamShare.getWebShareUrl() + BaseDefaultPreferences.getUserIdString() + addParamRandom();
            WXShareUtils.shareTextChat(context, title);
        }
    }

    //分享学员（朋友圈）
    public static void shareToStudentPyq(Context context) {
        // Timeline share of the student page. It has no null-context check and records nothing to
        // SendApiController.
        if (StaticParamPreferences.isUseWeixin()) {
            BeanStaticParamShare beanStaticParamShare = StaticParamPreferences.getShareStudent();
            Glide.with(context)
                    .asBitmap()
                    .load(beanStaticParamShare.getLogo())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                            WXWebpageObject webPageObject = new WXWebpageObject();

                            // This link reads the user id from DefaultPreferences, where the other
                            // student shares use BaseDefaultPreferences.
                            webPageObject.webpageUrl = beanStaticParamShare.getWebShareUrl() + DefaultPreferences.getUserIdString() + addParamRandom();
                            WXMediaMessage wxMediaMessage = new WXMediaMessage(webPageObject);
                            wxMediaMessage.title = beanStaticParamShare.getTitle();
                            wxMediaMessage.description = beanStaticParamShare.getDescription();
                            wxMediaMessage.setThumbImage(resource);

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = wxMediaMessage;

                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            // 调用api接口发送数据到微信
                            wxApi.sendReq(req);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            UtilToast.show("请稍候...");
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                    });
        } else {
            // Without WeChat sharing, a configured picture is shared to the timeline instead of a
            // link. It is cached as MD5(pictureUrl) plus ".jpg" in App.getFileDir(null).
            String sharePic = StaticParamPreferences.getUnWeixinStuSharePic();
            String nameMd5 = HttpUtils.getStringMD5(sharePic);
            File saveFile = new File(App.getFileDir(null), nameMd5 + ".jpg");

            // A cached picture is shared at once, and only a miss triggers a download.
            if (saveFile.exists()) {
                //分享到朋友圈，不需要提示文字
                WXShareUtils.shareImagePyq(context, saveFile.getAbsolutePath());
            } else {
                // The download result is copied into the cache path before sharing, so the next
                // call takes the cached branch. This callback does not use runOnUiThread, unlike
                // the video paths.
                GlideUtil.downloadImage(context, sharePic, files -> {
                    if (files != null && files.length > 0) {
                        File file = (File) files[0];
                        Common.copyFileToFile(file.getAbsolutePath(), saveFile.getAbsolutePath());
                        //分享到朋友圈，不需要提示文字
                        WXShareUtils.shareImagePyq(context, saveFile.getAbsolutePath());
                    } else {
                        UtilToast.showAlert("分享失败");
                    }
                });
            }
        }
    }

    public static void shareUrl(Context context, String strTitle, String strDesc, String strUrl, String strLogo, int scene) {

        // Starts from the student configuration for agents and the coach configuration otherwise.
        // Each non-empty argument then replaces the matching field, and null or empty arguments
        // keep the configured value.
        BeanStaticParamShare beanStaticParamShare;
        if (UserPreferences.isAgent()) {
            beanStaticParamShare = StaticParamPreferences.getShareStudent();
        } else {
            beanStaticParamShare = StaticParamPreferences.getShareCoach();
        }
        if (!TextUtils.isEmpty(strTitle)) {
            beanStaticParamShare.setTitle(strTitle);
        }
        if (!TextUtils.isEmpty(strDesc)) {
            beanStaticParamShare.setDescription(strDesc);
        }
        if (!TextUtils.isEmpty(strUrl)) {
            beanStaticParamShare.setWebShareUrl(strUrl);
        }
        if (!TextUtils.isEmpty(strLogo)) {
            beanStaticParamShare.setLogo(strLogo);
        }
        // The title is read once here and captured by the callback below, so later changes to the
        // bean do not alter the sent title.
        String title = beanStaticParamShare.getTitle();
        // Nothing happens at all when WeChat is not installed. There is no text fallback and no
        // toast.
        if (Common.isWeixinInstalled()) {
            Glide.with(context)
                    .asBitmap()
                    .load(beanStaticParamShare.getLogo())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, Common.getWeixinAppId());
                            WXWebpageObject webPageObject = new WXWebpageObject();

                            webPageObject.webpageUrl = beanStaticParamShare.getWebShareUrl();
                            WXMediaMessage wxMediaMessage = new WXMediaMessage(webPageObject);
                            wxMediaMessage.title = title;
                            wxMediaMessage.description = beanStaticParamShare.getDescription();
                            wxMediaMessage.setThumbImage(resource);

                            //构造一个Req
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = wxMediaMessage;

                            // This method takes 1 for chat and 2 for timeline, unlike the 0/1 of
                            // shareUrlA and shareUrlB. Any other value leaves req.scene at the SDK
                            // default.
                            if (scene == 1) {
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            } else if (scene == 2) {
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            }
                            // 调用api接口发送数据到微信
                            wxApi.sendReq(req);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            UtilToast.show("请稍候...");
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                    });
        }
    }

    /**
     * 是否过关分类ID
     */
    public static boolean isOvercomeClassifyId(int customCarId) {
        // Linear membership test over the eight fixed IDs. Any other value, including 0, returns
        // false.
        int[] list = {7811, 7814, 7816, 7818, 7842, 7845, 7847, 7849};
        for (int i = 0; i < list.length; i++) {
            if (customCarId == list[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 过关分类ID，按科目和车型选择
     */
    public static int getOvercomeClassifyId() {
        // The stored car type is zero-based, and adding 1 makes it match the case labels. For
        // example, a stored 1 becomes case 2.
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subId = LearnPreferences.getLearnKMType();

        // For subjects 1 and 5, car types 2 to 4 get their own ID and any other car type gets
        // 7811. For subject 4, car type 1 or an unlisted type keeps this initial 7842.
        int result = 7842;
        if (subId == 1 || subId == 5) {
            switch (carType) {
                case 2:
                    result = 7814;
                    break;
                case 3:
                    result = 7816;
                    break;
                case 4:
                    result = 7818;
                    break;
                default:
                    result = 7811;
                    break;
            }
        } else if (subId == 4) {
            // This switch has no default, which is why the initial value of result survives for
            // car type 1.
            switch (carType) {
                case 2:
                    result = 7845;
                    break;
                case 3:
                    result = 7847;
                    break;
                case 4:
                    result = 7849;
                    break;
            }
        } else {
            // Subjects other than 1, 4 and 5 get 0, which isOvercomeClassifyId never matches.
            result = 0;
        }
        return result;
    }

    /**
     * 考前串讲
     * 7711-7748
     */
    public static boolean isBeforeExam(int customCarId) {
        // Linear membership test over the eight fixed IDs, in the same way as
        // isOvercomeClassifyId.
        int[] list = {7711, 7713, 7715, 7717, 7742, 7744, 7746, 7748};
        for (int i = 0; i < list.length; i++) {
            if (customCarId == list[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 考前串讲
     * 7711-7748
     */
    public static int getBeforeExamClassifyId() {
        // Car type is stored plus 1. Subjects 1 and 4 each map car types 1 to 4 to their own ID.
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subId = LearnPreferences.getLearnKMType();

        // Any subject other than 1 or 4, or a car type outside 1 to 4, returns this initial value,
        // which isBeforeExam does not list.
        int result = 7911;
        if (subId == 1) {
            switch (carType) {
                case 1:
                    result = 7711;
                    break;
                case 2:
                    result = 7713;
                    break;
                case 3:
                    result = 7715;
                    break;
                case 4:
                    result = 7717;
                    break;
            }
        } else if (subId == 4) {
            switch (carType) {
                case 1:
                    result = 7742;
                    break;
                case 2:
                    result = 7744;
                    break;
                case 3:
                    result = 7746;
                    break;
                case 4:
                    result = 7748;
                    break;
            }
        }
        return result;
    }

    /**
     * 考前串讲
     */
    public static String[] getBeforeExamClassifyIdLrjk() {
        // Returns a one-element array holding the chosen long ID as a decimal string. The long
        // keeps IDs of this size exact.
        String[] ids = new String[1];
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subId = LearnPreferences.getLearnKMType();

        // For subject 1, car types outside 1 to 4 keep this initial value, which equals the
        // car-type-1 case. For subject 4, the same car types keep it too.
        long classId = 1415565933356777740L;
        if (subId == 1) {
            switch (carType) {
                case 1:
                    classId = 1415565933356777740L;
                    break;
                case 2:
                    classId = 1415565933356777742L;
                    break;
                case 3:
                    classId = 1415565933356777744L;
                    break;
                case 4:
                    classId = 1415565933356777746L;
                    break;
            }
        } else if (subId == 4) {
            switch (carType) {
                case 1:
                    classId = 1415565933356777748L;
                    break;
                case 2:
                    classId = 1415565933356777750L;
                    break;
                case 3:
                    classId = 1415565933356777752L;
                    break;
                case 4:
                    classId = 1415565933356777754L;
                    break;
            }
        } else {
            // Every subject other than 1 or 4 gets this single ID, whatever the car type.
            classId = 1415565933356777764L;
        }
        ids[0] = classId + "";
        return ids;
    }

    /**
     * 过关必过
     */
    public static String[] getOvercomeClassifyIdsLrjk() {
        // Same shape as getBeforeExamClassifyIdLrjk: a one-element String array built from one
        // long ID chosen by subject and car type.
        String[] ids = new String[1];
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subId = LearnPreferences.getLearnKMType();

        long classId = 1415565933356777760L;
        if (subId == 1) {
            switch (carType) {
                // The default label sits above case 1 and falls through into it. In subject 1, any
                // car type other than 2 to 4 therefore gets the case-1 ID.
                default:
                case 1:
                    classId = 1415565933356777756L;
                    break;
                case 2:
                    classId = 1415565933356777743L;
                    break;
                case 3:
                    classId = 1415565933356777745L;
                    break;
                case 4:
                    classId = 1415565933356777747L;
                    break;
            }
        } else if (subId == 4) {
            // Subject 4 has no case for car type 1 and no default, so car type 1 keeps the initial
            // value set before the if.
            switch (carType) {
                case 2:
                    classId = 1415565933356777751L;
                    break;
                case 3:
                    classId = 1415565933356777753L;
                    break;
                case 4:
                    classId = 1415565933356777755L;
                    break;
            }
        } else {
            classId = 1415565933356777756L;//其他科目使用默认分类
        }

        ids[0] = classId + "";
        return ids;
    }

    /**
     * 必学专项
     */
    public static String[] getMustLearnIds() {
        // The initial value equals the subject-1, car-type-1 ID. Subjects other than 1 and 4, and
        // unlisted car types, all fall back to it.
        String[] ids = new String[1];
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subId = LearnPreferences.getLearnKMType();

        long classId = 1415565933356777623L;
        if (subId == 1) {
            switch (carType) {
                case 1:
                    classId = 1415565933356777623L;
                    break;
                case 2:
                    classId = 1415565933356777642L;
                    break;
                case 3:
                    classId = 1415565933356777662L;
                    break;
                case 4:
                    classId = 1415565933356777775L;
                    break;
            }
        } else if (subId == 4) {
            switch (carType) {
                case 1:
                    classId = 1415565933356777678L;
                    break;
                case 2:
                    classId = 1415565933356777696L;
                    break;
                case 3:
                    classId = 1415565933356777714L;
                    break;
                case 4:
                    classId = 1415565933356777784L;
                    break;
            }
        }
        ids[0] = classId + "";
        return ids;
    }

    public static int get41ClassifyId() {
        int carType = LearnPreferences.getLearnCarType() + 1;
        int subId = LearnPreferences.getLearnKMType();

        // Subjects 1 and 4 map car types 1 to 4 to consecutive IDs. Everything else keeps this
        // initial value, the same as subject 1 with car type 1.
        int result = 223409;
        if (subId == 1) {
            switch (carType) {
                case 1:
                    result = 223409;
                    break;
                case 2:
                    result = 223410;
                    break;
                case 3:
                    result = 223411;
                    break;
                case 4:
                    result = 223412;
                    break;
            }
        } else if (subId == 4) {
            switch (carType) {
                case 1:
                    result = 223413;
                    break;
                case 2:
                    result = 223414;
                    break;
                case 3:
                    result = 223415;
                    break;
                case 4:
                    result = 223416;
                    break;
            }
        }
        return result;
    }

    public static int getK1ClassifyId() {
        int carType = LearnPreferences.getLearnCarType() + 1;
        // Derives the ID arithmetically, with no lookup table. A stored car type of 0 gives 9001 +
        // 100 + 10 = 9111, and a stored 2 gives 9001 + 300 + 10 = 9311.
        return 9001 + carType * 100 + 10;
    }

    public static int getK4ClassifyId() {
        int carType = LearnPreferences.getLearnCarType() + 1;
        // Same formula with 40 in place of 10. A stored car type of 0 gives 9001 + 100 + 40 =
        // 9141.
        return 9001 + carType * 100 + 40;
    }

    /**
     * Opens a fixed customer-service page inside the app's WebActivity and logs the address first.
     */
    public static void startWebKf(Context context) {
        String url = "https://chatbot.aliyuncs.com/intl/index.htm?locale=zh-CN&from=YOUR_CHATBOT_ID";
        NLog.d("Hyttt", "当前客服地址:" + url);
        WebActivity.start(context, url);
    }

    public static void logout(Activity context) {
        // A registered user without a phone number is sent to bind one, with argument 1, instead
        // of being logged out. Temporary users and users with a phone are logged out.
        if (!DefaultPreferences.isTempUser() && TextUtils.isEmpty(UserPreferences.getPhone())) {
            BindPhoneActivity.start(1);
        } else {
            // Clears the stored preferences and then posts DataSynEvent(1000) on the main thread.
            // Subscribers receive the event only after the data is cleared.
            context.runOnUiThread(() -> {
                DefaultPreferences.clean();
                EventBus.getDefault().post(new DataSynEvent(1000));
            });
        }
    }

    public static String getModel() {
        // Build.MODEL is checked for null before use, so a missing value yields "" rather than an
        // exception.
        String model = Build.MODEL;
        if (model != null) {
            // Removes all whitespace, not just the ends. For example " Pixel 7 Pro " becomes
            // "Pixel7Pro".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

}
