/*
 * Immutable paging figures: a total row count, a page size and the current page, from which the
 * page count is derived.
 */
package com.taldatec.net.util;

/**
 * 分页信息
 */
public class QueryPage {

	private final int totalCount;
	private final int pageSize;
	private final int currentPage;

	public QueryPage(int totalCount, int pageSize, int currentPage) {
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPage() {
		// This is ceiling division: 21 rows at 10 a page give (21 + 9) / 10 = 3 pages. A page size
		// of 0 or less gives 0 instead of dividing by zero.
		return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}
}
