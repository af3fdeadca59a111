package com.zalviren.reactor.proxy;

import com.zalviren.fuzztest.shared.proxy.reactor.Mono;

import java.time.Duration;

/**
 * The implementation of {@link Mono} wrapping a Reactor {@link reactor.core.publisher.Mono}.
 * @param <T> the type parameter of the same type in the wrapped {@link reactor.core.publisher.Mono}.
 */
public final class MonoProxy<T> implements Mono<T> {
  /**
   * The wrapped Reactor mono.
   */
  private reactor.core.publisher.Mono<T> delegate;

  /**
   * Create a new {@link MonoProxy} from an existing {@link reactor.core.publisher.Mono}.
   * @param delegateNonNull the existing {@link reactor.core.publisher.Mono}.
   */
  MonoProxy(final reactor.core.publisher.Mono<T> delegateNonNull) {
    // No null check is made here; the constructor is package-private, so only this package creates
    // instances.
    this.delegate = delegateNonNull;
  }

  @Override
  public T block() {
    // Blocks the calling thread until the mono completes; an empty mono yields null.
    return delegate.block();
  }

  @Override
  public T block(final Duration timeoutNonNull) {
    // Blocking here is bounded by the given timeout; an empty mono still yields null.
    return delegate.block(timeoutNonNull);
  }
}
