/*
 * Exposes a qualifier annotation's value; tryCastToQualifier returns it.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public interface Qualifier {
  String value();
}
