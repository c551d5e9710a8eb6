/*
 * Provides null-tolerant string checks and a half-width to full-width converter for text layout.
 */
package df.util.type;

public class StringUtil {

	/** null或没有字符 */
	public static boolean empty(String str) {
		return str == null || str.length() == 0;
	}

	/** 可以比较null */
	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * 半角字符转为全角，使TextView中的中英文混排按整字换行
	 */
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\u007f') {
				// Printable ASCII from 0x21 to 0x7E shifts by 0xFEE0 into the full-width block;
				// for example, 'C' (0x43) becomes 0xFF23. The space maps to U+3000 separately.
				c[i] = (char) (c[i] + 0xfee0);
			}
		}
		return new String(c);
	}
}
