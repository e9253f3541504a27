/*
 * Holds isSign, credit and rank as strings, and pointForOneUcoin and ucoin as ints, all with plain
 * accessors.
 */
package com.up360.teacher.android.bean;

public class RankInfoBean {

	private String isSign;
	private String credit;
	private String rank;
	/**
	 * pointForOneUcoin reads 0 when unset. Any code that divides by it must check for zero first,
	 * because integer division by zero throws ArithmeticException.
	 */
	private int pointForOneUcoin;
	private int ucoin;

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public int getPointForOneUcoin() {
		return pointForOneUcoin;
	}

	public void setPointForOneUcoin(int pointForOneUcoin) {
		this.pointForOneUcoin = pointForOneUcoin;
	}

	public int getUcoin() {
		return ucoin;
	}

	public void setUcoin(int ucoin) {
		this.ucoin = ucoin;
	}
}
