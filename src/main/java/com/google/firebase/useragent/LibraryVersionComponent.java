package com.google.firebase.useragent;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

/**
 * Component container for Libraries.
 */
public class LibraryVersionComponent {
  /**
   * An interface to extract version.
   *
   * @param <T> The type version extractor will use to identify the library version.
   */
  public interface VersionExtractor<T> {
    /**
     * Extract the library version
     *
     * @param t The type used to identify the library version.
     */
    String extract(T t);
  }

  /**
   * Adds one fixed name and version pair to the LibraryVersion set.
   */
  public static Component<?> create(String name, String version) {
    return Component.intoSet(LibraryVersion.of(name, version), LibraryVersion.class);
  }

  /**
   * The version is computed from the Context when the component is created. That is why Context is
   * a required dependency.
   */
  public static Component<?> createWithContext(
      String name, VersionExtractor<Context> extractor) {
    return Component.intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(
            c ->
                LibraryVersion.of(name, extractor.extract(c.get(Context.class))))
        .build();
  }
}
