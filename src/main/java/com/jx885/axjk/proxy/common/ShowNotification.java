/*
 * Builds and posts a status-bar notification with a title, expanded text and app icons, which can
 * open MainActivity with a clickEvent extra when tapped. show posts under the caller's id or a
 * default id. The two remove overloads cancel either that default id or a given id, so a remove
 * must use the same id that show used.
 */
package com.jx885.axjk.proxy.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.library.util.Common;

public class ShowNotification {

    private static final int NFID_DEFAULT = 0x10000;

    public static void show(Context context, int nfId, String title, String text, String clickEvent) {

        // 显示通知
        NotificationCompat.Builder builder;

        NotificationManager nfm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a channel is required. Calling createNotificationChannel again with the
        // same id on later calls keeps the existing channel, whose settings turn off sound, lights
        // and vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "10000";
            String CHANNEL_NAME = "notify_channel_normal";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            // 是否显示角标
            notificationChannel.setShowBadge(true);
            // 关闭通知声音
            notificationChannel.setSound(null, null);
            // 是否允许桌面闪灯
            notificationChannel.enableLights(false);
            // 是否允许震动效果
            notificationChannel.enableVibration(false);
            nfm.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            // Below O there is no channel, so sound and vibration come from DEFAULT_ALL here,
            // unlike the silent channel above.
            builder = new NotificationCompat.Builder(context);
            // 设置提示音，震动
            builder.setDefaults(Notification.DEFAULT_ALL);
        }

        // 点击后自动移除通知
        builder.setAutoCancel(true);
        // 设置通知时间
        builder.setWhen(System.currentTimeMillis());
        // 设置状态栏提示文字
        builder.setTicker(title);
        // 设置标题
        builder.setContentTitle(title);
        // 设置内容
        builder.setContentText(text);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(text);
        bigTextStyle.setSummaryText(context.getString(R.string.app_name));
        builder.setStyle(bigTextStyle);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));

        if (Common.isCompatible(21)) {
            builder.setSmallIcon(R.drawable.push_small);
        } else {
            builder.setSmallIcon(R.drawable.push);
        }

        // Without a clickEvent the notification has no content intent, so tapping it only
        // dismisses it through auto-cancel.
        if (!TextUtils.isEmpty(clickEvent)) {
            Intent nfIntent = new Intent(context, MainActivity.class);
            nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nfIntent.putExtra("clickEvent", clickEvent);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent. The latest clickEvent extra therefore replaces the earlier one, even
            // for older notifications still shown.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        // Zero or a negative id maps to NFID_DEFAULT (0x10000, i.e. 65536). So show(ctx, 0, ...)
        // replaces the last default-id notification, and remove(context) cancels it.
        if (nfId <= 0) {
            nfId = NFID_DEFAULT;
        }
        nfm.notify(nfId, builder.build());

    }


    public static void remove(Context context) {
        NotificationManager nfm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nfm.cancel(NFID_DEFAULT);
    }

    public static void remove(Context context, int nfId) {
        NotificationManager nfm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nfm.cancel(nfId);
    }

}
