/*
 * Drives the JUnit Platform through JUnit5FactoryImpl. The run helper builds a launcher with one
 * explicitly added engine, registers a summary listener, executes a discovery request for one
 * selector and returns the summary. JupiterSample and VintageSample have known outcomes, so the
 * found and failed counts can be checked for each engine.
 */
package com.zalviren.junit5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalviren.fuzztest.shared.proxy.junit5.IDiscoverySelector;
import com.zalviren.fuzztest.shared.proxy.junit5.ILauncher;
import com.zalviren.fuzztest.shared.proxy.junit5.ISummaryGeneratingListener;
import com.zalviren.fuzztest.shared.proxy.junit5.ITestEngine;
import com.zalviren.fuzztest.shared.proxy.junit5.ITestExecutionSummary;
import com.zalviren.fuzztest.shared.proxy.junit5.JUnit5Factories;

import org.junit.jupiter.api.Test;

/** Running tests on the JUnit Platform. */
class JUnit5FactoryTest {
  public static class JupiterSample {
    @Test
    void passes() {
    }

    @Test
    void fails() {
      throw new IllegalStateException("broken");
    }
  }

  public static class VintageSample {
    @org.junit.Test
    public void fails() {
      throw new IllegalArgumentException("old");
    }
  }

  private final JUnit5Factories factories = new JUnit5FactoryImpl();

  private ITestExecutionSummary run(ITestEngine engine, IDiscoverySelector selector) {
    // Auto-registration is off so only the given engine runs; otherwise other engines on the
    // classpath could discover the same selector and change the counts.
    ILauncher launcher =
        factories.launcherFactoryCreate(
            factories
                .launcherConfigBuilder()
                .enableTestEngineAutoRegistration(false)
                .addTestEngines(engine)
                .build());
    ISummaryGeneratingListener listener = factories.makeSummaryGeneratingListener();
    // The listener must be registered before execute, because the summary is filled during the
    // run.
    launcher.registerTestExecutionListeners(listener);
    launcher.execute(factories.launcherDiscoveryRequestBuilderRequest().selectors(selector).build());
    return listener.getSummary();
  }

  @Test
  void countsFoundAndFailedJupiterTests() {
    ITestExecutionSummary summary =
        run(factories.makeJupiterTestEngine(), factories.selectClass(JupiterSample.class));

    // Both Jupiter methods are found, and only fails counts as failed.
    assertEquals(2, summary.getTestsFoundCount());
    assertEquals(1, summary.getTestsFailedCount());
    assertEquals("broken", summary.getFailures().get(0).getException().getMessage());
  }

  @Test
  void selectsOneMethod() {
    ITestExecutionSummary summary =
        run(
            factories.makeJupiterTestEngine(),
            factories.selectMethod(JupiterSample.class, "passes"));

    // Selecting passes alone finds one test and no failures.
    assertEquals(1, summary.getTestsFoundCount());
    assertEquals(0, summary.getTotalFailureCount());
  }

  @Test
  void theVintageEngineRunsAJUnit4Class() {
    // The vintage engine runs the JUnit 4 annotated class and reports its exception as a failure
    // in the same summary type.
    ITestExecutionSummary summary =
        run(factories.makeVintageTestEngine(), factories.selectClass(VintageSample.class));

    assertEquals(1, summary.getTestsFailedCount());
    assertEquals("old", summary.getFailures().get(0).getException().getMessage());
  }
}
