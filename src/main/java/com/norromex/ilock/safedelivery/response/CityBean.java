/*
 * Supplies its single name field as the target string through getTarget; getTarget returns null
 * until setCity has been called.
 */
package com.norromex.ilock.safedelivery.response;

import com.norromex.ilock.safedelivery.view.indexView.bean.BaseIndexPinyinBean;

/**
 * 按拼音索引的名称（城市名或团队成员名）
 */
public class CityBean extends BaseIndexPinyinBean {
    private String city;//名称

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
