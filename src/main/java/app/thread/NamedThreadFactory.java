package app.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import q5.p_2;

public class NamedThreadFactory implements ThreadFactory {
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final String name;

  public NamedThreadFactory(String name) {
    p_2.k(name, "Name must not be null");
    this.name = name;
  }

  @Override
  public final Thread newThread(Runnable r) {
    Thread newThread = defaultFactory.newThread(new WrappedRunnable(r,0) );
    // Replaces the name the default factory assigned, so every thread from this factory carries
    // the same name.
    newThread.setName(name);
    return newThread;
  }
}
