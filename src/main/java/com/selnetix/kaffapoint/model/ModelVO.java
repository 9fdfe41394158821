package com.selnetix.kaffapoint.model;

import java.util.ArrayList;

/**
 * One page of a list answer: the rows of this page and the total count on the server. The
 * servers send 30 rows a page (the postcode search asks for countPerPage=30), so page counts are
 * (total-1)/30+1.
 */
public class ModelVO<T> {
	ArrayList<T> arrayList = new ArrayList<T>();
	int total;
	int countPerPage = 30;

	public ArrayList<T> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<T> arrayList) {
		this.arrayList = arrayList;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getCountPerPage() {
		return countPerPage;
	}
}
