/*
 * Receives a broadcast carrying a title, message and code, and posts a high-priority notification
 * that opens AppActivity when tapped; every post uses notification id 0, so a new one replaces any
 * still shown.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificationUtil extends BroadcastReceiver {
    private String channelId = "channel";
    private String channelName = "channelName";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建渠道，兼容8.0
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // On API 26+ notifications must belong to a channel; it is recreated on every
            // broadcast, and reusing the same id does not add a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        //获取传递过来的数据:标题、通知正文
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        // A missing code falls back to 0; it becomes the PendingIntent request code, so broadcasts
        // with equal codes share one PendingIntent whose contents FLAG_UPDATE_CURRENT overwrites.
        int code = intent.getIntExtra("code", 0);
        //创建通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);

        //点击通知打开应用
        Intent intent1 = new Intent(context.getApplicationContext(), AppActivity.class);
        // These flags bring an existing AppActivity to the top, closing activities above it,
        // rather than starting another instance.
        intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), code, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.i("MERGE", "@@ Extra. title=" + title + " msg=" + msg);

        //设置通知标题、正文
        builder.setContentTitle(title).setContentText(msg).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent);
        //通过管理器发通知
        notificationManager.notify(0, builder.build());
    }
}
