// Stand-in for Firebase Messaging's MessageForwardingService: it starts the service with the intent.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

public class MessageForwardingService {
    public static void enqueueWork(Context context, Intent intent) {
        context.startService(intent);
    }
}
