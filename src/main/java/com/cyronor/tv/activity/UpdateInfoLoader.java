/*
 * Runnable that fetches update data with NetUtils and reports through the activity's handler. It
 * writes responseMap and updateInfo on the activity before sending any message, so a handler
 * reacting to the message can read them.
 */
package com.cyronor.tv.activity;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.UpdateInfo;

import java.util.Map;

class UpdateInfoLoader implements Runnable {

    final MainActivity activity;
    private final String params;
    private final RequestVo requestVo;

    UpdateInfoLoader(MainActivity mainActivity, RequestVo request, String requestParams) {
        activity = mainActivity;
        requestVo = request;
        params = requestParams;
    }

    @Override
    public void run() {
        // A null response and a response without an update or app version both send message
        // 0x4e7b0.
        activity.responseMap = (Map) NetUtils.request(requestVo, params, -1, -1);
        if (activity.responseMap != null) {
            activity.updateInfo = (UpdateInfo) activity.responseMap.get("update");
            if (activity.updateInfo != null && activity.updateInfo.getAppversion() != null) {
                activity.updateInfo.getSplash_img();
                activity.updateInfo.getSplash_url();
                // With a version present, message 0x65 is sent only when force is not 1, so a
                // forced update sends no message from here.
                if (activity.updateInfo.getForce() != 1) {
                    activity.handler.sendEmptyMessage(0x65);
                }
            } else {
                activity.handler.sendEmptyMessage(0x4e7b0);
                return;
            }
        } else {
            activity.handler.sendEmptyMessage(0x4e7b0);
            return;
        }
    }
}
