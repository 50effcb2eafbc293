package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.F;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述: 工作台api中调用第三方api的近实时tps计算类 
 */
public class TpsLogoKit {
	private static final Logger log = LoggerFactory.getLogger(TpsLogoKit.class);
	
	public static final Map<String, AutoLog> tpsMap = new ConcurrentHashMap<String, AutoLog>();
	
	/**
	 * Times are in milliseconds. The difference is cast to int.
	 */
	public static void addPoint(String key, Long startTime, Long endTime) {
		int time = (int)(endTime - startTime);
		AutoLog tps = tpsMap.get(key);
		// The first point for a key creates and registers its AutoLog. Later points, and a thread
		// that loses the race to register, reuse it.
		if (tps == null) {//初始化
			tps = AutoLog.of(key);
			AutoLog first = tpsMap.putIfAbsent(key, tps);
			if (first != null) {
				tps = first;
			}
		}
		tps.add(time);
		
		// Divides by 1000.0 to keep the fraction: 1500 ms logs as 1.5秒.
		double cost = time/1000.0;
		//自API调用开始打印到结束完成，整体记录了api的总耗时(单位秒)
		log.info("tps: key=[{}] startTime=[{}] endTime=[{}] cost=[{}]", 
				key, 
				new DateTime(startTime).toString(F.dateKit.PATTERN_TIMEMILLIS),
				new DateTime(endTime).toString(F.dateKit.PATTERN_TIMEMILLIS), 
				new BigDecimal(""+cost).toString() + "秒");

	}
}
