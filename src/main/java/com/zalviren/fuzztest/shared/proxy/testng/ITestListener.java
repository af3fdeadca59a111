/*
 * Its getFailedTests lists the Throwable of each failed TestNG test.
 */
package com.zalviren.fuzztest.shared.proxy.testng;

import java.util.List;

public interface ITestListener {
  List<Throwable> getFailedTests();
}
