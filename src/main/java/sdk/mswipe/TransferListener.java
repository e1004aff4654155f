/*
 * Declares callbacks for a connection's lifecycle, grouped into request events, frame events,
 * worker-thread events, message and header arrival, response state, raw data and failure. Every
 * method receives the Connection it concerns and may throw any Exception, so callers must handle
 * exceptions thrown by an implementation. Implementers must supply every method, since none has a
 * default.
 */
package sdk.mswipe;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for request, frame, thread and data events of a connection.
 */
public interface TransferListener {

    void onRequest(Connection connection, BaseRequest request) throws Exception;

    void onRequestSent(Connection connection, BaseRequest request) throws Exception;

    void onRequestFrame(Connection connection, BaseRequest request, Frame frame) throws Exception;

    /**
     * Batch form of onRequestFrame, passing several frames of one request in a single call.
     */
    void onRequestFrames(Connection connection, BaseRequest request, List<Frame> frames) throws Exception;

    void onRequestData(Connection connection, BaseRequest request, byte[] requestData) throws Exception;

    void onRequestDataSent(Connection connection, BaseRequest request, byte[] requestData) throws Exception;

    void onRequestFrameSent(Connection connection, BaseRequest request, Frame frame) throws Exception;

    void onFrameSent(Connection connection, Frame frame) throws Exception;

    void onFrameAck(Connection connection, Frame frame) throws Exception;

    void onFrameDrop(Connection connection, Frame frame) throws Exception;

    void onFrameReady(Connection connection, Frame frame) throws Exception;

    void onFrameDone(Connection connection, Frame frame) throws Exception;

    void onFrameEnd(Connection connection, Frame frame) throws Exception;

    void onFrameSkip(Connection connection, Frame frame) throws Exception;

    void onFrameRetry(Connection connection, Frame frame) throws Exception;

    void onFrameClose(Connection connection, Frame frame) throws Exception;

    void onFramePair(Connection connection, Frame previousFrame, Frame currentFrame, boolean firstFrame) throws Exception;

    void onFrame(Connection connection, Frame frame) throws Exception;

    /**
     * The three thread callbacks each receive the ErrorInfo and the Thread involved, told apart as
     * error, stop and end.
     */
    void onThreadError(Connection connection, ErrorInfo errorInfo, Thread thread) throws Exception;

    void onThreadStop(Connection connection, ErrorInfo errorInfo, Thread thread) throws Exception;

    void onThreadEnd(Connection connection, ErrorInfo errorInfo, Thread thread) throws Exception;

    /**
     * Passes a message together with a list of string arrays.
     */
    void onMessageList(Connection connection, String message, List<String[]> array) throws Exception;

    void onMessage(Connection connection, String message) throws Exception;

    void onHeaders(Connection connection, Map<String, List<String>> responseHeaders) throws Exception;

    /**
     * Receives the response state as a ConnectionState2 value rather than a numeric code.
     */
    void onResponse(Connection connection, ConnectionState2 responseCode) throws Exception;

    void onData(Connection connection, byte[] data) throws Exception;

    void onDataSent(Connection connection, byte[] data) throws Exception;

    /**
     * Takes any Throwable, so errors as well as exceptions can be reported here.
     */
    void onFailure(Connection connection, Throwable e) throws Exception;
}
