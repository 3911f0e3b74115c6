/*
 * Checks that NamedThreadFactory gives each thread it makes the given name and runs the task under
 * that name, and that a null name is refused with a NullPointerException carrying a fixed message.
 */
package app.thread;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NamedThreadFactoryTest {
  @Test public void threadsCarryTheNameAndRunTheTask() throws Exception {
    AtomicReference<String> ranOn = new AtomicReference<>();
    Thread thread = new NamedThreadFactory("uploader")
        .newThread(() -> ranOn.set(Thread.currentThread().getName()));
    thread.start();
    // join waits at most five seconds; if the task has not run by then, ranOn is still null and
    // the second assertion fails.
    thread.join(5000);
    assertEquals("uploader", thread.getName());
    assertEquals("uploader", ranOn.get());
  }

  @Test public void nameIsRequired() {
    try {
      new NamedThreadFactory(null);
      fail();
    } catch (NullPointerException e) {
      assertEquals("Name must not be null", e.getMessage());
    }
  }
}
