/*
 * Declares the agent's Mockito surface. It creates plain, spy, static and construction mocks,
 * stubs in when- and do-style, offers argument matchers, verification and reset, and attaches an
 * invocation recorder to mocks. HostExample shows the stubbing order: stub makes the mock, and
 * when, given a call on that mock, then takes thenReturn.
 */
package com.zalviren.fuzztest.shared.proxy.mockito;

import com.zalviren.fuzztest.shared.proxy.spring.MockInvocationRecorder;

import java.util.function.Consumer;

/**
 * Mocking, stubbing and matching as the analysed application's Mockito does it.
 */
public interface MockitoProxy {
  boolean isInlineMockMakerLoaded();

  <T> T stub(Class<T> classToMock);

  <T> IMockedStatic<T> staticStub(Class<T> classToMock);

  <T> T spy(T object);

  <T> T spy(Class<T> classToMock);

  <T> IOngoingStubbing<T> when(T methodCall);

  <T> T verify(T mock, int times);

  IStubber doThrow(Throwable... throwables);

  IStubber doThrow(Class<? extends Throwable> throwable);

  IStubber doCallRealMethod();

  IStubber doAnswer(IAnswer<?> answer);

  IStubber doNothing();

  IStubber doReturn(Object toBeReturned);

  IStubber doReturn(Object toBeReturned, Object... toBeReturnedConsecutively);

  <T> T any();

  boolean anyCanMatchVarArgs();

  <T> T any(Class<T> type);

  boolean anyBoolean();

  byte anyByte();

  char anyChar();

  int anyInt();

  float anyFloat();

  double anyDouble();

  long anyLong();

  short anyShort();

  <T> T isA(Class<T> type);

  <T> T eq(T value);

  <T> T or(T left, T right);

  <T> T isNull();

  void reset(Object mock);

  /**
   * HostExample starts this recorder, calls code that uses the mock, stops the recorder, then
   * reads getMockMethodInvocations.
   */
  MockInvocationRecorder getMockInvocationRecorder();

  boolean isMockitoAssertionError(Class<?> cls);

  void ensureInvocationListener(Object mock, MockInvocationRecorder recorder);

  boolean isMock(Object obj);

  void initMocks(Object testClass);

  MockedConstruction makeMockConstruction(Class<?> cls, Consumer<Object> interceptor);
}
