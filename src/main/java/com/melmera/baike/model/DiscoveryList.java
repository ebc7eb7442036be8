/*
 * Pairs a total count with a list of Discovery entries. totalCount and result are set
 * independently, so the list size need not equal totalCount, and result stays null until set.
 */
package com.melmera.baike.model;

import java.util.List;

public class DiscoveryList {

    private int totalCount;			//总数量

    private List<Discovery> result;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Discovery> getResult() {
        return result;
    }

    public void setResult(List<Discovery> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Discoveries [totalCount=" + totalCount + ", result=" + result + "]";
    }

}
