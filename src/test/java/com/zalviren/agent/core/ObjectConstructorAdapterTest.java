/*
 * Checks ObjectConstructorAdapter through the SpringObjectConstructor interface against the sample
 * application's controllers, entity and repository. JUnit 5 creates a new test instance per
 * method, so each test gets a fresh constructor from the field, and a setup made in one test
 * cannot affect another. The tests cover which setups are accepted, endpoint resolution, handler
 * parameter names and defaults, which parameters, headers and bodies are required, controller
 * detection, and repository query descriptions.
 */
package com.zalviren.agent.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalviren.fuzztest.shared.proxy.SpringObjectConstructor;
import com.zalviren.fuzztest.shared.proxy.spring.ControllerMethodParam;
import com.zalviren.fuzztest.shared.proxy.spring.DataRepository;
import com.zalviren.fuzztest.shared.proxy.spring.DataRepositoryQuery;
import com.zalviren.fuzztest.shared.proxy.spring.EndpointMappingInfo;
import com.zalviren.fuzztest.shared.proxy.spring.QueryLanguage;

import java.lang.annotation.Annotation;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import sample.app.SampleApp;
import sample.app.SampleApp.Item;
import sample.app.SampleApp.ItemController;
import sample.app.SampleApp.ItemRepository;
import sample.app.SampleApp.PageController;

/** Setup, endpoints, controller parameters and repositories. */
class ObjectConstructorAdapterTest {
  private final SpringObjectConstructor constructor = new ObjectConstructorAdapter();

  @Test
  void acceptsAnApplicationOutsideTheAgentAndRefusesOneInsideIt() {
    // Passing means no exception: SampleApp lies outside com.zalviren.
    constructor.setup(SampleApp.class);

    // A fresh adapter is needed here, because the field's adapter already holds a setup and would
    // silently ignore the later class; this test class lies inside com.zalviren, so it is refused.
    assertThrows(
        IllegalArgumentException.class,
        () -> new ObjectConstructorAdapter().setup(ObjectConstructorAdapterTest.class));
  }

  @Test
  void theFirstValidSetupWinsAndNullOrEmptyLeavesItOpen() {
    // A non-empty config counts as a valid setup, so the next call with a class inside the agent
    // is ignored rather than refused.
    constructor.setup("app.xml");
    constructor.setup(ObjectConstructorAdapterTest.class);

    SpringObjectConstructor open = new ObjectConstructorAdapter();
    // The cast selects the Class overload; a null class and then an empty config both leave the
    // adapter without a setup.
    open.setup((Class<?>) null);
    open.setup("");
    // Because no setup was taken, the class inside the agent is still checked, and so it throws.
    assertThrows(
        IllegalArgumentException.class, () -> open.setup(ObjectConstructorAdapterTest.class));
  }

  @Test
  void resolvesTheEndpointOfAControllerMethod() throws Exception {
    // No setup is called first; the expected endpoint is POST with the combined path /api/items.
    EndpointMappingInfo endpoint =
        constructor.getSpringBootControllerRequestMapping(
            ItemController.class.getMethod("create", Item.class));

    assertEquals(Optional.of("POST"), endpoint.getMethod());
    assertEquals("/api/items", endpoint.getPath());
  }

  @Test
  void requestMappingWithoutMethodPicksGetOrTheClassLevelMethod() throws Exception {
    // The helper finds search and edit by name alone, so their parameter types need not be written
    // out.
    EndpointMappingInfo search =
        constructor.getSpringBootControllerRequestMapping(method(ItemController.class, "search"));
    EndpointMappingInfo edit =
        constructor.getSpringBootControllerRequestMapping(method(PageController.class, "edit"));

    // With no method named on the mapping, search falls back to GET, while edit takes PUT from its
    // class.
    assertEquals(Optional.of("GET"), search.getMethod());
    assertEquals("/api/search", search.getPath());
    assertEquals(Optional.of("PUT"), edit.getMethod());
    assertEquals("/pages/edit", edit.getPath());
  }

