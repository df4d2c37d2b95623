/*
 * Dispatches messages for the play screen by their what code and writes the activity's fields and
 * views directly, so it runs on the looper of the thread that created it. Code 111 ends a comment
 * recording and stops it with a 20000 ms length. Code 333 forces the soft keyboard up for the
 * comment input. Code 5 takes a result map of programs and total_size, stores the count on the
 * current special and in the database, builds the page selector once and shows the list. Code 4
 * runs initSpecial.
 */
package com.cyronor.tv.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.exception.DbException;

import java.util.List;
import java.util.Map;

class PlayHandler extends Handler
{

    final PlayActivity activity;

    PlayHandler(PlayActivity playActivity)
    {
        activity = playActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 111:
                activity.bottomBar.setVisibility(View.GONE);
                activity.recordTimerTask.cancel();
                activity.elapsedSeconds = 0;
                activity.recordLengthMs = 20000L;
                activity.commentButton.setText("按住评论");
                activity.stopRecording(20000L);
                break;

            case 333:
                ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.commentInput, InputMethodManager.SHOW_FORCED);
                break;

            // A null obj clears the program list and leaves total_size at 0, so the label shows
            // zero and the stored program count is overwritten with 0.
            case 5:
                int total_size = 0;
                activity.hideLoading();
                if(message.obj != null){
                    Map result = (Map)message.obj;
                    activity.programs = (List)result.get("programs");
                    total_size = (Integer)result.get("total_size");
                }else{
                    activity.programs = null;
                }
                activity.programCountView.setText((new StringBuilder("\u8282\u76EE\u6570\uFF1A")).append(total_size).toString());
                PlayActivity.currentSpecial.setProgramcount(total_size);

                // A database failure is only printed, and the list is still shown.
                try {
                    CrashApplication.dbUtils.saveOrUpdate(PlayActivity.currentSpecial);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // The page spinner is built only on the first result, sized from total_size. Later
                // results reuse it and only replace the shown list.
                if (activity.pageAdapter == null)
                {
                    activity.setupPageSpinner(total_size);
                    activity.syncPage(1);
                }
                activity.showProgramList(activity.programs);
                break;

            case 4:
                activity.initSpecial();
                break;
        }

        return;
    }
}
