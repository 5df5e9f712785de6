/*
 * Builds a title bar from layout_header with a home image, a title and an option image, and
 * forwards taps on the two images to one listener. Each constructor funnels into the
 * three-argument one. That constructor inflates the layout into this view and then runs init, so
 * the child fields exist before any setter is called. Clicks are routed by the identity of the
 * tapped view to onHomeClick or onOptionClick.
 */
package kr.co.jalsarex.yes24.yecmallmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.jalsarex.yes24.yecmallmobile.R;

public class HeaderView extends LinearLayout{

    private Context mContext;

    private ImageView imgHome;
    private TextView txtTitle;
    private ImageView imgOption;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children are added under this view and
        // findViewById in init can reach them.
        layoutInflater.inflate(R.layout.layout_header, this, true);
        init();
    }


    private void init(){
        imgHome = findViewById(R.id.header_home);
        txtTitle = findViewById(R.id.header_title);
        imgOption = findViewById(R.id.header_option);

        // One listener serves both images; taps that arrive before a listener is registered are
        // dropped without error.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(itemClickListener == null)
                    return;

                if(v == imgHome)
                    itemClickListener.onHomeClick(imgHome);
                else if(v == imgOption)
                    itemClickListener.onOptionClick(imgOption);
            }
        };

        imgHome.setOnClickListener(onClickListener);
        imgOption.setOnClickListener(onClickListener);
    }

    /**
     * Each setter also makes its view visible, so calling it shows the element whatever visibility
     * the layout gave it.
     */
    public void setHomeImage(int resId){
        imgHome.setImageResource(resId);
        imgHome.setVisibility(VISIBLE);
    }

    public void setTitle(String title){
        txtTitle.setText(title);
        txtTitle.setVisibility(VISIBLE);
    }

    public void setOptionImage(int resId){
        imgOption.setImageResource(resId);
        imgOption.setVisibility(VISIBLE);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    /******************************************************************************************************
     聖聖聖聖  EVENT ( START ) - 아래쪽에 이벤트처리.
     *******************************************************************************************************/
    public interface OnHeaderItemClickListener{
        void onHomeClick(View v);
        void onOptionClick(View v);
    }

    /**
     * Only one listener is kept; a new call replaces it, and null switches forwarding off.
     */
    private OnHeaderItemClickListener itemClickListener;
    public void setOnHeaderItemClickListener(OnHeaderItemClickListener listener){
        itemClickListener = listener;
    }
}
