/*
 * Checks the MockInvocationRecorder handed out by MockitoProxyImpl. Tests create mocks through the
 * proxy, stub some calls, and invoke them between startRecording and stopRecording. They then read
 * the results from getMockMethodInvocations. The recorder keeps, for each mock, the stubbed-call
 * count of each method, the argument lists it saw, and the methods that were only called without a
 * stub. Argument capture can be switched off inside a recording, and argument lists holding
 * another mock are filtered unless the caller asks for them.
 */
package com.zalviren.mockwrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.fuzztest.shared.proxy.mockito.MockMethodInvocations;
import com.zalviren.fuzztest.shared.proxy.mockito.MockitoProxy;
import com.zalviren.fuzztest.shared.proxy.spring.MockInvocationRecorder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Recording mock invocations through the proxy's recorder. */
class MockInvocationRecordingTest {
  public interface Repository {
    String find(Object key);

    int size();
  }

  private final MockitoProxy mockito = new MockitoProxyImpl();
  /**
   * The recorder comes from the same proxy instance that creates the mocks below.
   */
  private final MockInvocationRecorder recorder = mockito.getMockInvocationRecorder();

  @Test
  void recordsInvokedAndStubbedCountsAndArguments() throws Exception {
    Repository repository = mockito.stub(Repository.class);
    // This stubbing call to find("a") happens before startRecording, so it is not counted or
    // recorded.
    mockito.when(repository.find("a")).thenReturn("A");

    recorder.startRecording();
    assertEquals("A", repository.find("a"));
    repository.find("b");
    repository.size();
    recorder.stopRecording();

    MockMethodInvocations invocations = recorder.getMockMethodInvocations();
    Method find = Repository.class.getMethod("find", Object.class);
    Method size = Repository.class.getMethod("size");
    // find("a") hit the stub once, find("b") matched no stub, and size was never stubbed, which
    // gives counts of 1 and 0.
    Map<Method, Long> stubbedCounts = new HashMap<>();
    stubbedCounts.put(find, 1L);
    stubbedCounts.put(size, 0L);
    assertTrue(invocations.getMockedObjects().contains(repository));
    assertEquals(stubbedCounts, invocations.getStubbedMethodCountsFor(repository));
    // Passing false excludes argument lists holding mocks. Both calls pass plain strings, so both
    // appear in call order.
    assertEquals(
        Arrays.asList(Collections.singletonList("a"), Collections.singletonList("b")),
        invocations.getObservedArgumentsForMockedMethod(repository, find, false));
  }

  @Test
  void onlyUnstubbedMethodsAreListedAsInvokedOnlyUnstubbed() throws Exception {
    Repository repository = mockito.stub(Repository.class);
    mockito.when(repository.find("a")).thenReturn("A");

    recorder.startRecording();
    repository.find("a");
    repository.size();
    recorder.stopRecording();

    // find was stubbed and hit, so only size, which was called with no stub, is listed.
    assertEquals(
        Collections.singletonList(Repository.class.getMethod("size")),
        recorder.getMockMethodInvocations().getMethodsInvokedOnlyUnstubbedFor(repository));
  }

  @Test
  void argumentListsHoldingAMockAreLeftOutUnlessAsked() throws Exception {
    Repository repository = mockito.stub(Repository.class);
    // This second mock is used only as an argument value.
    Object otherMock = mockito.stub(Repository.class);
    Method find = Repository.class.getMethod("find", Object.class);

    recorder.startRecording();
    repository.find(otherMock);
    repository.find("plain");
    recorder.stopRecording();

    MockMethodInvocations invocations = recorder.getMockMethodInvocations();
    // With false, the call whose argument is otherMock is left out; with true, it is kept, giving
    // two lists.
    assertEquals(
        Collections.singletonList(Collections.singletonList("plain")),
        invocations.getObservedArgumentsForMockedMethod(repository, find, false));
    assertEquals(2, invocations.getObservedArgumentsForMockedMethod(repository, find, true).size());
  }

  @Test
  void nothingIsRecordedWhileStoppedAndArgumentsOnlyWhileArgumentRecordingIsOn()
      throws Exception {
    Repository repository = mockito.stub(Repository.class);
    Method find = Repository.class.getMethod("find", Object.class);

    recorder.startRecording();
    // Recording stays on while argument capture is off, so find("hidden") still puts find in the
    // counts, with 0 because nothing is stubbed, but adds no argument list.
    recorder.stopArgumentRecording();
    repository.find("hidden");
    recorder.startArgumentRecording();
    repository.find("seen");
    recorder.stopRecording();
    // After stopRecording this call leaves no trace in the results.
    repository.find("after");

    MockMethodInvocations invocations = recorder.getMockMethodInvocations();
    assertEquals(
        Collections.singletonMap(find, 0L), invocations.getStubbedMethodCountsFor(repository));
    assertEquals(
        Collections.singletonList(Collections.singletonList("seen")),
        invocations.getObservedArgumentsForMockedMethod(repository, find, true));
  }

  @Test
  void ensureInvocationListenerRecordsASpyTheProxyDidNotListenTo() throws Exception {
    List<String> spy = mockito.spy(new ArrayList<String>());
    mockito.ensureInvocationListener(spy, recorder);
    // Calling ensureInvocationListener a second time on the same spy still leaves a single
    // recorded argument list for the one add call.
    mockito.ensureInvocationListener(spy, recorder);

    recorder.startRecording();
    spy.add("x");
    recorder.stopRecording();

    // The method key is ArrayList.add, from the class the spy was made from.
    assertEquals(
        Collections.singletonList(Collections.<Object>singletonList("x")),
        recorder.getMockMethodInvocations().getObservedArgumentsForMockedMethod(
            spy, ArrayList.class.getMethod("add", Object.class), true));
  }
}
