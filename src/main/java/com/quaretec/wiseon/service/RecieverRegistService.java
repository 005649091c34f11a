/*
 * Holds a screen-off receiver for as long as the service lives: it registers in onCreate and
 * unregisters in onDestroy. Meanwhile, every time the screen turns off, the lock screen activity
 * is started.
 */
package com.quaretec.wiseon.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quaretec.wiseon.activity.LockScreenActivity;

/**
 * While it runs, the screen going off opens LockScreenActivity. The screen-off broadcast reaches
 * only receivers that running code registers, so this service holds one.
 */
public class RecieverRegistService extends Service {
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Intent lockScreen = new Intent(context, LockScreenActivity.class);
            // An activity started from a receiver's context, outside any activity, needs a new
            // task.
            lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreen);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart lets the system recreate the service after killing it. That runs
        // onCreate again, which registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind, so the service runs only when started.
        return null;
    }
}
