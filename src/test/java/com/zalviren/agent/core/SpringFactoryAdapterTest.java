/*
 * Checks that SpringFactoryAdapter, used through the SpringFactories interface, turns entity
 * classes, annotations, test classes, status codes and MockMvc results from the sample application
 * into the host's own types. Each test reads a fixture from SampleApp, either by reflection or
 * through MockMvc. It passes the fixture to one factory method and compares the returned wrapper's
 * fields with what the fixture declares. The context tests expect makeTestContext to hand back the
 * same wrapped Spring context for the same test class, while makeCleanTestContext builds a
 * separate one.
 */
package com.zalviren.agent.core;

import static com.zalviren.agent.core.ObjectConstructorAdapterTest.method;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.zalviren.fuzztest.shared.proxy.BeanInstantiationException;
import com.zalviren.fuzztest.shared.proxy.MissingBeanException;
import com.zalviren.fuzztest.shared.proxy.PropertyResolveException;
import com.zalviren.fuzztest.shared.proxy.spring.ApplicationContext;
import com.zalviren.fuzztest.shared.proxy.spring.Cookie;
import com.zalviren.fuzztest.shared.proxy.spring.CookieValue;
import com.zalviren.fuzztest.shared.proxy.spring.HttpStatus;
import com.zalviren.fuzztest.shared.proxy.spring.MappedField;
import com.zalviren.fuzztest.shared.proxy.spring.PathVariable;
import com.zalviren.fuzztest.shared.proxy.spring.PersistentEntity;
import com.zalviren.fuzztest.shared.proxy.spring.ReplayResults;
import com.zalviren.fuzztest.shared.proxy.spring.SpringFactories;

import java.lang.annotation.Annotation;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.core.annotation.AliasFor;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.SessionAttributes;
import sample.app.SampleApp;
import sample.app.SampleApp.Greeter;
import sample.app.SampleApp.GreetingService;
import sample.app.SampleApp.Item;
import sample.app.SampleApp.ItemController;
import sample.app.SampleApp.PageController;

/** Entities, annotations, test contexts, status codes, responses, names. */
class SpringFactoryAdapterTest {
  /**
   * Declared as the SpringFactories interface so the tests use only what the host sees; JUnit
   * Jupiter creates a new test instance, and so a new adapter, for each test method by default.
   */
  private final SpringFactories factories = new SpringFactoryAdapter();

  @Test
  void describesAJpaEntity() {
    // Item carries the javax Entity and Table annotations, so the Optional must be present; get()
    // would throw NoSuchElementException otherwise.
    PersistentEntity entity = factories.makePersistentEntity(Item.class).get();

    assertEquals("items", entity.getTableName());
    // Each mapped field is flattened to field:column:required. Name is required because of NotNull
    // and price is not. Note has no Column and is expected to be left out. The expected order is
    // the declaration order in Item.
    assertEquals(
        Arrays.asList("name:item_name:true", "price:price:false"),
        entity.getInfo().getMappedFields().stream()
            .map(f -> f.getFieldName() + ":" + f.getColumnName() + ":" + f.isRequired())
            .collect(Collectors.toList()));
    // The id column comes from BaseEntity, a MappedSuperclass, and is reported as its own group
    // rather than merged into getMappedFields.
    assertEquals(1, entity.getMappedSuperClasses().size());
    MappedField id = entity.getMappedSuperClasses().get(0).getMappedFields().get(0);
    assertEquals("id", id.getColumnName());
    // The type is the declared boxed Long, not the primitive long.
    assertEquals(Long.class, id.getType());
  }

  @Test
  void describesJakartaEntitiesAndIgnoresOtherClasses() {
    // JakartaCode uses jakarta.persistence annotations instead of javax.persistence, so both
    // namespaces must be recognised.
    PersistentEntity entity = factories.makePersistentEntity(SampleApp.JakartaCode.class).get();

    assertEquals("codes", entity.getTableName());
    assertEquals("code", entity.getInfo().getMappedFields().get(0).getColumnName());
    // Greeter has no Entity annotation, so the result is an empty Optional rather than an
    // exception.
    assertFalse(factories.makePersistentEntity(Greeter.class).isPresent());
  }

