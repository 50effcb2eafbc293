/*
 * Static string helpers: formatting, trimming, choosing the first non-empty value, joining,
 * splitting, cutting and masking. Emptiness checks go through F.validate throughout, so blank
 * handling follows that validator.
 */
package com.fenbezo.framework.core.kit;

import com.fenbezo.framework.core.F;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * String类型处理
 * 
 *
 */
public class StringKit {
    static final Logger logger = LoggerFactory.getLogger(StringKit.class);

    public static String f(String format, Object ... args){
        return String.format(format,args);
    }
    
    /**
     * Replaces each "#key" with its value, taken literally. replaceAll treats the key as a regex.
     * "#id" also matches the start of "#idx". Keys are applied in map iteration order.
     */
    public static String f(String format, Map<String,Object> args){
    	String result = F.validate.isNotEmpty(format)?format:"";
    	if(F.validate.isNotEmpty(args)){
    		Set<String> set=args.keySet();
    		for(String key : set) {
    			String _key = "#"+key;
    			Object value = args.get(key);
    			// quoteReplacement makes any $ or \ in the value literal; a null value is written
    			// as the text "null".
    			result = result.replaceAll(_key, Matcher.quoteReplacement(""+value));
    		}
    	}
    	return result;
    }

    public static String trimStr(String str){
        // The text "null" in any letter case is treated like a null and gives "", and so does "".
        if(str == null || "".equals(str) || "null".equals(str.toLowerCase())) return "";
        return str.trim();
    }
    
    public static String trimStr(Object str){
    	if(F.validate.isEmpty(str)) return "";
    	return trimStr(str.toString());
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Gives null when the trimmed text counts as empty.
     */
    public static String trimToNull(String s) {
        String trimed = trimToEmpty(s);
        return F.validate.isEmpty(trimed) ? null : trimed;
    }
    
    public static String toStr(int i){
    	return Integer.toString(i);
    }
    
    public static String toStr(long l){
    	return Long.toString(l);
    }
    
    public static String toStr(Object o){
    	return ToStringBuilder.reflectionToString(o); 
    }
    
    /**
     * Returns the first non-empty argument, or "" if none.
     */
    public static String tripleStr(String ... strs){
    	for (String s : strs) {
			if(F.validate.isNotEmpty(s)) return s;
		}
    	return "";
    }
    
    /**
     * The first non-empty argument must be numeric, or parseInt throws NumberFormatException;
     * later arguments are never reached.
     */
    public static int tripleInt(String ... strs){
    	for (String s : strs) {
			if(F.validate.isNotEmpty(s)) return Integer.parseInt(s);
		}
    	return 0;
    }
    /**
     * 字符串合并
     * @param   split  分隔符
     * @param   strs   合并列表
     * @return  合并后的字符串
     */
    public static String concatStr(String split,String ... strs){
        String result = "";
        if(F.validate.isNotEmpty(split) && F.validate.isNotEmpty(strs)) {
	        for (int i = 0; i < strs.length; i++) {
	        	String s = strs[i];
	        	if(!F.validate.isNotEmpty(s)) continue;
	            result += s + split;
	        }
	        
	        // Strips only the last occurrence of the separator, which is the one added after the
	        // final entry.
	        if (result.lastIndexOf(split) > 0 ){
	            result = result.substring(0, result.lastIndexOf(split));
	        }
        }
        return result;
    }
    public static String concatStr(List<String> strs,String split){
    	String result = "";
    	if(F.validate.isNotEmpty(split) && F.validate.isNotEmpty(strs)) {
    		return concatStr(split,strs.toArray(new String[strs.size()]));
    	}
    	return result;
    }
    /**
     * The separator is a regular expression, so "." or "|" must be escaped; trailing empty pieces
     * are dropped by String.split.
     */
    public static List<String> splitStr2List(String strs, String split) {
        List<String> ids = new ArrayList<String>();
        if(F.validate.isNotEmpty(strs)){
        	String[] args = strs.split(split);
        	for (int i = 0; args!=null && i < args.length; i++) {
        		ids.add(args[i]);
			}
        }
        return ids;
    }
    
    public static String[] splitStr2Array(String strs, String split) {
    	String[] result = new String[]{};
    	if(F.validate.isNotEmpty(strs)){
    		result = strs.split(split);
    	}
    	return result;
    }
    
    public static String cutString(String str, int cutNum){
        // A null or empty string, or one no longer than cutNum, is returned unchanged.
        if (F.validate.isNotEmpty(str) &&  str.length() > cutNum){
            return str.substring(0, cutNum) ;
        }
        return str;
    }

    /**
     * Checks by exact equals against each piece after splitting, so "1,12" contains "12" but not
     * "2".
     */
    public static boolean splitHave(String allStr, String split, String str) {
        if(F.validate.isNotEmpty(allStr) && F.validate.isNotEmpty(split)) {
        	Object[] tempArray = StringKit.splitStr2List(allStr, split).toArray();
        	return ArrayUtils.contains(tempArray, str);
        }
        return false;
    }

    /**
     * 生成*串，用来隐藏敏感信息
     * @param count    长度
     * @return String
     */
    public static String generateStarStr(Integer count){
        String star = "";
        // A count of 0 or less gives "".
        for (int i = 0; i < count; i++) {
            star += "*";
        }
        return star;
    }
    
    public static void main(String[] args) {
	}
}
