package com.valvitix.app.view.residemenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.android.util.TXShareFileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvitix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu behind the activity: attached to the activity's window, it lays the two menu layouts
 * under the activity's content, which shrinks to one side to open a menu and grows back to close
 * it. The menu items report their clicks to the activity; a swipe in from the edge opens a menu,
 * a tap on the shrunk content closes it.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private static final int ANIMATION_DURATION = 250;

    /** The menu items whose clicks the activity handles. */
    private static final int[] MENU_ITEM_IDS = {R.id.llPersonalInfo, R.id.txtMap,
            R.id.txtOrderManagerJianKong, R.id.txtInfo, R.id.txtOrderManager, R.id.txtMyCar,
            R.id.txtCooperator, R.id.txtAbout, R.id.txtSetting, R.id.quickCommitSuggest};

    private final ImageView imageBackground;
    private final View leftMenuView;
    private final View rightMenuView;
    private View viewActivity;
    private boolean isOpened;
    private boolean use3D;
    private float mScaleValue = 0.5f;
    private final List<Integer> disabledSwipeDirection = new ArrayList<Integer>();
    private float downX;
    private int swipeDirection = -1;
    private boolean swipeDone;

    public ResideMenu(Context context, int customLeftMenuId, int customRightMenuId) {
        super(context);
        imageBackground = new ImageView(context);
        imageBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        leftMenuView = inflater.inflate(customLeftMenuId, this, false);
        rightMenuView = inflater.inflate(customRightMenuId, this, false);
        leftMenuView.setVisibility(View.GONE);
        rightMenuView.setVisibility(View.GONE);
        addView(leftMenuView);
        addView(rightMenuView);
        for (int id : MENU_ITEM_IDS) {
            View item = leftMenuView.findViewById(id);
            if (item == null) {
                item = rightMenuView.findViewById(id);
            }
            item.setOnClickListener((View.OnClickListener) context);
        }
        refreashUserInfo();
    }

    /** Moves the activity's content into this menu and puts the menu in its place. */
    public void attachToActivity(Activity activity) {
        ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity);
        viewDecor.addView(this, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the saved nick name, company and head picture in the left menu. */
    public void refreashUserInfo() {
        ((TextView) leftMenuView.findViewById(R.id.txtMenuNickName)).setText(
                TXShareFileUtil.getInstance().getString("CORP_NIKE_NAME", ""));
        ((TextView) leftMenuView.findViewById(R.id.txtMenuCorpName)).setText(
                TXShareFileUtil.getInstance().getString("CORP_NAME", ""));
        ImageLoader.getInstance().displayImage(TXShareFileUtil.getInstance().getString("USER_PIC", ""),
                (ImageView) leftMenuView.findViewById(R.id.imgMenuHead),
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.default_header)
                        .showImageForEmptyUri(R.drawable.default_header)
                        .showImageOnFail(R.drawable.default_header)
                        .cacheInMemory(true).cacheOnDisk(false).build());
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    /** How far the content shrinks while a menu is open: 0.6 leaves it at 60 %. */
    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirection.add(direction);
    }

    public void setBackground(int imageResource) {
        imageBackground.setImageResource(imageResource);
    }

    public void openMenu(int direction) {
        View menu = direction == DIRECTION_LEFT ? leftMenuView : rightMenuView;
        View other = direction == DIRECTION_LEFT ? rightMenuView : leftMenuView;
        other.setVisibility(View.GONE);
        menu.setVisibility(View.VISIBLE);
        menu.setAlpha(0f);
        menu.animate().alpha(1f).setDuration(ANIMATION_DURATION);
        isOpened = true;
        // A pivot beyond the far edge makes the shrinking content slide towards that edge.
        int width = getWidth();
        viewActivity.setPivotX(direction == DIRECTION_LEFT ? width * 1.5f : width * -0.5f);
        viewActivity.setPivotY(getHeight() * 0.5f);
        viewActivity.animate().scaleX(mScaleValue).scaleY(mScaleValue)
                .rotationY(use3D ? (direction == DIRECTION_LEFT ? -10 : 10) : 0)
                .setDuration(ANIMATION_DURATION);
    }

    public void closeMenu() {
        isOpened = false;
        viewActivity.animate().scaleX(1f).scaleY(1f).rotationY(0).setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        leftMenuView.setVisibility(View.GONE);
                        rightMenuView.setVisibility(View.GONE);
                    }
                });
    }

    private boolean isInContent(MotionEvent ev) {
        float left = viewActivity.getX() + viewActivity.getPivotX() * (1 - viewActivity.getScaleX());
        float top = viewActivity.getY() + viewActivity.getPivotY() * (1 - viewActivity.getScaleY());
        return ev.getX() >= left && ev.getX() <= left + viewActivity.getWidth() * viewActivity.getScaleX()
                && ev.getY() >= top && ev.getY() <= top + viewActivity.getHeight() * viewActivity.getScaleY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While open, a touch on the shrunk content is kept from it and closes the menu.
        return (isOpened && isInContent(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isOpened && ev.getAction() == MotionEvent.ACTION_UP && isInContent(ev)) {
            closeMenu();
        }
        return isOpened || super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A swipe that starts within the outer fifth of the closed content opens the menu on
        // that side once it has crossed another fifth of the width. The rest of that gesture is
        // used up, so lifting the finger does not count as a tap on the content.
        float edge = getWidth() / 5f;
        if (swipeDone && ev.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeDone = false;
                downX = ev.getX();
                swipeDirection = -1;
                if (!isOpened && downX < edge && !disabledSwipeDirection.contains(DIRECTION_LEFT)) {
                    swipeDirection = DIRECTION_LEFT;
                } else if (!isOpened && downX > getWidth() - edge
                        && !disabledSwipeDirection.contains(DIRECTION_RIGHT)) {
                    swipeDirection = DIRECTION_RIGHT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if ((swipeDirection == DIRECTION_LEFT && dx > edge)
                        || (swipeDirection == DIRECTION_RIGHT && -dx > edge)) {
                    openMenu(swipeDirection);
                    swipeDirection = -1;
                    swipeDone = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
