/*
 * Static helpers that each wrap their arguments in the matching NetConfigNtripEvent class and post
 * it on the default EventBus. Subscribers tell the results apart only by event class.
 */
package com.garnovex.glue;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NetConfigNtripNotify {

    /**
     * Passes the arguments through unchanged, in the same order the DeviceNTRIPWorkParaEvent
     * constructor expects them.
     */
    public static void eventNTRIPWorkPara(boolean success, String strMode, String strIP, int nPort,
                                          String strUserName, String strPassword, String strMountPoint) {
        EventBus.getDefault().post(new NetConfigNtripEvent.DeviceNTRIPWorkParaEvent(success, strMode, strIP, nPort,
                strUserName, strPassword, strMountPoint));
    }

    public static void eventNTRIPNetConnectResult(boolean success) {
        EventBus.getDefault().post(new NetConfigNtripEvent.DeviceNTRIPConnectEvent(success));
    }


    public static void eventNTRIPNetDisConnectResult(boolean success) {
        EventBus.getDefault().post(new NetConfigNtripEvent.DeviceNTRIPDisConnectEvent(success));

    }


    public static void eventNTRIPNetLogInResult(boolean success) {
        EventBus.getDefault().post(new NetConfigNtripEvent.DeviceNTRIPLogInEvent(success));

    }

    /**
     * The list is handed on by reference, so the caller should not reuse or clear it after
     * posting.
     */
    public static void eventNetAcceptPoint(boolean success, boolean end, ArrayList<String> list_data) {
        EventBus.getDefault().post(new NetConfigNtripEvent.DeviceNTRIPAcceptPointEvent(success, end, list_data));
    }
}
