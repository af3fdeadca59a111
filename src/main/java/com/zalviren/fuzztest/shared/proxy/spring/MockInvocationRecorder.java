/*
 * Records mock calls between startRecording and stopRecording and toggles argument recording
 * separately; getMockMethodInvocations returns what was recorded.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import com.zalviren.fuzztest.shared.proxy.mockito.MockMethodInvocations;

public interface MockInvocationRecorder {
  void startRecording();

  void stopRecording();

  void startArgumentRecording();

  void stopArgumentRecording();

  MockMethodInvocations getMockMethodInvocations();
}
