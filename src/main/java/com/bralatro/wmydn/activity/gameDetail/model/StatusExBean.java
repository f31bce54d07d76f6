/*
 * Plain holder for streaming session statistics. Every value is kept as a string except rtt_avg,
 * which is a double, so callers must parse the others before doing any arithmetic.
 */
package com.bralatro.wmydn.activity.gameDetail.model;

public class StatusExBean {


    public String stutter_time; //卡顿时长
    public String server_send_fps_avg; //服务器平均帧率
    public String render_fps_avg; //设备平均帧率
    public String receive_fps_avg; // 解码平均帧率

    public String big_jank_avg; //大卡顿次数
    public String jank_avg; //卡顿次数
    public double rtt_avg; //往返时延(rtt/avg)
    public String op_delay_avg; //操作延时

    public String server_render_fps_avg; //服务器渲染平均帧率
    public String  server_send_bitrate_avg;  //服务器平均下行码率
    public String bitrate_avg;
    public String lossRate_avg;

}
