/*
 * Exercises MockitoProxyImpl as the host's MockitoProxy. The tests cover stubbing of instance
 * calls, static methods and constructions, sequences of thrown and returned values, verification
 * counts, reset, and annotation-driven mock creation. Engine is the mocked class, with a static
 * method and an instance method whose real results differ from the stubbed ones. Static and
 * construction mocks are opened in try-with-resources because they stay active only until closed.
 */
package com.zalviren.mockwrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.fuzztest.shared.proxy.mockito.IMockedStatic;
import com.zalviren.fuzztest.shared.proxy.mockito.MockedConstruction;
import com.zalviren.fuzztest.shared.proxy.mockito.MockitoProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.Mock;

/** Mocking through the proxy. */
class MockitoProxyTest {
  public static class Engine {
    public static String version() {
      return "real";
    }

    public String start(String mode) {
      return "started " + mode;
    }
  }

  /**
   * Its Mock-annotated field is filled with a mock by initMocks.
   */
  public static class MockHolder {
    @Mock
    Engine engine;
  }

  private final MockitoProxy mockito = new MockitoProxyImpl();

  @Test
  void stubsAMockAStaticMethodAndAConstruction() {
    Engine engine = mockito.stub(Engine.class);
    // any(String.class) matches any string argument, so start("fast") returns the stub.
    mockito.when(engine.start(mockito.any(String.class))).thenReturn("stubbed");
    assertEquals("stubbed", engine.start("fast"));

    // Static and construction mocking need the inline mock maker, so its presence is asserted
    // before staticStub.
    assertTrue(mockito.isInlineMockMakerLoaded());
    try (IMockedStatic<Engine> mocked = mockito.staticStub(Engine.class)) {
      mocked.when(Engine::version).thenReturn("mocked");
      assertEquals("mocked", Engine.version());
    }
    // Once the scope closes, Engine.version returns its real value again.
    assertEquals("real", Engine.version());

    List<Object> constructed = new ArrayList<>();
    // Each Engine built inside the scope is a mock passed to the callback, so its unstubbed start
    // returns null.
    try (MockedConstruction construction =
        mockito.makeMockConstruction(Engine.class, constructed::add)) {
      Engine made = new Engine();
      assertNull(made.start("fast"));
      assertSame(made, constructed.get(0));
    }
    // After closing, new Engine() is a real instance again.
    assertEquals("started fast", new Engine().start("fast"));
  }

  @Test
  void doThrowWithSeveralThrowablesThrowsThemInTurn() {
    Engine engine = mockito.stub(Engine.class);
    // The given throwables are thrown one per call, in the given order.
    mockito
        .doThrow(new IllegalStateException(), new IllegalArgumentException())
        .when(engine)
        .start("x");

    assertThrows(IllegalStateException.class, () -> engine.start("x"));
    assertThrows(IllegalArgumentException.class, () -> engine.start("x"));
  }

  @Test
  void verifiesCountsAndRecognisesItsAssertionErrors() {
    Engine spy = mockito.spy(new Engine());
    spy.start("a");
    spy.start("a");

    // A count of 2 matches the two start("a") calls; a count of 1 fails with a Mockito subclass of
    // AssertionError.
    mockito.verify(spy, 2).start("a");
    AssertionError error =
        assertThrows(AssertionError.class, () -> mockito.verify(spy, 1).start("a"));
    assertTrue(mockito.isMockitoAssertionError(error.getClass()));
    // Plain AssertionError is not reported as a Mockito error; only the subclass thrown above is.
    assertFalse(mockito.isMockitoAssertionError(AssertionError.class));
  }

  @Test
  void tellsMocksApartResetsThemAndInitialisesAnnotatedMocks() {
    Engine engine = mockito.stub(Engine.class);
    // The two values are returned on successive calls.
    mockito.doReturn("once", "twice").when(engine).start("x");
    assertEquals("once", engine.start("x"));
    assertEquals("twice", engine.start("x"));
    // reset drops the stubbing, so the mock returns null again.
    mockito.reset(engine);
    assertNull(engine.start("x"));

    MockHolder holder = new MockHolder();
    mockito.initMocks(holder);
    assertTrue(mockito.isMock(holder.engine));
    assertTrue(mockito.isMock(engine));
    assertFalse(mockito.isMock(new Engine()));
  }
}
