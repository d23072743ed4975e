package com.zalnolia.anchuang.invest.fragment.homepage;

/**
 * 会员等级第 3 页：铂金会员，显示方式与白银会员页相同。
 */
public class VipBoJinFragment extends VipBaiYinFragment {
}
