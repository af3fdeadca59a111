/*
 * Reads a cookie's name, value, secure and HTTP-only flags, and max age.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public interface Cookie {
  String name();

  String value();

  boolean isSecure();

  boolean isHttpOnly();

  int maxAge();
}
