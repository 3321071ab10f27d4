package com.lorvatia.core.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数字格式化
 */
public class NumericFormat {

    /**
     * 最多两位小数, 去掉末尾的 0, 例如 8.0 -> "8", 2.50 -> "2.5"
     */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
