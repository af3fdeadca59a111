/*
 * Fixtures for the Spring tests: JPA entities in the javax and jakarta namespaces, a Spring Data
 * repository, two web controllers, and a small bean graph. It also holds test classes whose
 * ContextConfiguration each points at a setup that succeeds or fails in one specific way. The
 * classes hold little logic beyond fixed return values. The tests depend on their annotations,
 * parameter order and field declaration order, which they read by reflection and by index.
 */
package sample.app;

import java.util.Optional;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.MappedSuperclass;
import javax.persistence.Table;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.Repository;
import org.springframework.stereotype.Controller;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.CookieValue;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.bind.annotation.SessionAttributes;

/** A small application, outside com.zalviren, that the Spring tests analyse. */
public class SampleApp {

  /**
   * A superclass whose id column is reported apart from Item's own fields.
   */
  @MappedSuperclass
  public static class BaseEntity {
    @Column(name = "id")
    private Long id;
  }

  @Entity
  @Table(name = "items")
  public static class Item extends BaseEntity {
    /**
     * NotNull makes this field required in the mapped-field list, and the tests read the Pattern
     * regexp back.
     */
    @Column(name = "item_name")
    @NotNull
    @Pattern(regexp = "[a-z]+")
    private String name;

    @Column(name = "price")
    private int price;

    /**
     * Has no Column annotation, so it is expected to be missing from the mapped fields.
     */
    private String note;
  }

  @jakarta.persistence.Entity
  @jakarta.persistence.Table(name = "codes")
  public static class JakartaCode {
    @jakarta.persistence.Column(name = "code")
    private String code;
  }

  /**
   * One method carries an explicit Query, and the other relies on a name from which Spring Data
   * derives a query.
   */
  public interface ItemRepository extends Repository<Item, Long> {
    @Query("select i from Item i")
    Iterable<Item> findAllItems();

    Iterable<Item> findByName(String name);
  }

  @RestController
  @RequestMapping("api")
  public static class ItemController {
    /**
     * The single Item parameter is the one whose variable name the tests derive as item.
     */
    @PostMapping("items")
    public String create(@RequestBody Item item) {
      return "created";
    }

    /**
     * Mixes parameters with and without binding annotations, including an Optional and a bare int.
     */
    @RequestMapping("/search")
    public String search(
        @RequestParam(name = "q", defaultValue = "all") String query,
        @RequestParam Optional<Integer> page,
        @ModelAttribute Item filter,
        int size,
        @RequestHeader("X-Token") String token) {
      return query;
    }

    /**
     * The tests read parameter annotations by index: PathVariable at 0 and CookieValue at 1.
     */
    @GetMapping(value = "/items/{id}", produces = "text/plain")
    public String get(
        @PathVariable("id") String id,
        @CookieValue(name = "session", defaultValue = "none") String session,
        HttpServletResponse response) {
      // The cookie echoes the id and is HttpOnly, which the snapshot test checks.
      Cookie cookie = new Cookie("seen", id);
      cookie.setHttpOnly(true);
      response.addCookie(cookie);
      return "item " + id;
    }
  }

  /**
   * The class-level mapping applies PUT and the /pages/ prefix to every handler, so requests go to
   * /pages/edit and /pages/done.
   */
  @Controller
  @RequestMapping(value = "/pages/", method = RequestMethod.PUT)
  @SessionAttributes("cart")
  public static class PageController {
    @RequestMapping("/edit")
    public String edit(@ModelAttribute("item") Item item, Model model) {
      model.addAttribute("title", "Edit");
      return "item-form";
    }

    @RequestMapping("/done")
    public String done() {
      // The redirect: prefix makes Spring MVC send a redirect to /pages/edit instead of rendering
      // a view.
      return "redirect:/pages/edit";
    }
  }

  public static class Greeter {
    public String greet(String name) {
      return "Hello, " + name;
    }
  }

  public static class GreetingService {
    private final Greeter greeter;

    /**
     * The Qualifier is the first annotation on the first parameter, which is where the annotation
     * tests read it.
     */
    public GreetingService(@Qualifier("greeter") Greeter greeter) {
      this.greeter = greeter;
    }

    public String greet(String name) {
      return greeter.greet(name);
    }
  }

  /**
   * Defines greeter and greetingService as beans named after their methods; greetingService
   * receives greeter as a parameter.
   */
  @Configuration
  public static class AppConfig {
    @Bean
    public Greeter greeter() {
      return new Greeter();
    }

    @Bean
    public GreetingService greetingService(Greeter greeter) {
      return new GreetingService(greeter);
    }
  }

  public static class Counter {
    /**
     * Needs the greeting.count property, which no test configuration defines.
     */
    public Counter(@Value("${greeting.count}") int count) {
    }
  }

  public static class Exploding {
    public Exploding() {
      // Fails on construction, so context creation reports this class.
      throw new IllegalStateException("boom");
    }
  }

  public static class Chicken {
    /**
     * Chicken and Egg each need the other in their only constructor, so neither can be built
     * first.
     */
    public Chicken(Egg egg) {
    }
  }

  public static class Egg {
    public Egg(Chicken chicken) {
    }
  }

  @ContextConfiguration(classes = AppConfig.class)
  public static class ContextTest {
  }

  /**
   * GreetingService is registered without any Greeter bean.
   */
  @ContextConfiguration(classes = GreetingService.class)
  public static class MissingBeanTest {
  }

  @ContextConfiguration(classes = Counter.class)
  public static class MissingPropertyTest {
  }

  @ContextConfiguration(classes = Exploding.class)
  public static class ExplodingTest {
  }

  @ContextConfiguration(classes = {Chicken.class, Egg.class})
  public static class CycleTest {
  }
}
