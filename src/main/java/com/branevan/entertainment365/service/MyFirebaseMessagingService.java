/*
 * Turns each incoming FCM data message into a local notification: the data map is copied into a
 * Bundle of strings, passed to NotificationHelper with the application context, and the app badge
 * is raised by one. Messages without data are only logged, and any exception is printed rather
 * than rethrown.
 */
package com.branevan.entertainment365.service;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.branevan.entertainment365.app.ApplicationApp;

import app.sound.core.notification.NotificationHelper;
import app.utils.BadgeUtils;
import app.utils.DebugLog;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Copies each key/value pair of the message data as a string extra; an empty map yields an
     * empty Bundle.
     */
    private Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        for (String key : map.keySet()) {
            bundle.putString(key, map.get(key));
        }
        return bundle;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            DebugLog.logInfo("MyFirebaseMsgService", "From: " + remoteMessage.getFrom() + "/ " + remoteMessage.getMessageId() + "/ " + remoteMessage.getData());

            if (remoteMessage.getData().size() > 0) {
                DebugLog.logInfo("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getData() + "/ ");
                NotificationHelper helper = new NotificationHelper();
                Bundle bundle = toBundle(remoteMessage.getData());
                if(bundle.size() == 0) {
                    return;
                }

                helper.showNotification(ApplicationApp.getAppContext(), bundle);
                BadgeUtils.incrementBadge();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
