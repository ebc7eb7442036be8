/*
 * Base list item that holds the slide view currently showing it.
 */
package com.sybedex.view.listview;

public class KPListViewItem {
    public KPListViewDeleteSlideView slideView;
}
