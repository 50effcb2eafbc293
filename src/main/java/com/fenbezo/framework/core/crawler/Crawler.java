/*
 * Sends GET and POST requests through one HttpClient kept for the Crawler's life, and returns each
 * reply as a pair of status code and body text. Every call ends in execute, which retries only
 * IOExceptions. get and the first two posts wrap it in executeQuietly, which turns a final failure
 * into (-1, null); post(HttpPost) lets the exception out instead. HTTP error statuses come back as
 * they are and are never retried.
 */
package com.fenbezo.framework.core.crawler;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP client of one named caller, on Apache HttpClient with the JVM's proxy settings. Results
 * are (HTTP status, body text). An IOException is retried retry more times, retryTimeout ms
 * apart.
 */
public class Crawler {
	private static final Logger log = LoggerFactory.getLogger(Crawler.class);

	private final String name;
	private final int retry;
	private final long retryTimeout;
	private final CloseableHttpClient client;

	private Crawler(String name, int connTimeout, int soTimeout, int retry, long retryTimeout) {
		this.name = name;
		this.retry = retry;
		this.retryTimeout = retryTimeout;
		// Both timeouts are in milliseconds: connTimeout bounds opening the connection, and
		// soTimeout bounds the wait for data.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(connTimeout).setSocketTimeout(soTimeout).build();
		// The client's own retries are off, so only execute repeats a request, and at most retry
		// times.
		this.client = HttpClients.custom().useSystemProperties().disableAutomaticRetries()
				.setDefaultRequestConfig(config).build();
	}

	public static Crawler of(String name, int connTimeout, int soTimeout) {
		return of(name, connTimeout, soTimeout, 0, 0);
	}

	public static Crawler of(String name, int connTimeout, int soTimeout, int retry, long retryTimeout) {
		return new Crawler(name, connTimeout, soTimeout, retry, retryTimeout);
	}

	public Pair<Integer, String> get(String url) {
		return executeQuietly(new HttpGet(url));
	}

	/**
	 * headers may be null.
	 */
	public Pair<Integer, String> post(String url, String body, Charset charset, Header[] headers) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(body, charset));
		if (headers != null) {
			post.setHeaders(headers);
		}
		return executeQuietly(post);
	}

	/**
	 * A retry sends this same entity again, so the entity must be repeatable for every attempt to
	 * carry the body.
	 */
	public Pair<Integer, String> post(String url, HttpEntity entity) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return executeQuietly(post);
	}

	public Pair<Integer, String> post(HttpPost post) throws IOException {
		return execute(post);
	}

	private Pair<Integer, String> executeQuietly(HttpUriRequest request) {
		try {
			return execute(request);
		} catch (IOException e) {
			log.error("{} : {} {} failed", name, request.getMethod(), request.getURI(), e);
			// -1 is not an HTTP status, so callers can tell a transport failure from a real reply.
			return Pair.of(-1, null);
		}
	}

	private Pair<Integer, String> execute(HttpUriRequest request) throws IOException {
		// With retry 2 the request is tried at attempts 0, 1 and 2, with a sleep before each
		// repeat, and the failure at attempt 2 is thrown. A negative retry acts like 0.
		for (int attempt = 0;; attempt++) {
			// The body is read before the response closes, and closing hands the connection back
			// before any retry.
			try (CloseableHttpResponse response = client.execute(request)) {
				HttpEntity entity = response.getEntity();
				// A charset declared by the entity wins; UTF-8 is only the fallback.
				String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
				return Pair.of(response.getStatusLine().getStatusCode(), body);
			} catch (IOException e) {
				if (attempt >= retry) {
					throw e;
				}
				log.warn("{} : {} {} failed, retry {} of {}", name, request.getMethod(), request.getURI(), attempt + 1, retry);
				try {
					Thread.sleep(retryTimeout);
				} catch (InterruptedException ie) {
					// The interrupt status is restored, and retrying stops with the last
					// IOException.
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
	}
}
