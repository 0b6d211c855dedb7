/*
 * Stand-in for the Baidu map SDK's SearchResult: the base of every search answer, with its error
 * code (NO_ERROR on success).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
	/** Spelled as in the SDK (AMBIGUOUS_ROURE_ADDR). */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;

	public SearchResult() {
	}

	public SearchResult(ERRORNO error) {
		this.error = error;
	}
}
