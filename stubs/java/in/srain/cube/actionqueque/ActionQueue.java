/* Stand-in for cube-sdk's ActionQueue (in.srain.cube.actionqueque), written for this project: only the members the app calls. */
package in.srain.cube.actionqueque;

import java.util.LinkedList;

/** FIFO of actions: the head runs; when it reports done, it is removed and the next one runs. */
public class ActionQueue {
    private final LinkedList<Action<?>> queue = new LinkedList<>();

    public void add(Action<?> action) {
        boolean runNow;
        synchronized (queue) { // adds may come from a worker thread while replies arrive on another
            queue.add(action);
            runNow = queue.size() == 1;
        }
        if (runNow) {
            action.onAction();
        }
    }

    public void notifyActionDoneThenTryToPopNext() {
        Action<?> next;
        synchronized (queue) {
            queue.poll();
            next = queue.peek();
        }
        if (next != null) {
            next.onAction();
        }
    }

    public abstract static class Action<T> {
        private final T badge;

        public Action(T badge) {
            this.badge = badge;
        }

        public T getBadge() {
            return badge;
        }

        public abstract void onAction();
    }
}
