/*
 * Runs the nested Sample class, which has one passing and one failing JUnit 4 test, through the
 * JUnitCore, requests and text listener wrapped by JUnit4FactoryImpl. The outcome is read through
 * the host's IResult interface.
 */
package com.zalviren.junit4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.fuzztest.shared.proxy.junit4.IJUnitCore;
import com.zalviren.fuzztest.shared.proxy.junit4.IResult;
import com.zalviren.fuzztest.shared.proxy.junit4.JUnit4Factories;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Running JUnit 4 tests. */
class JUnit4FactoryTest {
  public static class Sample {
    @org.junit.Test
    public void passes() {
    }

    @org.junit.Test
    public void fails() {
      // The failure test checks this exact message through the failure's exception.
      throw new IllegalStateException("broken");
    }
  }

  private final JUnit4Factories factories = new JUnit4FactoryImpl();

  @Test
  void runsAClassAndReportsItsFailure() {
    // Running the whole class runs both methods, so only the failing one appears in getFailures.
    IResult result = factories.makeJUnitCore().run(factories.requestClass(Sample.class));

    assertFalse(result.wasSuccessful());
    assertEquals(1, result.getFailures().size());
    assertEquals("broken", result.getFailures().get(0).getException().getMessage());
  }

  @Test
  void runsASingleMethodAndWritesToTheGivenStream() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    IJUnitCore core = factories.makeJUnitCore();
    // The true argument turns on autoflush, so the listener's output is in out when it is checked.
    core.addListener(factories.makeTextListener(new PrintStream(out, true)));

    assertTrue(core.run(factories.requestMethod(Sample.class, "passes")).wasSuccessful());
    // One passing method gives JUnit's summary line OK (1 test).
    assertTrue(out.toString().contains("OK (1 test)"));
  }
}
