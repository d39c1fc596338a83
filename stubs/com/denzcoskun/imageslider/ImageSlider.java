// Stand-in for the image slider library's view (com.denzcoskun.imageslider.ImageSlider): shows one
// slide at a time; a horizontal swipe moves to the next or previous slide, a tap reports the shown
// slide's position to the click listener.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends FrameLayout {
    private final ImageView imageView;
    private final int touchSlop;
    private List<SlideModel> slides = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private int position;
    private float downX;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setImageList(List<SlideModel> imageList) {
        slides = new ArrayList<>(imageList);
        show(0);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    private void show(int index) {
        if (slides.isEmpty()) {
            return;
        }
        // Wraps around both ends, like a cycling slider.
        position = (index % slides.size() + slides.size()) % slides.size();
        imageView.setImageResource(slides.get(position).getImagePath());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    // Swiping left brings the next slide in, swiping right the previous one.
                    show(dx < 0 ? position + 1 : position - 1);
                } else {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (itemClickListener != null && !slides.isEmpty()) {
            itemClickListener.onItemSelected(position);
        }
        return true;
    }
}
