/*
 * Holds a library's name and version as one immutable value; equality and the hash both use the
 * two fields together, so a HashSet such as Registry's keeps one entry for each name and version
 * pair.
 */
package com.google.firebase.useragent;

/** A library's name and version, equal to another when both are. */
public final class LibraryVersion {
  private final String name;
  private final String version;

  private LibraryVersion(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public static LibraryVersion of(String name, String version) {
    return new LibraryVersion(name, version);
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof LibraryVersion)) {
      return false;
    }
    LibraryVersion other = (LibraryVersion) o;
    return name.equals(other.name) && version.equals(other.version);
  }

  @Override
  public int hashCode() {
    // Equal name and version always give equal codes, which keeps the contract HashSet relies on.
    return name.hashCode() * 31 + version.hashCode();
  }
}
