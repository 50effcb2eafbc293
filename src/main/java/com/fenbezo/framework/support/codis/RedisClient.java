/*
 * Singleton cache helper over the JFinal Redis plugin registered as "Frontier", configured from
 * config.properties. Most behaviour hangs on the public.codis.turn switch. When it is off, set,
 * setJson, del and delKeysLike do nothing, plain reads return null, and the loader-backed get
 * methods just call the DataLoader. getClient starts the plugin once; the loader-backed get
 * methods call it themselves, but set, del, incr and delKeysLike rely on it having run already.
 * One get-with-loader family stores values through the plugin's serializer; the other stores JSON
 * text and parses it back into clazz. Most methods log and swallow exceptions, but incr lets them
 * propagate.
 */
package com.fenbezo.framework.support.codis;

import com.alibaba.fastjson.JSONObject;
import com.fenbezo.framework.core.F;
import com.fenbezo.framework.core.kit.JsonKit;
import com.fenbezo.framework.core.kit.ValidateKit;
import com.fenbezo.framework.core.util.DataLoader;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.redis.Cache;
import com.jfinal.plugin.redis.Redis;
import com.jfinal.plugin.redis.RedisPlugin;

import java.io.Serializable;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPoolConfig;

public class RedisClient {

    private static final Logger log = LoggerFactory.getLogger(RedisClient.class);
    /**
     * Created eagerly, but the constructor does no work; the plugin is started separately by
     * getClient.
     */
    private static RedisClient redisClient = new RedisClient();
    /**
     * Stays null until initPool assigns it with the switch on. While it is null, each getClient
     * call re-checks the switch and tries again.
     */
    private static RedisPlugin userRedis = null;
    // 总开关
    private static String TURN = "" + PropKit.use("config.properties").get("public.codis.turn");
    // codis redis IP
    private static String ADDR_ARRAY = "" + PropKit.use("config.properties").get("public.codis.host");
    // codis redis 端口
    private static String PORT = "" + PropKit.use("config.properties").get("public.codis.port");
    // codis redis 密码
    private static String AUTH = "" + PropKit.use("config.properties").get("public.codis.auth");
    // 控制一个pool可分配多少个jedis实例
    private static int MAX_ACTIVE = 100;
    // 控制一个pool最多有多少个状态idle(空闲的)的jedis实例
    private static int MAX_IDLE = 25;
    // 在borrow一个jedis实例时，是否提前进行alidate操作；
    // 如果为true，则得到的jedis实例ldql对是可用的。
    private static boolean TEST_ON_BORROW = true;

    public static final String EXRP_TIMEOUT_DEFAULT_Str = "" + PropKit.use("config.properties").get("public.codis.timeout.default");
    /**
     * Default expiry in seconds for the loader-backed get overloads that take no seconds argument;
     * falls back to 600 when the property text is empty.
     */
    public static final int EXRP_TIMEOUT_DEFAULT = ValidateKit.isEmpty(EXRP_TIMEOUT_DEFAULT_Str) ? 600 : Integer.valueOf(EXRP_TIMEOUT_DEFAULT_Str);


    /**
     * 缓存超时时间，一分钟
     */
    public static final int EXRP_MINUTE = 60;

    /**
     * 缓存超时时间，一小时
     */
    public static final int EXRP_HOUR = 60 * 60;

    /**
     * 缓存超时时间，一天
     */
    public static final int EXRP_DAY = 60 * 60 * 24;

    /**
     * 缓存超时时间，一周
     */
    public static final int EXRP_WEEK = 60 * 60 * 24 * 7;

    /**
     * 缓存超时时间，一月
     */
    public static final int EXRP_MONTH = 60 * 60 * 24 * 30;


    /**
     * Private, so the static redisClient is the only instance.
     */
    private RedisClient() {
    }

