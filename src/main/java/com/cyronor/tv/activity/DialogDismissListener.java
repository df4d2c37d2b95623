/*
 * Click handler that closes the activity's upgrade dialog, which it reads at click time, so the
 * dialog must already exist.
 */
package com.cyronor.tv.activity;

import android.view.View;

class DialogDismissListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    DialogDismissListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.upgradeDialog.dismiss();
    }
}
