package com.core.utils;

import a.a.a.a.a_2;
import a.a.a.a.b;
import a.a.a.a.c;
import a.a.a.a.d;
import a.a.a.e;

public class PinyinUtils {
	/**
	 *  获取汉字串拼音首字母，英文字符不变
	 * @param chines  汉字串
	 * @return 汉语拼音首字母
	 */
	public static String converterToFirstSpell(String chines) {
		// chines must not be null. Characters above 128 are replaced by the first letter of
		// element 0 from e.a; others, including 128 itself, are kept. If e.a throws, that
		// character is dropped.
		String pinyinName = "";
		char[] nameChar = chines.toCharArray();
		b defaultFormat = new b();
		defaultFormat.a(a_2.a);//输出大写字母
		defaultFormat.a(c.b);//不输出音调
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					pinyinName += e.a(nameChar[i],
							defaultFormat)[0].charAt(0);
				} catch (a.a.a.a.a.a_2 e) {
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	public static String getPingYin(String src) {
		b format = null;
		String pingyin = "";
		format = new b();
		format.a(a_2.b);//输出小写
		format.a(c.b);//不带音标
		format.a(d.b);
		// Null, empty, or the literal text "null" gives "*".
		if (src != null && src.length() > 0 && !"null".equals(src)) {
			char[] chars = src.trim().toCharArray(); //去掉头尾空格
			// Any exception ends the loop, so the result holds only the characters handled before
			// it.
			try {
				for (int i = 0; i < chars.length; i++) {
					// Only characters in U+4E00 to U+9FA5 go through e.a; anything else is
					// appended unchanged.
					if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {;
						pingyin += e.a(chars[i], format)[0];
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
		// Same rules as converterToFirstSpell: chinese must not be null, and a character whose
		// conversion throws is dropped.
		String pinyinName = "";
		char[] nameChar = chinese.toCharArray();
		b defaultFormat =new b();
		defaultFormat.a(a_2.a);//输出大写字母
		defaultFormat.a(c.b);//不输出音调
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					pinyinName += e.a(nameChar[i],
							defaultFormat)[0].charAt(0);
				} catch (a.a.a.a.a.a_2 e) {
					
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		
		return pinyinName;
	}
}
