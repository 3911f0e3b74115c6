/*
 * Tests that UriKey equality covers both the Uri and the flags, that equal keys share a hash code,
 * and that a null Uri is rejected at construction.
 */
package app.job;

import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UriKeyTest {
  @Test public void equalOnlyWhenUriAndFlagsMatch() {
    UriKey key = new UriKey(Uri.parse("content://posts/1"), 1);
    UriKey same = new UriKey(Uri.parse("content://posts/1"), 1);
    assertEquals(key, same);
    assertEquals(key.hashCode(), same.hashCode());
    // Same Uri with a different flag is not equal, so the flag is part of the key.
    assertNotEquals(key, new UriKey(Uri.parse("content://posts/1"), 0));
    assertNotEquals(key, new UriKey(Uri.parse("content://posts/2"), 1));
  }

  /**
   * The constructor must throw IllegalArgumentException for a null Uri rather than accept it.
   */
  @Test(expected = IllegalArgumentException.class)
  public void nullUriIsRejected() {
    new UriKey(null, 0);
  }
}
