/*
 * Hands each encoded frame to the app layer through VRtcContext instead of decoding it here. Init
 * posts the stream size and codec type, and each frame is first reported as a receive event, then
 * posted with its buffer, dimensions and frame type. A flag shared between init and decode makes
 * the first-frame events fire once per decoder session.
 */
package io.welvilio.videodecode;

import io.welvilio.EncodedImage;
import io.welvilio.VRtcContext;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecMimeType;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoder;
import io.welvilio.VideoDecoderSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDecoderAdapter implements DecodeAdapter {

    /**
     * Cleared by onVideoDecodeInit, so a re-initialized decoder reports its first frame again.
     */
    private boolean firstFrameReported = false;


    @Override
    public void onResumed() {

    }


    @Override
    public void onPaused() {


    }

    public AppDecoderAdapter() {


    }


    @Override
    public VideoCodecStatus onVideoDecodeFrame(String codec, EncodedImage frame) {

        try {
            //目前只记录接收帧信息
            JSONObject receivedEventJson = new JSONObject();
            receivedEventJson.put("size", frame.buffer.remaining());
            receivedEventJson.put("actualWidth", frame.encodedWidth);
            receivedEventJson.put("actualHeight", frame.encodedHeight);
            receivedEventJson.put("revNs", System.nanoTime());
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FRAME, receivedEventJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //上报第一帧
        if (!firstFrameReported) {
            firstFrameReported = true;
            // Both the receive and render first-frame events go out together, on the first frame
            // after init.
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RECEIVE_FIRST_FRAME, 0);
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_RENDER_FIRST_FRAME, 0);
        }

        VideoCodecStatus status = VRtcContext.postDecodeFrameEvent(frame.buffer, frame.encodedWidth, frame.encodedHeight, frame.frameType.ordinal());
        // A null status from the app side counts as success, so the caller never gets a null
        // status.
        return status == null ? VideoCodecStatus.OK : status;
    }

    @Override
    public VideoCodecStatus onVideoDecodeInit(String codec, VideoDecoderSettings settings, VideoCodecInfo videoCodecInfo, VideoDecoder.Callback callback) {
        // valueOf needs the codec name to match a VideoCodecMimeType constant exactly; any other
        // name throws IllegalArgumentException before the init event is posted.
        VideoCodecMimeType type = VideoCodecMimeType.valueOf(videoCodecInfo.getName());
        VRtcContext.postDecodeInitEvent(settings.width, settings.height, type);
        firstFrameReported = false;
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus onVideoDecodeRelease(String codec) {

        return VideoCodecStatus.OK;
    }
}
