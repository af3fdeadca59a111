/*
 * Runs TestNG classes and single methods through the ITestNG runner and text listener made by
 * TestNGFactoryImpl, checking hasFailure and the failed tests the listener collects. The fields
 * are created per test instance, so each test gets its own runner and listener.
 */
package com.zalviren.testng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.fuzztest.shared.proxy.testng.ITestListener;
import com.zalviren.fuzztest.shared.proxy.testng.ITestNG;
import com.zalviren.fuzztest.shared.proxy.testng.TestNGFactories;

import org.junit.jupiter.api.Test;

/** Running TestNG tests. */
class TestNGFactoryTest {
  public static class Sample {
    @org.testng.annotations.Test
    public void passes() {
    }

    @org.testng.annotations.Test
    public void fails() {
      throw new IllegalStateException("broken");
    }
  }

  /**
   * Has no TestNG test methods, so a run finds nothing to execute.
   */
  public static class NoTests {
  }

  private final TestNGFactories factories = new TestNGFactoryImpl();
  private final ITestNG testNg = factories.makeTestNG();
  private final ITestListener listener = factories.makeTextListener();

  @Test
  void aFailingTestReachesTheListener() {
    testNg.setClass(Sample.class);
    // The listener is added before run so it sees the failure.
    testNg.addListener(listener);
    testNg.run();

    assertTrue(testNg.hasFailure());
    assertEquals(1, listener.getFailedTests().size());
    // The listener keeps the thrown exception's message for each failed test.
    assertEquals("broken", listener.getFailedTests().get(0).getMessage());
  }

  @Test
  void runsOneMethodByName() {
    testNg.setMethod(Sample.class, "passes");
    testNg.addListener(listener);
    testNg.run();

    assertFalse(testNg.hasFailure());
    assertTrue(listener.getFailedTests().isEmpty());
  }

  @Test
  void aClassWithNoTestsIsNoFailure() {
    testNg.setClass(NoTests.class);
    testNg.run();

    // A run with no tests does not count as a failure.
    assertFalse(testNg.hasFailure());
  }
}
