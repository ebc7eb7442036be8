/*
 * Sample row data: an icon resource, a title, a message and a time string, added to the base
 * slide-view field.
 */
package com.sybedex.view.listview.test;

import com.sybedex.view.listview.KPListViewItem;

public class KPListViewItemTest extends KPListViewItem {
    public int iconRes;
    public String title;
    public String msg;
    public String time;
}
