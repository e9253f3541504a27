/*
 * Drives fling scrolling of a MyWheelView. Each run shifts the view's totalScrollY by a step
 * derived from the velocity, reduces the speed by 20 and posts MSG_INVALIDATE to the view's
 * handler. Once the speed is 20 or below, it calls cancelFuture and posts MSG_SCROLL_LOOP instead.
 * Wheels that do not loop are clamped at their first and last item.
 */
package com.bigkoo.pickerview.up360.lib;

import java.util.TimerTask;

/**
 * Timer for velocity scroll
 */
final class InertiaTimerTask extends TimerTask {
    final float velocityY;
    final MyWheelView loopView;
    float currentVelocity;

    InertiaTimerTask(MyWheelView loopview, float velocityY) {
        super();
        this.loopView = loopview;
        this.velocityY = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet set the starting speed.
        currentVelocity = Integer.MAX_VALUE;

    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // The starting speed is capped at ±2000, so 3500 becomes 2000.
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(MyWheelView.MSG_SCROLL_LOOP);
            return;
        }
        // The step is velocity / 100 pixels, truncated; 2000 moves 20 and 350 moves 3.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            float top = (-loopView.initPosition) * itemHeight;
            float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // Within 0.3 of an item past an edge, that bound moves to the position before this
            // step, so the check below snaps the scroll back there.
            if (loopView.totalScrollY - itemHeight * 0.3 < top) {
                top = loopView.totalScrollY + i;
            } else if (loopView.totalScrollY + itemHeight * 0.3 > bottom) {
                bottom = loopView.totalScrollY + i;
            }
            // A clamp sets speed ±40, which the decay below turns into ±20, so the next run ends
            // the fling.
            if (loopView.totalScrollY <= top) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(MyWheelView.MSG_INVALIDATE);
    }
}
