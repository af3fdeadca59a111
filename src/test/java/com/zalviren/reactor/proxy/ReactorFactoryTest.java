/*
 * Checks ReactorFactoryImpl, which wraps Reactor Flux and Mono objects into the host's own Flux
 * and Mono types and gives null for anything else. The flux helper wraps Flux.just and casts the
 * result back. The tests cover count, collectList, block with and without a timeout, handle with a
 * sink, and toIterable.
 */
package com.zalviren.reactor.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalviren.fuzztest.shared.proxy.reactor.Flux;
import com.zalviren.fuzztest.shared.proxy.reactor.ReactorFactory;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Wrapping Reactor publishers. */
class ReactorFactoryTest {
  private final ReactorFactory factory = new ReactorFactoryImpl();

  @SuppressWarnings("unchecked")
  private Flux<Integer> flux(Integer... values) {
    // makeFlux takes and returns untyped objects, so the result is cast to a host Flux of Integer.
    return (Flux<Integer>) factory.makeFlux(reactor.core.publisher.Flux.just(values));
  }

  @Test
  void countsCollectsAndBlocks() {
    assertEquals(3L, flux(1, 2, 3).count().block());
    assertEquals(Arrays.asList(1, 2, 3), flux(1, 2, 3).collectList().block());
    assertEquals("x", factory.makeMono(reactor.core.publisher.Mono.just("x")).block());
    assertEquals(
        "y", factory.makeMono(reactor.core.publisher.Mono.just("y")).block(Duration.ofSeconds(1)));
  }

  @Test
  void handlesThroughTheSinkAndIterates() {
    // Only even values are emitted, times ten, and the value 5 completes the stream; so 1 to 5
    // gives 20 and 40.
    Flux<Integer> handled =
        flux(1, 2, 3, 4, 5)
            .handle(
                (value, sink) -> {
                  if (value == 5) {
                    sink.complete();
                  } else if (value % 2 == 0) {
                    sink.next(value * 10);
                  }
                });
    List<Integer> iterated = new ArrayList<>();
    // A batch size of 1 still yields every element in order.
    flux(7, 8).toIterable(1).forEach(iterated::add);

    assertEquals(Arrays.asList(20, 40), handled.collectList().block());
    assertEquals(Arrays.asList(7, 8), iterated);
  }

  @Test
  void aNonReactorObjectGivesNull() {
    assertNull(factory.makeFlux("not a flux"));
    // A Flux is not accepted as a Mono, so makeMono returns null.
    assertNull(factory.makeMono(reactor.core.publisher.Flux.just(1)));
  }
}
