/*
 * Checks that a Content made from a ContentBuilder keeps the builder's values as they were at
 * creation.
 */
package app.shared;

import static org.junit.Assert.*;

import app.content.ContentBuilder;

import org.junit.Test;

public class ContentFacadeTest {
  @Test public void contentKeepsTheValuesItWasMadeWith() {
    ContentBuilder builder = new ContentBuilder().put("title", "Latte");
    Content content = ContentFacade.create(builder);
    // Changes made after create, a new title and a new key, must not reach content.
    builder.put("title", "Mocha").put("size", 2);
    assertEquals("Latte", content.get("title"));
    assertNull(content.get("size"));
  }
}
