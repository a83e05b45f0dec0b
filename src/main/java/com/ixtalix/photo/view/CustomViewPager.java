/*
 * A ViewPager that leaves horizontal drags to any HorizontalScrollView inside it instead of
 * turning them into page swipes. Its touch interception returns false, rather than throwing, when
 * the base class throws.
 */
package com.ixtalix.photo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomViewPager extends ViewPager {

 

    public CustomViewPager(Context context) {

        this(context, null);

    }

 

    public CustomViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

 

    protected boolean canScroll(View v, boolean checkV, int dx, int x,

            int y) {

        // Returning true makes ViewPager treat the child as able to scroll in either direction,
        // whatever its actual scroll position.
        if (v instanceof HorizontalScrollView) {

            return true;

        }

        return super.canScroll(v, checkV, dx, x, y);

    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean result;
    	try{
    		result =super.onInterceptTouchEvent(ev);
    	}catch(Exception e){
    		// Returning false means the pager does not take the gesture, so the event keeps going
    		// to the children.
    		return false;
    	}
    	
        return result;
    }


}
