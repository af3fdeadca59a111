/*
 * Immutable holder for a model attribute's name; tryCastToModelAttribute returns it.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public final class ModelAttribute {
  private final String name;

  public ModelAttribute(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
