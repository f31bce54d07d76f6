/*
 * Selects between a primary and a fallback decoder and keeps decoding alive across failures by
 * re-initializing. initDecode chooses the starting decoder once, from the force-soft flag, and
 * then retries initialization, switching to the fallback on FALLBACK_SOFTWARE. decode must follow
 * a successful initDecode. It repeats that recovery per frame and reports an event when decoding
 * still fails after a fallback. Control calls are forwarded to the current decoder.
 */
package io.welvilio.wrapper;

import io.welvilio.EncodedImage;
import io.welvilio.VRtcContext;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoder;
import io.welvilio.VideoDecoderFallback;
import io.welvilio.VideoDecoderSettings;

/**
 * 封装软硬解码器，硬解码失败时fallback到软解码
 */
public class WrappedFallbackVideoDecoder implements VideoDecoder {
    private static final String TAG = "WrappedVideoDecoder";

    private VideoDecoder mCurrentDecoder;
    private VideoDecoder mPrimaryDecoder;
    private VideoDecoder mFallbackDecoder;
    private Callback mCallback;

    public WrappedFallbackVideoDecoder(VideoDecoder decoder) {
        if (decoder instanceof VideoDecoderFallback) {
            VideoDecoderFallback fallback = (VideoDecoderFallback) decoder;
            mPrimaryDecoder = fallback.getPrimary();
            mFallbackDecoder = fallback.getFallback();
        } else {
            mPrimaryDecoder = decoder;
        }
    }

    /**
     * The fallback is the first argument and the primary the second.
     */
    public WrappedFallbackVideoDecoder(VideoDecoder fallback, VideoDecoder primary){
        mFallbackDecoder = fallback;
        mPrimaryDecoder = primary;
    }

    @Override
    public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
        VideoCodecStatus videoCodecStatus = mCurrentDecoder.decode(frame, info);
        VideoCodecStatus result = videoCodecStatus;
        // ERROR retries the same decoder; FALLBACK_SOFTWARE first switches to the fallback, and
        // either way the frame is decoded once more after a successful re-init.
        if (videoCodecStatus == VideoCodecStatus.ERROR || videoCodecStatus == VideoCodecStatus.FALLBACK_SOFTWARE) {
            VRtcContext.logWrite(TAG, 9, "DirectRenderDecoderWrapper decode error, initDecoder");
            mCurrentDecoder.release();
            if (videoCodecStatus == VideoCodecStatus.FALLBACK_SOFTWARE) {
                mCurrentDecoder = mFallbackDecoder;
            }
            if (initDecode(new VideoDecoderSettings(0,  frame.encodedWidth, frame.encodedHeight, false),  mCallback) == VideoCodecStatus.OK) {
                result = mCurrentDecoder.decode(frame,info);
            }
        }
        // Reported only when the fallback path still did not yield OK and VRtcContext says no
        // decode block has been reported yet.
        if(result != VideoCodecStatus.OK && videoCodecStatus == VideoCodecStatus.FALLBACK_SOFTWARE && !VRtcContext.hasReportDecodeBlock()){
            VRtcContext.eventReport(VRtcContext.VRTCEngineEvent.EVENT_DECODE_FAILED_AFTER_FALLBACK,null);
        }
        return result;
    }

    @Override
    public String getImplementationName() {
        return mCurrentDecoder.getImplementationName();
    }

    @Override
    public VideoCodecStatus initDecode(VideoDecoderSettings settings, Callback decodeCallback) {
        mCallback = decodeCallback;
        // The starting decoder is chosen only on the first call; later calls, including those from
        // decode, reuse the current one.
        if (null == mCurrentDecoder) {
            if (null != mFallbackDecoder && VRtcContext.isForceSoftDecode()) {
                mCurrentDecoder = mFallbackDecoder;
                VRtcContext.logWrite(TAG, 9, "default software decoding");
            } else {
                mCurrentDecoder = mPrimaryDecoder;
                VRtcContext.logWrite(TAG, 9, "default hard decoding");
            }
        }

        int ruid = 0;
        int times = 0;
        int totalTimes = 5;
        // Each non-OK attempt increments times, so at most six attempts run before ERROR. Example:
        // the primary returns FALLBACK_SOFTWARE (times 1), then the fallback returns OK and the
        // loop exits with OK.
        while (true) {
            VideoCodecStatus status = mCurrentDecoder.initDecode(settings, decodeCallback);
            if (status == VideoCodecStatus.FALLBACK_SOFTWARE && null != mFallbackDecoder) {
                mCurrentDecoder = mFallbackDecoder;
            } else if (status == VideoCodecStatus.OK) {
                // OK breaks before the counter moves, so ruid stays 0 and OK is returned.
                break;
            }
            times++;
            if (times > totalTimes) {
                ruid = times;
                break;
            }
        }
        return ruid != 0 ? VideoCodecStatus.ERROR : VideoCodecStatus.OK;
    }

    @Override
    public void pause() {
        if (null != mCurrentDecoder) {
            mCurrentDecoder.pause();
        }
    }

    @Override
    public VideoCodecStatus release() {
        if (null == mCurrentDecoder) {
            return VideoCodecStatus.OK;
        }
        return mCurrentDecoder.release();
    }

    @Override
    public void startRender() {
        if (null != mCurrentDecoder) {
            mCurrentDecoder.startRender();
        }
    }
}
