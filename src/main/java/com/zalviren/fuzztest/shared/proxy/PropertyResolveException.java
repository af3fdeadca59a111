package com.zalviren.fuzztest.shared.proxy;

import java.lang.reflect.Field;
import java.lang.reflect.Parameter;

/**
 * A property could not be resolved for an injection point; field or parameter may be null.
 */
public class PropertyResolveException extends RuntimeException {
  private final String injectionPoint;
  private final Field field;
  private final Parameter parameter;

  /**
   * Nothing is checked: any argument may be null, and the getters return it unchanged.
   */
  public PropertyResolveException(
      String injectionPoint, Field field, Parameter parameter, Exception cause) {
    super(cause);
    this.injectionPoint = injectionPoint;
    this.field = field;
    this.parameter = parameter;
  }

  public String getInjectionPoint() {
    return injectionPoint;
  }

  public Field getField() {
    return field;
  }

  public Parameter getParameter() {
    return parameter;
  }
}
