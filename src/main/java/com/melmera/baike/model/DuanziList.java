/*
 * Pairs an int totalCount with a list of Duanzi; neither setter checks the other, so totalCount
 * need not equal result.size() and result may be null.
 */
package com.melmera.baike.model;

import java.util.List;

/**
 * 段子集合返回对象
 */
public class DuanziList {
	private int totalCount;
	private List<Duanzi> result;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<Duanzi> getResult() {
		return result;
	}

	public void setResult(List<Duanzi> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "Duanzis [totalCount=" + totalCount + ", result=" + result + "]";
	}

}
