// Stand-in for the host: a running data source, which logs the events that it raises and clears.
package com.serotonin.m2m2.rt.dataSource;

import com.serotonin.m2m2.Common;
import com.serotonin.m2m2.i18n.TranslatableMessage;
import com.serotonin.m2m2.rt.dataImage.DataPointRT;
import com.serotonin.m2m2.rt.dataImage.PointValueTime;
import com.serotonin.m2m2.rt.dataImage.SetPointSource;
import com.serotonin.m2m2.vo.dataSource.DataSourceVO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class EventDataSource<T extends DataSourceVO<T>> {
    private static final Log log = LogFactory.getLog(EventDataSource.class);
    private final T vo;
    private final Map<Integer, String> activeEvents = new ConcurrentHashMap<>();

    public EventDataSource(T vo) {
        this.vo = vo;
    }

    public T getVo() {
        return vo;
    }

    public void initialize() {
    }

    public void terminate() {
    }

    /**
     * This stub only translates and logs the message and ignores time and rtn; the host's data
     * source raises a real event instead.
     */
    public void raiseEvent(int eventId, long time, boolean rtn, TranslatableMessage message) {
        String text = message.translate(Common.getTranslations());
        activeEvents.put(eventId, text);
        log.info("Event " + eventId + " raised: " + text);
    }

    public void returnToNormal(int eventId, long time) {
        String text = activeEvents.remove(eventId);
        if (text != null)
            log.info("Event " + eventId + " cleared: " + text);
    }

    public abstract void setPointValueImpl(DataPointRT dataPoint, PointValueTime valueTime, SetPointSource source);
}
