package com.h.calvator.util;

import java.util.concurrent.Callable;

/**
 * Callable base holding an args array; the byte constructor takes no action.
 */
abstract class TaskCallable implements Callable {
  Object args[];
  
  TaskCallable()
  {
      this((byte) 0);
  }

  private TaskCallable(byte byte0)
  {
  }
}
