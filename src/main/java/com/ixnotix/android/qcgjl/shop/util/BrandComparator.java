/*
 * Orders brands by index string: equal strings tie, "@" sorts before everything, "#" after, and
 * other strings by compareTo. For example, "#" against "B" returns 1.
 */
package com.ixnotix.android.qcgjl.shop.util;

import com.ixnotix.android.qcgjl.shop.vo.BrandVo;

import java.util.Comparator;

/**
 * "@" sorts first, "#" sorts last, letters in between alphabetically.
 */
public class BrandComparator implements Comparator<BrandVo>{
	@Override
	public int compare(BrandVo lhs, BrandVo rhs) {
		if (lhs.getName_fc().equals(rhs.getName_fc())) {
			return 0;
		}
		if (lhs.getName_fc().equals("@") || rhs.getName_fc().equals("#")) {
			return -1;
		} else if (lhs.getName_fc().equals("#") || rhs.getName_fc().equals("@")) {
			return 1;
		} else {
			return lhs.getName_fc().compareTo(rhs.getName_fc());
		}
	}

}
