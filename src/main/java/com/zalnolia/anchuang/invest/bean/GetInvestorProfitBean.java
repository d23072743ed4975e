package com.zalnolia.anchuang.invest.bean;

/**
 * One profit row of AssetsSyViewHolder, which shows none of its members.
 */
public class GetInvestorProfitBean {
}
