/*
 * Public fields of one list entry: logo, id, start date, introduction, name and tag.
 */
package com.talnevo.bus.model;

public class ActiveLineListItem {

    public String logo;
    public int id;
    public String startDate;
    public String introduce;
    public String name;
    public int tag;
    public String tagDesc;

}
