/*
 * Push task that, when executed, converts its stored text into a payload and sends it through the
 * task manager, with a message code chosen by the flag.
 */
package com.igexin.push.core.task;

import com.igexin.push.task.PushTask;

public final class SendTextTask extends PushTask
{
    /**
     * Only stores its arguments, and execute reads the flag and text later.
     */
    public SendTextTask(PushTaskManager manager, boolean flag, String text)
    {
        super();
        this.manager = manager;
        this.flag = flag;
        this.text = text;
    }

    /**
     * The payload is built from the text before the send call runs.
     */
    @Override
    public final void execute() throws Exception
    {
        PushTaskManager.getInstance();
        // 50 when the flag is set, otherwise 49
        PushTaskManager.sendMessage(handle, flag ? 50 : 49, PushTaskManager.toPayload(text));
    }

    final PushTaskManager manager;
    final boolean flag;
    final String text;
}