    /**
     * 初始化Redis连接池
     */
    private synchronized static void initPool() {
        try {
            // Registers "Frontier" with ADDR_ARRAY as the host, PORT parsed as an int, and 20000
            // as the timeout argument. A non-numeric PORT throws before userRedis is assigned, so
            // a later getClient tries again. If start fails instead, userRedis is already set and
            // no retry happens.
            if (isTurnOn()) {
                // codis
                userRedis = new RedisPlugin("Frontier", ADDR_ARRAY, Integer.valueOf(PORT), 20000, AUTH);

                // The pool limits go into the plugin's config before start, so the pool created
                // there uses them.
                JedisPoolConfig config = userRedis.getJedisPoolConfig();
                config.setMaxTotal(MAX_ACTIVE);
                config.setMaxIdle(MAX_IDLE);
                config.setTestOnBorrow(TEST_ON_BORROW);

                userRedis.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
    }

    /**
     * 缓存开关控制.
     *
     * @return
     */
    public static boolean isTurnOn() {
        // TURN is "" plus the property value. A missing key therefore becomes the string "null",
        // which is not "on", so the cache stays off. Surrounding spaces are ignored.
        if ("on".equals(TURN.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 初始化非切片池
     */
    private synchronized static void poolInit() {
        // Both this method and initPool are synchronized on the class, so concurrent first calls
        // start the plugin only once.
        if (userRedis == null) {
            initPool();
        }
    }

    /**
     * Starts the plugin on first use, then returns the single instance.
     */
    public static RedisClient getClient() {
        poolInit();
        return redisClient;
    }

    /**
     * Stored with no expiry; skipped while the switch is off.
     */
    public void set(String key, String value) {
        try {
            if (isTurnOn()) {
                Redis.use("Frontier").set(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
    }

    /**
     * 存入byte数组格式
     *
     * @param key
     * @param value
     */
    public void set(String key, byte[] value) {
        try {
            if (isTurnOn()) {
                Redis.use("Frontier").set(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
    }

    /**
     * 存入
     *
     * @param key
     * @param seconds
     * @param value
     */
    public static void set(String key, int seconds, Object value) {
        // Static, unlike the instance setters, so setJson and main can call it without an
        // instance. setex expires the key after the given number of seconds.
        try {
            if (isTurnOn()) {
                Redis.use("Frontier").setex(key, seconds, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
    }

    /**
     * 存入
     *
     * @param key
     * @param seconds
     * @param jsonStr
     */
    public static void setJson(String key, int seconds, String jsonStr) {
        // The switch is checked here and again inside set. The JSON text goes through the same
        // "Frontier" cache that get(key) reads, so it comes back as the same String.
        try {
            if (isTurnOn()) {
                set(key, seconds, jsonStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
    }

    /**
     * Returns null both when the switch is off and when the read throws.
     */
    public String get(String key) {
        try {
            if (!isTurnOn()) {
                return null;
            }
            return Redis.use("Frontier").get(key);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
        return null;
    }

    /**
     * Borrows a raw Jedis from the default Redis.use() cache, so the value is read as plain text.
     * key + "" turns a Long key such as 1700 into "1700".
     */
    public String getIncrValue(Object key) {
        Cache cache = null;
        Jedis jedis = null;
        try {
            if (!isTurnOn()) {
                return null;
            }
            cache = Redis.use();
            jedis = cache.getJedis();
            return jedis.get(key + "");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        } finally {
            // Hands the Jedis back to the pool on both success and error, but only if one was
            // obtained.
            if (null != cache && null != jedis) {
                cache.close(jedis);
            }
        }
        return null;
    }

    /**
     * 获取到bin
     *
     * @param key
     * @return
     */
    public <T> T getBin(String key) {
        // T is whatever the caller expects; a mismatch surfaces as a ClassCastException at the
        // caller, outside this try.
        try {
            if (!isTurnOn()) {
                return null;
            }
            return Redis.use("Frontier").get(key);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
        return null;
    }

    /**
     * 提供默认缓存的操作(Frontier)缓存处理。
     *
     * @param key        存储的key
     * @param loader     数据loader的工具。如果缓存未命中 or 超时等.调用loader来重新获取
     * @param <T>        继承Serializable
     * @return
     */
    public <T extends Serializable> T get(final String key, final DataLoader loader) {
        // Uses EXRP_TIMEOUT_DEFAULT seconds as the expiry.
        return get(key, EXRP_TIMEOUT_DEFAULT, loader);
    }


    /**
     * 提供默认缓存的操作(Frontier)缓存处理。
     *
     * @param key        存储的key
     * @param seconds    失效时间
     * @param loader     数据loader的工具。如果缓存未命中 or 超时等.调用loader来重新获取
     * @param <T>        继承Serializable
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T get(final String key, final int seconds, final DataLoader loader) {

        T returnV = null;
        try {
            if (isTurnOn()) {
                returnV = (T) getClient().getBin(key);
                // A cached String "[]" counts as no data: the key is deleted and the loader runs
                // instead.
                if ("[]".equals(returnV)) {
                    returnV = null;
                    del(key);
                }
                // A miss runs the loader and caches a non-null result; a null result is not
                // cached, so the loader runs again next time. For example, with seconds 60, the
                // first call loads a list and stores it for 60 seconds, and calls inside that
                // window get the cached list.
                if (ValidateKit.isEmpty(returnV)) {
                    returnV = (T) loader.load();
                    if (returnV != null) {
                        set(key, seconds, returnV);
                    }
                    log.info("RedisClient target proxyGet getMethod key={} seconds={}", key, seconds);
                    return returnV;
                } else {
                    log.info("RedisClient target catch getMethod key={} seconds={}", key, seconds);
                    return returnV;
                }
            } else {
                return (T) loader.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }

        // Any exception above, including one from the first loader.load, lands here and the loader
        // runs again, so it can run twice in one call. If this run also fails, returnV is
        // returned, which may still hold a value already read or loaded.
        try {
            return (T) loader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnV;
    }

    /**
     * 提供默认缓存的操作(Frontier)缓存处理。
     *
     * @param key        存储的key
     * @param loader     数据loader的工具。如果缓存未命中 or 超时等.调用loader来重新获取
     * @param clazz      需要返回的对象类型
     * @param <T>        继承Serializable
     * @return
     */
    public <T extends Serializable> T get(final String key, Class clazz, final DataLoader loader) {
        // JSON-backed variant using EXRP_TIMEOUT_DEFAULT seconds as the expiry.
        return get(key, EXRP_TIMEOUT_DEFAULT, clazz, loader);
    }


    /**
     * 提供默认缓存的操作(Frontier)缓存处理。采用json存储。所以适合将对象转为json
     *
     * @param key        存储的key
     * @param seconds    失效时间
     * @param loader     数据loader的工具。如果缓存未命中 or 超时等.调用loader来重新获取
     * @param clazz      需要返回的对象类型
     * @param <T>        继承Serializable
     * @return
     */
    public <T extends Serializable> T get(final String key, final int seconds, Class clazz, final DataLoader loader) {

        T returnV = null;
        try {
            if (isTurnOn()) {
                String jsonStr = getClient().get(key);
                // Empty stored text counts as a miss.
                if (ValidateKit.isEmpty(jsonStr)) {
                    returnV = (T) loader.load();
                    if (returnV != null) {
                        // The loaded object is stored as JSON text, so the next call takes the
                        // parse branch below.
                        jsonStr = JsonKit.parseJson(returnV);
                        setJson(key, seconds, jsonStr);
                    }
                    log.info("RedisClient target proxyGet getMethod key={} seconds={}", key, seconds);
                    return returnV;
                } else {
                    try {
                        System.out.println("jsonStr = " + jsonStr);
                        // Text starting with "[" is parsed as a List of clazz, so for a cached
                        // list T must be a List type; anything else is parsed as a single clazz
                        // object.
                        if (jsonStr.startsWith("[")) {
                            returnV = (T) JSONObject.parseArray(jsonStr, clazz);
                        } else {
                            returnV = (T) JsonKit.parseObject(jsonStr, clazz);
                        }
                    } catch (Exception e) {
                        // Text that fails to parse is replaced: the loader runs and its JSON
                        // overwrites the key.
                        returnV = (T) loader.load();
                        if (returnV != null) {
                            jsonStr = JsonKit.parseJson(returnV);
                            setJson(key, seconds, jsonStr);
                        }
                    }
                    log.info("RedisClient target catch getMethod key={} seconds={}", key, seconds);
                    return returnV;
                }
            } else {
                return (T) loader.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }

        // Same fallback as the binary variant: the loader may run a second time, and if it fails
        // again returnV is returned.
        try {
            return (T) loader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnV;
    }

    public void del(String key) {
        try {
            if (isTurnOn()) {
                // get with a loader also calls this to drop a cached "[]".
                Redis.use("Frontier").del(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
    }

    /**
     * 自增，并设置有效期(为0则无限期)
     *
     * @param key  需要自增长的key
     * @param time 新增长时间的有效期(为0则无限期)
     * @return Long
     */
    public Long incr(Object key, Integer time) {
        // Not guarded by the switch or a try, so it needs a started plugin and lets Redis errors
        // propagate. The expiry is set only when the counter is new (value 1); a null or
        // non-positive time means no expiry. For example, incr(k, 90) returns 1 and sets 90
        // seconds, later calls return 2, 3 and so on without renewing it, so the count restarts 90
        // seconds after the first increment.
        Long v = Redis.use().incr(key);
        if (1 == v && null != time && 0 < time) {
            Redis.use().expire(key, time);
        }
        return v;
    }

    /**
     * 自增，并设置有效期(默认90s)
     *
     * @param key 需要自增长的key
     * @return Long
     */
    public Long incr(Object key) {
        // Counts within a 90-second window.
        return incr(key, 90);
    }


    /**
     * 根据likeKey(key+*)删除缓存数据(慎用)
     */
    public static void delKeysLike(String likeKey) {
        try {
            if (isTurnOn()) {
                // Matches every key that starts with likeKey, so "user:" removes "user:1" and
                // "user:2". An empty match skips DEL, which needs at least one key.
                Set<String> keys = Redis.use("Frontier").keys(likeKey + "*");
                if (keys.size() != 0) {
                    Redis.use("Frontier").del(keys.toArray(new String[keys.size()]));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            log.error("", e);
        }
    }

    /**
     * Manual timing loop that starts the plugin and then, 10000 times, increments a counter keyed
     * by the current second. Each pass prints how long the increment took, sets a 100-second
     * expiry when the counter is new, and reads the value back through getIncrValue.
     */
    public static void main(String[] args) {
        getClient();

        set("testJavaIncr2", 100, 1);

        Long s = System.currentTimeMillis();

        for (int i = 0; i < 10000; i++) {
            // Keying by the epoch second means each counter counts the loop passes made within
            // that second.
            Long key = System.currentTimeMillis() / 1000;
            Long startT = System.currentTimeMillis();
            Long v = Redis.use("Frontier").incr(key);
            Long incrTime = System.currentTimeMillis();
            System.out.println(incrTime - startT);
            if (1 == v) {
                Redis.use("Frontier").expire(key, 100);
            }

            System.out.println(key + "=" + v);
            String value = getClient().getIncrValue(key);
            System.out.println("value = " + value);
        }
        Long e = System.currentTimeMillis();
        System.out.println(e - s);
    }


}
