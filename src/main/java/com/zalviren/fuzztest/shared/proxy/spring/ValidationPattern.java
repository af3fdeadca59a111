/*
 * Immutable holder for a regular expression; tryCastToPattern returns it.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public final class ValidationPattern {
  private final String regexp;

  public ValidationPattern(String regexp) {
    this.regexp = regexp;
  }

  public String getRegexp() {
    return regexp;
  }
}
