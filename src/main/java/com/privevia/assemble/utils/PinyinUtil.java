/*
 * Gives the index letter for a character: ASCII letters are upper-cased, other ASCII characters
 * become a space, and any other character gets the first letter of its first pinyin reading from
 * pinyin4j.
 */
package com.privevia.assemble.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * One shared format, set once in the static block below: uppercase output with no tone
     * numbers.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** 英文字母转大写，汉字取第一个读音的首字母，其他返回 ' ' */
    public static char getFirstLetter(char ch) {
        // ASCII digits and symbols become ' ' here without consulting pinyin4j.
        if (ch < 128) {
            return Character.isLetter(ch) ? Character.toUpperCase(ch) : ' ';
        }
        try {
            // pinyin4j returns null for a character that is not Chinese; a character with several
            // readings returns them all, and only the first is used.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, FORMAT);
            if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
                return Character.toUpperCase(pinyin[0].charAt(0));
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            LogUtil.log("getFirstLetter: " + e.getMessage());
        }
        return ' ';
    }
}
