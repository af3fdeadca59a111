/*
 * Helpers that create instance and static Mockito mocks from one settings recipe. Every mock
 * reports to the singleton InvocationRecorder. It is also made stub-only and without annotation
 * processing, but only when the loaded MockSettings declares those methods. isInlineMockMaker
 * compares the configured mock maker's class name with the inline one.
 */
package com.zalviren.agent.core.factory.mock;

import org.mockito.MockSettings;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.mockito.internal.configuration.plugins.Plugins;
import org.mockito.plugins.MockMaker;

public final class MockitoSupport {

  public static boolean isInlineMockMaker() {
    try {
      // A LinkageError while reaching Mockito's plugin internals is reported as not inline instead
      // of propagating.
      MockMaker mockMaker = Plugins.getMockMaker();
      return mockMaker.getClass()
          .getName()
          .equals("org.mockito.internal.creation.bytebuddy.InlineByteBuddyMockMaker");
    } catch (LinkageError ignored) {
      return false;
    }
  }

  public static <T> T createMock(Class<T> classToMock) {
    return Mockito.mock(classToMock, createMockSettings());
  }

  private static MockSettings createMockSettings() {
    MockSettings mockSettings = Mockito.withSettings().invocationListeners(InvocationRecorder.getInstance());
    try {
      // This reflective probe applies the option only on Mockito versions that declare it;
      // otherwise the settings stay unchanged.
      MockSettings.class.getMethod("stubOnly");
      mockSettings = mockSettings.stubOnly();
    } catch (NoSuchMethodException ignored) {
    }
    try {
      MockSettings.class.getMethod("withoutAnnotations");
      mockSettings = mockSettings.withoutAnnotations();
    } catch (NoSuchMethodException ignored) {
    }
    return mockSettings;
  }

  public static <T> MockedStatic<T> createStaticMock(Class<T> classToMock) {
    return Mockito.mockStatic(classToMock, createMockSettings());
  }
}