  @Test
  void translatesSpringAnnotations() throws Exception {
    // Parameter annotations of ItemController.get by index: index 0 holds PathVariable, index 1
    // holds CookieValue, and the HttpServletResponse parameter has none.
    Annotation[][] get = method(ItemController.class, "get").getParameterAnnotations();
    Annotation[] edit = method(PageController.class, "edit").getParameterAnnotations()[0];
    // The only annotation on the first parameter of GreetingService's single public constructor is
    // Qualifier("greeter").
    Annotation qualifier =
        GreetingService.class.getConstructors()[0].getParameterAnnotations()[0][0];
    Annotation pattern = Item.class.getDeclaredField("name").getAnnotation(Pattern.class);

    // GetMapping.value is itself annotated with AliasFor pointing at RequestMapping, so the cast
    // reads Spring's own meta-annotation.
    assertEquals(
        RequestMapping.class,
        factories
            .tryCastToAliasFor(GetMapping.class.getMethod("value").getAnnotation(AliasFor.class))
            .get()
            .annotation());
    assertEquals("greeter", factories.tryCastToQualifier(qualifier).get().value());
    CookieValue cookie = factories.tryCastToCookieValue(get[1][0]).get();
    assertEquals("session", cookie.name());
    assertEquals("none", cookie.defaultValue());
    // getAnnotationType keeps the original Spring annotation class, so callers can tell which
    // Spring annotation the wrapper came from.
    PathVariable pathVariable = factories.tryCastToPathVariable(get[0][0]).get();
    assertEquals("id", pathVariable.getValue());
    assertEquals(org.springframework.web.bind.annotation.PathVariable.class,
        pathVariable.getAnnotationType());
    // edit[0] is the ModelAttribute on the first parameter; its value "item" is exposed as the
    // name.
    assertEquals("item", factories.tryCastToModelAttribute(edit[0]).get().getName());
    assertArrayEquals(
        new String[] {"cart"},
        factories
            .tryCastToSessionAttributes(PageController.class.getAnnotation(SessionAttributes.class))
            .get()
            .getNames());
    // The regexp is copied verbatim from the Pattern on Item.name.
    assertEquals("[a-z]+", factories.tryCastToPattern(pattern).get().getRegexp());
  }

  @Test
  void anotherAnnotationTypeGivesEmpty() {
    Annotation qualifier =
        GreetingService.class.getConstructors()[0].getParameterAnnotations()[0][0];
    Annotation mapping = PageController.class.getAnnotation(RequestMapping.class);

    // Each of the seven tryCastTo methods gets an annotation of another type, and each must return
    // an empty Optional instead of throwing.
    assertFalse(factories.tryCastToAliasFor(qualifier).isPresent());
    assertFalse(factories.tryCastToQualifier(mapping).isPresent());
    assertFalse(factories.tryCastToCookieValue(qualifier).isPresent());
    assertFalse(factories.tryCastToPathVariable(qualifier).isPresent());
    assertFalse(factories.tryCastToModelAttribute(qualifier).isPresent());
    assertFalse(factories.tryCastToSessionAttributes(qualifier).isPresent());
    assertFalse(factories.tryCastToPattern(qualifier).isPresent());
  }

  @Test
  void buildsATestContextAndFetchesBeans() {
    // ContextTest points at AppConfig, whose two Bean methods define greeter and greetingService;
    // the second gets the first injected.
    ApplicationContext context = factories.makeTestContext(SampleApp.ContextTest.class);

    assertEquals("Hello, Ann", context.getBean(GreetingService.class).greet("Ann"));
    // Bean names default to the Bean method names, which the lookups by name rely on.
    assertEquals("Hello, Bo", context.getBean("greeter", Greeter.class).greet("Bo"));
    assertTrue(context.getBean("greetingService") instanceof GreetingService);
    // Only greeter is of type Greeter; GreetingService holds a Greeter but is not one.
    assertArrayEquals(new String[] {"greeter"}, context.getBeanNamesForType(Greeter.class));
    // An unknown name raises the host's NoSuchBeanDefinitionException, nested in
    // ApplicationContext, rather than Spring's own exception.
    assertThrows(
        ApplicationContext.NoSuchBeanDefinitionException.class, () -> context.getBean("nobody"));
    // A second makeTestContext call for the same test class must return the identical wrapped
    // context, while makeCleanTestContext must return a different one.
    assertSame(
        context.getWrappedApplicationContext(),
        factories.makeTestContext(SampleApp.ContextTest.class).getWrappedApplicationContext());
    assertNotSame(
        context.getWrappedApplicationContext(),
        factories.makeCleanTestContext(SampleApp.ContextTest.class)
            .getWrappedApplicationContext());
  }

