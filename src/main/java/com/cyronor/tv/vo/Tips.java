package com.cyronor.tv.vo;

/**
 * 阅读贴士 (TipsLoader 解析列表用)
 */
public class Tips {
}
