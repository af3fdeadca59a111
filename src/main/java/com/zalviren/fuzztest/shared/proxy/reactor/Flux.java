/*
 * count and collectList give Monos to block on, toIterable reads in batches, and handle emits
 * through a SynchronousSink.
 */
package com.zalviren.fuzztest.shared.proxy.reactor;

import java.util.List;
import java.util.function.BiConsumer;

public interface Flux<T> {
  Mono<Long> count();

  Iterable<T> toIterable(int batchSize);

  <R> Flux<R> handle(BiConsumer<? super T, SynchronousSink<R>> consumer);

  Mono<List<T>> collectList();
}
