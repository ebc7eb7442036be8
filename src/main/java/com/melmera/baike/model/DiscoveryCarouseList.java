/*
 * Pairs a total count with a list of DiscoveryCarouse entries. totalCount and result are set
 * independently, so nothing here ties totalCount to the list size, and result stays null until
 * set.
 */
package com.melmera.baike.model;

import java.util.List;

public class DiscoveryCarouseList {
	
	private int totalCount;			//总数量
	
	private List<DiscoveryCarouse> result;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<DiscoveryCarouse> getResult() {
		return result;
	}

	public void setResult(List<DiscoveryCarouse> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "DiscoveryCarouses [totalCount=" + totalCount + ", result="
				+ result + "]";
	}
	
}
