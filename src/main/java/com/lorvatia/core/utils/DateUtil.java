package com.lorvatia.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 按格式返回当前时间
     */
    public static String getCurDateStr(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /**
     * 从 startDate 到 endDate 相差的天数(只比较 yyyy-MM-dd 部分), endDate 在后为正
     */
    public static long daysBetween(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Calendar start = Calendar.getInstance();
            start.setTime(sdf.parse(startDate));
            Calendar end = Calendar.getInstance();
            end.setTime(sdf.parse(endDate));
            // 加上时区偏移, 夏令时不影响天数
            long startMs = start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET);
            long endMs = end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET);
            return (endMs - startMs) / DAY_MILLIS;
        } catch (ParseException e) {
            throw new IllegalArgumentException("date: " + startDate + ", " + endDate, e);
        }
    }

    /**
     * dateStr(格式 format) 的 field 字段(Calendar 常量)加 amount 后, 按 format 返回
     */
    public static String getSpecifiedTime(String dateStr, int field, int amount, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(dateStr));
            calendar.add(field, amount);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException("date: " + dateStr, e);
        }
    }
}
