/*
 * Makes threads through the default executor thread factory. Each one runs its task wrapped in a
 * WrappedRunnable with the default priority value and carries the single name given at
 * construction.
 */
package app.thread;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.android.gms.common.internal.Preconditions;

public class NamedThreadFactory implements ThreadFactory {
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final String name;

  public NamedThreadFactory(String name) {
    // A null name throws here with this message, before any thread is made.
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  public final Thread newThread(Runnable r) {
    Thread thread = defaultFactory.newThread(new WrappedRunnable(r,Process.THREAD_PRIORITY_DEFAULT) );
    // Every thread from one factory gets the same name, with no counter added.
    thread.setName(name);
    return thread;
  }
}
