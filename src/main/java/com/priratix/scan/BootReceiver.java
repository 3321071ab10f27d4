/*
 * Relaunches LoadingActivity in a new task, with the extra "restart" set to true, when the system
 * broadcasts either a close-system-dialogs event or boot completion. For close-system-dialogs
 * events the "reason" extra is read and compared, but every reason, including a missing one, leads
 * to the same relaunch.
 */
package com.priratix.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.priratix.scan.activity.LoadingActivity;

public class BootReceiver extends BroadcastReceiver {
    /**
     * Key of the string extra that close-system-dialogs broadcasts carry; its value is compared
     * against the two fields below.
     */
    public String reasonKey = "reason";
    public String homeKeyValue = "homekey";
    public String recentAppsKeyValue = "recentapps";
    /**
     * 手动重启
     */
    private void startLoadingActivity(Context context){
        Intent intentForMRT = new Intent(context, LoadingActivity.class);
        intentForMRT.putExtra("restart",true);
        // A receiver's context is not an Activity, so startActivity needs FLAG_ACTIVITY_NEW_TASK
        // to open a screen from here.
        intentForMRT.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentForMRT);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if (TextUtils.equals(reason, homeKeyValue)) {
                // 短按home键
            } else if (TextUtils.equals(reason, recentAppsKeyValue)) {
                // 短按"最近"键
            }
            startLoadingActivity(context);
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // 手动关机、再开机的处理过程
            startLoadingActivity(context);
        }
    }

}
