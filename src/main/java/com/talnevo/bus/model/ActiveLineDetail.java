/*
 * Serializable detail of one line: the list-item fields plus an arrangement, a price and a list of
 * SiteInfo.
 */
package com.talnevo.bus.model;

import java.io.Serializable;
import java.util.List;

public class ActiveLineDetail implements Serializable {

    public String logo;
    public int id;
    public String startDate;
    public String introduce;
    public String name;
    public int tag;
    public String tagDesc;
    public String arrange;
    public double price;
    public List<SiteInfo> sites;

}
