package com.cysanix.Tmap;

import java.util.ArrayList;

/**
 * The suggested keywords for one typed text, in the server's order.
 */
public class TMapAutoComplete {
	private ArrayList<String> names = new ArrayList<String>();

	public void addName(String name) {
		names.add(name);
	}

	public ArrayList<String> getNameArry() {
		return names;
	}
}
