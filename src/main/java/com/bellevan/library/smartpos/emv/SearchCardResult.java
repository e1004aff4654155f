package com.bellevan.library.smartpos.emv;

/**
 * 刷卡结果
 */
public class SearchCardResult {
}
