package com.up360.teacher.android.bean;

import java.io.Serializable;

/**
 * Wraps one Reward holding two int amounts, xbean and sunshine, which both start at 0.
 */
public class RewardBean implements Serializable {
    private Reward reward;

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    /**
     * Reward is a non-static inner class, so each instance keeps a reference to a RewardBean.
     * Serializing a Reward also writes that enclosing bean.
     */
    public class Reward implements Serializable {
        private int xbean;
        private int sunshine;

        public int getXbean() {
            return xbean;
        }

        public void setXbean(int xbean) {
            this.xbean = xbean;
        }

        public int getSunshine() {
            return sunshine;
        }

        public void setSunshine(int sunshine) {
            this.sunshine = sunshine;
        }
    }
}
