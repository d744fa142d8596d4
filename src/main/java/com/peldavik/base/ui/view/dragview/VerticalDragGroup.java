/*
 * Lets the user drag a child vertically between a collapsed height and an expanded height. The
 * child's bottom stays on the parent's bottom because its height is reset whenever its top moves.
 * Touch events go from onInterceptTouchEvent and onTouchEvent into a ViewDragHelper. Its callback
 * clamps the top to the range the DragViewItem child reports and records that top by child id. On
 * release, the last recorded top decides which end to settle at, and computeScroll drives that
 * animation frame by frame.
 */
package com.peldavik.base.ui.view.dragview;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 一种垂直方向的拖拽布局方式
 * 要求是只有下方的子项，预览需要单独实现
 * 另需实现DragViewItem接口使默认的两种高度能够被定义
 *
 */
public class VerticalDragGroup extends FrameLayout {


    /**
     * 拖起完全显示时的回调
     */
    public interface DragFinishListener{
        void onFinish();
    }
    private DragFinishListener dragFinishListener;

    //保存拖拽停止时的位置信息，用于供最后判断是否到达指定位置
    private Map<Integer, Integer> capturedPositions = new HashMap<>();
    /**
     * A sensitivity of 1.0f leaves the platform touch slop unscaled.
     */
    private ViewDragHelper dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
        //在这个回调方法中，我们可以判断应该捕获哪一个子View
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Log.d("DragViewGroup","tryCaptureView: ");
            //只捕获可见且实现了DragViewItem接口的子View
            boolean result=child.getVisibility()==VISIBLE&&child instanceof DragViewItem;
            return result;
        }

        //在这个回调方法中，我们可以检测当前View移动到哪一个位置。
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            Log.d("DragViewGroup","clampViewPositionVertical: " +top);

            // Children that are not DragViewItem are pinned to top 0, and tryCaptureView already
            // refuses them.
            if (!(child instanceof DragViewItem)){
                return 0;
            }

            // A larger height means a smaller top, so minTop is the expanded position and maxTop
            // is the collapsed one. For example, a 1000 px parent with heights 800 and 200 allows
            // tops from 200 to 800.
            int minTop = getMeasuredHeight() - ((DragViewItem) child).getMaxHeight();
            int maxTop = getMeasuredHeight() -((DragViewItem) child).getNormalHeight();

            if (top < minTop) {
                top = minTop;
            }
            if (top > maxTop) {
                top = maxTop;
            }


            // onViewReleased reads this entry to learn where the drag ended, and children with the
            // same id share one entry.
            capturedPositions.put(child.getId(), top);
            return top;
        }

        //然后我们调用dragHelper中的settleCapturedViewAt方法来回到其它位置。接着调用Invalidate方法触发computeScroll方法，最后再调用前面创建的方法来触发回到指定位置。


        //在该方法里面判断应该松手后是回到初始位置还是到边界位置。
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (!(releasedChild instanceof DragViewItem)){
                return;
            }



            DragViewItem dragViewItem=(DragViewItem)releasedChild;
            //最大限制
            int maxV=dragViewItem.getMaxHeight();
            //没拉开时的高度
            int normalV=dragViewItem.getNormalHeight();


            //是否完全拉开的分界点
            int maxT = getMeasuredHeight() - (maxV + normalV)/2 ;//控制点

            // The threshold is the midpoint of the two resting tops. With a 1000 px parent, maxV
            // 800 and normalV 200, maxT is 500, so a release at top 600 collapses and a release at
            // 400 expands.
            Integer top = capturedPositions.get(releasedChild.getId());
            if (top == null) {  //这里不可能为null 就返回就是了
                return ;
            }

            // Release velocity is ignored. The listener fires as soon as the settle starts, not
            // when the animation ends.
            if (top > maxT) {
                dragHelper.settleCapturedViewAt(0, getMeasuredHeight() - normalV);
                invalidate();
            } else {
                dragHelper.settleCapturedViewAt(0, getMeasuredHeight() - maxV);
                invalidate();
                if (dragFinishListener!=null){
                    dragFinishListener.onFinish();
                }
            }

        }


        @Override
        public void onViewDragStateChanged(int state) {
            Log.d("DragViewGroup","onViewDragStateChanged: " +state);
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            Log.d("DragViewGroup","onEdgeTouched: " );
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Pins the child to left 0, so dragging is vertical only.
            return 0;
        }

        @Override
        public boolean onEdgeLock(int edgeFlags) {
            Log.d("DragViewGroup","onEdgeLock: ");
            return super.onEdgeLock(edgeFlags);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            Log.d("DragViewGroup","onEdgeDragStarted: " );
            super.onEdgeDragStarted(edgeFlags, pointerId);
        }

        //根据偏移位置调整当前子View的高度,使其与父View底部对齐
        //通过LayoutParams调整高度
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            ViewGroup.LayoutParams params = changedView.getLayoutParams();
            // At top 200 in a 1000 px parent the child becomes 800 px tall, and setting the params
            // requests a new layout on every step.
            params.height = getMeasuredHeight() - top;
            changedView.setLayoutParams(params);
        }

        //水平和垂直拖拽范围,有利于其后的边界检测.
        @Override
        public int getViewHorizontalDragRange(View child) {
            // ViewDragHelper's touch-slop check uses these ranges, and when both are 0 it starts
            // no drag from an intercepted event.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }
    });

    //自定义ViewGroup
    public VerticalDragGroup(Context context) {
        this(context,null);
    }

    public VerticalDragGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //这个方法用来判断是否拦截该事件，如果返回true则交由自身的onTouchEvent处理，如果返回false则继续分发。
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep receiving events until the helper sees a drag past the touch slop.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        dragHelper.processTouchEvent(event);
        // Returning true claims the gesture, so the later move and up events reach the helper.
        return true;
    }

    //处理View移动
    @Override
    public void computeScroll() {
        //在dragHelper中开始移动View之后,这里的continueSettling方法会返回true
        if (dragHelper.continueSettling(true)) {
            //强制刷新界面,refresh
            invalidate();
        }
    }


    /**
     *  设置拉开监听，手指抬起且拉开超过一半时触发
     * @param listener 拉开完成时的回调
     */
    public void setDragFinishListener(DragFinishListener listener){
        this.dragFinishListener=listener;
    }


}
