/*
 * Writes debug traces to the Android log at info level, one static method per call site, each
 * joining a fixed label and the given value into a single message. The only shared state is TAG,
 * which every message uses as its log tag, so all output can be filtered on that one tag. The
 * methods are independent, keep nothing between calls and need no call order. Most message texts
 * begin with "HAITAG" and the method name, which shows which numbered variant fired.
 */
package df.util.type;

import android.util.Log;

/**
 * All members are static, so callers use the class name directly and no instance carries state.
 */
public class EnjoyitPrintUtil {
	/**
	 * Class.getName yields the package-qualified name df.util.type.EnjoyitPrintUtil, so the tag
	 * includes the package and not only the simple class name.
	 */
	private static final String TAG = EnjoyitPrintUtil.class.getName();

	/**
	 * Logs a constant text and takes no input, so each call writes the same line, without the
	 * HAITAG prefix most other traces carry.
	 */
	public static void test() {
		Log.i(TAG, "val_int_480 = 480 val_int_854 = 854");
	}

	/**
	 * Concatenation formats the float with Float.toString, so 0.5f logs as 0.5, 1.0E10f as 1.0E10
	 * and NaN as NaN; showF001 to showF010 below behave the same and differ only in their label.
	 */
	public static void showF000(float f) {
		Log.i(TAG, "HAITAG showF000 v = " + f);
	}

	public static void showF001(float f) {
		Log.i(TAG, "HAITAG showF001 v = " + f);
	}

	public static void showF002(float f) {
		Log.i(TAG, "HAITAG showF002 v = " + f);
	}

	public static void showF003(float f) {
		Log.i(TAG, "HAITAG showF003 v = " + f);
	}

	public static void showF004(float f) {
		Log.i(TAG, "HAITAG showF004 v = " + f);
	}

	public static void showF005(float f) {
		Log.i(TAG, "HAITAG showF005 v = " + f);
	}

	public static void showF006(float f) {
		Log.i(TAG, "HAITAG showF006 v = " + f);
	}

	public static void showF007(float f) {
		Log.i(TAG, "HAITAG showF007 v = " + f);
	}

	public static void showF008(float f) {
		Log.i(TAG, "HAITAG showF008 v = " + f);
	}

	public static void showF009(float f) {
		Log.i(TAG, "HAITAG showF009 v = " + f);
	}

	public static void showF010(float f) {
		Log.i(TAG, "HAITAG showF010 v = " + f);
	}

	/**
	 * Logs only a fixed marker naming the method, so it records that a point was reached and
	 * carries no value; each numbered showTest variant differs only in that name.
	 */
	public static void showTest000() {
		Log.i(TAG, "HAITAG showTest000");
	}

	public static void showTest001() {
		Log.i(TAG, "HAITAG showTest001");
	}

	public static void showTest002() {
		Log.i(TAG, "HAITAG showTest002");
	}

	public static void showTest003() {
		Log.i(TAG, "HAITAG showTest003");
	}

	public static void showTest004() {
		Log.i(TAG, "HAITAG showTest004");
	}

	public static void showTest005() {
		Log.i(TAG, "HAITAG showTest005");
	}

	public static void showTest006() {
		Log.i(TAG, "HAITAG showTest006");
	}

	public static void showTest007() {
		Log.i(TAG, "HAITAG showTest007");
	}

	public static void showTest008() {
		Log.i(TAG, "HAITAG showTest008");
	}

	public static void showTest009() {
		Log.i(TAG, "HAITAG showTest009");
	}

	public static void showTest010() {
		Log.i(TAG, "HAITAG showTest010");
	}

	public static void showTest011() {
		Log.i(TAG, "HAITAG showTest011");
	}

	public static void showTest012() {
		Log.i(TAG, "HAITAG showTest012");
	}

	public static void showTest013() {
		Log.i(TAG, "HAITAG showTest013");
	}

	public static void showTest014() {
		Log.i(TAG, "HAITAG showTest014");
	}

	public static void showTest015() {
		Log.i(TAG, "HAITAG showTest015");
	}

	public static void showTest016() {
		Log.i(TAG, "HAITAG showTest016");
	}

	public static void showTest017() {
		Log.i(TAG, "HAITAG showTest017");
	}

