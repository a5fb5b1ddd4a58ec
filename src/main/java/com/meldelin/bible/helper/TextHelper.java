/*
 * Static text helpers for list and note views: a date formatter, a bold style, a font loaded once
 * from assets and shared, and a highlighter that colors each match of a substring.
 */
package com.meldelin.bible.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文本相关的工具
 */
public class TextHelper {

    private static Typeface typeface;

    /**
     * 格式化日期显示
     *
     * @param time 时间戳
     * @return 返回格式化后的字符串
     */
    public static String formatDate(Long time) {
        // A null time is treated as 0, the epoch, and is formatted in the device's default time
        // zone.
        Long value = time == null ? 0 : time;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(new Date(value));
    }

    /**
     * 修改文字字体
     *
     * 使用assets中的NotoSans-Light字体
     *
     * @param tv 文字对象
     */
    public static void applyFont(TextView tv) {
        // The typeface is cached in a static field, loaded through the first TextView's context
        // and reused for every later view.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(tv.getContext().getAssets(), "font/NotoSans-Light.ttf");
        }
        tv.setTypeface(typeface);
    }

    /**
     * 列表分组标题的文字样式（粗体）
     *
     * @param tv 文字对象
     */
    public static void applySectionStyle(TextView tv) {
        tv.getPaint().setFakeBoldText(true);
    }

    /**
     * 高亮指定内容的文字
     *
     * @param text 需要处理的文字
     * @param target 需要高亮的内容
     * @param color 高亮后的颜色
     * @return 返回处理后的结果
     */
    public static CharSequence highlight(String text, String target, int color) {
        // Null or empty input returns the text as a plain String with no spans.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return text;
        }
        SpannableString ss = new SpannableString(text);
        int start = 0;
        int length = target.length();
        int keyIndex = -1;
        // The search resumes after each match, so matches never overlap. With "aaaa" and "aa",
        // spans cover 0 to 2 and 2 to 4.
        while ((keyIndex = text.indexOf(target, start)) != -1) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            start = keyIndex + length;
            ss.setSpan(span, keyIndex, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

}
