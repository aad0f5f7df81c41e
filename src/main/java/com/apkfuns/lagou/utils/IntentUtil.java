package com.apkfuns.lagou.utils;

/**
 *
 * 意图工具包
 */
public class IntentUtil {
}
