/*
 * Selects a class or one method, takes listeners, runs, and then reports whether anything failed.
 */
package com.zalviren.fuzztest.shared.proxy.testng;

public interface ITestNG {
  void setClass(Class aClass);

  void setMethod(Class aClass, String methodName);

  void addListener(ITestListener listener);

  boolean hasFailure();

  void run();
}
