/*
 * Prepares items for the letter index in four separate steps that IndexBar calls in order. First
 * each character of the target becomes one pinyin initial. The list is then sorted in place by
 * that string, and the distinct tags are collected. Last, each item's tag is stored. Sorting and
 * tag collection both compute the tag from the pinyin, so they work before fillInexTag runs. Every
 * step returns this and does nothing on a null list.
 */
package com.norromex.ilock.safedelivery.view.indexView.helper;

import com.norromex.ilock.safedelivery.utils.RxDataTool;
import com.norromex.ilock.safedelivery.view.indexView.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按拼音首字母整理数据：每个字转成拼音首字母，按首字母串排序，非字母开头的归入 "#" 并排在最后。
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    private static final String OTHER = "#";

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> source) {
        if (source == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : source) {
            String target = bean.getTarget();
            StringBuilder pinyin = new StringBuilder();
            if (target != null) {
                for (int i = 0; i < target.length(); i++) {
                    // One character at a time, so the stored pinyin is a string of initials; a
                    // null target gives an empty string.
                    pinyin.append(RxDataTool.getPYFirstLetter(target.substring(i, i + 1)));
                }
            }
            bean.setBaseIndexPinyin(pinyin.toString());
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> source) {
        if (source == null) {
            return this;
        }
        Collections.sort(source, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean l, BaseIndexPinyinBean r) {
                boolean lOther = OTHER.equals(tagOf(l));
                boolean rOther = OTHER.equals(tagOf(r));
                // Items whose tag is "#" always sort after lettered ones, even though '#' comes
                // before 'A' in character order.
                if (lOther != rOther) {
                    return lOther ? 1 : -1;
                }
                // Within either group, ordering is by String.compareTo on the whole pinyin string,
                // and Collections.sort is stable, so equal strings keep the caller's order.
                return pinyinOf(l).compareTo(pinyinOf(r));
            }
        });
        return this;
    }

    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> source, List<String> indexDatas) {
        if (source == null || indexDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : source) {
            String tag = tagOf(bean);
            // Tags are kept once each, in order of first appearance, which is A–Z with "#" last
            // only on a sorted list; the caller's list is appended to, not cleared.
            if (!indexDatas.contains(tag)) {
                indexDatas.add(tag);
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> source) {
        if (source == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : source) {
            bean.setBaseIndexTag(tagOf(bean));
        }
        return this;
    }

    private static String pinyinOf(BaseIndexPinyinBean bean) {
        return bean.getBaseIndexPinyin() == null ? "" : bean.getBaseIndexPinyin();
    }

    private static String tagOf(BaseIndexPinyinBean bean) {
        String pinyin = pinyinOf(bean);
        // Only an uppercase A–Z first character becomes the tag: for example "ZS" gives "Z", while
        // "zs", "3A" or an empty pinyin give "#".
        if (pinyin.length() > 0 && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin.substring(0, 1);
        }
        return OTHER;
    }
}
