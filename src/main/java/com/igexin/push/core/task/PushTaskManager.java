package com.igexin.push.core.task;

import android.os.Handler;
import android.os.Message;

import java.nio.charset.StandardCharsets;

/**
 * Runs the push client's tasks (see SendTextTask). A task reports to its handler with a
 * message code and a payload.
 */
public class PushTaskManager {
    private static PushTaskManager instance;

    public static synchronized PushTaskManager getInstance() {
        if (instance == null) {
            instance = new PushTaskManager();
        }
        return instance;
    }

    /** Sends what with the payload to handle; a task without a handler reports nowhere. */
    public static void sendMessage(Handler handle, int what, byte[] payload) {
        if (handle != null) {
            handle.sendMessage(Message.obtain(handle, what, payload));
        }
    }

    /** The text as UTF-8 bytes, or null for null. */
    public static byte[] toPayload(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
