/*
 * Builds a landscape right-side button bar from a layout and forwards its button taps to a
 * delegate. The constructors inflate the layout and wire four image buttons (capture picture,
 * record, talk, PTZ). Each tap calls the matching delegate method if a delegate is set. The record
 * and talk taps pass the view's current recording or talking flag. Callers report the real state
 * back through setRecordBtnState and setTalkBtnState, which store the flag and swap the icon; a
 * tap never changes these flags itself.
 */
package com.garsavia.menu.hormenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobile.commonlibrary.common.utils.AppUtils;
import com.garsavia.R;
import com.garsavia.realply.common.util.AnimationUtil;

/**
 * 横屏右菜单
 */

public class RPMHorRightMenu extends FrameLayout implements IRPMHorRightMenu {

    /**
     * Bound once in initView, so any method using them must not run before a constructor has
     * finished.
     */
    private ImageView mIvRmHorCatchPicture,mIvRmHorRecord,mIvRmHorTalk,mIvRmHorizentalCloudPlatform;
    /**
     * May stay null; every click handler checks it first, so taps are silently ignored until a
     * delegate is set.
     */
    RPMHorRightMenuDelegate mRPMHorMenuDelegate;

    /**
     * Read on each record tap and passed to the delegate; written by setRecording or
     * setRecordBtnState.
     */
    private boolean isRecording = false;//是否正在录像 false：未录制
    private boolean isTalking = false; //是否正在对讲 false：未对讲
    /**
     * Only stored and returned by its accessors; nothing else in this class reads it.
     */
    private boolean isOpen = true;

    private int splitState = 1;

    public RPMHorRightMenu(Context context) {
        super( context );
        initView( context );
    }

    public RPMHorRightMenu(Context context, AttributeSet attrs) {
        super( context, attrs );
        initView( context );
    }

    public RPMHorRightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        initView( context );
    }

    public RPMHorRightMenuDelegate getRPMHorRightMenuDelegate() {
        return mRPMHorMenuDelegate;
    }

    public void setRPMHorRightMenuDelegate(RPMHorRightMenuDelegate RPMHorRightMenuDelegate) {
        this.mRPMHorMenuDelegate = RPMHorRightMenuDelegate;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public void setTalking(boolean talking) {
        isTalking = talking;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Every constructor calls this, so all three paths end with the same inflated children and
     * listeners.
     */
    private void initView(Context context) {
        // Passing this as the root attaches the layout's views to this FrameLayout, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from( context ).inflate( R.layout.rm_view_hor_right_menu, this );

        mIvRmHorCatchPicture = (ImageView) findViewById( R.id.iv_rm_hor_catch_picture );
        mIvRmHorRecord = (ImageView) findViewById( R.id.iv_rm_hor_record );
        mIvRmHorTalk = (ImageView) findViewById( R.id.iv_rm_hor_talk );

        mIvRmHorizentalCloudPlatform = (ImageView) findViewById( R.id.iv_rm_horizental_cloud_platform );

        mIvRmHorCatchPicture.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    // Each of the four handlers sets this counter to 10 before notifying the
                    // delegate.
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickCatchPicBtn();
                }
            }
        } );
        mIvRmHorRecord.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    // Passes the flag as it was before the tap, for example true while recording,
                    // so the delegate decides whether to stop or start.
                    mRPMHorMenuDelegate.hm_onClickRecordBtn( isRecording );
                }
            }
        } );

        mIvRmHorTalk.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the talk button is debounced; a tap that AppUtils reports as a rapid repeat
                // returns before reaching the delegate.
                if (AppUtils.isContinuousClick()) return;

                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickTalkBtn( isTalking );
                }
            }
        } );

        mIvRmHorizentalCloudPlatform.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRPMHorMenuDelegate != null) {
                    AnimationUtil.getIntence().setNum(10);
                    mRPMHorMenuDelegate.hm_onClickPTZBtn();
                }
            }
        } );
    }


    @Override
    public void setPTZBtnVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden PTZ button also gives up its space in the
        // layout.
        mIvRmHorizentalCloudPlatform.setVisibility( visibility ? VISIBLE : GONE );
    }

    @Override
    public void setTalkBtnState(boolean isTalking) {
        this.isTalking = isTalking;
        if (isTalking) {
            mIvRmHorTalk.setImageResource( R.drawable.rm_hor_talk_select );
        } else {
            mIvRmHorTalk.setImageResource( R.drawable.rm_hor_talk );
        }

        mIvRmHorTalk.setEnabled( mIvRmHorTalk.isEnabled() );
    }

    @Override
    public void setTalkBtnEnable(boolean enable) {
        mIvRmHorTalk.setEnabled( enable );
    }

    @Override
    public void setRecordBtnState(boolean isRecording) {
        this.isRecording = isRecording;
        if (isRecording) {
            mIvRmHorRecord.setImageResource( R.drawable.rm_hor_record_select );
        } else {
            mIvRmHorRecord.setImageResource( R.drawable.rm_hor_record );
        }
        mIvRmHorRecord.setEnabled( mIvRmHorRecord.isEnabled() );
    }


    @Override
    public void setBtnEnable(boolean enable) {
        mIvRmHorCatchPicture.setEnabled( enable );
        mIvRmHorRecord.setEnabled( enable );
        mIvRmHorTalk.setEnabled( enable );
        mIvRmHorizentalCloudPlatform.setEnabled( enable );
    }

    /**
     * Has the same effect as setBtnEnable but is not part of IRPMHorRightMenu.
     */
    public void setVideoBlockBtnEnable(boolean enable) {
         mIvRmHorCatchPicture.setEnabled( enable );
        mIvRmHorRecord.setEnabled(enable);
       mIvRmHorTalk.setEnabled(enable);
       mIvRmHorizentalCloudPlatform.setEnabled(enable);
    }


    /**
     * Implemented by the owner of the menu; the boolean arguments carry the menu's stored state at
     * the moment of the tap.
     */
    public interface RPMHorRightMenuDelegate {

        void hm_onClickCatchPicBtn();

        void hm_onClickRecordBtn(boolean isOpenRecord);

        void hm_onClickPTZBtn();

        void hm_onClickTalkBtn(boolean isOpenTalk);
    }
}
