/*
 * Hands every broadcast it receives to DailyHoroscopeJobService as queued work.
 */
package com.talnodex.coffeeandbeyond.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.coffeeandbeyond.service.DailyHoroscopeJobService;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The incoming intent is replaced, so its action and extras never reach the service.
        intent = new Intent(context.getApplicationContext(), DailyHoroscopeJobService.class);
        DailyHoroscopeJobService.enqueueHoroscope(context.getApplicationContext(), intent);
    }
}
