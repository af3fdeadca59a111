/*
 * Name and default value of one handler parameter; the adapter test shows that the default can be
 * null.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

public interface ControllerMethodParam {
  String getName();

  String getDefaultValue();
}
