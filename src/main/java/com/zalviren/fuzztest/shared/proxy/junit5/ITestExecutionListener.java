/*
 * Has no methods; it is the base type of the listeners that ILauncher registers.
 */
package com.zalviren.fuzztest.shared.proxy.junit5;

public interface ITestExecutionListener {
}
