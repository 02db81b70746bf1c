/*
 * Pairs one page of results with its QueryPage paging data. The page getters forward to that
 * QueryPage, so setPage must be called before them or they throw NullPointerException.
 */
package com.taldatec.net.util;

import java.util.List;

public class QueryResult<T> {
	private QueryPage page;	
	private List<T> goodsList;
	public void setPage(QueryPage page) {
		this.page = page;
	}

	public int getTotalPage() {
		return page.getTotalPage();
	}

	public int getTotalCount() {
		return page.getTotalCount();
	}

	public List<T> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<T> goodsList) {
		this.goodsList = goodsList;
	}

	public int getCurrentPage() {
		return page.getCurrentPage();
	}

}
