// Stand-in for the lifecycle runtime's LifecycleRegistry (served only as an AAR): keeps the owner's state and
// brings each observer to it through the served common library's callbacks (@OnLifecycleEvent methods).
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    /**
     * Holds the owner strongly, whereas the lifecycle runtime keeps only a weak reference to it.
     */
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, ObserverWithState> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        ObserverWithState entry = new ObserverWithState(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        synchronized (observers) {
            if (observers.containsKey(observer)) {
                return;
            }
            observers.put(observer, entry);
        }
        entry.sync(state);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = stateAfter(event);
        List<ObserverWithState> entries;
        synchronized (observers) {
            entries = new ArrayList<>(observers.values());
        }
        // Observers are walked in the order they were added, both when the state rises and when it
        // falls. The lifecycle runtime instead takes falling states newest observer first.
        for (ObserverWithState entry : entries) {
            entry.sync(state);
        }
    }

    static State stateAfter(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    private final class ObserverWithState {
        private final GenericLifecycleObserver callback;
        private State observed;

        ObserverWithState(LifecycleObserver observer, State initial) {
            this.callback = Lifecycling.getCallback(observer);
            this.observed = initial;
        }

        void sync(State target) {
            while (observed.compareTo(target) < 0 && observed != State.DESTROYED) {
                Event up = observed == State.INITIALIZED ? Event.ON_CREATE
                        : observed == State.CREATED ? Event.ON_START : Event.ON_RESUME;
                dispatch(up);
            }
            while (observed.compareTo(target) > 0) {
                Event down = observed == State.RESUMED ? Event.ON_PAUSE
                        : observed == State.STARTED ? Event.ON_STOP : Event.ON_DESTROY;
                dispatch(down);
            }
        }

        private void dispatch(Event event) {
            observed = stateAfter(event);
            callback.onStateChanged(owner, event);
        }
    }
}