  @Test
  void contextFailuresNameTheirCause() {
    // GreetingService alone needs a Greeter that nothing supplies; the single missing entry pairs
    // a null bean name with the required type.
    MissingBeanException missing =
        assertThrows(
            MissingBeanException.class,
            () -> factories.makeTestContext(SampleApp.MissingBeanTest.class));
    assertEquals(
        Collections.singletonList(new AbstractMap.SimpleImmutableEntry<>(null, Greeter.class)),
        missing.getMissingBeans().getBeans());

    // Counter's int parameter needs the greeting.count property, which is not defined. The failure
    // points at a constructor parameter, so getField is null.
    PropertyResolveException property =
        assertThrows(
            PropertyResolveException.class,
            () -> factories.makeTestContext(SampleApp.MissingPropertyTest.class));
    assertNull(property.getField());
    assertEquals(int.class, property.getParameter().getType());

    // Exploding's constructor throws, and the exception must name that bean class.
    BeanInstantiationException exploding =
        assertThrows(
            BeanInstantiationException.class,
            () -> factories.makeCleanTestContext(SampleApp.ExplodingTest.class));
    assertEquals(SampleApp.Exploding.class, exploding.getBeanClass());

    // Egg's constructor asks for the Chicken still in creation: Egg is the bean that fails.
    BeanInstantiationException cycle =
        assertThrows(
            BeanInstantiationException.class,
            () -> factories.makeTestContext(SampleApp.CycleTest.class));
    assertEquals(SampleApp.Egg.class, cycle.getBeanClass());
  }

  @Test
  void mapsHttpStatusCodes() {
    // 200 and 404 map to constants, while 500 is expected to have no matching HttpStatus and gives
    // an empty Optional.
    assertEquals(Optional.of(HttpStatus.OK), factories.httpStatusOfStatusCode(200));
    assertEquals(Optional.of(HttpStatus.NOT_FOUND), factories.httpStatusOfStatusCode(404));
    assertFalse(factories.httpStatusOfStatusCode(500).isPresent());
  }

  @Test
  void snapshotsAMockMvcResponse() throws Exception {
    // standaloneSetup builds MockMvc around this one controller instance without an application
    // context.
    MockMvc mvc = MockMvcBuilders.standaloneSetup(new ItemController()).build();

    // The ResultActions from perform is passed as a plain object; the adapter reads the status,
    // content type, body and cookies from it.
    ReplayResults results =
        factories.getReplayResultsFromControllerResponse(mvc.perform(get("/api/items/7")));

    assertEquals(200, results.getStatus());
    // startsWith allows a charset or other parameter after text/plain.
    assertTrue(results.getContentType().startsWith("text/plain"));
    assertEquals("item 7", results.getContent());
    // ItemController.get added this cookie with the path id 7 and marked it HttpOnly.
    Cookie cookie = results.getCookies().get(0);
    assertEquals("seen=7", cookie.name() + "=" + cookie.value());
    assertTrue(cookie.isHttpOnly());
  }

  @Test
  void snapshotsTheModelViewAndRedirectOfAController() throws Exception {
    MockMvc mvc = MockMvcBuilders.standaloneSetup(new PageController()).build();

    // PageController maps PUT at class level, so both calls use put. /pages/edit renders a view
    // and /pages/done redirects.
    ReplayResults page =
        factories.getReplayResultsFromControllerResponse(mvc.perform(put("/pages/edit")));
    ReplayResults redirect =
        factories.getReplayResultsFromControllerResponse(mvc.perform(put("/pages/done")));
    // An object that is not a MockMvc result gives a placeholder with status -1 and no model
    // rather than an exception.
    ReplayResults none = factories.getReplayResultsFromControllerResponse("not a response");

    // The model holds item from the ModelAttribute parameter and title added inside edit, in that
    // order.
    assertEquals(Arrays.asList("item", "title"),
        page.getModel().getModelMap().keySet().stream().collect(Collectors.toList()));
    assertEquals("item-form", page.getView().getView());
    // The redirect: prefix returned by done becomes the redirected URL.
    assertEquals("/pages/edit", redirect.getRedirectedUrl());
    assertEquals(-1, none.getStatus());
    assertNull(none.getModel());
  }

  @Test
  void namesAParameterAfterItsType() {
    // create's only parameter has type Item, so the derived name is the type's simple name with a
    // lower-case first letter.
    assertEquals(
        "item", factories.getVariableNameForParameter(method(ItemController.class, "create"), 0));
  }
}
