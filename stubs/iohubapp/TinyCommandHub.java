// Stand-in for the peripheral-hub app's POS command service (TinyCommandInterface): it admits a client
// whose service key and token it holds and carries requests, responses and commands between it and a POS the run plays.
package iohubapp;

import com.alipay.iot.iohub.ITinyCommandRequestListener;
import com.alipay.iot.iohub.ITinyCommandResponseCallback;
import com.alipay.iot.iohub.ITinyCommandStateListener;
import com.alipay.iot.iohub.TinyCommandInterface;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * The run sets the service keys it admits with their tokens, the channel state (TinyStatus flags)
 * and the POS: a function from a command the client sends to the POS's answer (null: none).
 * request() is a request from the POS; the client's answers to it are kept in responses.
 */
public class TinyCommandHub extends TinyCommandInterface.Stub {
    public static final int SUCCESS = 0;
    public static final int ERROR_AUTH_FAIL = -50;

    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final List<String> commands = new CopyOnWriteArrayList<>();
    public final Map<Long, String> responses = new ConcurrentHashMap<>();
    public volatile int state;
    public volatile Function<String, String> pos;

    private final AtomicInteger mTokens = new AtomicInteger();
    private final AtomicLong mRequests = new AtomicLong();
    private volatile ITinyCommandStateListener mStateListener;
    private volatile ITinyCommandRequestListener mRequestListener;
    private volatile ITinyCommandResponseCallback mResponseCallback;

    @Override
    public int sendCommand(int commandType, String commandJson) {
        commands.add(commandJson);
        return SUCCESS;
    }

    @Override
    public int init(String serviceKey, String serviceToken, int[] token) {
        if (serviceToken == null || !serviceToken.equals(tokens.get(serviceKey))) {
            return ERROR_AUTH_FAIL;
        }
        token[0] = mTokens.incrementAndGet();
        return SUCCESS;
    }

    @Override
    public int setStateListener(int token, ITinyCommandStateListener listener) {
        mStateListener = listener;
        return SUCCESS;
    }

    @Override
    public int registerRequestListener(int token, ITinyCommandRequestListener listener) {
        mRequestListener = listener;
        return SUCCESS;
    }

    @Override
    public int registerResponseCallback(int token, ITinyCommandResponseCallback callback) {
        mResponseCallback = callback;
        return SUCCESS;
    }

    @Override
    public int getState(int token) {
        return state;
    }

    @Override
    public int retryCommand(int token, String targetDeviceId, String commandJson, long requestId, long timeoutMS)
            throws RemoteException {
        commands.add(commandJson);
        Function<String, String> answerer = pos;
        String answer = answerer == null ? null : answerer.apply(commandJson);
        if (answer != null && mResponseCallback != null) {
            mResponseCallback.onReceiveResponse(requestId, SUCCESS, answer);
        }
        return SUCCESS;
    }

    @Override
    public int respond(int token, long requestId, String commandJson) {
        responses.put(requestId, commandJson);
        return SUCCESS;
    }

    /** A state change of the channel, told to the client. */
    public void changeState(int newState) throws RemoteException {
        state = newState;
        if (mStateListener != null) {
            mStateListener.onStateChange(newState);
        }
    }

    /** A request of the POS; returns its id. */
    public long request(String payload) throws RemoteException {
        long id = mRequests.incrementAndGet();
        mRequestListener.onReceiveRequest(id, payload);
        return id;
    }
}
