/*
 * Decodes one raw frame from the cloud-game connection into a ParsedMessage that callers can
 * route. parse first decodes the CGMessage envelope, then uses its command number to pick a
 * payload type. For responses that carry a result it copies out the result codes and message text.
 * It takes the request id from the payload header, marks the frame as a notification or not, and
 * stores the decoded payload as the body. A malformed frame yields null and a failure report
 * rather than an exception; each call builds a fresh result and only the log tag is held on the
 * instance.
 */
package com.draletro.core.network.logic.helper;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.draletro.core.common.log.VIULogger;
import com.draletro.core.datareport.appreport.AppReporter;
import com.draletro.core.datareport.appreport.ReportCode;
import com.pb.nano.Cloudgame;

public class MessageParser {

    /**
     * Tag passed to every VIULogger call in this class.
     */
    private String logTag = "ParseData";

    /**
     * Result of one parse call; the defaults below stay in place for any field the chosen command
     * branch does not set. It is an inner (non-static) class, so instances are created through a
     * MessageParser, as parse does.
     */
    public class ParsedMessage {
        /**
         * Stays empty for unrecognized commands, because only a decoded payload's header supplies
         * it.
         */
        public String requestId = "";
        public int cmdType = 0;

        /**
         * The whole decoded envelope, kept alongside the typed body so callers can still read raw
         * fields such as the payload bytes.
         */
        public Cloudgame.CGMessage message;

        /**
         * Copied from the payload's result.gerrcode only for commands whose branch reads a result;
         * every other command leaves 0, so 0 here does not prove the command succeeded.
         */
        public int resultCode = 0;
        public int errCode = 0;
        public String errMessage = "";

        /**
         * The decoded payload as a MessageNano subtype matching cmdType, or null when the command
         * is unrecognized; callers must cast according to cmdType.
         */
        public Object body = null;
        /**
         * True for the event commands 39, 41 and 59 and for every command in the final fallback
         * group, including unrecognized ones; false for the listed responses.
         */
        public boolean isNotify = false;
    }

