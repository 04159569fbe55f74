/*
 * Keeps one set of library versions for the whole process, added to at run time; both methods lock
 * on the instance, and readers get a copy, so registrations made later do not show in a set
 * already returned.
 */
package com.google.firebase.useragent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** One per process: the library versions registered at run time. */
public class Registry {
  private static final Registry INSTANCE = new Registry();

  private final Set<LibraryVersion> registeredVersions = new HashSet<>();

  public static Registry getInstance() {
    return INSTANCE;
  }

  public synchronized void registerVersion(String name, String version) {
    // Registering the same pair again adds nothing, since LibraryVersion equality is by name and
    // version.
    registeredVersions.add(LibraryVersion.of(name, version));
  }

  public synchronized Set<LibraryVersion> getRegisteredVersions() {
    return Collections.unmodifiableSet(new HashSet<>(registeredVersions));
  }
}
