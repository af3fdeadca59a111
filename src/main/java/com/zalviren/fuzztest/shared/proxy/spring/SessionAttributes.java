/*
 * Holds the attribute types and names as two arrays; the getters return the stored arrays
 * themselves, so a caller's change to one shows in this object.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public final class SessionAttributes {
  private final Class<?>[] types;
  private final String[] names;

  public SessionAttributes(Class<?>[] types, String[] names) {
    this.types = types;
    this.names = names;
  }

  public Class<?>[] getTypes() {
    return types;
  }

  public String[] getNames() {
    return names;
  }
}
