package com.google.firebase.useragent;

/** Provides the user agent string of the libraries in use. */
public interface UserAgentProvider {
  String getUserAgent();
}
