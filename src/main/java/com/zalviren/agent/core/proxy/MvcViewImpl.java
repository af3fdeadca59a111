/*
 * Holds a view reference, which is a view name string, a Spring View instance or null. Equality
 * compares the held object.
 */
package com.zalviren.agent.core.proxy;

import com.zalviren.fuzztest.shared.proxy.spring.MvcView;

import java.util.Objects;

import javax.annotation.Nullable;

import org.springframework.web.servlet.View;

public class MvcViewImpl implements MvcView {
  private Object view;

  public MvcViewImpl(@Nullable Object view) {
    // This check runs only when assertions are enabled. Its message is built only on failure, when
    // view is already known to be non-null.
    assert view == null || view instanceof String || view instanceof View
        : "Unexpected view type " + view.getClass();
    this.view = view;
  }

  public Object getView() {
    return view;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    MvcViewImpl mvcView = (MvcViewImpl) o;
    return Objects.equals(view, mvcView.view);
  }

  @Override
  public int hashCode() {
    return Objects.hash(view);
  }
}
