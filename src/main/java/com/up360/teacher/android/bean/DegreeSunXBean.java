/*
 * Carries a teacher's xbean count, degree and sunshine values, the lists behind them (xbean
 * records, degree definitions and reward actions), and a set of feature flags and page URLs. Apart
 * from addActionsBean and the toString overrides, every method is a direct field getter or setter.
 * addActionsBean is the one place where the class builds data itself, by prepending a new
 * ActionsBean to an existing actions list. The three nested beans are inner (non-static) classes,
 * so each instance is tied to the DegreeSunXBean that created it and is serialized along with it.
 * toString walks the nested lists, so printing the bean also prints every XbeansBean, DegreesBean
 * and ActionsBean through their own toString overrides.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DegreeSunXBean implements Serializable {

    /**
     * xbean is the total count as an int; the per-entry records live separately in xbeans, and
     * nothing here checks that they add up to this value.
     */
    private int xbean;
    /**
     * degree is an int here but a String in DegreesBean, so matching this value against the
     * degrees list needs a conversion.
     */
    private int degree;
    private int sunshine;
    /**
     * sunToNextDegree is stored as received; it is not computed from sunshine or from the
     * startValue entries in the degrees list.
     */
    private int sunToNextDegree;
    private String helpIdXbean;
    private String helpIdSunshine;
    private String status;
    private String degreeDisplay;
    private String newTeacherInviteUrl;
    /**
     * This flag and the other flag and switch fields below are Strings rather than booleans, so
     * tests on them compare text, and null means the field was never set.
     */
    private String newUserAwardFlag;
    /**
     * xbeanAdd is a String while xbean is an int, so combining the two needs parsing first.
     */
    private String xbeanAdd;
    private String tip;
    private ArrayList<XbeansBean> xbeans; //xbean列表
    private ArrayList<DegreesBean> degrees;
    private ArrayList<ActionsBean> actions;
    private String instructorTeacherFlag;  //教学领航员标识
    private String instructorTeacherUrl;   //教学领航员h5地址
    private String oneLetterFlag;  //一封信标识
    private String oneLetterUrl; //一封信地址 url

    /**
     * appMenuTeacherMall is also a String and reads as null when it was never set.
     */
    private String appMenuTeacherMall;
    //我的APP功能模块是否展示
    private String appTeacherMineModuleSwitch;

    public String getAppTeacherMineModuleSwitch() {
        return appTeacherMineModuleSwitch;
    }

    public void setAppTeacherMineModuleSwitch(String appTeacherMineModuleSwitch) {
        this.appTeacherMineModuleSwitch = appTeacherMineModuleSwitch;
    }

    public String getInstructorTeacherFlag() {
        return instructorTeacherFlag;
    }

    public void setInstructorTeacherFlag(String instructorTeacherFlag) {
        this.instructorTeacherFlag = instructorTeacherFlag;
    }

    public String getInstructorTeacherUrl() {
        return instructorTeacherUrl;
    }

    public void setInstructorTeacherUrl(String instructorTeacherUrl) {
        this.instructorTeacherUrl = instructorTeacherUrl;
    }

    public int getXbean() {
        return xbean;
    }

    public void setXbean(int xbean) {
        this.xbean = xbean;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getSunshine() {
        return sunshine;
    }

    public void setSunshine(int sunshine) {
        this.sunshine = sunshine;
    }

    public ArrayList<XbeansBean> getXbeans() {
        return xbeans;
    }

    public void setXbeans(ArrayList<XbeansBean> xbeans) {
        this.xbeans = xbeans;
    }

    public String getHelpIdXbean() {
        return helpIdXbean;
    }

    public void setHelpIdXbean(String helpIdXbean) {
        this.helpIdXbean = helpIdXbean;
    }

    public String getHelpIdSunshine() {
        return helpIdSunshine;
    }

    public void setHelpIdSunshine(String helpIdSunshine) {
        this.helpIdSunshine = helpIdSunshine;
    }

    public int getSunToNextDegree() {
        return sunToNextDegree;
    }

    public void setSunToNextDegree(int sunToNextDegree) {
        this.sunToNextDegree = sunToNextDegree;
    }

    public ArrayList<DegreesBean> getDegrees() {
        return degrees;
    }

    public void setDegrees(ArrayList<DegreesBean> degrees) {
        this.degrees = degrees;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDegreeDisplay() {
        return degreeDisplay;
    }

    public void setDegreeDisplay(String degreeDisplay) {
        this.degreeDisplay = degreeDisplay;
    }

    public String getXbeanAdd() {
        return xbeanAdd;
    }

    public void setXbeanAdd(String xbeanAdd) {
        this.xbeanAdd = xbeanAdd;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public ArrayList<ActionsBean> getActions() {
        return actions;
    }

    public void setActions(ArrayList<ActionsBean> actions) {
        this.actions = actions;
    }

    public String getNewTeacherInviteUrl() {
        return newTeacherInviteUrl;
    }

    public void setNewTeacherInviteUrl(String newTeacherInviteUrl) {
        this.newTeacherInviteUrl = newTeacherInviteUrl;
    }

    public String getNewUserAwardFlag() {
        return newUserAwardFlag;
    }

    public void setNewUserAwardFlag(String newUserAwardFlag) {
        this.newUserAwardFlag = newUserAwardFlag;
    }

    public String getOneLetterFlag() {
        return oneLetterFlag;
    }

    public void setOneLetterFlag(String oneLetterFlag) {
        this.oneLetterFlag = oneLetterFlag;
    }

    public String getOneLetterUrl() {
        return oneLetterUrl;
    }

    public void setOneLetterUrl(String oneLetterUrl) {
        this.oneLetterUrl = oneLetterUrl;
    }

    public String getAppMenuTeacherMall() {
        return appMenuTeacherMall;
    }

    public void setAppMenuTeacherMall(String appMenuTeacherMall) {
        this.appMenuTeacherMall = appMenuTeacherMall;
    }

    /**
     * Builds a new ActionsBean from the three strings and inserts it at index 0 so it comes first;
     * for example, actions [A, B] becomes [new, A, B]. If actions is still null, the call does
     * nothing: no list is created and the values are dropped, so setActions must run first for the
     * entry to be kept.
     */
    public void addActionsBean(String action, String rewardCount, String memo) {
        if(actions != null) {
            // new ActionsBean() here binds the inner instance to this bean, which is why outside
            // code must write bean.new ActionsBean() instead.
            ActionsBean actionsBean = new ActionsBean();
            actionsBean.setAction(action);
            actionsBean.setRewardCount(rewardCount);
            actionsBean.setMemo(memo);
            // add(0, ...) shifts every existing element one place to the right, so indexes taken
            // from the list before this call no longer point at the same actions.
            actions.add(0, actionsBean);
        }
    }

    /**
     * Lists the fields in an order that differs from the declarations, with degreeDisplay placed
     * right after degree. A null String field prints as 'null' inside quotes, while a null list
     * prints as bare null.
     */
    @Override
    public String toString() {
        return "DegreeSunXBean{" +
                "xbean=" + xbean +
                ", degree=" + degree +
                ", degreeDisplay='" + degreeDisplay + '\'' +
                ", sunshine=" + sunshine +
                ", sunToNextDegree=" + sunToNextDegree +
                ", helpIdXbean='" + helpIdXbean + '\'' +
                ", helpIdSunshine='" + helpIdSunshine + '\'' +
                ", status='" + status + '\'' +
                ", newTeacherInviteUrl='" + newTeacherInviteUrl + '\'' +
                ", newUserAwardFlag='" + newUserAwardFlag + '\'' +
                ", xbeanAdd='" + xbeanAdd + '\'' +
                ", tip='" + tip + '\'' +
                ", xbeans=" + xbeans +
                ", degrees=" + degrees +
                ", actions=" + actions +
                ", instructorTeacherFlag='" + instructorTeacherFlag + '\'' +
                ", instructorTeacherUrl='" + instructorTeacherUrl + '\'' +
                ", oneLetterFlag='" + oneLetterFlag + '\'' +
                ", oneLetterUrl='" + oneLetterUrl + '\'' +
                ", appMenuTeacherMall='" + appMenuTeacherMall + '\'' +
                ", appTeacherMineModuleSwitch='" + appTeacherMineModuleSwitch + '\'' +
                '}';
    }

    /**
     * Holds one degree definition. As an inner class, it keeps a reference to its DegreeSunXBean
     * and cannot be created without one.
     */
    public class DegreesBean implements Serializable {

        private int degreeId;
        private String degreeDisplay;
        private String degree;
        private String memo;
        /**
         * startValue is an int that defaults to 0 when absent.
         */
        private int startValue;

        public int getDegreeId() {
            return degreeId;
        }

        public void setDegreeId(int degreeId) {
            this.degreeId = degreeId;
        }

        public String getDegreeDisplay() {
            return degreeDisplay;
        }

        public void setDegreeDisplay(String degreeDisplay) {
            this.degreeDisplay = degreeDisplay;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public int getStartValue() {
            return startValue;
        }

        public void setStartValue(int startValue) {
            this.startValue = startValue;
        }

        @Override
        public String toString() {
            return "DegreesBean{" +
                    "degreeId=" + degreeId +
                    ", degreeDisplay='" + degreeDisplay + '\'' +
                    ", degree='" + degree + '\'' +
                    ", memo='" + memo + '\'' +
                    ", startValue=" + startValue +
                    '}';
        }
    }

    /**
     * Holds one reward action; addActionsBean is where this class builds one, filling in action,
     * rewardCount and memo.
     */
    public class ActionsBean implements Serializable {

        private String action;
        /**
         * rewardCount is a String, unlike the int counts on the outer bean, so any arithmetic on
         * it needs parsing.
         */
        private String rewardCount;
        private String memo;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getRewardCount() {
            return rewardCount;
        }

        public void setRewardCount(String rewardCount) {
            this.rewardCount = rewardCount;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        @Override
        public String toString() {
            return "ActionsBean{" +
                    "action='" + action + '\'' +
                    ", rewardCount='" + rewardCount + '\'' +
                    ", memo='" + memo + '\'' +
                    '}';
        }
    }

    /**
     * Holds one xbean record, with an int amount, a memo and a time kept as raw text.
     */
    public class XbeansBean implements Serializable {

        private int xbean;
        private String memo;
        /**
         * time stays a String and is not parsed here, so sorting or comparing records by it is a
         * text comparison unless a caller parses it.
         */
        private String time;

        public int getXbean() {
            return xbean;
        }

        public void setXbean(int xbean) {
            this.xbean = xbean;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "XbeansBean{" +
                    "xbean=" + xbean +
                    ", memo='" + memo + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