    /**
     * Returns null when the envelope or payload fails to decode, otherwise a filled ParsedMessage.
     * For example, a frame with cmdtype 8 decodes its payload as CGRspLaunchGame, copies gerrcode,
     * errcode and message from its result, and takes requestId from its header, leaving isNotify
     * false.
     */
    public ParsedMessage parse(Object rawData) {
        // The cast happens before the try block, so a non-byte[] argument escapes as a
        // ClassCastException instead of being reported.
        byte[] data = (byte[]) rawData;

        ParsedMessage parsedMessage = null;

        // Locals start at the same defaults as ParsedMessage so branches only overwrite what their
        // payload provides.
        int cmdId = 0;
        int resultCode = 0;
        int errCode = 0;
        String errMsg = "";
        String reqId = "";

        Object body = null;
        boolean isNotify = false;

        try {
            // Throws InvalidProtocolBufferNanoException on malformed bytes, which jumps straight
            // to the catch with cmdId still 0.
            Cloudgame.CGMessage message = Cloudgame.CGMessage.parseFrom(data);
            // Set before the payload decode so the failure log in the catch can name the command
            // whose payload was bad.
            cmdId = message.cmdtype;

            MessageNano msg;
            Cloudgame.CommonHeader commonHeader;

            // Each response branch below reads result and header through a cast because msg is
            // typed only as MessageNano; the cast class must match the parseFrom class in the same
            // branch.
            if (cmdId == 2) {
                msg = Cloudgame.CGRspLogin.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspLogin) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspLogin) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspLogin) msg).result.message;
                commonHeader = ((Cloudgame.CGRspLogin) msg).header;
            } else if (cmdId == 4) {
                msg = Cloudgame.CGRspLogout.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspLogout) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspLogout) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspLogout) msg).result.message;
                commonHeader = ((Cloudgame.CGRspLogout) msg).header;
            } else if (cmdId == 6) {
                msg = Cloudgame.CGRspHeartbeat.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspHeartbeat) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspHeartbeat) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspHeartbeat) msg).result.message;
                commonHeader = ((Cloudgame.CGRspHeartbeat) msg).header;
            } else if (cmdId == 8) {
                msg = Cloudgame.CGRspLaunchGame.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspLaunchGame) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspLaunchGame) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspLaunchGame) msg).result.message;
                commonHeader = ((Cloudgame.CGRspLaunchGame) msg).header;
            } else if (cmdId == 10) {
                msg = Cloudgame.CGRspExitGame.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspExitGame) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspExitGame) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspExitGame) msg).result.message;
                commonHeader = ((Cloudgame.CGRspExitGame) msg).header;
            } else if (cmdId == 12) {
                msg = Cloudgame.CGRspGameList.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspGameList) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspGameList) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspGameList) msg).result.message;
                commonHeader = ((Cloudgame.CGRspGameList) msg).header;
            } else if (cmdId == 14) {
                msg = Cloudgame.CGRspGameDetail.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspGameDetail) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspGameDetail) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspGameDetail) msg).result.message;
                commonHeader = ((Cloudgame.CGRspGameDetail) msg).header;
            } else if (cmdId == 20) {
                msg = Cloudgame.CGRspMyGameList.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspMyGameList) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspMyGameList) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspMyGameList) msg).result.message;
                commonHeader = ((Cloudgame.CGRspMyGameList) msg).header;
            } else if (cmdId == 22) {
                msg = Cloudgame.CGRspLaunchRank.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspLaunchRank) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspLaunchRank) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspLaunchRank) msg).result.message;
                commonHeader = ((Cloudgame.CGRspLaunchRank) msg).header;
            } else if (cmdId == 24) {
                msg = Cloudgame.CGRspRegister.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspRegister) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspRegister) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspRegister) msg).result.message;
                commonHeader = ((Cloudgame.CGRspRegister) msg).header;
            } else if (cmdId == 26) {
                msg = Cloudgame.CGRspPlayingInfo.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspPlayingInfo) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspPlayingInfo) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspPlayingInfo) msg).result.message;
                commonHeader = ((Cloudgame.CGRspPlayingInfo) msg).header;
            } else if (cmdId == 28) {
                msg = Cloudgame.CGRspUserToken.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspUserToken) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspUserToken) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspUserToken) msg).result.message;
                commonHeader = ((Cloudgame.CGRspUserToken) msg).header;
            } else if (cmdId == 32) {
                msg = Cloudgame.CGRspRelaunchGame.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspRelaunchGame) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspRelaunchGame) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspRelaunchGame) msg).result.message;
                commonHeader = ((Cloudgame.CGRspRelaunchGame) msg).header;
            } else if (cmdId == 34) {
                msg = Cloudgame.CGRspAllocVPad.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspAllocVPad) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspAllocVPad) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspAllocVPad) msg).result.message;
                commonHeader = ((Cloudgame.CGRspAllocVPad) msg).header;
            } else if (cmdId == 36) {
                msg = Cloudgame.CGRspFreeVPad.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspFreeVPad) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspFreeVPad) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspFreeVPad) msg).result.message;
                commonHeader = ((Cloudgame.CGRspFreeVPad) msg).header;
            } else if (cmdId == 44) {
                msg = Cloudgame.CGRspRecycleVPad.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspRecycleVPad) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspRecycleVPad) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspRecycleVPad) msg).result.message;
                commonHeader = ((Cloudgame.CGRspRecycleVPad) msg).header;
            } else if (cmdId == 46) {
                msg = Cloudgame.CGRspIDevSummary.parseFrom(message.payload);
                resultCode = ((Cloudgame.CGRspIDevSummary) msg).result.gerrcode;
                errCode = ((Cloudgame.CGRspIDevSummary) msg).result.errcode;
                errMsg = ((Cloudgame.CGRspIDevSummary) msg).result.message;
                commonHeader = ((Cloudgame.CGRspIDevSummary) msg).header;
            } else if (cmdId == 38) {
                // This and the branches that follow read only the header; result fields stay at
                // their defaults for these commands.
                msg = Cloudgame.CGCCfmStreamStatus.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGCCfmStreamStatus) msg).header;
            } else if (cmdId == 39) {
                // Game, pad and codec events are flagged as notifications; the other header-only
                // branches in this chain are not.
                msg = Cloudgame.CGNtfGameEvent.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGNtfGameEvent) msg).header;
                isNotify = true;
            } else if (cmdId == 41) {
                msg = Cloudgame.CGNtfPadEvent.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGNtfPadEvent) msg).header;
                isNotify = true;
            } else if (cmdId == 56) {
                msg = Cloudgame.CGRspSetHostMethod.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGRspSetHostMethod) msg).header;
            } else if (cmdId == 59) {
                msg = Cloudgame.CGNtfCodecEvent.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGNtfCodecEvent) msg).header;
                isNotify = true;
            } else if (cmdId == 54) {
                msg = Cloudgame.CGRspSetSessionOption.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGRspSetSessionOption)msg).header;
            } else if (cmdId == 52) {
                msg = Cloudgame.CGRspSessionOption.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGRspSessionOption)msg).header;
            } else if (cmdId == 62) {
                msg = Cloudgame.CGRspUpdateDecodeInfo.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGRspUpdateDecodeInfo)msg).header;
            } else if (cmdId == 50) {
                msg = Cloudgame.CGRspChargeInfo.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGRspChargeInfo) msg).header;
            } else if (cmdId == 66) {
                msg = Cloudgame.CGRspAllocSpareAddress.parseFrom(message.payload);
                commonHeader = ((Cloudgame.CGRspAllocSpareAddress) msg).header;
            } else {
                // Fallback group: the commands here, and any unknown command, share the isNotify
                // flag set after the inner chain.
                if (cmdId == 15) {
                    msg = Cloudgame.CGNtfSystem.parseFrom(message.payload);
                    commonHeader = ((Cloudgame.CGNtfSystem) msg).header;
                } else if (cmdId == 16) {
                    msg = Cloudgame.CGCfmSystem.parseFrom(message.payload);
                    // Command 16 is the only one in the fallback group that copies a result, so a
                    // caller may see isNotify true together with nonzero error codes.
                    resultCode = ((Cloudgame.CGCfmSystem) msg).result.gerrcode;
                    errCode = ((Cloudgame.CGCfmSystem) msg).result.errcode;
                    errMsg = ((Cloudgame.CGCfmSystem) msg).result.message;
                    commonHeader = ((Cloudgame.CGCfmSystem)msg).header;
                } else if (cmdId == 17) {
                    msg = Cloudgame.CGNtfGameStatus.parseFrom(message.payload);
                    commonHeader = ((Cloudgame.CGNtfGameStatus) msg).header;
                } else if (cmdId == 18) {
                    msg = Cloudgame.CGCfmGameStatus.parseFrom(message.payload);
                    commonHeader = ((Cloudgame.CGCfmGameStatus) msg).header;
                } else if (cmdId == 29) {
                    msg = Cloudgame.CGNtfGameCharge.parseFrom(message.payload);
                    commonHeader = ((Cloudgame.CGNtfGameCharge) msg).header;
                } else if (cmdId == 30) {
                    msg = Cloudgame.CGCfmGameCharge.parseFrom(message.payload);
                    commonHeader = ((Cloudgame.CGCfmGameCharge) msg).header;
                } else {
                    // Unknown commands are not errors: they log at level 6 and still produce a
                    // ParsedMessage with a null body.
                    VIULogger.water(6, logTag,"parse onMessage unrecognized cmd:" + cmdId);
                    msg = null;
                    commonHeader = null;
                }
                // Applies to all fallback commands, including the unrecognized case where msg is
                // null.
                isNotify = true;
            }
            // An unrecognized command has no body and keeps the empty request id
            if (msg != null) {
                reqId = commonHeader.requestId;
            }
            // Body and message are the same decoded objects, not copies.
            body = msg;
            // Built only after every decode has succeeded, so the catch below always sees
            // parsedMessage still null.
            parsedMessage = new ParsedMessage();
            parsedMessage.cmdType = cmdId;
            parsedMessage.requestId = reqId;
            parsedMessage.message = message;
            parsedMessage.resultCode = resultCode;
            parsedMessage.errCode = errCode;
            parsedMessage.errMessage = errMsg;
            parsedMessage.body = body;
            parsedMessage.isNotify = isNotify;
            return parsedMessage;
        } catch (InvalidProtocolBufferNanoException e){
            // cmdId is 0 here if the envelope itself failed, otherwise the command whose payload
            // failed.
            VIULogger.water(6, logTag,"parse onMessage fail, cmdID:" + cmdId);
            // The same report code is used whatever command failed to decode.
            AppReporter.getInstance().reportFailure(ReportCode.CODE_REQ_LAUNCH_GAME_PARSE_MSG_FAIL);
            // Always null at this point, so callers must null-check the result.
            return parsedMessage;
        }
    }
}
