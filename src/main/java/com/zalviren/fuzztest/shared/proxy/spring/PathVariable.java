/*
 * Immutable holder for a path variable: its name, its value, and an annotation type kept as a
 * Class so that callers can compare it. tryCastToPathVariable returns it inside an Optional. Any
 * field may be whatever the creator passed, since the constructor checks nothing.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.lang.annotation.Annotation;

public final class PathVariable {
  private final String name;
  private final String value;
  private final Class<? extends Annotation> annotationType;

  public PathVariable(String name, String value, Class<? extends Annotation> annotationType) {
    this.name = name;
    this.value = value;
    this.annotationType = annotationType;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }

  public Class<? extends Annotation> getAnnotationType() {
    return annotationType;
  }
}
