/*
 * Describes a replayed controller response: status, content type and body, model, view, cookies,
 * and forward or redirect URL.
 */
package com.zalviren.fuzztest.shared.proxy.spring;

import java.util.List;

public interface ReplayResults {
  int getStatus();

  String getContentType();

  String getContent();

  MvcModel getModel();

  MvcView getView();

  List<Cookie> getCookies();

  String getForwardedUrl();

  String getRedirectedUrl();
}
