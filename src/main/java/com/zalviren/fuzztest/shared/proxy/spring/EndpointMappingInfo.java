package com.zalviren.fuzztest.shared.proxy.spring;

import java.util.Optional;

/**
 * The request method (if one is named), path and consumed MIME types of an endpoint.
 */
public final class EndpointMappingInfo {
  private final String method;
  private final String path;
  private final String[] consumesMime;

  public EndpointMappingInfo(String method, String path, String[] consumesMime) {
    this.method = method;
    this.path = path;
    this.consumesMime = consumesMime;
  }

  /**
   * No request method: getMethod then returns empty.
   */
  public EndpointMappingInfo(String path, String[] consumesMime) {
    this(null, path, consumesMime);
  }

  public Optional<String> getMethod() {
    return Optional.ofNullable(method);
  }

  public String getPath() {
    return path;
  }

  /**
   * The array itself is returned, not a copy.
   */
  public String[] getConsumesMime() {
    return consumesMime;
  }
}
