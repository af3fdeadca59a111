/*
 * A single shared Mockito invocation listener that logs calls on mocks into a collector from the
 * mockwrap package while recording is on. startRecording swaps in a fresh collector and turns on
 * both call and argument recording. stopRecording turns both off but leaves the collected data
 * readable through getMockMethodInvocations. Argument recording toggles on its own, so calls keep
 * being counted while their arguments are dropped.
 */
package com.zalviren.agent.core.factory.mock;

import com.zalviren.fuzztest.shared.proxy.mockito.MockMethodInvocations;
import com.zalviren.fuzztest.shared.proxy.spring.MockInvocationRecorder;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mockito.invocation.Invocation;
import org.mockito.listeners.InvocationListener;
import org.mockito.listeners.MethodInvocationReport;

/**
 * Singleton invocation recorder used by all mocks to record mock invocations.
 */
public final class InvocationRecorder
    implements
      MockInvocationRecorder,
      InvocationListener {

  private static InvocationRecorder instance = null;
  private AtomicBoolean recordingEnabled = new AtomicBoolean(false);
  private AtomicBoolean argumentRecordingEnabled = new AtomicBoolean(false);
  private com.zalviren.mockwrap.InvocationRecorder invocations =
      new com.zalviren.mockwrap.InvocationRecorder();

  /**
   * The instance is created lazily on the first call, and every later call returns that same
   * object.
   */
  public static InvocationRecorder getInstance() {
    if (InvocationRecorder.instance == null) {
      InvocationRecorder.instance = new InvocationRecorder();
    }
    return InvocationRecorder.instance;
  }

  private InvocationRecorder() {
  }

  public final void startRecording() {
    // A new collector for each session keeps earlier calls out. A reference fetched before the
    // restart still holds the previous session's data.
    invocations = new com.zalviren.mockwrap.InvocationRecorder();
    recordingEnabled.set(true);
    argumentRecordingEnabled.set(true);
  }

  public final void stopRecording() {
    recordingEnabled.set(false);
    argumentRecordingEnabled.set(false);
  }

  /**
   * This takes effect only while call recording is on, since reportInvocation returns early
   * otherwise.
   */
  public final void startArgumentRecording() {
    argumentRecordingEnabled.set(true);
  }

  public final void stopArgumentRecording() {
    argumentRecordingEnabled.set(false);
  }

  public final MockMethodInvocations getMockMethodInvocations() {
    return invocations;
  }

  /**
   * While recording, each invocation is counted, as stubbed when a stubbing answered it; its
   * arguments are kept only while argument recording is on.
   */
  @Override
  public final void reportInvocation(MethodInvocationReport report) {
    if (!recordingEnabled.get()) {
      return;
    }
    Invocation invocation = (Invocation) report.getInvocation();
    invocations.recordInvocation(
        invocation.getMock(),
        invocation.getMethod(),
        report.getLocationOfStubbing() != null,
        argumentRecordingEnabled.get() ? Arrays.asList(invocation.getArguments()) : null);
  }
}