  @Test
  void describesTheParametersOfAHandler() {
    List<ControllerMethodParam> params =
        constructor.getControllerMethodParameterNamesAndDefaultValues(
            method(ItemController.class, "search"));

    // Names come back in declaration order; q reports the default all, and page and size report
    // null.
    assertEquals(
        Arrays.asList("q", "page", "filter", "size", "token"),
        params.stream().map(ControllerMethodParam::getName).collect(Collectors.toList()));
    assertEquals("all", params.get(0).getDefaultValue());
    assertNull(params.get(1).getDefaultValue());
    assertNull(params.get(3).getDefaultValue());
  }

  @Test
  void decidesWhichParametersAreRequired() {
    Method search = method(ItemController.class, "search");
    Annotation[][] annotations = search.getParameterAnnotations();

    // Index i of annotations belongs to search's i-th parameter; the type is passed separately, so
    // one annotation set can be tried with two types.
    assertTrue(constructor.isRequiredControllerParameter(String.class, annotations[0]));
    // The same annotations give false for Optional and true for Object, so an Optional type alone
    // makes a parameter optional.
    assertFalse(constructor.isRequiredControllerParameter(Optional.class, annotations[1]));
    assertTrue(constructor.isRequiredControllerParameter(Object.class, annotations[1]));
    assertFalse(constructor.isRequiredControllerParameter(Item.class, annotations[2]));
    assertTrue(constructor.isRequiredControllerParameter(int.class, annotations[3]));
    // With no annotations at all, a complex type such as Item is not required.
    assertFalse(constructor.isRequiredControllerParameter(Item.class, new Annotation[0]));
    // token's first annotation names the header X-Token and marks it required; q's annotation is
    // not a header, so the name is null.
    assertEquals("X-Token", constructor.getRequestHeaderName(annotations[4][0]));
    assertTrue(constructor.isRequestHeaderRequired(annotations[4][0]));
    assertNull(constructor.getRequestHeaderName(annotations[0][0]));
    // The first annotation on create's only parameter marks a required body.
    assertTrue(
        constructor.isRequestBodyRequired(
            method(ItemController.class, "create").getParameterAnnotations()[0][0]));
    assertTrue(constructor.isSpringBootController(ItemController.class));
    assertTrue(constructor.isSpringBootController(PageController.class));
    assertFalse(constructor.isSpringBootController(Item.class));
  }

  @Test
  void describesASpringDataRepository() {
    // The order matters: the test compares this list with the repository's key order.
    List<Executable> methods = new ArrayList<>();
    methods.add(method(ItemRepository.class, "findAllItems"));
    methods.add(method(ItemRepository.class, "findByName"));

    DataRepository repository =
        constructor.buildDataRepository(ItemRepository.class, Item.class, Long.class, methods);

    assertEquals(methods, new ArrayList<>(repository.getMethods().keySet()));
    // findAllItems is described by its SQL text, while findByName is described as a derived name
    // whose query string is the name itself.
    DataRepositoryQuery query = repository.getMethods().get(methods.get(0)).getQueryInfo();
    assertEquals(QueryLanguage.SQL, query.getQueryLanguage());
    assertEquals("select i from Item i", query.getQueryString());
    query = repository.getMethods().get(methods.get(1)).getQueryInfo();
    assertEquals(QueryLanguage.SPRING_METHOD_NAME, query.getQueryLanguage());
    assertEquals("findByName", query.getQueryString());
  }

  /**
   * Returns the first public method, inherited ones included, with that name. When overloads share
   * the name, it takes whichever comes first in getMethods, whose order is unspecified. If none
   * matches, get throws NoSuchElementException.
   */
  static Method method(Class<?> type, String name) {
    return Arrays.stream(type.getMethods())
        .filter(m -> m.getName().equals(name))
        .findFirst()
        .get();
  }
}
