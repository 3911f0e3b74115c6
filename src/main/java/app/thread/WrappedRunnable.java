/*
 * Sets the thread's priority, then runs the task on that same thread.
 */
package app.thread;

import android.os.Process;

/**
 * Runs a task after setting the running thread's priority to the one it was given.
 */
final class WrappedRunnable implements Runnable {
  private final Runnable task;
  private final int priority;

  WrappedRunnable(Runnable task, int priority) {
    this.task = task;
    this.priority = priority;
  }

  @Override
  public void run() {
    // The priority stays on the thread after the task returns.
    Process.setThreadPriority(priority);
    task.run();
  }
}
