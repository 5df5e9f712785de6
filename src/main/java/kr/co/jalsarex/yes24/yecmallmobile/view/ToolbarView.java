/*
 * Builds a toolbar from layout_toolbar with six image buttons (home, previous, next, cart, my,
 * setting) and reports taps to a single listener as values of the Toolbar enum. Each constructor
 * funnels into the three-argument one, which inflates the layout into this view and then runs init
 * to find the buttons and attach one shared click listener. setHistory enables or disables the
 * previous and next buttons, so a caller can mirror whether back and forward steps exist.
 */
package kr.co.jalsarex.yes24.yecmallmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.jalsarex.yes24.yecmallmobile.R;

public class ToolbarView extends LinearLayout{

    private Context mContext;

    private ImageView imgHome;
    private ImageView imgPrev;
    private ImageView imgNext;
    private ImageView imgCart;
    private ImageView imgMy;
    private ImageView imgSetting;

    /**
     * One constant per button, so a listener can switch on the item instead of comparing views.
     */
    public enum Toolbar {HOME, PREV, NEXT, CART, MY, SETTING};

    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_toolbar, this, true);
        init();
    }

    private void init(){

        imgHome = findViewById(R.id.imgHome);
        imgPrev = findViewById(R.id.imgPrev);
        imgNext = findViewById(R.id.imgNext);
        imgCart = findViewById(R.id.imgCart);
        imgMy = findViewById(R.id.imgMy);
        imgSetting = findViewById(R.id.imgSetting);

        // The shared listener maps the clicked view to its enum constant by identity; with no
        // listener registered, the tap is dropped.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(itemClickListener == null)
                    return;

                if(v == imgHome)
                    itemClickListener.onItemClick(Toolbar.HOME);
                else if(v == imgPrev)
                    itemClickListener.onItemClick(Toolbar.PREV);
                else if(v == imgNext)
                    itemClickListener.onItemClick(Toolbar.NEXT);
                else if(v == imgCart)
                    itemClickListener.onItemClick(Toolbar.CART);
                else if(v == imgMy)
                    itemClickListener.onItemClick(Toolbar.MY);
                else if(v == imgSetting)
                    itemClickListener.onItemClick(Toolbar.SETTING);

            }
        };

        imgHome.setOnClickListener(onClickListener);
        imgPrev.setOnClickListener(onClickListener);
        imgNext.setOnClickListener(onClickListener);
        imgCart.setOnClickListener(onClickListener);
        imgMy.setOnClickListener(onClickListener);
        imgSetting.setOnClickListener(onClickListener);
    }

    /**
     * Disabled views do not fire click listeners, so setHistory(false, true) stops PREV from
     * reaching the listener while NEXT still does.
     */
    public void setHistory(boolean hasPrev, boolean hasNext){
        if(hasPrev)
            imgPrev.setEnabled(true);
        else
            imgPrev.setEnabled(false);
        if(hasNext)
            imgNext.setEnabled(true);
        else
            imgNext.setEnabled(false);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    /******************************************************************************************************
     聖聖聖聖  EVENT ( START ) - 아래쪽에 이벤트처리.
     *******************************************************************************************************/
    public interface OnToolbarItemClickListener{
        void onItemClick(Toolbar item);
    }

    /**
     * Only one listener is kept; a new call replaces it, and null switches forwarding off.
     */
    private OnToolbarItemClickListener itemClickListener;
    public void setOnToolbarItemClickListener(OnToolbarItemClickListener listener){
        itemClickListener = listener;
    }
}
