/*
 * Wraps one value; block waits for it, with or without a Duration limit.
 */
package com.zalviren.fuzztest.shared.proxy.reactor;

import java.time.Duration;

public interface Mono<T> {
  T block();

  T block(Duration timeout);
}
