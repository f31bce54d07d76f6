/*
 * Delegates decoding to a decoder made by the supplied factory and wrapped in
 * WrappedFallbackVideoDecoder. Init installs an inner callback that hands each decoded frame first
 * to the optional sink, then to the caller's callback. Frame decoding and release go straight to
 * the wrapped decoder, so both require init to have run.
 */
package io.welvilio.videodecode;

import io.welvilio.EncodedImage;
import io.welvilio.VideoCodecInfo;
import io.welvilio.VideoCodecStatus;
import io.welvilio.VideoDecoder;
import io.welvilio.VideoDecoderFactory;
import io.welvilio.VideoDecoderSettings;
import io.welvilio.VideoFrame;
import io.welvilio.VideoSink;
import io.welvilio.wrapper.WrappedFallbackVideoDecoder;

public class EglDecoderAdapter implements DecodeAdapter {
    private VideoDecoderFactory videoDecoderFactory;
    private VideoDecoder.Callback mCallback;
    private VideoDecoder mVideoDecoder;
    private VideoSink mVideoSink;
    private VideoDecoderSettings settings;
    public EglDecoderAdapter(VideoDecoderFactory videoDecoderFactory, VideoSink sink) {
        this.videoDecoderFactory = videoDecoderFactory;
        this.mVideoSink = sink;
    }


    @Override
    public void onResumed() {

    }


    @Override
    public void onPaused() {

    }

    @Override
    public VideoCodecStatus onVideoDecodeFrame(String codec, EncodedImage frame) {
        return mVideoDecoder.decode(frame,null);
    }

    @Override
    public VideoCodecStatus onVideoDecodeInit(String codec, VideoDecoderSettings settings, VideoCodecInfo videoCodecInfo, VideoDecoder.Callback callback) {
        this.settings = settings;
        this.mCallback = callback;
        // The factory result is wrapped before initDecode, so the wrapper, not the raw decoder,
        // receives the settings and the callback.
        mVideoDecoder = new WrappedFallbackVideoDecoder(videoDecoderFactory.createDecoder(videoCodecInfo));
        mVideoDecoder.initDecode(settings, new VideoDecoder.Callback() {
            @Override
            public void onDecodedFrame(VideoFrame frame, Integer decodeTimeMs, Integer qp, boolean endOfPacket) {
                if(mVideoSink!=null){
                    mVideoSink.onFrame(frame);
                }
                // Unless the native renderer is in use, the caller gets a new VideoFrame that
                // carries only the decoded size, rotation, timestamp and timing, while the sink
                // received the original frame.
                VideoFrame copy = !settings.nativeRenderer? new VideoFrame(frame.getBuffer().getWidth(),frame.getBuffer().getHeight(),false,frame.getRotation(),frame.getTimestampNs(),frame.getTiming()):frame;
                mCallback.onDecodedFrame(copy,decodeTimeMs,qp,endOfPacket);
            }
        });
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus onVideoDecodeRelease(String codec) {
        return mVideoDecoder.release();
    }
}
