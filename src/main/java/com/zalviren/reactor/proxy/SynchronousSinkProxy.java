package com.zalviren.reactor.proxy;

import com.zalviren.fuzztest.shared.proxy.reactor.SynchronousSink;

/**
 * The implementation of the {@link SynchronousSink}.
 * @param <T> The type of the data.
 */
final class SynchronousSinkProxy<T> implements SynchronousSink<T> {
  /**
   * The delegate for this wrapper.
   */
  private reactor.core.publisher.SynchronousSink<T> delegate;

  /**
   * Create a new {@link SynchronousSinkProxy}.
   * @param delegateNonNull the delegate for this wrapper.
   */
  SynchronousSinkProxy(
      final reactor.core.publisher.SynchronousSink<T>
          delegateNonNull) {
    // The sink is valid only for the handle callback in which it was passed.
    this.delegate = delegateNonNull;
  }

  @Override
  public void complete() {
    delegate.complete();
  }

  @Override
  public void error(final Throwable error) {
    // Passing an error ends the sequence; the value goes to Reactor's sink unchanged.
    delegate.error(error);
  }

  @Override
  public void next(final T result) {
    // Within one handle callback, at most one next call is allowed on Reactor's sink.
    delegate.next(result);
  }
}
