/*
 * Adapts an IAnswer to Mockito's Answer so callers can give stub behaviour without using Mockito
 * types; each call hands the invocation over unchanged.
 */
package com.zalviren.mockwrap;

import com.zalviren.fuzztest.shared.proxy.mockito.IAnswer;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

public final class AnswerAdapter<T> implements Answer<T> {
  private final IAnswer<T> answer;

  AnswerAdapter(IAnswer<T> answer) {
    this.answer = answer;
  }

  @Override
  public final T answer(InvocationOnMock invocation) throws Throwable {
    return answer.answer(invocation);
  }
}
