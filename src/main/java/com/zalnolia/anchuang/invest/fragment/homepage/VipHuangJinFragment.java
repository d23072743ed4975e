package com.zalnolia.anchuang.invest.fragment.homepage;

/**
 * 会员等级第 2 页：黄金会员，显示方式与白银会员页相同。
 */
public class VipHuangJinFragment extends VipBaiYinFragment {
}