	public static void showTest018() {
		Log.i(TAG, "HAITAG showTest018");
	}

	public static void showTest019() {
		Log.i(TAG, "HAITAG showTest019");
	}

	public static void showTest020() {
		Log.i(TAG, "HAITAG showTest020");
	}

	public static void showTest021() {
		Log.i(TAG, "HAITAG showTest021");
	}

	public static void showTest022() {
		Log.i(TAG, "HAITAG showTest022");
	}

	public static void showTest023() {
		Log.i(TAG, "HAITAG showTest023");
	}

	public static void showTest024() {
		Log.i(TAG, "HAITAG showTest024");
	}

	public static void showTest025() {
		Log.i(TAG, "HAITAG showTest025");
	}

	public static void showTest026() {
		Log.i(TAG, "HAITAG showTest026");
	}

	public static void showTest027() {
		Log.i(TAG, "HAITAG showTest027");
	}

	public static void showTest028() {
		Log.i(TAG, "HAITAG showTest028");
	}

	/**
	 * The int is written in signed decimal, so -5 logs as "i = -5"; the numbered showInt variants
	 * share this format.
	 */
	public static void showInt000(int i) {
		Log.i(TAG, "HAITAG showInt000 i = " + i);
	}

	public static void showInt001(int i) {
		Log.i(TAG, "HAITAG showInt001 i = " + i);
	}

	public static void showInt002(int i) {
		Log.i(TAG, "HAITAG showInt002 i = " + i);
	}

	public static void showInt003(int i) {
		Log.i(TAG, "HAITAG showInt003 i = " + i);
	}

	public static void showInt004(int i) {
		Log.i(TAG, "HAITAG showInt004 i = " + i);
	}

	public static void showInt005(int i) {
		Log.i(TAG, "HAITAG showInt005 i = " + i);
	}

	public static void showInt006(int i) {
		Log.i(TAG, "HAITAG showInt006 i = " + i);
	}

	public static void showInt007(int i) {
		Log.i(TAG, "HAITAG showInt007 i = " + i);
	}

	public static void showInt008(int i) {
		Log.i(TAG, "HAITAG showInt008 i = " + i);
	}

	public static void showInt009(int i) {
		Log.i(TAG, "HAITAG showInt009 i = " + i);
	}

	public static void showInt010(int i) {
		Log.i(TAG, "HAITAG showInt010 i = " + i);
	}

	public static void showInt011(int i) {
		Log.i(TAG, "HAITAG showInt011 i = " + i);
	}

	public static void showInt012(int i) {
		Log.i(TAG, "HAITAG showInt012 i = " + i);
	}

	public static void showInt013(int i) {
		Log.i(TAG, "HAITAG showInt013 i = " + i);
	}

	public static void showInt014(int i) {
		Log.i(TAG, "HAITAG showInt014 i = " + i);
	}

	public static void showInt015(int i) {
		Log.i(TAG, "HAITAG showInt015 i = " + i);
	}

	public static void showInt016(int i) {
		Log.i(TAG, "HAITAG showInt016 i = " + i);
	}

	public static void showInt017(int i) {
		Log.i(TAG, "HAITAG showInt017 i = " + i);
	}

	/**
	 * Concatenating an array uses Object.toString, so the line shows a type code and identity hash
	 * such as "[I@" plus hex digits, not the elements; a null array logs as "i = null".
	 */
	public static void showIntArr000(int[] i) {
		Log.i(TAG, "HAITAG showIntArr000 i = " + i);
	}

