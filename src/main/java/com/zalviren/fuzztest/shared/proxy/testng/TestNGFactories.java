/*
 * Makes a TestNG runner and a text listener to attach to it.
 */
package com.zalviren.fuzztest.shared.proxy.testng;

public interface TestNGFactories {
  ITestListener makeTextListener();

  ITestNG makeTestNG();
}
