/*
 * Wraps one remote HTTP endpoint, given by a name and a base url, so callers can send GET, form,
 * plain-text and JSON requests and get the response body back as a string. Each constructor
 * rejects an empty name or url and builds a Crawler named after the interface, with timeouts and
 * optional retry settings. Every request method except httpsPostJson sends through that Crawler
 * and returns the String half of the Pair it gives back. httpsPostJson instead builds and closes
 * its own HttpClient on each call, using the TLS context from createIgnoreVerifySSL. Requests and
 * replies are logged at info level, tagged with the interface name.
 */
package com.fenbezo.framework.core.urls;

import com.fenbezo.framework.core.F;
import com.fenbezo.framework.core.crawler.Crawler;
import com.fenbezo.framework.core.http.SSLTrustManager;
import com.fenbezo.framework.core.kit.EncoderKit;
import com.fenbezo.framework.core.kit.ValidateKit;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterfaceAccess {
    /**
     * Base address; get appends its argument directly to it, while the post methods send to it
     * unchanged.
     */
    public String url;
    public String name;
    /**
     * Built once in the constructor and shared by every Crawler-based request on this instance.
     */
    public Crawler crawler;
    private static final Logger log = LoggerFactory.getLogger(InterfaceAccess.class);

    /**
     * Uses default timeouts: 3000 and 10000 go where the four-argument constructor passes
     * connTimeout and soTimeout.
     */
    public InterfaceAccess(String name, String url) {
        if (ValidateKit.isEmpty(name) || ValidateKit.isEmpty(url)) {
            throw new IllegalArgumentException("interface config should be not null");
        }

        this.name = name;
        this.url = url;
        // The crawler name is the interface name plus the suffix ".cralwer", so the name "pay"
        // gives "pay.cralwer".
        this.crawler = Crawler.of(this.name + ".cralwer", 3000, 10000);
    }

    public InterfaceAccess(String name, String url, int connTimeout, int soTimeout) {
        if (ValidateKit.isEmpty(name) || ValidateKit.isEmpty(url)) {
            throw new IllegalArgumentException("interface config should be not null");
        }
        this.name = name;
        this.url = url;
        this.crawler = Crawler.of(this.name + ".cralwer", connTimeout, soTimeout);
    }

    /**
     * Also forwards retry and retryTimeout to Crawler.of, which decides how they are applied.
     */
    public InterfaceAccess(String name, String url, int connTimeout, int soTimeout, int retry, long retryTimeout) {
        if (ValidateKit.isEmpty(name) || ValidateKit.isEmpty(url)) {
            throw new IllegalArgumentException("interface config should be not null");
        }
        this.name = name;
        this.url = url;
        this.crawler = Crawler.of(this.name + ".cralwer", connTimeout, soTimeout, retry, retryTimeout);
    }

    /**
     * Passes a null header array straight through to the Crawler.
     */
    public String post(String jsonPara) {
        return post(jsonPara, null);
    }

    public String post(String jsonPara, Header[] headers) {
        log.info("InterfaceAccess.post, {} : request {} & para : {}\n", name, url, jsonPara);
        // Only the String half of the returned Pair reaches the caller; the Integer half is
        // dropped.
        Pair<Integer, String> result = crawler.post(url, jsonPara, EncoderKit.CHARSET_UTF8, headers);
        log.info("InterfaceAccess.post, {} : return {} & para : {}\n", name, result.getRight(), jsonPara);
        return result.getRight();
    }

    /**
     * Builds the HttpPost here so the body's charset is fixed before the Crawler sends it. Unlike
     * postJson, no Content-Type header is added, so only the entity's own content type describes
     * the body. Only the reply is logged, not the request.
     */
    public String postEntity(String para) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(para, EncoderKit.CHARSET_UTF8));
        Pair<Integer, String> result = crawler.post(post);
        log.info("InterfaceAccess.post, {} : return {} & para : {}\n", name, result.getRight(), para);
        return result.getRight();
    }


    public String postJson(String para) throws IOException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(para, EncoderKit.CHARSET_UTF8));
        // The explicit header declares JSON in UTF-8, matching the charset the entity was encoded
        // with.
        post.addHeader("Content-Type", "application/json;charset=UTF-8");
        Pair<Integer, String> result = crawler.post(post);
        log.info("InterfaceAccess.post, {} : return {} & para : {}\n", name, result.getRight(), para);
        return result.getRight();
    }


    /**
     * urlPara is appended with no separator, so it must bring its own "?" or path. For example, a
     * url ending in "list" with urlPara "?id=5" requests "...list?id=5".
     */
    public String get(String urlPara) {
        log.info("InterfaceAccess.getExtName, {} : request {} \n", name, url + urlPara);
        Pair<Integer, String> result = crawler.get(url + urlPara);
        log.info("InterfaceAccess.getExtName, {} : return {} & para : {}\n", name, result.getRight(), urlPara);
        return result.getRight();
    }

    public String postForm(List<NameValuePair> data) throws UnsupportedEncodingException {
        log.info("InterfaceAccess.InterfaceAccess.post," + this.name + " : request " + url + "para : " + data + "\n");
        // The pairs are URL-encoded as UTF-8. The UrlEncodedFormEntity constructor declares
        // UnsupportedEncodingException, which is why this method declares it too.
        Pair<Integer, String> result = crawler.post(this.url, new UrlEncodedFormEntity(data, "utf-8"));
        log.info("InterfaceAccess.InterfaceAccess.post," + this.name + " : return " + result.getRight() + "para : " + data + "\n");
        return result.getRight();
    }

    /**
     * Builds a new pooled client for this call, closed at its end, and sends the body as UTF-8
     * JSON. IOException from the request propagates to the caller.
     */
    public String httpsPostJson(String para) throws IOException {
        String result = null;
        CloseableHttpClient client = null;
        try {
            SSLContext sslcontext = createIgnoreVerifySSL();
            // http goes over plain sockets and https through an SSL socket factory built on the
            // context above. The pooled manager created next uses this registry for every
            // connection of this one client.
            Registry<ConnectionSocketFactory> socketFactoryRegistry =
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.INSTANCE)
                            .register("https", new SSLConnectionSocketFactory(sslcontext))
                            .build();
            PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
            // A fresh client per call means no connection is reused between calls.
            client = HttpClients.custom().setConnectionManager(connManager).build();

            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(para, EncoderKit.CHARSET_UTF8));
            post.addHeader("Content-Type", "application/json;charset=UTF-8");

            // An IOException here skips straight to finally, which still closes the client before
            // the exception propagates.
            CloseableHttpResponse response = client.execute(post);
            if (response != null) {
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    // The given charset is used only when the response entity declares none.
                    result = EntityUtils.toString(resEntity, EncoderKit.CHARSET_UTF8);
                    System.out.println(result);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            // client is still null if the TLS context failed, so there is nothing to close in that
            // case. Closing the client also shuts down the pool it owns.
            if (client != null) {
                client.close();
            }
        }
        return result;
    }

    /**
     * Returns a "TLS" context whose only trust manager is an SSLTrustManager. The null key-manager
     * and SecureRandom arguments leave those choices to the provider.
     */
    public static SSLContext createIgnoreVerifySSL() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, new TrustManager[]{ new SSLTrustManager() }, null);
        return sc;
    }
}