	/**
	 * Use this variant to see the contents: it walks every element in index order and appends each
	 * with a trailing comma and space.
	 */
	public static void showIntArr001(int[] iset) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("iset = ");
		// A null array throws NullPointerException at iset.length before anything is logged; an
		// empty array skips the loop and yields "[iset = ]".
		for (int i = 0; i < iset.length; i++) {
			// The int is turned into text before appending, so every element, the last included,
			// gets the separator: {1, 2} gives "1, 2, ".
			sb.append(iset[i] + ", ");
		}
		sb.append("]");
		// The builder holds the prefix, so the line reads "... [iset = 1, 2, ]".
		Log.i(TAG, "HAITAG showIntArr001 " + sb.toString());
	}

	/**
	 * Both parts print the same array identity text, once through concatenation and once through
	 * toString. Unlike showIntArr000, a null argument throws NullPointerException from
	 * i.toString() before anything is logged. showIntArr003 to showIntArr006 repeat this exactly.
	 */
	public static void showIntArr002(int[] i) {
		Log.i(TAG, "HAITAG showIntArr002 i = " + i + ", " + "[i = "
				+ i.toString());
	}

	public static void showIntArr003(int[] i) {
		Log.i(TAG, "HAITAG showIntArr003 i = " + i + ", " + "[i = "
				+ i.toString());
	}

	public static void showIntArr004(int[] i) {
		Log.i(TAG, "HAITAG showIntArr004 i = " + i + ", " + "[i = "
				+ i.toString());
	}

	public static void showIntArr005(int[] i) {
		Log.i(TAG, "HAITAG showIntArr005 i = " + i + ", " + "[i = "
				+ i.toString());
	}

	public static void showIntArr006(int[] i) {
		Log.i(TAG, "HAITAG showIntArr006 i = " + i + ", " + "[i = "
				+ i.toString());
	}

	/**
	 * Concatenation goes through String.valueOf, so a null obj logs as "obj = null" and any other
	 * object is shown by its own toString, whose exceptions reach the caller; the other showObj
	 * variants match.
	 */
	public static void showObj000(Object obj) {
		Log.i(TAG, "HAITAG showObj000 obj = " + obj);
	}

	public static void showObj001(Object obj) {
		Log.i(TAG, "HAITAG showObj001 obj = " + obj);
	}

	public static void showObj002(Object obj) {
		Log.i(TAG, "HAITAG showObj002 obj = " + obj);
	}

	public static void showObj003(Object obj) {
		Log.i(TAG, "HAITAG showObj003 obj = " + obj);
	}

	public static void showObj004(Object obj) {
		Log.i(TAG, "HAITAG showObj004 obj = " + obj);
	}

	public static void showObj005(Object obj) {
		Log.i(TAG, "HAITAG showObj005 obj = " + obj);
	}

	public static void showObj006(Object obj) {
		Log.i(TAG, "HAITAG showObj006 obj = " + obj);
	}

	public static void showObj007(Object obj) {
		Log.i(TAG, "HAITAG showObj007 obj = " + obj);
	}

	public static void showObj008(Object obj) {
		Log.i(TAG, "HAITAG showObj008 obj = " + obj);
	}

	public static void showObj009(Object obj) {
		Log.i(TAG, "HAITAG showObj009 obj = " + obj);
	}

	/**
	 * This byte overload shares its name with showB000(boolean) below; Java picks one by the
	 * argument's static type and both print the same label, so the log line alone does not tell
	 * which ran. An int argument such as showB000(1) matches neither and does not compile.
	 */
	public static void showB000(byte b) {
		Log.i(TAG, "HAITAG showB000 b = " + b);
	}

	/**
	 * Bytes are signed, so a byte holding the bit pattern 0xFF logs as "b = -1"; values shown
	 * range from -128 to 127. The numbered showByte variants share this format.
	 */
	public static void showByte000(byte b) {
		Log.i(TAG, "HAITAG showByte000 b = " + b);
	}

	public static void showByte001(byte b) {
		Log.i(TAG, "HAITAG showByte001 b = " + b);
	}

	public static void showByte002(byte b) {
		Log.i(TAG, "HAITAG showByte002 b = " + b);
	}

	public static void showByte003(byte b) {
		Log.i(TAG, "HAITAG showByte003 b = " + b);
	}

	public static void showByte004(byte b) {
		Log.i(TAG, "HAITAG showByte004 b = " + b);
	}

	public static void showByte005(byte b) {
		Log.i(TAG, "HAITAG showByte005 b = " + b);
	}

	public static void showByte006(byte b) {
		Log.i(TAG, "HAITAG showByte006 b = " + b);
	}

	public static void showByte007(byte b) {
		Log.i(TAG, "HAITAG showByte007 b = " + b);
	}

	public static void showByte008(byte b) {
		Log.i(TAG, "HAITAG showByte008 b = " + b);
	}

	public static void showByte009(byte b) {
		Log.i(TAG, "HAITAG showByte009 b = " + b);
	}

	public static void showByte010(byte b) {
		Log.i(TAG, "HAITAG showByte010 b = " + b);
	}

	/**
	 * This message starts without the HAITAG prefix, so a filter on that word misses it. It prints
	 * the array's identity text twice, and a null array throws NullPointerException from
	 * b.toString().
	 */
	public static void showByteArr000(byte[] b) {
		Log.i(TAG, "showByteArr000 b = " + b + ", " + "[b = " + b.toString());
	}

	/**
	 * Lists every element in signed decimal: bytes {1, -2} log as "HAITAG showByteArr001 [byteSet
	 * = 1, -2, ]". An empty array gives "[byteSet = ]" and a null array throws
	 * NullPointerException at byteSet.length.
	 */
	public static void showByteArr001(byte[] byteSet) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("byteSet = ");
		for (int i = 0; i < byteSet.length; i++) {
			sb.append(byteSet[i] + ", ");
		}
		sb.append("]");
		Log.i(TAG, "HAITAG showByteArr001 " + sb.toString());
	}

	/**
	 * Same format, missing prefix and null behaviour as showByteArr000, with only the label
	 * changed.
	 */
	public static void showByteArr002(byte[] b) {
		Log.i(TAG, "showByteArr002 b = " + b + ", " + "[b = " + b.toString());
	}

	/**
	 * Same format, missing prefix and null behaviour as showByteArr000, with only the label
	 * changed.
	 */
	public static void showByteArr003(byte[] b) {
		Log.i(TAG, "showByteArr003 b = " + b + ", " + "[b = " + b.toString());
	}

	/**
	 * Boolean concatenation writes true or false; this overload is chosen for boolean arguments,
	 * while a byte argument goes to the showB000 above.
	 */
	public static void showB000(boolean b) {
		Log.i(TAG, "HAITAG showB000 b = " + b);
	}

	/**
	 * showB001 to showB012 all take a boolean and print it the same way, differing only in their
	 * label.
	 */
	public static void showB001(boolean b) {
		Log.i(TAG, "HAITAG showB001 b = " + b);
	}

	public static void showB002(boolean b) {
		Log.i(TAG, "HAITAG showB002 b = " + b);
	}

	public static void showB003(boolean b) {
		Log.i(TAG, "HAITAG showB003 b = " + b);
	}

	public static void showB004(boolean b) {
		Log.i(TAG, "HAITAG showB004 b = " + b);
	}

	public static void showB005(boolean b) {
		Log.i(TAG, "HAITAG showB005 b = " + b);
	}

	public static void showB006(boolean b) {
		Log.i(TAG, "HAITAG showB006 b = " + b);
	}

	public static void showB007(boolean b) {
		Log.i(TAG, "HAITAG showB007 b = " + b);
	}

	public static void showB008(boolean b) {
		Log.i(TAG, "HAITAG showB008 b = " + b);
	}

	public static void showB009(boolean b) {
		Log.i(TAG, "HAITAG showB009 b = " + b);
	}

	public static void showB010(boolean b) {
		Log.i(TAG, "HAITAG showB010 b = " + b);
	}

	public static void showB011(boolean b) {
		Log.i(TAG, "HAITAG showB011 b = " + b);
	}

	public static void showB012(boolean b) {
		Log.i(TAG, "HAITAG showB012 b = " + b);
	}

	/**
	 * The showZ group also takes a boolean and formats it exactly like the showB boolean variants,
	 * so only the label tells the groups apart.
	 */
	public static void showZ000(boolean b) {
		Log.i(TAG, "HAITAG showZ000 b = " + b);
	}

	public static void showZ001(boolean b) {
		Log.i(TAG, "HAITAG showZ001 b = " + b);
	}

	public static void showZ002(boolean b) {
		Log.i(TAG, "HAITAG showZ002 b = " + b);
	}

	public static void showZ003(boolean b) {
		Log.i(TAG, "HAITAG showZ003 b = " + b);
	}

	public static void showZ004(boolean b) {
		Log.i(TAG, "HAITAG showZ004 b = " + b);
	}

	public static void showZ005(boolean b) {
		Log.i(TAG, "HAITAG showZ005 b = " + b);
	}

	/**
	 * A null string logs as "str = null" through concatenation, without throwing.
	 */
	public static void showStr000(String str) {
		Log.i(TAG, "HAITAG showStr000 str = " + str);
	}
}
