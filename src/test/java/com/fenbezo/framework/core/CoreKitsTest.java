/*
 * Pins the expected results of the framework's kits on fixed inputs, from the date and number
 * helpers through the string, paging, progress, reply, JSON, file and registry kits. Some cases
 * depend on the clock, on a config.properties on the test classpath, and on a temp folder that the
 * test writes into.
 */
package com.fenbezo.framework.core;

import static org.junit.Assert.*;

import com.fenbezo.framework.core.excep.MsgBusinessException;
import com.fenbezo.framework.core.file.FileAppender;
import com.fenbezo.framework.core.kit.*;
import com.fenbezo.framework.core.util.Empty;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;

public class CoreKitsTest {

	private static Date d(String s) {
		return DateKit.translate2Date(s, DateKit.PATTERN_All);
	}

	private static Date ago(long millis) {
		return new Date(System.currentTimeMillis() - millis);
	}

	@Test
	public void dates() {
		assertEquals("2016-10-10", DateKit.translate2Str("2016-10-10 10:10", DateKit.PATTERN_Min, DateKit.PATTERN_Day));
		assertNull(DateKit.translate2Date("not a date", DateKit.PATTERN_Day));
		// One month after the last day of January lands on the leap day, not in March.
		assertEquals("2016-02-29", DateKit.translate2Str(DateKit.addMonth(d("2016-01-31 10:00:00"), 1, DateKit.PATTERN_Day), DateKit.PATTERN_Day));
		// Two hours across midnight count as one day, so days are counted by calendar date.
		assertEquals(1, DateKit.daysBetween(d("2016-10-10 23:00:00"), d("2016-10-11 01:00:00")));
		// A later day of the month adds a month: the 20th gives 3, the 10th gives 2.
		assertEquals(3, DateKit.monthsBetween(d("2016-01-15 00:00:00"), d("2016-03-20 00:00:00")));
		assertEquals(2, DateKit.monthsBetween(d("2016-01-15 00:00:00"), d("2016-03-10 00:00:00")));
		assertEquals("", DateKit.getInterval(null));
		assertEquals("刚刚", DateKit.getInterval(new Date()));
		// 90 minutes read as one hour; 29 days read as 4 weeks, and 45 days as one month.
		assertEquals("1小时前", DateKit.getInterval(ago(90 * DateKit.TIMEMILL_MINUTE)));
		assertEquals("4周前", DateKit.getInterval(ago(29 * DateKit.TIMEMILL_DAY)));
		assertEquals("1月前", DateKit.getInterval(ago(45 * DateKit.TIMEMILL_DAY)));
		Date start = d("2016-01-01 00:00:00");
		// 400 days show as a year, 364 days as 12 months, and a negative span as 不久.
		assertEquals("1年", DateKit.timediffV1(start, DateKit.addDay(start, 400, DateKit.PATTERN_All)));
		assertEquals("12月", DateKit.timediffV1(start, DateKit.addDay(start, 364, DateKit.PATTERN_All)));
		assertEquals("不久", DateKit.timediffV1(start, DateKit.addSecond(start, -5, DateKit.PATTERN_All)));
		// timediffV2 drops the minute and second here and shows only day and hour, while
		// timediffV3 shows only the units that are not zero.
		assertEquals("1天1小时", DateKit.timediffV2(start, d("2016-01-02 01:01:01")));
		assertEquals("0秒", DateKit.timediffV2(start, start));
		assertEquals("1天5秒", DateKit.timediffV3(start, d("2016-01-02 00:00:05")));
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -30);
		// calcAge counts whole years: a 30th birthday today gives 30, one tomorrow gives 29, and a
		// future birth date gives 0.
		assertEquals(30, DateKit.calcAge(birth.getTime()));
		birth.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(29, DateKit.calcAge(birth.getTime()));
		birth.add(Calendar.YEAR, 32);
		assertEquals(0, DateKit.calcAge(birth.getTime()));
	}

	@Test
	public void numbers() {
		// The delta is zero, so each result must come out exactly as written, rounded values
		// included.
		assertEquals(0.1, NumberKit.yearRate(0.02, 73), 0);
		assertEquals(2.67, NumberKit.scaleDouble(2.675, 2), 0);
		assertEquals(1.21, NumberKit.pow(1.1, 2), 0);
		assertEquals(1.0, NumberKit.pow(5, 0), 0);
		assertEquals(0.333333, NumberKit.calcProgressRate(1, 3), 0);
	}

	@Test
	public void stringsAndValidation() {
		assertEquals("a-1", StringKit.f("%s-%s", "a", 1));
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("name", "Ann");
		// #name is replaced by the map's value at every occurrence.
		assertEquals("hi Ann, Ann", StringKit.f("hi #name, #name", args));
		args.put("price", "$5\\");
		// A value holding $ and a backslash is inserted literally.
		assertEquals("costs $5\\", StringKit.f("costs #price", args));
		// Empty and null parts are skipped, so no doubled separator appears.
		assertEquals("a,b", StringKit.concatStr(",", "a", "", null, "b"));
		assertEquals("", StringKit.concatStr(",", new String[0]));
		assertEquals(Arrays.asList("a", "b"), StringKit.splitStr2List("a,b,,", ","));
		assertEquals("", StringKit.trimStr("NULL"));
		assertEquals("x", StringKit.trimStr(" x "));
		// tripleStr returns the first argument that is not empty, or an empty string when none is.
		assertEquals("x", StringKit.tripleStr(null, "", "x"));
		assertEquals("", StringKit.tripleStr(null, ""));
		assertTrue(ValidateKit.isEmpty(null));
		assertTrue(ValidateKit.isEmpty(""));
		assertTrue(ValidateKit.isEmpty(new ArrayList<String>()));
		assertTrue(ValidateKit.isEmpty(new HashMap<String, String>()));
		assertTrue(ValidateKit.isEmpty(new int[0]));
		assertTrue(ValidateKit.isEmpty((Empty) () -> true));
		assertFalse(ValidateKit.isEmpty((Empty) () -> false));
		assertTrue(ValidateKit.isNotEmpty(" "));
		assertTrue(ValidateKit.isNotEmpty(0));
		assertTrue(ValidateKit.isNotEmpty(new String[] { "a" }));
	}

	@Test
	public void paging() {
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 1; i <= 1000; i++) {
			rows.add(i);
		}
		// Page 40 of 1000 rows at 10 per page covers rows 391 to 400.
		PageKit<Integer> page = new PageKit<Integer>(40, rows, 10);
		assertEquals(Arrays.asList(391, 392, 393, 394, 395, 396, 397, 398, 399, 400), page.calcPagelist(rows));
		assertEquals("{\"curPage\":40,\"curNum\":10,\"total\":1000,\"pageCount\":100,\"startNum\":391,\"endNum\":400}", page.toJson());
		// 95 rows make 10 pages, and the last page ends at row 95 holding 5 rows.
		PageKit<Integer> last = new PageKit<Integer>(10, 95, 10);
		assertEquals(10, last.getPageCount());
		assertEquals(95, last.getEndNum());
		assertEquals(5, last.getCurNum());
		// With no rows, a requested page falls back to 1 and counts from 0.
		PageKit<Integer> none = new PageKit<Integer>(3, 0, 10);
		assertEquals(1, none.getCurPage());
		assertEquals(0, none.getStartNum());
		assertEquals(0, none.getCurNum());
		List<Integer> some = rows.subList(0, 95);
		// A page past the last one gives an empty list.
		assertTrue(new PageKit<Integer>(11, some, 10).calcPagelist(some).isEmpty());
	}

	@Test
	public void progressLine() {
		ProcessKit process = ProcessKit.instance("job", d("2016-10-10 15:00:00"), 100, 40);
		process.calc(d("2016-10-10 15:01:00"), 20);
		String bar = "■■■■■■■■□□□□□□□□□□□□□□□□□□□□□□□□□□□□□□□□";
		// 20 of 100 done gives 8 of 40 blocks and 20.00%. One minute for 20 projects five minutes
		// in all, so four remain.
		assertEquals("任务：job\t" + bar + " 20.00%\t进度：20/100\t已运行：1分钟\t预计结束时间：2016-10-10 15:05\t还需：4分", process.show());
	}

	@Test
	public void serviceReplies() {
		ReturnMsgKit kit = new ReturnMsgKit();
		// Success uses code "1" and an empty msg; a MsgBusinessException gives code "2" with its
		// own message.
		assertEquals(TransKit.asMap("code", "1", "msg", "", "data", 7), kit.successJson(7));
		assertEquals(TransKit.asMap("code", "2", "msg", "bad input", "data", ""), kit.errorJson(new MsgBusinessException("bad input")));
		// Other exceptions get the generic message instead of their own.
		assertEquals("很抱歉！操作失败，请检查网络是否通畅！", kit.errorJson(new IllegalStateException("hidden")).get("msg"));
		Exception asException = new MsgBusinessException("bad input");
		// The same exception typed as Exception also gets the generic message, so the reply
		// depends on the type declared at the call.
		assertEquals("很抱歉！操作失败，请检查网络是否通畅！", kit.errorJson(asException).get("msg"));
	}

	public static class Bean {
		private String name;
		private List<Integer> values;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public List<Integer> getValues() { return values; }
		public void setValues(List<Integer> values) { this.values = values; }
	}

	@Test
	public void jsonRoundTrip() {
		Bean bean = new Bean();
		bean.setName("名字");
		bean.setValues(Arrays.asList(1, 2));
		Bean back = JsonKit.parseObject(JsonKit.parseJson(bean), Bean.class);
		assertEquals("名字", back.getName());
		assertEquals(Arrays.asList(1, 2), back.getValues());
	}

	@Test
	public void contextOfMissingKey() {
		Context context = new Context();
		context.set("age", 3);
		assertEquals(3, context.getInt("age"));
		// A missing key reads as 0, not as an exception.
		assertEquals(0, context.getInt("missing"));
	}

	@Test
	public void fileAppender() throws Exception {
		File dir = Files.createTempDirectory("appender").toFile();
		String name = new File(dir, "new/folder/a.txt").getPath();
		// The one-argument form creates the missing folders new/folder.
		FileAppender appender = new FileAppender(name);
		appender.write("one");
		appender.write(Arrays.asList("two", "three"));
		appender.closeFile();
		// false appends to the file, and true below starts it empty.
		FileAppender again = new FileAppender(name, false);
		again.write("four");
		again.closeFile();
		assertEquals(Arrays.asList("one", "two", "three", "four"), Files.readAllLines(new File(name).toPath()));
		FileAppender fresh = new FileAppender(name, true);
		fresh.write("five");
		fresh.closeFile();
		assertEquals(Arrays.asList("five"), Files.readAllLines(new File(name).toPath()));
	}

	@Test
	public void tpsRegistersOneAutoLogPerKey() {
		// The first point for a key registers an AutoLog, later points reuse it, and another key
		// gets its own.
		TpsLogoKit.addPoint("tps.a", 1000L, 2500L);
		AutoLog first = TpsLogoKit.tpsMap.get("tps.a");
		TpsLogoKit.addPoint("tps.a", 3000L, 3100L);
		TpsLogoKit.addPoint("tps.b", 3000L, 3100L);
		assertSame(first, TpsLogoKit.tpsMap.get("tps.a"));
		assertNotSame(first, TpsLogoKit.tpsMap.get("tps.b"));
	}

	@Test
	public void superClassesEndWithObject() {
		List<Class<?>> supers = ClassHelper.findAllSuperClass(ArrayList.class);
		// The list starts at the direct superclass and ends at Object, with nothing null in it.
		assertEquals(AbstractList.class, supers.get(0));
		assertEquals(Object.class, supers.get(supers.size() - 1));
		assertFalse(supers.contains(null));
	}

	@Test
	public void properties() {
		// Needs config.properties on the test classpath; the two-argument get returns its default
		// for a missing key.
		assertEquals("on", StaticPropertiesKit.use("config.properties").get("public.codis.turn"));
		assertEquals("jjjj", StaticPropertiesKit.use("config.properties").get("dfdfdf", "jjjj"));
	}
}
