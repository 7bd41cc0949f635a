/*
 * A WorkManager worker that resets notification bookkeeping. It empties the
 * "processed_notifications" shared preferences and passes false for the "isTimeOut" key to
 * PreferenceUtil, then reports success. Any exception along the way is logged through ErrorLogger
 * and reported as a failure instead.
 */
package com.miretix.fcmreceiver;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miretix.PreferenceUtil;

import unnamed.ErrorLogger;

public class NotificationIdsProcessorManager extends Worker {

    public final Context context;

    public NotificationIdsProcessorManager(Context context,
                                           WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public final Result doWork() {
        try {
            PreferenceUtil preferenceUtil =  PreferenceUtil.b(context);
            SharedPreferences prefs = context.getSharedPreferences("processed_notifications", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            // apply writes to disk in the background, so success can be returned before the
            // cleared file is persisted, though reads in this process see the empty map at once.
            editor.apply();
            preferenceUtil.g("isTimeOut", false);
            return Result.success();
        }catch (Exception ex){
            ErrorLogger.log(context, ex.toString(), "NotificationIdsProcessorManager", "doWork");
            return Result.failure();
        }
    }
}
