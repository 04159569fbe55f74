/*
 * Builds a user-agent string of space-separated name/version tokens. Versions gathered from
 * components are formatted once at construction, and each getUserAgent call appends whatever
 * versions the Registry holds at that moment.
 */
package com.google.firebase.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/** Implementation of a {@link UserAgentProvider}. */
public class UserAgentPublisher implements UserAgentProvider {
  private final String baseUserAgent;
  private final Registry registry;

  UserAgentPublisher(
      Set<LibraryVersion> libraryVersions,
      Registry registry) {
    this.baseUserAgent = buildUserAgentString(libraryVersions);
    this.registry = registry;
  }

  /** Component for the userAgent. */
  public static Component<UserAgentProvider> component() {
    return Component.builder(UserAgentProvider.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(
            c ->
                new UserAgentPublisher(
                    c.setOf(LibraryVersion.class),
                    Registry.getInstance()))
        .build();
  }

  /**
   * Joins entries as name/version with one space between them and none trailing, in the set's
   * iteration order; e.g. {a 1, b 2} gives a/1 b/2, and an empty set gives an empty string.
   */
  private static String buildUserAgentString(Set<LibraryVersion> libraryVersions) {
    StringBuilder userAgent = new StringBuilder();
    Iterator<LibraryVersion> iterator = libraryVersions.iterator();
    while (iterator.hasNext()) {
      LibraryVersion libraryVersion = iterator.next();
      userAgent.append(libraryVersion.getName());
      userAgent.append('/');
      userAgent.append(libraryVersion.getVersion());
      if (iterator.hasNext()) {
        userAgent.append(' ');
      }
    }
    return userAgent.toString();
  }

  @Override
  public String getUserAgent() {
    // Read on every call, so versions registered after construction still appear; e.g. base a/1
    // plus registered c/3 gives a/1 c/3.
    Set<LibraryVersion> registeredVersions = registry.getRegisteredVersions();

    if (registeredVersions.isEmpty()) {
      return baseUserAgent;
    }

    String libraryVersions = buildUserAgentString(registeredVersions);
    return baseUserAgent + " " + libraryVersions;
  }
}
