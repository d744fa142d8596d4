/*
 * Event object that carries one EventBean, returned unchanged by getMsg.
 */
package dy.event;

import dy.bean.EventBean;

public class FirstEvent {

    private EventBean eventBean;

    public FirstEvent(EventBean eventBean) {
        this.eventBean = eventBean;
    }

    public EventBean getMsg() {
        return eventBean;
    }
}
