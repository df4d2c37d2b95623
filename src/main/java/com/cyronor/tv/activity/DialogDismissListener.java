package com.cyronor.tv.activity;

import android.view.View;

/**
 * Closes the upgrade dialog without starting any download.
 */
class DialogDismissListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    DialogDismissListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.upgradeDialog.dismiss();
    }
}
