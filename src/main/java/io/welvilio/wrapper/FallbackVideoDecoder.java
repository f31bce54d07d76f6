/*
 * Wraps a primary decoder and an optional fallback, both unpacked from a VideoDecoderFallback when
 * one is passed. initDecode tries the primary and moves to the fallback only on FALLBACK_SOFTWARE.
 * decode forwards to whichever decoder initialized, and on ERROR releases it, re-initializes with
 * the frame's size and the saved callback and decodes the same frame once more.
 */
package io.welvilio.wrapper;

import android.util.Log;

import io.welvilio.EncodedImage;
import io.welvilio.VRtcContext;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoder;
import io.welvilio.VideoDecoderFallback;
import io.welvilio.VideoDecoderSettings;

public class FallbackVideoDecoder implements VideoDecoder {
    private static final String TAG = "FallbackVideoDecoder";
    private VideoDecoder mPrimary;
    private VideoDecoder mFallback;
    private VideoDecoder mCurrentDecoder;
    private Callback mCallback;

    public FallbackVideoDecoder(VideoDecoder primary) {
        if (primary instanceof VideoDecoderFallback) {
            VideoDecoderFallback fallback = (VideoDecoderFallback) primary;
            mPrimary = fallback.getPrimary();
            mFallback = fallback.getFallback();
        } else {
            mPrimary = primary;
        }
    }

    @Override
    public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
        VideoCodecStatus status = VideoCodecStatus.OK;
        // Before any successful initDecode no decoder is selected, so frames are not decoded and
        // OK is returned.
        if (null != mCurrentDecoder) {
            status = mCurrentDecoder.decode(frame, info);
            if (status == VideoCodecStatus.ERROR) {
                VRtcContext.logWrite(TAG, Log.ERROR, "FallbackVideoDecoder decode error, initDecoder");
                mCurrentDecoder.release();
                // If re-initialization fails, ERROR from the first attempt is returned unchanged.
                if (initDecode(new VideoDecoderSettings(0, frame.encodedWidth, frame.encodedHeight, false), mCallback) == VideoCodecStatus.OK) {
                    status = mCurrentDecoder.decode(frame, info);
                }
            }
        }
        return status;
    }

    @Override
    public String getImplementationName() {
        return null;
    }

    @Override
    public VideoCodecStatus initDecode(VideoDecoderSettings settings, Callback decodeCallback) {
        VRtcContext.logWrite(TAG, 9, "initDecoder, w=" + settings.width + ", h=" + settings.height);
        // Kept so decode can re-initialize after an error with the caller's callback.
        mCallback = decodeCallback;
        VideoCodecStatus status = mPrimary.initDecode(settings,decodeCallback);
        if (status == VideoCodecStatus.OK) {
            mCurrentDecoder = mPrimary;
        } else if (status == VideoCodecStatus.FALLBACK_SOFTWARE) {
            if (null != mFallback) {
                status = mFallback.initDecode(settings, decodeCallback);
                if (status == VideoCodecStatus.OK) {
                    mCurrentDecoder = mFallback;
                }
            }
        }
        return status;
    }

    @Override
    public void pause() {

    }

    @Override
    public void startRender() {

    }

    @Override
    public VideoCodecStatus release() {
        if (null == mCurrentDecoder) {
            return VideoCodecStatus.OK;
        }
        return mCurrentDecoder.release();
    }
}
