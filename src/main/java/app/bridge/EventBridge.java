/*
 * Forwards calls from this object to a single Function handler by packing each call into a
 * SparseArray keyed by integers. Each handler call puts a command id and an expected result type
 * under the two negative keys and puts its arguments under positive keys. The two query methods
 * cast the handler's return value back to a number; the other calls ignore it. The constructor
 * registers this instance with the handler before anything else runs, and the three status checks
 * go to the StateProvider delegate instead of the handler.
 */
package app.bridge;

import android.util.SparseArray;
import android.view.View;

import java.util.Map;
import java.util.function.Function;

import base.SparseArraySupplier;
import provider.StateProvider;

public abstract class EventBridge extends SparseArraySupplier {
    /**
     * Answers isActive, isVisible and isReady; those three calls never go through the handler.
     */
    private StateProvider delegate;
    /**
     * Public and mutable. Every forwarding method except initialize checks it for null and, when
     * it is absent, skips the call or returns zero.
     */
    public Function<SparseArray<Object>, Object> handler;

    public EventBridge(StateProvider delegate, Function<SparseArray<Object>, Object> handler) {
        this.delegate = delegate;
        this.handler = handler;
        // Runs during construction, so the handler receives this instance before any subclass
        // constructor has finished. The handler must be non-null here, because initialize calls it
        // without a check.
        initialize();
    }

    // Key -99999987 carries the command id, key -99999985 the expected result type.
    private void initialize() {
        SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 8128);
        params.put(-99999985, Void.class);
        // Passes this instance under key 8035 along with the command; the result is discarded
        // because Void is the declared result type.
        params.put(8035, this);
        handler.apply(params);
    }

    public double queryDouble() {
        // Starting at 0.0 means a missing handler or a null reply both yield zero instead of a
        // NullPointerException from unboxing.
        double value = 0.0;
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8143);
            params.put(-99999985, Double.class);
            // The cast relies on the handler returning the Double type requested under -99999985;
            // any other boxed type throws ClassCastException.
            Double queried = (Double) handler.apply(params);
            if (queried != null) {
                value = queried;
            }
        }
        return value;
    }

    public int queryInt() {
        // Follows the same pattern as queryDouble: it returns 0 when there is no handler or the
        // handler answers null.
        int value = 0;
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 6069);
            params.put(-99999985, Integer.class);
            Integer queried = (Integer) handler.apply(params);
            if (queried != null) {
                value = queried;
            }
        }
        return value;
    }

    public boolean isActive() {
        return delegate.isActive();
    }

    public boolean isVisible() {
        return delegate.isVisible();
    }

    public boolean isReady() {
        return delegate.isReady();
    }

    public void sendEvent(String id, Map message) {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8131);
            params.put(-99999985, Void.class);
            // The id and message are stored under 8036 and 8037 exactly as given, including null;
            // SparseArray accepts null values.
            params.put(8036, id);
            params.put(8037, message);
            handler.apply(params);
        }
    }

    @Override
    public SparseArray<Object> get() {
        return null;
    }

    public void sendCode(int code, String msg) {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8132);
            params.put(-99999985, Void.class);
            params.put(8038, code);
            params.put(8039, msg);
            handler.apply(params);
        }
    }

    public void dispatch(SparseArray<Object> params) {
        if (handler != null) {
            // A null argument is replaced by a fresh array. Otherwise the caller's array is
            // changed in place, and any entries it already had under the two negative keys are
            // overwritten.
            if (params == null) {
                params = new SparseArray<>();
            }
            params.put(-99999987, 8140);
            params.put(-99999985, Void.class);
            handler.apply(params);
        }
    }

    public void pause() {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8130);
            params.put(-99999985, Void.class);
            handler.apply(params);
        }
    }

    public void refresh() {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8113);
            params.put(-99999985, Void.class);
            handler.apply(params);
        }
    }

    public void reset() {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8118);
            params.put(-99999985, Void.class);
            handler.apply(params);
        }
    }

    public void sendMessage(int what, String tag) {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8117);
            params.put(-99999985, Void.class);
            params.put(8014, what);
            params.put(8015, tag);
            handler.apply(params);
        }
    }

    public void finish() {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8146);
            params.put(-99999985, Void.class);
            handler.apply(params);
        }
    }

    public void show() {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8150);
            params.put(-99999985, Void.class);
            handler.apply(params);
        }
    }

    public void hide() {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8145);
            params.put(-99999985, Void.class);
            handler.apply(params);
        }
    }

    public void sendViewEvent(View view, int eventType, String content) {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8134);
            params.put(-99999985, Void.class);
            params.put(8042, view);
            // Reuses keys 8014 and 8015 from sendMessage for an int and a String, and adds the
            // View under 8042.
            params.put(8014, eventType);
            params.put(8015, content);
            handler.apply(params);
        }
    }

    public void sendPosition(float x, float y) {
        if (handler != null) {
            SparseArray<Object> params = new SparseArray<>();
            params.put(-99999987, 8133);
            params.put(-99999985, Void.class);
            // The floats are autoboxed to Float, so the handler has to read them as Float, not
            // Double.
            params.put(8040, x);
            params.put(8041, y);
            handler.apply(params);
        }
    }
}
