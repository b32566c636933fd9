/*
 * A concurrent FIFO of RequestTasks that starts a QueueWorker thread the first time a task arrives
 * while no worker is set. The worker clears that field under the same lock when the queue empties,
 * so the next offer starts a new thread. A random tag gives each queue a distinct name in
 * toString.
 */
package com.solmero.activity.http;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

class TaskQueue extends ConcurrentLinkedQueue
{
    /**
     * Set by offerTask and cleared by the worker under this queue's lock.
     */
    Thread worker;
    final TaskDispatcher owner;
    private int tag = new Random().nextInt();

    public TaskQueue(TaskDispatcher owner) {
        this.owner = owner;
    }

    public void removeCancelled() {
        Iterator i = iterator();
        while (i.hasNext()) {
            RequestTask task = (RequestTask)i.next();
            // The ConcurrentLinkedQueue iterator tolerates the worker changing the queue during
            // this loop.
            if (task.getState() == -3)
                i.remove();
        }
    }

    /**
     * Synchronized on the queue, the same lock the worker holds when it finds the queue empty.
     */
    public synchronized boolean offerTask(RequestTask task) {
        boolean result = super.add(task);

        if (result && this.worker == null) {
            this.worker = new QueueWorker(this);
            this.worker.start();
        }

        return result;
    }

    public boolean add(Object task)
    {
        // Routes plain add through offerTask so a worker is started there too.
        return offerTask((RequestTask)task);
    }

    public String toString() {
        return "HttpConnectionQueue@" + this.tag;
    }
}
