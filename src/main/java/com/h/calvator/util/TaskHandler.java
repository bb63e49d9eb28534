/*
 * Dispatches messages that carry a TaskMessage to that message's task, on the thread whose Looper
 * the handler was bound to when constructed. What 1 calls finish with the first parameter, 2
 * passes all parameters to onProgressUpdate and 3 calls onCancelled; any other code is ignored.
 */
package com.h.calvator.util;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler {
  public final void handleMessage(Message message) {
      TaskMessage taskmessage = (TaskMessage)message.obj;
      switch(message.what) {
          case 1:
              // A message with what 1 must carry at least one parameter, or params[0] throws.
              taskmessage.task.finish(taskmessage.params[0]);
              break;
          case 2:
              taskmessage.task.onProgressUpdate(taskmessage.params);
              break;
          case 3:
              taskmessage.task.onCancelled();
              break;
      }
  }
  
  TaskHandler()
  {
      this((byte) 0);
  }

  private TaskHandler(byte byte0)
  {
  }
}
