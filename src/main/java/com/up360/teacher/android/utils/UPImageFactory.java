/*
 * Holds no state and has no behaviour beyond its empty constructor.
 */
package com.up360.teacher.android.utils;

/**
 * 图片处理工厂。通知、线下作业的数据层各持有一个实例，目前没有调用它的方法。
 */
public class UPImageFactory {

    public UPImageFactory() {
    }
}
