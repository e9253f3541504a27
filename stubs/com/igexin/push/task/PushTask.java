// Stand-in for the Getui push SDK (not served): a unit of work of the push client. No push client
// runs here, so no task is ever scheduled; handle is the handler a task reports to.
package com.igexin.push.task;

import android.os.Handler;

public abstract class PushTask {
    protected Handler handle;

    public PushTask() {
    }

    public abstract void execute() throws Exception;
}
