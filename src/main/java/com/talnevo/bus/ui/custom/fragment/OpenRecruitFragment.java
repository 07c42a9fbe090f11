/*
 * Shows the schedule list for category 2 and reloads it when an event tagged "change_city" is
 * posted on the event bus.
 */
package com.talnevo.bus.ui.custom.fragment;

import org.simple.eventbus.Subscriber;

public class OpenRecruitFragment extends ScheduleFragment {
    @Subscriber(tag = "change_city")
    public void onEventRefresh(boolean isRefresh){
        requestData(isRefresh);
    }

    @Override
    int getCategory() {
        return 2;
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }
}
