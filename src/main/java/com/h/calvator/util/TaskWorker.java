/*
 * Callable base that carries an args array for its subclasses.
 */
package com.h.calvator.util;

import java.util.concurrent.Callable;

abstract class TaskWorker implements Callable {
  Object args[];
  
  TaskWorker()
  {
      this((byte) 0);
  }

  private TaskWorker(byte byte0)
  {
  }
}
