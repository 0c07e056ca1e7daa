package com.brivitor.framework;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A labelled payload with a millisecond epoch timestamp.
 */
public class TimedMessage {
    /**
     * 标签
     */
    public String label;

    /**
     * 负载
     */
    public String payload;

    /**
     * 时间戳
     */
    public long timestamp;

    /**
     * 描述
     */
    public String describe(){
        // The payload is passed through ActivityBridge.decode before printing.
        return getLabel() + " :decode:" + ActivityBridge.decode(getPayload()) + " " +formatTimestamp();
    }

    /**
     * 时间戳
     * @return long
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取标签
     * @return String
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets payload.获取payload
     * @return String
     */
    public String getPayload() {
        return payload;
    }

    /**
     * Format timestamp格式化时间戳
     * @return String
     */
    public String formatTimestamp() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Output
        // uses the device time zone, so timestamp 0 prints as 1970-01-01 00:00:00 only in UTC.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(new Date(this.getTimestamp()));
    }

    /**
     * 时间信息
     * @param label 标签
     * @param payload 负载
     * @param timestamp 时间戳
     */
    public TimedMessage(String label, String payload, long timestamp) {
        this.label = label;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
