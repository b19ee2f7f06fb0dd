/*
 * Bus event that sendRefreshNaviTabtwo posts with type "refresh"; it carries nothing beyond that
 * type.
 */
package com.pridebex.beauty.manager.event;

import com.telvivo.base.lib.eventbus.EventModelObject;

/**
 * 导航页面的tableLayout刷新
 */

public class EventNaviTabTwoFragment extends EventModelObject {


    public EventNaviTabTwoFragment(String type) {
        super(type);
    }
}
