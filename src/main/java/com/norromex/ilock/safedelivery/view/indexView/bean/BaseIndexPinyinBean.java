/*
 * Base class for items of the lettered list: subclasses supply the text to convert, the helper
 * stores that text's pinyin and the resulting one-letter tag, and the floating group titles show
 * that tag.
 */
package com.norromex.ilock.safedelivery.view.indexView.bean;

import com.norromex.ilock.safedelivery.view.indexView.suspension.ISuspensionInterface;

/**
 * 索引列表的数据基类：getTarget() 给出要转拼音的汉字名，helper 填入拼音和索引 tag。
 * 悬浮标签显示的就是索引 tag。
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {
    private String baseIndexPinyin;//拼音
    private String baseIndexTag;//所属的分类（首字母）

    //需要转化成拼音的目标字段
    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        // Every item takes part in the floating titles; a subclass can return false to leave items
        // out of title drawing.
        return true;
    }

    @Override
    public String getSuspensionTag() {
        // Stays null until the helper fills the tags, and SuspensionDecoration draws no title for
        // items with a null tag.
        return baseIndexTag;
    }
}
