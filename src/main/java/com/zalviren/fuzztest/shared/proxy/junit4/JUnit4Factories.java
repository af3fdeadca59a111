/*
 * Makes the JUnit 4 core, requests for a whole class or one named method, and a listener writing
 * text to a PrintStream.
 */
package com.zalviren.fuzztest.shared.proxy.junit4;

import java.io.PrintStream;

public interface JUnit4Factories {
  IJUnitCore makeJUnitCore();

  IRequest requestMethod(Class<?> testClass, String methodName);

  IRequest requestClass(Class<?> testClass);

  IRunListener makeTextListener(PrintStream stream);
}
