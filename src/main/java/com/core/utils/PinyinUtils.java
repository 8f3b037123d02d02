/*
 * Converts Chinese text to Hanyu Pinyin using pinyin4j. Two methods reduce each character above
 * 128 to the uppercase first letter of its first reading. A third writes out the full lowercase,
 * toneless reading for each CJK ideograph and leaves other characters as they are.
 */
package com.core.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	/**
	 *  获取汉字串拼音首字母，英文字符不变
	 * @param chines  汉字串
	 * @return 汉语拼音首字母
	 */
	public static String converterToFirstSpell(String chines) {
		// chines must not be null. Characters above 128 are replaced by the first letter of
		// their first pinyin; others, including 128 itself, are kept. If the lookup throws, that
		// character is dropped.
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);//输出大写字母
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不输出音调
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[i],
							defaultFormat);
					if (pinyins != null && pinyins.length > 0) {
						pinyinName += pinyins[0].charAt(0);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	/**
	 * Null, empty or the literal "null" give "*". Otherwise the input is trimmed and each
	 * ideograph is replaced by its first reading, with ü written as v. For example, "中a" becomes
	 * the reading of 中 followed by "a".
	 */
	public static String getPingYin(String src) {
		HanyuPinyinOutputFormat format = null;
		String pingyin = "";
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);//输出小写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不带音标
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		if (src != null && src.length() > 0 && !"null".equals(src)) {
			char[] chars = src.trim().toCharArray(); //去掉头尾空格
			// Any exception stops the loop without being reported, and the text built up to that
			// point is returned.
			try {
				for (int i = 0; i < chars.length; i++) {
					// Only characters in U+4E00 to U+9FA5 are converted; anything else is
					// appended unchanged.
					if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {;
						pingyin += PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0];
					} else {
						pingyin += Character.toString(chars[i]);
					}
				}
			} catch (Exception e) {
				
			}
		} else {
			pingyin = "*";
		}
		return pingyin;
	}

	/**
	 * 获取字符串的大写首字母
	 */
	public static String getAlpha(String chinese) {
		String pinyinName = "";
		char[] nameChar = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat =new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);//输出大写字母
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不输出音调
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[i],
							defaultFormat);
					if (pinyins != null && pinyins.length > 0) {
						pinyinName += pinyins[0].charAt(0);
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		
		return pinyinName;
	}
}
