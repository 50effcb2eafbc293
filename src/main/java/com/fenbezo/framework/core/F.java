/*
 * A single access point to the framework's helper kits. Each kit is built once, when this class is
 * initialised, and callers reach it through a static field such as F.strKit instead of creating
 * their own. The fields are public, static and not final, so any caller can swap a kit for every
 * other user at once. Nothing here orders the kits or links them to each other.
 */
package com.fenbezo.framework.core;

import com.fenbezo.framework.core.file.FileKit;
import com.fenbezo.framework.core.kit.Base64ImgKit;
import com.fenbezo.framework.core.kit.ClearUPKit;
import com.fenbezo.framework.core.kit.DateKit;
import com.fenbezo.framework.core.kit.EncoderKit;
import com.fenbezo.framework.core.kit.EncryptionKit;
import com.fenbezo.framework.core.kit.EscapeKit;
import com.fenbezo.framework.core.kit.GisKit;
import com.fenbezo.framework.core.kit.JsonKit;
import com.fenbezo.framework.core.kit.NumberKit;
import com.fenbezo.framework.core.kit.ProcessKit;
import com.fenbezo.framework.core.kit.QRCodeKit;
import com.fenbezo.framework.core.kit.RandomKit;
import com.fenbezo.framework.core.kit.ReflectKit;
import com.fenbezo.framework.core.kit.ReturnMsgKit;
import com.fenbezo.framework.core.kit.ShortUrlKit;
import com.fenbezo.framework.core.kit.SignKit;
import com.fenbezo.framework.core.kit.StringKit;
import com.fenbezo.framework.core.kit.ThreadKit;
import com.fenbezo.framework.core.kit.TransKit;
import com.fenbezo.framework.core.kit.URLKit;
import com.fenbezo.framework.core.kit.ValidateKit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class F {

	static final Logger logger = LoggerFactory.getLogger(F.class); // 日志

	/**
	 * Created during class initialisation, so the first use of any field on F builds every kit
	 * listed below.
	 */
	public static ValidateKit validate = new ValidateKit(); // 数据校验
	public static StringKit strKit = new StringKit(); // 字符串处理
	public static DateKit dateKit = new DateKit(); // 日期时间处理
	public static NumberKit numberKit = new NumberKit(); // 数字处理
	public static RandomKit randomKit = new RandomKit(); // 随机数处理
	public static TransKit transKit = new TransKit(); // 数据类型转换
	public static JsonKit jsonKit = new JsonKit(); // JSON处理
	public static ReflectKit reflectKit = new ReflectKit(); // 反射处理
	public static ProcessKit processKit = new ProcessKit(); // 进程管理
	public static EncoderKit encoderKit = new EncoderKit(); // 编码/解码处理
	public static URLKit urlKit = new URLKit(); // URL处理
	public static EscapeKit escapeKit = new EscapeKit(); // escape 处理
	public static EncryptionKit encryptionKit = new EncryptionKit(); // 加密/解密算法
	public static ClearUPKit clearUPKit = new ClearUPKit(); // JVM 自动释放内存
	public static FileKit fileKit = new FileKit(); // 文件处理
	public static SignKit signKit = new SignKit(); // 校验签
	public static ThreadKit threadKit = new ThreadKit(); // 多线程
	public static ReturnMsgKit returnMsgKit = new ReturnMsgKit(); // 返回格式
	/**
	 * This and the kits below get one shared instance each, the same as the fields above.
	 */
	public static GisKit gisKit = new GisKit();
	public static QRCodeKit qrCodeKit = new QRCodeKit();
	public static Base64ImgKit base64ImgKit = new Base64ImgKit();
	public static ShortUrlKit shortUrlKit = new ShortUrlKit();
	public static void main(String[] args) {
		// Calls randomInt statically on RandomKit rather than through the randomKit field, so it
		// needs no instance.
		System.out.println(RandomKit.randomInt(100));
	}
}
