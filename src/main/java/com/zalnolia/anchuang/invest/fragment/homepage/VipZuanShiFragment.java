package com.zalnolia.anchuang.invest.fragment.homepage;

/**
 * 会员等级第 4 页：钻石会员，显示方式与白银会员页相同。
 */
public class VipZuanShiFragment extends VipBaiYinFragment {
}
