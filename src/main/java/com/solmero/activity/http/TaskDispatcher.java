/*
 * Hands RequestTasks to a set of TaskQueues, each drained by its own worker thread, choosing the
 * least-loaded queue. A task runs only when the worker calls runTask. In synchronous mode the task
 * runs on the caller's thread instead.
 */
package com.solmero.activity.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskDispatcher
{
    private boolean synchronous = false;
    private List queues = new ArrayList();

    public TaskDispatcher() {
        // With a single queue, submitted tasks run one at a time unless ensureQueues adds more.
        ensureQueues(1);
    }

    private TaskQueue shortestQueue()
    {
        TaskQueue result = null;

        Iterator iterator = this.queues.iterator();

        while (iterator.hasNext()) {
            TaskQueue queue = (TaskQueue)iterator.next();
            // Failed (-3) tasks are pruned first so they do not count against a queue's size.
            queue.removeCancelled();
            // A strict "<" sends ties to the earliest queue; sizes 2, 1, 1 pick the second.
            if (result == null || queue.size() < result.size()) {
                result = queue;
            }

        }

        return result;
    }

    final boolean runTask(RequestTask task)
    {
        return task.execute();
    }

    public void ensureQueues(int size) {
        // Only grows: with 1 queue, ensureQueues(3) adds 2, and a smaller size does nothing.
        if (this.queues.size() < size) {
            size -= this.queues.size();
            for (int i = 0; i < size; i++) {
                TaskQueue queue = new TaskQueue(this);
                this.queues.add(queue);
            }
        }
    }

    public void submit(RequestTask task) {
        // Resetting to -1 lets a failed task be submitted again, since the worker runs only
        // waiting tasks.
        task.setState(-1);

        if (this.synchronous) {
            runTask(task);
        } else {
            TaskQueue queue = shortestQueue();

            if (queue != null)
                queue.offerTask(task);
        }
    }
}
