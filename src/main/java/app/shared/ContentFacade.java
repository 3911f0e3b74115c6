/*
 * Static helper that builds a Content from a ContentBuilder through ContentFactory.create.
 */
package app.shared;

import app.content.ContentBuilder;

public final class ContentFacade extends ContentFacadeBase {
  public static Content create(ContentBuilder builder) {
    return ContentFactory.create(builder);
  }
}
