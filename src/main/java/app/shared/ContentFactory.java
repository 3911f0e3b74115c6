/*
 * Builds a Content from a snapshot of a builder's values.
 */
package app.shared;

import java.util.LinkedHashMap;

import app.content.ContentBuilder;

/**
 * Makes a Content from a copy of the builder's values, so later changes to the builder do not
 * reach it.
 */
final class ContentFactory {
  private ContentFactory() {
  }

  static Content create(ContentBuilder builder) {
    // The copy keeps the builder's insertion order.
    return new Content(new LinkedHashMap<>(builder.values()));
  }
}
