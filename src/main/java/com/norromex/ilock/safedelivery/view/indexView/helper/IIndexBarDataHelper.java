/*
 * Declares a four-step chain for an index bar built from pinyin beans: convert names, sort the
 * source, collect index entries into a given list, and fill each item's tag; each step returns the
 * helper for chaining.
 */
package com.norromex.ilock.safedelivery.view.indexView.helper;

import com.norromex.ilock.safedelivery.view.indexView.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {
    //1.转化拼音，将传入数据的汉字名转化为拼音
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> source);
    //2.重新排序，根据拼音重新排序
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> source);
    //3.获取排序后的索引数据
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> source, List<String> indexDatas);
    //4.填充索引tag，这里的索引tag主要是填充到RecyclerView列表上的索引tag
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> source);
}
