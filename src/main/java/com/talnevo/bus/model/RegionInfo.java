/*
 * Describes one region by id, names, coordinates, state and progress, and orders regions by
 * sortLetters so that sorting a list arranges them by that string.
 */
package com.talnevo.bus.model;

import java.io.Serializable;

public class RegionInfo implements Serializable, Comparable{

    public String areaId;//地区id
    public String title;//地区英文名
    public String areaName;//地区名
    public String  sortLetters;//用于排列拼音首字母从a到z
    public double  latitude=0;//纬度
    public double  longitude=0;//经度
    public int state = 0;//开通状态
    public int progress = 0;//完成度 百分比

    @Override
    public String toString() {
        return "RegionInfo{" +
                "areaId='" + areaId + '\'' +
                ", title='" + title + '\'' +
                ", areaName='" + areaName + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", state=" + state +
                ", progress=" + progress +
                '}';
    }

    @Override
    public int compareTo(Object o) {
        // A null argument or one that is not a RegionInfo yields -1, which places this region
        // before it.
        if(o==null||!(o instanceof RegionInfo)){
            return -1;
        }else {
            RegionInfo sortModel = (RegionInfo) o;
            // Uses plain String.compareTo, so the order is case-sensitive and two regions with
            // equal sortLetters compare as 0 whatever their other fields; both sortLetters must be
            // non-null or it throws.
            return sortLetters.compareTo(sortModel.sortLetters);
        }
    }
}
