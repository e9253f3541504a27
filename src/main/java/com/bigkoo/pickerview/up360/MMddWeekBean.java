package com.bigkoo.pickerview.up360;

public class MMddWeekBean {
}
