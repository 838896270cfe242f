// Stand-in for the JPush SDK's notification id queue (cn.jpush.android.helpers): the ids of the
// shown push notifications, oldest first.
package cn.jpush.android.helpers;

import java.util.LinkedList;

public class SequenceCounter {
    private static final LinkedList<Integer> ids = new LinkedList<Integer>();

    public static synchronized int size() {
        return ids.size();
    }

    public static synchronized boolean contains(int id) {
        return ids.contains(id);
    }

    public static synchronized void add(int id) {
        ids.add(id);
    }

    /** the oldest id, taken off the queue; 0 when there is none */
    public static synchronized int poll() {
        Integer id = ids.poll();
        return id == null ? 0 : id;
    }
}
